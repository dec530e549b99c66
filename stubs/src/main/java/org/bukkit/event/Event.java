/*
 * Stand-in for Bukkit's org.bukkit.event.Event, the base of what listeners are handed.
 */
package org.bukkit.event;

public abstract class Event {
}
