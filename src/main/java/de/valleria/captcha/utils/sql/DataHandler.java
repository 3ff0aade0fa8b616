/*
 * Copies captcha rows into DataHolder's map at load and writes single records back through
 * Database's shared connection, which must be open first. SQL errors are logged, not thrown.
 */
package de.valleria.captcha.utils.sql;

import de.valleria.captcha.BotCaptcha;
import de.valleria.captcha.utils.captcha.Captcha;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

public class DataHandler {

	public static void loadListings() {
		try (PreparedStatement statement = Database.getConnection().prepareStatement("SELECT uuid, name, code, verified FROM captcha");
				ResultSet result = statement.executeQuery()) {
			while(result.next()){
				Captcha captcha = new Captcha(result.getString("uuid"), result.getString("name"), result.getString("code"), result.getBoolean("verified"));
				DataHolder.getListing().put(UUID.fromString(captcha.getUuid()), captcha);
			}
		} catch (SQLException e) {
			BotCaptcha.log("§cDatenbank Fehler: " + e.getMessage());
		}
	}

	public static void saveListing(Captcha captcha, boolean async) {
		// With async set, the same call reruns on CompletableFuture's default executor and this
		// method returns at once.
		if(async){ CompletableFuture.runAsync(() -> saveListing(captcha, false)); return; }
		try {
			// An update touching 0 rows means the uuid has no row yet, so it is inserted.
			if(write("UPDATE captcha SET name = ?, code = ?, verified = ? WHERE uuid = ?", captcha) == 0){
				write("INSERT INTO captcha (name, code, verified, uuid) VALUES (?, ?, ?, ?)", captcha);
			}
		} catch (SQLException e) {
			BotCaptcha.log("§cDatenbank Fehler: " + e.getMessage());
		}
	}

	private static int write(String sql, Captcha captcha) throws SQLException {
		try (PreparedStatement statement = Database.getConnection().prepareStatement(sql)) {
			// Both SQL strings put their placeholders in the order name, code, verified, uuid, so
			// one binding serves both.
			statement.setString(1, captcha.getName());
			statement.setString(2, captcha.getCode());
			statement.setBoolean(3, captcha.isVerified());
			statement.setString(4, captcha.getUuid());
			return statement.executeUpdate();
		}
	}

}
