/*
 * Plugin entry point that wires a chat-code captcha into the server. On enable it loads settings,
 * registers the recaptcha command and the join, chat and cancel listeners, opens the database, and
 * loads stored captchas into the shared DataHolder map. A repeating async task then reminds each
 * online unverified player of their code. On disable every captcha in the map is saved before the
 * connection closes.
 */
package de.valleria.captcha;

import de.valleria.captcha.commands.Recpatcha_command;
import de.valleria.captcha.data.Data;
import de.valleria.captcha.listener.CancelListener;
import de.valleria.captcha.listener.ChatListener;
import de.valleria.captcha.listener.JoinListener;
import de.valleria.captcha.utils.sql.DataHandler;
import de.valleria.captcha.utils.sql.DataHolder;
import de.valleria.captcha.utils.sql.Database;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class BotCaptcha extends JavaPlugin {

	//Wird verwendet um später direkt alles bereit zu haben.
	private static BotCaptcha instance;

	@Override
	public void onEnable() {

		// Must run first: Data's static config field calls getInstance() when that class
		// initializes, so touching Data before this assignment would hit a null instance.
		instance = this;
		Data.loadConfig();
		loadCommands();
		this.loadListener(Bukkit.getPluginManager());
		Database.openDatabaseConnection();
		// Needs the connection opened on the line above, and fills the map that the listeners and
		// the reminder task below read.
		DataHandler.loadListings();
		this.log("§aPlugin geladen.");
		this.log("§bby ExampleDev");


		//Nachricht im Chat für die Veriviezierungs code Eingabe:
		Bukkit.getScheduler().scheduleAsyncRepeatingTask(this, new Runnable() {
			@Override
			public void run() {

				// The first run comes 20 ticks (one second) after enable.
				DataHolder.getListing().forEach((uuid, captcha) -> {
					if(!captcha.isVerified()){

						Player target = Bukkit.getPlayer(uuid);
						if(target != null){
							target.sendMessage(Data.captchaMessage
								.replace("%prefix%", Data.getPrefix())
								.replace("%code%", captcha.getCode())
								.replace("&", "§"));
						}
					}
				});

			}
		}, 20L, 300L); //Alle 15 Sekunden

	}

	@Override
	public void onDisable() {

		DataHolder.getListing().forEach((uuid, captcha) -> {
			DataHandler.saveListing(captcha, false);
		});
		Database.closeConnection();
		this.log("§cPlugin entladen.");

	}

	private void loadCommands(){

		getCommand("recaptcha").setExecutor(new Recpatcha_command());

	}

	private void loadListener(PluginManager pm){

		pm.registerEvents(new JoinListener(), this);
		pm.registerEvents(new ChatListener(), this);
		pm.registerEvents(new CancelListener(), this);

	}

	public static void log(String message){

		Bukkit.getConsoleSender().sendMessage(Data.getPrefix() + message);

	}

	public static BotCaptcha getInstance(){

		return instance;

	}

}
