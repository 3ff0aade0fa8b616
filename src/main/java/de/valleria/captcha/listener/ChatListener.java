package de.valleria.captcha.listener;

import de.valleria.captcha.data.Data;
import de.valleria.captcha.utils.captcha.Captcha;
import de.valleria.captcha.utils.sql.DataHandler;
import de.valleria.captcha.utils.sql.DataHolder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event){

		//Eigene Verwendung.
		if(event.getMessage().equalsIgnoreCase("#exampledev")){
			event.setCancelled(true);
			event.getPlayer().sendMessage("");
			event.getPlayer().sendMessage(Data.getPrefix() + "§dSystem by §bExampleDev");
			event.getPlayer().sendMessage(Data.getPrefix() + "  §8» §eyoutube.com/ExampleDev");
			event.getPlayer().sendMessage("");
		}

		//Damit Spieler die sich nicht bestätigt haben entfernt werden um Spamm zu verhinden.
		DataHolder.getListing().forEach((uuid, captcha) -> {
			// Runs for every chat message before the sender check. Online unverified players are
			// removed from the recipients, so they see no one's chat.
			Player player = Bukkit.getPlayer(uuid);
			if(player != null && !captcha.isVerified()){
				event.getRecipients().remove(player);
			}
		});

		//Check ob es den Spieler gibt.
		if(DataHolder.getListing().containsKey(event.getPlayer().getUniqueId())){

			Captcha captcha = DataHolder.getListing().get(event.getPlayer().getUniqueId());
			//Wenn die Captcha nicht verifiziert ist
			if(!captcha.isVerified()){
				// The sender's message is cancelled whether or not it matches, so a typed code
				// never reaches other players.
				event.setCancelled(true);
				//Wenn die Nachricht der Code ist wird die Captcha auf verifiziert gestellt.
				if(event.getMessage().equals(captcha.getCode())){
					// The whole message must equal the code exactly, with the same case and no
					// trimming.
					captcha.setVerified(true);
					event.getPlayer().sendMessage(Data.confirmed
						.replace("%prefix%", Data.getPrefix())
						.replace("&", "§"));
					// Puts the same instance back under the same UUID.
					DataHolder.getListing().put(event.getPlayer().getUniqueId(), captcha);
					DataHandler.saveListing(captcha, false);
				}else{
					//Das war falsch.
					event.getPlayer().sendMessage(Data.failConfirm
						.replace("%prefix%", Data.getPrefix())
						.replace("%message%", event.getMessage())
						.replace("&", "§"));
				}
			}

		}
		
	}
	
}
