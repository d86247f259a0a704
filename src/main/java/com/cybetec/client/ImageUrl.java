/*
 * Builds plain-HTTP image addresses; a null id puts the text "null" into the path.
 */
package com.cybetec.client;

public class ImageUrl {
	
	/**
	 * The address of an image on the login service at a size such as "middle".
	 */
	public static String getImage(Long image, String size) {
		return "http://api.login-service.example/image/" + image + "/" + size;
	}
}
