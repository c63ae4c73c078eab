package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.admin.ILanguage;
import net.norletix.tpa.objects.identity.admin.ISecretQuestion;
import net.norletix.tpa.objects.identity.admin.ITimeZone;
import net.norletix.tpa.objects.identity.admin.IUserProfile;
import net.norletix.tpa.router.ServiceException;

/**
 * Provides all the methods used to administer the profile of a user.
 */
@RelativeOID(base = TPA.SERVICE.class, value = "1")
public interface IProfileAdministration extends PackageService {

    /**
     * Changes the password of the user.
     *
     * @param identityToken The login token of the user.
     * @param password The new password.
     * @throws ServiceException
     */
    @MethodId(1)
    public void changeUserPassword(IIdentityToken identityToken, String password) throws ServiceException;

    /**
     * Gets the profile of the user.
     *
     * @param identityToken The login token of the user.
     * @return The profile of the user.
     * @throws ServiceException
     */
    @MethodId(2)
    public IUserProfile getMyProfile(IIdentityToken identityToken) throws ServiceException;

    /**
     * Updates the profile information of the user.
     *
     * @param identityToken The login token of the user.
     * @param userProfile The updated profile.
     * @throws ServiceException
     */
    @MethodId(3)
    public void updateUserProfile(IIdentityToken identityToken, IUserProfile userProfile) throws ServiceException;

    /**
     * Gets a list of all timezones.
     *
     * @param identityToken The login token of the user.
     * @return A list of all timezones.
     * @throws ServiceException
     */
    @MethodId(4)
    public List<ITimeZone> getTimeZones(IIdentityToken identityToken) throws ServiceException;

    /**
     * Gets a list of all supported languages.
     *
     * @param identityToken The login token of the user.
     * @return A list of all languages.
     * @throws ServiceException
     */
    @MethodId(5)
    public List<ILanguage> getLanguages(IIdentityToken identityToken) throws ServiceException;

    /**
     * Gets a list of all secret questions.
     *
     * @param identityToken The login token of the user.
     * @return A list of all secret questions.
     * @throws ServiceException
     */
    @MethodId(6)
    public List<ISecretQuestion> getSecretQuestions(IIdentityToken identityToken) throws ServiceException;
}
