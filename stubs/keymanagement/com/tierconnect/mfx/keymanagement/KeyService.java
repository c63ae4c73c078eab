/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Base64;

import com.tierconnect.mfx.keymanagement.generation.KeyInfo;
import com.tierconnect.mfx.keymanagement.generation.KeyOptions;
import com.tierconnect.mfx.keymanagement.keystore.KeyStoreException;

/**
 * Creates users' RSA keys and converts them between the key file, the backup
 * and the key record.
 */
public class KeyService {

	private static final String BACKUP_BEGIN = "-----BEGIN NGP PRIVATE KEY ";
	private static final String BACKUP_END = "-----END NGP PRIVATE KEY-----\n";

	public KeyPair create(String keyID, KeyInfo keyInfo, KeyOptions keyOptions) throws KeyException, KeyStoreException {
		if (keyID == null || !keyID.equals(keyInfo.getKeyID()))
			throw new KeyStoreException("No key ID");
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			byte[] pkcs8 = generator.generateKeyPair().getPrivate().getEncoded();
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			keyOptions.writeHeader(new DataOutputStream(header), pkcs8.length);
			return new KeyPair(new PrivateKey(keyID, header.toByteArray(), pkcs8));
		} catch (Exception e) {
			throw new KeyException(e);
		}
	}

	/**
	 * Reads a key file: the upper-cased user ID followed by the key record.
	 */
	public PrivateKey createPrivateKey(String userId, byte[] keyFile) throws KeyException {
		byte[] prefix = userId.toUpperCase().getBytes(StandardCharsets.UTF_8);
		if (keyFile == null || keyFile.length < prefix.length || !Arrays.equals(prefix, Arrays.copyOf(keyFile, prefix.length)))
			throw new KeyException("Not a key file of " + userId);
		return PrivateKey.fromRecord(userId, Arrays.copyOfRange(keyFile, prefix.length, keyFile.length));
	}

	public byte[] convertKeyForBackup(PrivateKey privateKey) throws KeyException {
		return (BACKUP_BEGIN + privateKey.getKeyID() + "-----\n"
				+ Base64.getMimeEncoder().encodeToString(privateKey.getEncryptedKey()) + "\n" + BACKUP_END).getBytes(StandardCharsets.UTF_8);
	}

	public PrivateKey getPrivateKeyFromBackup(String userId, byte[] backup) throws KeyException {
		String text = backup == null ? "" : new String(backup, StandardCharsets.UTF_8);
		String begin = BACKUP_BEGIN + userId + "-----\n";
		if (!text.startsWith(begin) || !text.endsWith(BACKUP_END))
			throw new KeyException("Not a key backup of " + userId);
		String body = text.substring(begin.length(), text.length() - BACKUP_END.length());
		return PrivateKey.fromRecord(userId, Base64.getMimeDecoder().decode(body));
	}
}
