/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A user's RSA private key, kept as a key record: the header of its KeyOptions
 * followed by the PKCS#8 key encrypted under the owner's key ID.
 */
public class PrivateKey {

	private String keyID;
	private byte[] header;
	private byte[] pkcs8;

	PrivateKey(String keyID, byte[] header, byte[] pkcs8) {
		this.keyID = keyID;
		this.header = header;
		this.pkcs8 = pkcs8;
	}

	/**
	 * Reads a key record of the given owner back.
	 */
	static PrivateKey fromRecord(String keyID, byte[] record) throws KeyException {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(record));
			int headerLength = in.readBoolean() ? 19 : 15;
			byte[] body = Arrays.copyOfRange(record, headerLength, record.length);
			byte[] pkcs8 = cipher(Cipher.DECRYPT_MODE, keyID).doFinal(body);
			KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
			return new PrivateKey(keyID, Arrays.copyOf(record, headerLength), pkcs8);
		} catch (Exception e) {
			throw new KeyException("Not a private key of " + keyID + ": " + e.getMessage());
		}
	}

	private static Cipher cipher(int mode, String keyID) throws Exception {
		byte[] secret = MessageDigest.getInstance("SHA-256").digest(keyID.toUpperCase().getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(secret, 0, 16, "AES"));
		return cipher;
	}

	String getKeyID() {
		return keyID;
	}

	/**
	 * Returns the key record: header and encrypted key.
	 */
	public byte[] getEncryptedKey() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(header);
			out.write(cipher(Cipher.ENCRYPT_MODE, keyID).doFinal(pkcs8));
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the PKCS#8 form of the key in hex digits.
	 */
	public String getHexEncodedKey() {
		StringBuilder hex = new StringBuilder();
		for (byte b : pkcs8) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}
}
