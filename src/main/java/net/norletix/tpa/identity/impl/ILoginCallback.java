package net.norletix.tpa.identity.impl;

import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.router.ServiceException;

public interface ILoginCallback {

	/**
	 * Default callback that keeps the token returned by the login unchanged, so no extra step runs
	 * after login.
	 */
	public static ILoginCallback IDENTITY = new ILoginCallback() {

		@Override
		public IIdentityToken loggedIn(IIdentity identity,
				IIdentityToken returnedToken) throws ServiceException {
			return returnedToken;
		}
	};

	/**
	 * This callback is invoked when a registration / login returns a stronger
	 * identity token than the anonymous one used in the login request.
	 */
	public IIdentityToken loggedIn(IIdentity identity,
			IIdentityToken returnedToken) throws ServiceException;
}
