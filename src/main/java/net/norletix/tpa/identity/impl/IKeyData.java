/*
 * Describes one key record: its KeyType, the community and user handles it belongs to, a host
 * name, OS user name and MAC address, and the EncryptionKey itself. IKeyStore takes such records
 * both to save keys and as lookup parameters.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.objects.identity.IMembershipGroupHandle;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.admin.impl.UserProfile;

public interface IKeyData {
	public KeyType getKeyType();

	public void setKeyType(KeyType type);

	public IMembershipGroupHandle getCommunityHandle();

	public void setCommunityHandle(IMembershipGroupHandle communityHandle);

	public IUserHandle getUserHandle();

	/**
	 * Takes a UserProfile, while getUserHandle returns the broader IUserHandle type.
	 */
	public void setUserHandle(UserProfile userProfile);

	public String getHostName();

	public void setHostName(String hostName);

	public String getOSUserName();

	public void setOSUserName(String oSUserName);

	public String getUserMacAddress();

	public void setUserMacAddress(String userMacAddress);

	public EncryptionKey getKey();

	public void setKey(EncryptionKey key);
}
