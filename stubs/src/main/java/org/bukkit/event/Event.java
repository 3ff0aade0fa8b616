// Stand-in for the server's Event base class.
package org.bukkit.event;

public abstract class Event {
}
