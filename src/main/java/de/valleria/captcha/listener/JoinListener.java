/*
 * Sets up each joining player's captcha. A first-time player gets a new captcha stored in
 * DataHolder's map and is shown its code. A returning unverified player gets a freshly generated
 * code plus a renew notice, and verified players are left alone.
 */
package de.valleria.captcha.listener;

import de.valleria.captcha.data.Data;
import de.valleria.captcha.utils.captcha.Captcha;
import de.valleria.captcha.utils.sql.DataHolder;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

	@EventHandler
	public void onJoin(PlayerJoinEvent event){

		//Wen es den Spieler schon gibt.
		if(DataHolder.getListing().containsKey(event.getPlayer().getUniqueId())){

			Captcha captcha = DataHolder.getListing().get(event.getPlayer().getUniqueId());
			//Nur wen nicht verifiziert wird der Code neu erstellt.
			if(!captcha.isVerified()){
				// Rotating the code on each rejoin means a code shown in an earlier session no
				// longer matches in ChatListener.
				captcha.newCode();
				DataHolder.getListing().put(event.getPlayer().getUniqueId(), captcha);
				event.getPlayer().sendMessage(Data.renewMessage
					.replace("%prefix%", Data.getPrefix())
					.replace("&", "§"));
				event.getPlayer().sendMessage(Data.captchaMessage
					.replace("%prefix%", Data.getPrefix())
					.replace("%code%", captcha.getCode())
					.replace("&", "§"));
			}

		}else{

			//Put Captcha
			Captcha captcha = Captcha.generate(event.getPlayer().getUniqueId().toString(), event.getPlayer().getName());
			// The entry added here is what CancelListener and ChatListener check when they block
			// and verify the player.
			DataHolder.getListing().put(event.getPlayer().getUniqueId(), captcha);
			event.getPlayer().sendMessage(Data.captchaMessage
				.replace("%prefix%", Data.getPrefix())
				.replace("%code%", captcha.getCode())
				.replace("&", "§"));

		}
		
		
	}

}
