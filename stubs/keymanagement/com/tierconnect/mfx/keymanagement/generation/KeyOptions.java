/*
 * Stand-in for the maker's key library (com.tierconnect.mfx.keymanagement), which can't be had:
 * only the members that IdentityStub and TRUCoreKeyStore call.
 */
package com.tierconnect.mfx.keymanagement.generation;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header fields of a binary key record.
 */
public class KeyOptions {

	private boolean totalLength;
	private short recordVersion;
	private int cookie;
	private short softwareVersion;
	private short keyVersion;
	private int creationDate;

	public void addTotalLength(boolean totalLength) {
		this.totalLength = totalLength;
	}

	public void setRecordVersion(short recordVersion) {
		this.recordVersion = recordVersion;
	}

	public void setCookie(int cookie) {
		this.cookie = cookie;
	}

	public void setSoftwareVersion(short softwareVersion) {
		this.softwareVersion = softwareVersion;
	}

	public void setKeyVersion(short keyVersion) {
		this.keyVersion = keyVersion;
	}

	public void setCreationDate(int creationDate) {
		this.creationDate = creationDate;
	}

	/**
	 * Writes the record header in front of a key body of the given length.
	 */
	public void writeHeader(DataOutputStream out, int bodyLength) throws IOException {
		out.writeBoolean(totalLength);
		if (totalLength)
			out.writeInt(bodyLength + 14);
		out.writeShort(recordVersion);
		out.writeInt(cookie);
		out.writeShort(softwareVersion);
		out.writeShort(keyVersion);
		out.writeInt(creationDate);
	}
}
