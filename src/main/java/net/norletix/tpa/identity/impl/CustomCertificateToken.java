/*
 * Wraps certificate bytes as a string identity token with a fixed header name; equality and
 * hashing use only that string, so tokens built from the same bytes act as the same map key.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.objects.identity.IIdentityToken;

public class CustomCertificateToken implements IIdentityToken {
	private String authenticationToken = "";
	public static String HEADER_NAME = "x-norletix-certificate";

	public CustomCertificateToken(byte[] certificate) {
		// Decodes the bytes with the platform default charset, so the same bytes can give a
		// different string, and hash, on JVMs with different default charsets.
		this.authenticationToken = new String(certificate);
	}

	@Override
	public String toString() {
		return this.authenticationToken;
	}

	@Override
	public int hashCode() {
		return this.authenticationToken.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		// Subclasses pass this instanceof test, so they compare equal to a plain token holding the
		// same string.
		if (other instanceof CustomCertificateToken) {
			return ((CustomCertificateToken) other).authenticationToken
					.equals(this.authenticationToken);
		} else
			return false;
	}

	public String getHeaderName() {
		return HEADER_NAME;
	}

	public String getAuthenticationToken() {
		return authenticationToken;
	}

	/**
	 * Changing the string changes hashCode, so a token must not be changed while it sits in a
	 * hash-based set or map.
	 */
	public void setAuthenticationToken(String authenticationToken) {
		this.authenticationToken = authenticationToken;
	}

}
