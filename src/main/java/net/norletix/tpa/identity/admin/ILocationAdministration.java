package net.norletix.tpa.identity.admin;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.ICompanyHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.router.ServiceException;

/**
 * Provides the methods used to administer locations.
 */
@RelativeOID(base = TPA.SERVICE.class, value = "4")
public interface ILocationAdministration extends PackageService {

    /**
     * Gets the locations of a user, all locations of a subscription or all locations.
     *
     * @param identityToken The login token of the user.
     * @return A list of all locations of that user.
     * @throws ServiceException
     */
    @MethodId(1)
    List<ILocationHandle> getLocations(IIdentityToken identityToken, IFilter<ILocation> filter) throws ServiceException;

    /**
     * Updates a location at the server side.
     *
     * @param identityToken The login token of the user.
     * @param location The location to update.
     * @throws ServiceException
     */
    @MethodId(2)
    void updateLocation(IIdentityToken identityToken, ILocation location) throws ServiceException;

    /**
     * The filter is over IUser, not ILocation, so it narrows the users within the given location.
     */
    @MethodId(3)
    List<IUserHandle> getLocationUsers(IIdentityToken param, ILocationHandle locationHandle, IFilter<IUser> filter) throws ServiceException;

    /**
     * A user resolves to a single location handle, not a list.
     */
    @MethodId(4)
    ILocationHandle getUserLocation(IIdentityToken param, IUserHandle userHandle) throws ServiceException;

    /**
     * Lists the locations belonging to one company; getCompanyOfLocation goes the other way for a
     * single location.
     */
    @MethodId(5)
    List<ILocationHandle> getLocationsOfCompany(IIdentityToken param, ICompanyHandle company) throws ServiceException;

    @MethodId(6)
    ICompanyHandle getCompanyOfLocation(IIdentityToken param, ILocationHandle location) throws ServiceException;

    /**
     * Takes and returns a handle; location changes go through updateLocation with a full
     * ILocation.
     */
    @MethodId(7)
    ILocationHandle getLocation(IIdentityToken param, ILocationHandle location) throws ServiceException;
}
