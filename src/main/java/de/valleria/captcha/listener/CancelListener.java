package de.valleria.captcha.listener;

import com.google.common.collect.Lists;

import de.valleria.captcha.BotCaptcha;
import de.valleria.captcha.data.Data;
import de.valleria.captcha.utils.captcha.Captcha;
import de.valleria.captcha.utils.sql.DataHolder;

import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class CancelListener implements Listener {

	/**
	 * Players who got the blocked-action message within the last 60 ticks (3 s). Each entry is
	 * removed by its own delayed task.
	 */
	private List<Player> messageCooldown = Collections.synchronizedList(Lists.newArrayList());
	
	@EventHandler
	public void onMove(PlayerMoveEvent event){

		//Check ob es den Spieler gibt.
		if(DataHolder.getListing().containsKey(event.getPlayer().getUniqueId())){

			Captcha captcha = DataHolder.getListing().get(event.getPlayer().getUniqueId());
			//Wenn die Captcha nicht verifiziert ist und das Event gecancle werden darf
			if(!captcha.isVerified() && Data.cancelMoveEvent){

				// Only a change of block column (floored X or Z) counts as moving, so turning the
				// head or moving up and down is not undone.
				Location from = event.getFrom();
				Location to = event.getTo();
				double x = Math.floor(from.getX());
				double z = Math.floor(from.getZ());

				//Check ob die Location noch gleich der alten ist.
				if ( (Math.floor(to.getX()) != x) || (Math.floor(to.getZ()) != z) ) {
					// Centres the player on the block they came from. Example: from.x 12.7 floors
					// to 12 and becomes 12.5; from.x -3.2 floors to -4 and becomes -3.5. Y, yaw
					// and pitch are kept.
					x += 0.5;
					z += 0.5;
					//Teleport wenn sich die Location geändert hat.
					event.getPlayer().teleport(new Location(from.getWorld(), x, from.getY(), z, from.getYaw(), from.getPitch()));
				}
				//Warning Nachricht um den Spieler auf das Captcha hinzuweißen.
				//Hier wird geprüft das sie höchstens alle 60 Ticks gesendet wird.
				if(!messageCooldown.contains(event.getPlayer())){
					event.getPlayer().sendMessage(Data.cancledMessage
						.replace("%prefix%", Data.getPrefix()));
					messageCooldown.add(event.getPlayer());
					Bukkit.getScheduler().runTaskLaterAsynchronously(BotCaptcha.getInstance(), new Runnable() {
						@Override
						public void run() {
							messageCooldown.remove(event.getPlayer());
						}
					}, 60L);
				}

			}

		}
		
	}

	@EventHandler
    public void onCommand(PlayerCommandPreprocessEvent event){

		//Check ob es den Spieler gibt.
		if(DataHolder.getListing().containsKey(event.getPlayer().getUniqueId())) {

			Captcha captcha = DataHolder.getListing().get(event.getPlayer().getUniqueId());
			//Wenn die Captcha nicht verifiziert ist und das Event gecancle werden darf
			if(!captcha.isVerified() && Data.cancelCommandEvent){
				// Cancelled before the command runs, so an unverified player can run no command at
				// all. Unlike onMove, the message is sent on every attempt without a cooldown.
				event.setCancelled(true);
				//Warning Nachricht um den Spieler auf das Captcha hinzuweißen.
				event.getPlayer().sendMessage(Data.cancledMessage
					.replace("%prefix%", Data.getPrefix()));
			}

		}

	}

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent event){

		//Check ob es den Spieler gibt.
		if(DataHolder.getListing().containsKey(event.getPlayer().getUniqueId())) {

			Captcha captcha = DataHolder.getListing().get(event.getPlayer().getUniqueId());
			//Wenn die Captcha nicht verifiziert ist und das Event gecancle werden darf
			if(!captcha.isVerified() && Data.cancelInventoryOpenEvent){
				// getPlayer() here is a HumanEntity; it is looked up in the listing by its UUID
				// like the other events.
				event.setCancelled(true);
				//Warning Nachricht um den Spieler auf das Captcha hinzuweißen.
				event.getPlayer().sendMessage(Data.cancledMessage
					.replace("%prefix%", Data.getPrefix()));
			}

		}

	}
	
}
