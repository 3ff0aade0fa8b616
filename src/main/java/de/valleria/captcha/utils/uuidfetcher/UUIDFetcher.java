package de.valleria.captcha.utils.uuidfetcher;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Looks a name up at the profile service, https://api.mojang.com unless the system property
 * uuidfetcher.base names another address.
 */
public class UUIDFetcher {

	public static UUID getUUID(String name) throws IOException {
		String base = System.getProperty("uuidfetcher.base", "https://api.mojang.com");
		HttpURLConnection connection = (HttpURLConnection) URI.create(base + "/users/profiles/minecraft/" + name).toURL().openConnection();
		//Jede andere Antwort als 200 heißt: Diesen Account gibt es nicht.
		if(connection.getResponseCode() != 200){
			throw new IOException("Kein Account mit dem Namen " + name);
		}
		try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
			String id = JsonParser.parseReader(reader).getAsJsonObject().get("id").getAsString();
			return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
		}
	}

}
