/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement;

/**
 * A key could not be created, read or converted.
 */
public class KeyException extends Exception {

	private static final long serialVersionUID = 1L;

	public KeyException(String message) {
		super(message);
	}

	public KeyException(Throwable cause) {
		super(cause);
	}
}
