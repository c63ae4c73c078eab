/*
 * Refers to a subscription by URL and unique ID rather than holding its data. It fetches the full
 * record on demand through the resolver from Constants.getResolver(), passing the caller's token
 * and this handle.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.identity.admin.ISubscriptionHandle;
import net.norletix.tpa.router.ServiceException;

public class SubscriptionHandle extends URLHandle<ISubscription> implements ISubscriptionHandle, INamed {
	@Tag(1)
	String uniqueID;

	/**
	 * Leaves uniqueID null, so getName returns null on an instance built this way.
	 */
	public SubscriptionHandle() {
	}

	public SubscriptionHandle(String url, String uniqueID) {
		super(url);
		this.uniqueID = uniqueID;
	}

	@Override
	public Name getName() {
		return uniqueID == null ? null : new Name(uniqueID);
	}

	@Override
	public ISubscription resolveExternal(IIdentityToken token) throws ServiceException {
		return Constants.getResolver().getSubscription(token, this);
	}
}
