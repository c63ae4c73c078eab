/*
 * Declares storage of private and public keys per identity token: the Save methods take an
 * IKeyData record, the Get methods take one as lookup parameters and return an EncryptionKey, and
 * private keys can be backed up to a named location and restored from it.
 */
package net.norletix.tpa.identity.impl;

import net.norletix.tpa.objects.identity.IIdentityToken;

public interface IKeyStore {
	public void SavePrivateKey(IIdentityToken authenticationToken,
			IKeyData keyData);

	public void SavePublicKey(IIdentityToken authenticationToken, IKeyData key);

	public EncryptionKey GetPrivateKey(IIdentityToken authenticationToken,
			IKeyData lookupParams);

	public EncryptionKey GetPublicKey(IIdentityToken authenticationToken,
			IKeyData lookupParams);

	public void CreatePrivateKeyBackup(IIdentityToken authenticationToken,
			String backupLocationName);

	public void RestorePrivateKey(IIdentityToken authenticationToken,
			String backupLocationName);
}
