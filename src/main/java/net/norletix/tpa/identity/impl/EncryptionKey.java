package net.norletix.tpa.identity.impl;

import net.norletix.annotation.Tag;

/**
 * The getter and setter share the stored array rather than copying it, so later changes to it show
 * through.
 */
public class EncryptionKey {
	@Tag(1)
	public String KeyString;
	@Tag(2)
	public byte[] KeyBytes;

	/**
	 * @return the keyString
	 */
	public String getKeyString() {
		return KeyString;
	}

	/**
	 * @param keyString
	 *            the keyString to set
	 */
	public void setKeyString(String keyString) {
		KeyString = keyString;
	}

	/**
	 * @return the keyBytes
	 */
	public byte[] getKeyBytes() {
		return KeyBytes;
	}

	/**
	 * @param keyBytes
	 *            the keyBytes to set
	 */
	public void setKeyBytes(byte[] keyBytes) {
		KeyBytes = keyBytes;
	}

}
