/*
 * Getter-only bean nesting the main Profil and the list of joined ExtraAccounts; the list stays
 * null when the data has none.
 */
package com.cybetec.client.NewClass;

import java.util.List;

public class User {
	private Long id;
	private Profil mainProfil;
	private List<ExtraAccount> extraAccounts;
	
	public Long getId() {
		return id;
	}
	public Profil getMainProfil() {
		return mainProfil;
	}
	public List<ExtraAccount> getExtraAccounts() {
		return extraAccounts;
	}
}
