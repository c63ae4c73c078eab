/*
 * Identity service that treats every caller as one fixed anonymous user. login hands out a single
 * shared token, and whois, lookup and resolve map back only to that token, the name "anonymous" or
 * the shared user. Tokens never expire. The key and password-recovery methods do nothing or return
 * null, and createLicense fails with 501.
 */
package net.norletix.tpa.identity.anonymous;

import java.security.cert.Certificate;
import java.util.List;

import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.identity.impl.EncryptionKey;
import net.norletix.tpa.identity.impl.IKeyData;
import net.norletix.tpa.identity.impl.SimpleIdentityToken;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMachineInfo;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.impl.Company;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.router.ServiceException;

public class AnonymousIdentity implements IIdentity
{
    public static final Company company = new Company("Unheard", "unknown", new String[] { "nowhere", "somewhere" });
    public static final User user = new User(new Name("anonymous"), "B.L.", "User",
                                                        "anonymous@localhost", "anonymous", "secret", "en",
                                                        company, company.getName(), "nowhere");
    /**
     * Built once from the shared user's name, so every caller gets the same instance, which is
     * what lets whois match by reference.
     */
    private static final IIdentityToken userToken = new SimpleIdentityToken(user.getName().toString());

    public IIdentityToken login(ICredentials credentials)
    {
        // The credentials are ignored, including null, and each call returns the same token
        // object.
        return userToken;
    }

    public void logout(IIdentityToken uToken)
    {
    }

    public IUserHandle whois(IIdentityToken uToken, IIdentityToken userToken)
    {
        // The check compares references, so only the static token instance matches. A separately
        // built SimpleIdentityToken with the same name yields null. The shared User is returned as
        // the handle.
        return AnonymousIdentity.userToken == userToken ? user : null;
    }

    public IUserHandle lookup(IIdentityToken uToken, Name name)
    {
        // Only the exact string "anonymous" matches, case included. Any other name returns null
        // rather than throwing.
        return "anonymous".equals(name.asString()) ? user : null;
    }

    public IIdentityToken resolve(byte[] requestHeaderField)
    {
        // A missing header counts as anonymous. Otherwise the bytes, decoded with the platform
        // default charset, must read exactly "anonymous".
        return (requestHeaderField == null || "anonymous".equals(new String(requestHeaderField))) ? userToken : null;
    }

    public long validUntil(IIdentityToken uToken)
    {
        // Long.MAX_VALUE means no token ever expires.
        return Long.MAX_VALUE;
    }

    public Certificate createLicense(IIdentityToken uToken, IMachineInfo machineInfo)
            throws ServiceException
    {
        // Status 501 marks the operation as not implemented, as in the administration stub's
        // unsupported methods.
        throw new ServiceException(501, getClass().getSimpleName() + ".createLicense");
    }

    public void CreateKey(IIdentityToken uToken, IKeyData keyData)
    {
    }

    public EncryptionKey GetPublicKey(IIdentityToken uToken, IKeyData keyInfo)
    {
        return null;
    }

    public EncryptionKey GetPrivateKey(IIdentityToken uToken, IKeyData keyInfo)
    {
        return null;
    }

    public void CreatePrivateKeyBackup(IIdentityToken uToken, String backupFilePath)
    {
    }

    public void RestorePrivateKey(IIdentityToken uToken, String backupFilePath)
    {
    }

    public String ForgotPasswordStep1(IIdentityToken uToken, String username)
            throws ServiceException
    {
        return null;
    }

    public void ForgotPasswordStep2(IIdentityToken uToken, String username, String secretAnswer, String newPassword)
            throws ServiceException
    {
    }

    public List<ISecretQuestion> ForgotUNStep1(IIdentityToken uToken, String email)
            throws ServiceException
    {
        return null;
    }

    public List<String> ForgotUNStep2(IIdentityToken uToken, String email, int secretQuestionId, String secretQuestionAnswer)
            throws ServiceException
    {
        return null;
    }
}
