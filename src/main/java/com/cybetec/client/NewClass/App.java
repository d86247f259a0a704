/*
 * Plain bean for an app's identity as AppCfg.getThis and AppFinalCfg.getThis return it. Every
 * field is a nullable boxed value, and the setters do no checks.
 */
package com.cybetec.client.NewClass;

public class App {
	private Long id;
	private String name;
	private String slug;
	private Long icon;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSlug() {
		return slug;
	}
	public void setSlug(String slug) {
		this.slug = slug;
	}
	public Long getIcon() {
		return icon;
	}
	public void setIcon(Long icon) {
		this.icon = icon;
	}
}
