/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement.generation;

/**
 * Identifies the owner of a key to create.
 */
public class KeyInfo {

	private String keyID;

	public KeyInfo(String keyID) {
		this.keyID = keyID;
	}

	public String getKeyID() {
		return keyID;
	}
}
