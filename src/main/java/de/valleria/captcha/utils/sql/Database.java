/*
 * Opens a single static JDBC connection, to MySQL when Data.useMySQL is set and otherwise to
 * database.db in the plug-in's data folder, and creates the captcha table if missing.
 * DataHandler's statements use it through getConnection, so openDatabaseConnection must run first;
 * errors are logged, not thrown.
 */
package de.valleria.captcha.utils.sql;

import de.valleria.captcha.BotCaptcha;
import de.valleria.captcha.data.Data;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {

	private static Connection connection;

	public static void openDatabaseConnection() {
		try {
			if(Data.useMySQL){
				connection = DriverManager.getConnection("jdbc:mysql://" + Data.host + ":" + Data.port + "/" + Data.database, Data.user, Data.password);
			}else{
				connection = DriverManager.getConnection("jdbc:sqlite:" + new File(BotCaptcha.getInstance().getDataFolder(), "database.db").getPath());
			}
			try (Statement statement = connection.createStatement()) {
				// The uuid key keeps one row per player; 36 characters fit a UUID with hyphens.
				statement.executeUpdate("CREATE TABLE IF NOT EXISTS captcha (uuid VARCHAR(36) PRIMARY KEY, name VARCHAR(16), code VARCHAR(16), verified BOOLEAN)");
			}
		} catch (SQLException e) {
			BotCaptcha.log("§cDatenbank Fehler: " + e.getMessage());
		}
	}

	public static void closeConnection() {
		try {
			if(connection != null){
				connection.close();
			}
		} catch (SQLException e) {
			BotCaptcha.log("§cDatenbank Fehler: " + e.getMessage());
		}
	}

	public static Connection getConnection() {
		return connection;
	}

}
