/*
 * Getter-only bean; suc is a Boolean, so a missing field gives null rather than false.
 */
package com.cybetec.client.NewClass;

/**
 * The login service's answer to a login: suc tells whether it passed, user who logged in.
 */
public class Login {
	private Boolean suc;
	private User user;
	
	public Boolean getSuc() {
		return suc;
	}
	public User getUser() {
		return user;
	}
}
