/*
 * Holds the data describing one encryption key: its kind, the community or user it belongs to, the
 * host, OS user and MAC address involved, and the key itself. The kind is kept twice, as the
 * untagged enum and as a 1-based int under tag 1. setKeyType writes both, and getKeyType rebuilds
 * the enum from the int when only the int has been filled in.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;

public class KeyData implements IKeyData{
	/**
	 * 1-based position of keyType in KeyType, with 0 meaning not set.
	 */
	@Tag(1)
	private int KeyType_2;
	private KeyType keyType;
	@Tag(2)
	private IMembershipGroupHandle CommunityHandle;
	@Tag(3)
	private UserProfile UserHandle;
	@Tag(4)
	private String hostName;
	@Tag(5)
	private String OSUserName;
	@Tag(6)
	private String UserMacAddress;
	/**
	 * Starts as a fresh EncryptionKey, so getKey returns non-null unless setKey is given null.
	 */
	@Tag(7)
	private EncryptionKey Key = new EncryptionKey();

	@Override
	public KeyType getKeyType() {
		// For example, KeyType_2 = 2 gives values()[1], which is Community; while the int is 0 the
		// result stays null.
		if (keyType == null && KeyType_2 > 0)
			keyType = KeyType.values()[KeyType_2 - 1];
		return keyType;
	}

	@Override
	public void setKeyType(KeyType keyType) {
		this.keyType = keyType;
		// Each number is the constant's ordinal plus one, so the index lookup in getKeyType
		// reverses it; a null keyType throws NullPointerException at the switch.
		switch(keyType){
			case User: KeyType_2 =1 ;break;
			case Community: KeyType_2 =2;break;
			case System: KeyType_2 =3;break;
			case UserPrivateKeyOnServer: KeyType_2 =4;break;
			default:
		}
	}

	@Override
	public IMembershipGroupHandle getCommunityHandle() {
		return CommunityHandle;
	}

	@Override
	public void setCommunityHandle(IMembershipGroupHandle communityHandle) {
		CommunityHandle = communityHandle;
	}

	@Override
	public IUserHandle getUserHandle() {
		return UserHandle;
	}

	@Override
	public void setUserHandle(UserProfile userHandle) {
		UserHandle = userHandle;
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	@Override
	public String getOSUserName() {
		return OSUserName;
	}

	@Override
	public void setOSUserName(String oSUserName) {
		OSUserName = oSUserName;
	}

	@Override
	public String getUserMacAddress() {
		return UserMacAddress;
	}

	@Override
	public void setUserMacAddress(String userMacAddress) {
		UserMacAddress = userMacAddress;
	}
	
	@Override
	public EncryptionKey getKey() {
		return Key;
	}

	@Override
	public void setKey(EncryptionKey key) {
		Key = key;
	}
	
}
