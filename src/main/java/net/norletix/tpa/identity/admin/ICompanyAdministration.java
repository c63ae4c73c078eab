package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.ICompany;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * Provides the methods used to administer companies.
 */
@RelativeOID(base = TPA.SERVICE.class, value = "3")
public interface ICompanyAdministration extends PackageService {

    /**
     * Gets the companies of a user, all companies of a subscription or all companies.
     *
     * @param identityToken The login token of the user.
     * @return A list of all companies of that user.
     * @throws ServiceException
     */
    @MethodId(1)
    List<ICompanyHandle> getCompanies(IIdentityToken identityToken, IFilter<ICompany> filter) throws ServiceException;

    /**
     * Updates a company at the server side.
     *
     * @param identityToken The login token of the user.
     * @param company The company to update.
     * @throws ServiceException
     */
    @MethodId(2)
    void updateCompany(IIdentityToken identityToken, ICompany company) throws ServiceException;

    /**
     * The token identifies the caller, while userHandle names the user whose company is wanted.
     */
    @MethodId(3)
    ICompanyHandle getCompanyOfUser(IIdentityToken param, IUserHandle userHandle) throws ServiceException;

    /**
     * Takes both a company filter and a single company handle, next to the caller's token.
     */
    @MethodId(4)
    List<IUserHandle> getUsersOfCompany(IIdentityToken param, IFilter<ICompany> companyFilter, ICompanyHandle companyHandle) throws ServiceException;

    /**
     * Takes and returns a handle; changes to the company go through updateCompany with a full
     * ICompany.
     */
    @MethodId(5)
    ICompanyHandle getCompany(IIdentityToken param, ICompanyHandle companyHandle) throws ServiceException;
}
