/*
 * Handles /recaptcha <player>. For a sender with captcha.recaptcha it resolves the name to a UUID,
 * marks that player's stored captcha as unverified and saves it. It then kicks the player if they
 * are online, so JoinListener issues a fresh code on their next join. Unknown names and players
 * with no captcha entry get an error message.
 */
package de.valleria.captcha.commands;

import de.valleria.captcha.data.Data;
import de.valleria.captcha.utils.captcha.Captcha;
import de.valleria.captcha.utils.sql.DataHandler;
import de.valleria.captcha.utils.sql.DataHolder;
import de.valleria.captcha.utils.uuidfetcher.UUIDFetcher;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Recpatcha_command implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if(sender.hasPermission("captcha.recaptcha")){

			if(args.length == 1){

				UUID uuid;
				try {
					uuid = UUIDFetcher.getUUID(args[0]);
				}catch (Exception e){
					sender.sendMessage(Data.getPrefix() + "§cDieser Spieler existiert nicht.");
					// Returning false also makes the server show the command's usage text.
					return false;
				}

				// Only players who have joined before have an entry, since JoinListener creates it
				// on first join.
				if(DataHolder.getListing().containsKey(uuid)){

					Captcha captcha = DataHolder.getListing().get(uuid);
					captcha.setVerified(false);
					DataHandler.saveListing(captcha, false);
					sender.sendMessage(Data.getPrefix() + "§aDer Spieler §e" + args[0] + " §amuss sich nun neu verifizieren.");
					Player target = Bukkit.getPlayer(uuid);
					if(target != null){
						target.kickPlayer(Data.kickMessage.replace("%prefix%", Data.getPrefix()));
					}

				}else{
					sender.sendMessage(Data.getPrefix() + "§cDieser Spieler war noch nie auf dem Sevrer.");
					return false;
				}

			}else{
				sender.sendMessage(Data.getPrefix() + "Usage: /recaptcha <Player>");
			}

		}else{

			sender.sendMessage(Data.getPrefix() + Data.getNoPerm());

		}

		return true;
	}

}
