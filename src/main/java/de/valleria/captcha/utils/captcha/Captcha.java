/*
 * Holds one player's captcha: uuid and name are fixed, while the code and verified flag can
 * change; generate makes an unverified record with a fresh code.
 */
package de.valleria.captcha.utils.captcha;

import java.util.UUID;

public class Captcha {

	private final String uuid;
	private final String name;
	private String code;
	private boolean verified;

	public Captcha(String uuid, String name, String code, boolean verified) {
		this.uuid = uuid;
		this.name = name;
		this.code = code;
		this.verified = verified;
	}

	public static Captcha generate(String uuid, String name) {
		return new Captcha(uuid, name, randomCode(), false);
	}

	public void newCode() {
		code = randomCode();
	}

	private static String randomCode() {
		// Six characters from before the UUID string's first hyphen, so always six hex digits,
		// e.g. 3f2a9c.
		return UUID.randomUUID().toString().substring(0, 6);
	}

	public String getUuid() {
		return uuid;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

}
