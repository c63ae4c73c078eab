/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement;

/**
 * The key pair that KeyService creates; its private half is what the client keeps.
 */
public class KeyPair {

	private PrivateKey privateKey;

	KeyPair(PrivateKey privateKey) {
		this.privateKey = privateKey;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}
}
