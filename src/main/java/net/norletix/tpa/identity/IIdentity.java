/*
 * Declares the numbered identity service operations. login turns credentials into an
 * IIdentityToken, logout takes that token back, and every other method except resolve takes such a
 * token as its first argument. Each method carries a MethodId, and the interface carries a
 * RelativeOID under the system SERVICE base. The calls cover licences, user lookup, key handling
 * and two-step recovery of a password or user name.
 */
package net.norletix.tpa.identity;

import java.security.cert.Certificate;
import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.identity.impl.EncryptionKey;
import net.norletix.tpa.identity.impl.IKeyData;
import net.norletix.tpa.objects.identity.ICredentials;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IMachineInfo;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.router.ServiceException;

/**
 * The main access point for the Norletix Services. The starting point for
 * every access is the IIdentity interface.
 *
 */
@RelativeOID(base = ObjectIdentifier.System.SERVICE.class, value = "1")
public interface IIdentity extends PackageService {

    @MethodId(1)
    public IIdentityToken login(ICredentials parameter) throws ServiceException;

    @MethodId(2)
    public void logout(IIdentityToken parameter) throws ServiceException;

    @MethodId(3)
    public Certificate createLicense(IIdentityToken param,
            IMachineInfo parameter) throws ServiceException;

    @MethodId(4)
    public IUserHandle whois(IIdentityToken param,
            IIdentityToken parameter) throws ServiceException;

    @MethodId(5)
    public IUserHandle lookup(IIdentityToken param,
            Name parameter) throws ServiceException;

    /**
     * The only method that takes no token; it builds one from a byte array instead.
     */
    @MethodId(6)
    public IIdentityToken resolve(byte[] parameter);

    /**
     * Like resolve, this method and the calls through RestorePrivateKey declare no
     * ServiceException.
     */
    @MethodId(7)
    public long validUntil(IIdentityToken param);

    @MethodId(8)
    public void CreateKey(IIdentityToken param, IKeyData rsaKeyData);

    @MethodId(9)
    public EncryptionKey GetPublicKey(IIdentityToken param, IKeyData rsaKeyData);

    @MethodId(10)
    public EncryptionKey GetPrivateKey(IIdentityToken param, IKeyData rsaKeyData);

    @MethodId(11)
    public void CreatePrivateKeyBackup(IIdentityToken param, String secretQuestion);

    @MethodId(12)
    public void RestorePrivateKey(IIdentityToken param, String secretAnswer);

    /**
     * First of two steps: it takes a user name and returns a String, while step 2 takes the same
     * user name together with a reset code and the new password.
     */
    @MethodId(13)
    public String ForgotPasswordStep1(IIdentityToken param, String username) throws ServiceException;

    @MethodId(14)
    public void ForgotPasswordStep2(IIdentityToken param, String username, String resetCode, String newPassword) throws ServiceException;

    /**
     * Returns secret questions for an email; step 2 takes that email, an int question id and the
     * answer, and returns a list of strings.
     */
    @MethodId(15)
    public List<ISecretQuestion> ForgotUNStep1(IIdentityToken param, String email) throws ServiceException;

    @MethodId(16)
    public List<String> ForgotUNStep2(IIdentityToken param, String email, int secretQuestionId, String secretAnswer) throws ServiceException;
}
