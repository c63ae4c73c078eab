/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement.keystore;

/**
 * A key store could not be used; not a KeyException.
 */
public class KeyStoreException extends Exception {

	private static final long serialVersionUID = 1L;

	public KeyStoreException(String message) {
		super(message);
	}
}
