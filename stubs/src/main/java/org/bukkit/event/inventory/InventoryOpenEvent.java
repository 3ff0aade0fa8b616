// Stand-in for the server's InventoryOpenEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Bukkit's InventoryOpenEvent extends InventoryEvent, not a player event.
 */
public class InventoryOpenEvent extends PlayerEvent {

	public InventoryOpenEvent(Player player) { super(player); }
}
