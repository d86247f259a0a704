/*
 * Has getters only, so its fields can be filled only by reflection, such as Gson's; absent values
 * stay null.
 */
package com.cybetec.client.NewClass;

/**
 * An account of another service joined to a user: type is "go" (Google), "fb" (Facebook),
 * "tw" (Twitter) or "gh" (GitHub), mail its address there.
 */
public class ExtraAccount {
	private String type;
	private String mail;
	
	public String getType() {
		return type;
	}
	public String getMail() {
		return mail;
	}
}
