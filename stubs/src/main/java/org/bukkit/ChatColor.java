/*
 * Stand-in for Bukkit's org.bukkit.ChatColor: the colours the plugin names, the '§' codes and their
 * translation and stripping.
 */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	/**
	 * Only three of Bukkit's constants; naming any other fails to compile.
	 */
	GRAY('7'), RED('c'), BOLD('l');

	public static final char COLOR_CHAR = '\u00A7';
	private static final Pattern STRIP_COLOR = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return new String(new char[] { COLOR_CHAR, code });
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] b = textToTranslate.toCharArray();
		for (int i = 0; i < b.length - 1; i++) {
			if (b[i] == altColorChar && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
				b[i] = COLOR_CHAR;
				b[i + 1] = Character.toLowerCase(b[i + 1]);
			}
		}
		return new String(b);
	}

	public static String stripColor(String input) {
		return input == null ? null : STRIP_COLOR.matcher(input).replaceAll("");
	}
}
