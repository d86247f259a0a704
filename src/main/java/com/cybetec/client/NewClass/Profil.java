/*
 * Getter-only bean holding a display name and a numeric avatar value.
 */
package com.cybetec.client.NewClass;

public class Profil {
	private String name;
	private Long avatar;
	
	public String getName() {
		return name;
	}
	public Long getAvatar() {
		return avatar;
	}
}
