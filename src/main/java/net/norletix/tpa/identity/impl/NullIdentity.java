/*
 * An IIdentity that authenticates nobody: login, whois and lookup throw ServiceException with
 * codes 403, 400 and 400, and createLicense throws 501. resolve still wraps any bytes in a
 * SimpleIdentityToken. logout and the key, backup and forgotten password or user name operations
 * do nothing or return null, so callers must check for null results there rather than catch
 * exceptions.
 */
package net.norletix.tpa.identity.impl;

import java.security.cert.Certificate;
import java.util.List;

import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMachineInfo;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.router.ServiceException;

public class NullIdentity implements IIdentity 
{


	@Override
	public IIdentityToken login(ICredentials credentials)
			throws ServiceException {
		// Refuses every credential, including null, with code 403.
		throw new ServiceException(403, "NullIdentity.login");
	}


	/**
	 * Accepts any token and does nothing, so logging out never fails here.
	 */
	@Override
	public void logout(IIdentityToken uToken) throws ServiceException {}


	@Override
	public IUserHandle whois(IIdentityToken uToken, IIdentityToken userToken)
			throws ServiceException {
		throw new ServiceException(400,"NullIdentity.whois");
	}

	@Override
	public IUserHandle lookup(IIdentityToken uToken, Name name)
			throws ServiceException {
		throw new ServiceException(400,"NullIdentity.lookup");
	}


	@Override
	public IIdentityToken resolve(byte[] token) {
		// The bytes are wrapped without any check that they name a real session.
		return new SimpleIdentityToken(token);
	}


	@Override
	public long validUntil(IIdentityToken uToken) {
		return 0;
	}

	@Override
	public Certificate createLicense(IIdentityToken uToken,
			IMachineInfo machineInfo) throws ServiceException {
		// The message uses the runtime class name, so a subclass MyIdentity would report
		// MyIdentity.createLicense.
		throw new ServiceException(501, this.getClass().getSimpleName()+".createLicense");
	}
	@Override
	public void CreateKey(IIdentityToken uToken, IKeyData keyData) {
		
		
	}
	/**
	 * Both key getters return null instead of throwing, unlike login.
	 */
	@Override
	public EncryptionKey GetPublicKey(IIdentityToken uToken, IKeyData keyInfo) {
		return null;
	}
	@Override
	public EncryptionKey GetPrivateKey(IIdentityToken uToken, IKeyData keyInfo) {
		return null;
	}
	@Override
	public void CreatePrivateKeyBackup(IIdentityToken uToken,
			String backupFilePath) {
		
		
	}
	@Override
	public void RestorePrivateKey(IIdentityToken uToken, String backupFilePath) {
		
		
	}
	@Override
	public String ForgotPasswordStep1(IIdentityToken uToken, String userName) {
		return null;
	}
	@Override
	public void ForgotPasswordStep2(IIdentityToken uToken, String userName,
			String secretAnswer, String newPassword) throws ServiceException {
		
		
	}
	/**
	 * Returns null, not an empty list.
	 */
	@Override
	public List<ISecretQuestion> ForgotUNStep1(IIdentityToken uToken,
			String userEmail) throws ServiceException {
		
		return null;
	}
	@Override
	public List<String> ForgotUNStep2(IIdentityToken uToken, String userEmail,
			int secretQuestionID, String secretAnswer)
			throws ServiceException {
		
		return null;
	}

}
