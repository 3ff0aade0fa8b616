/*
 * Shares one map of captchas by player UUID; a ConcurrentHashMap, so threads can use it at once.
 */
package de.valleria.captcha.utils.sql;

import de.valleria.captcha.utils.captcha.Captcha;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DataHolder {

	private static final Map<UUID, Captcha> listing = new ConcurrentHashMap<>();

	public static Map<UUID, Captcha> getListing() {
		return listing;
	}

}
