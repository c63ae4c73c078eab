/*
 * Wraps an authentication string as an identity token, with an optional attached User. Equality,
 * hashing and toString depend only on the string, so two tokens with the same text but different
 * users are equal.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.impl.User;

public class SimpleIdentityToken implements IIdentityToken
{
	String authenticationToken = "";

	/**
	 * Public and not final, so reassigning it changes getHeaderName for every instance.
	 */
	public static String HEADER_NAME = "x-norletix-auth";
	private User user = null;
	
	public User getUser() {  
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	public SimpleIdentityToken(byte[] bytes) {
		// Decodes with the platform default charset; a null array throws NullPointerException.
		authenticationToken = new String(bytes);
	}
	
	public SimpleIdentityToken(String value) {
		// A stored null makes hashCode and equals throw NullPointerException.
		authenticationToken = value;
	}

	@Override
	public String toString() {
		return authenticationToken;
	}

	@Override
	public int hashCode() {
		return authenticationToken.hashCode();
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof SimpleIdentityToken) {
			return ((SimpleIdentityToken) o).authenticationToken.equals(authenticationToken);
		}
		return false;
	}

	public String getHeaderName() {
		return HEADER_NAME;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}
	/**
	 * Changing the string changes hashCode, so a token already used as a hash key is lost.
	 */
	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}


}
