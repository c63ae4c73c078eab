/*
 * Declares a two-step service contract: submit takes an identity token, a list of user handles and
 * a payload handle and returns a sync handle, which status then takes with a token to return a
 * result.
 */
package net.norletix.tpa.trusync;

import java.util.List;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.pkg.IPayloadHandle;
import net.norletix.tpa.objects.trusync.IResult;
import net.norletix.tpa.objects.trusync.ISyncHandle;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ObjectIdentifier.TRUsync.SERVICE.class, value = "1")
public interface ISync extends PackageService {
	
	/**
	 * Method id 1 marks submit; status carries 2.
	 */
	@MethodId(1)
	public ISyncHandle submit(IIdentityToken iIdentityToken, List<IUserHandle> userHandles, IPayloadHandle payload) throws ServiceException;

	/**
	 * Takes the same handle type that submit returns.
	 */
	@MethodId(2)
	public IResult status(IIdentityToken token, ISyncHandle syncHandle) throws ServiceException;

}
