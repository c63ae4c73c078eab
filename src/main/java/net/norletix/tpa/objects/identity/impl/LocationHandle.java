/*
 * Reference to a location made of a URL, handed to URLHandle, and a unique ID. resolveExternal
 * asks the resolver from Constants.getResolver() for the full location, using this handle itself
 * as the key.
 */
package net.norletix.tpa.objects.identity.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.identity.ILocationHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = ILocationHandle.class, value = "1")
public class LocationHandle 
	extends URLHandle<ILocation>
	implements ILocationHandle,INamed
{
	@Tag(1)
	String uniqueID;

	public LocationHandle()
	{
		super();
	}

	public LocationHandle(String url,String uniqueID)
	{
		super(url);
		this.uniqueID=uniqueID;
	}

	@Override
	public Name getName()
	{
		// A null ID gives a null Name; otherwise a new Name is built on every call.
		return uniqueID==null ? null : new Name(uniqueID);
	}

	@Override
	public ILocation resolveExternal(IIdentityToken token) throws ServiceException
	{
		return Constants.getResolver().getLocation(token,this);
	}

}
