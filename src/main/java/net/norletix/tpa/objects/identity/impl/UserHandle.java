/*
 * Reference to a user holding a URL, handed to URLHandle, and a unique ID under tag 1.
 * resolveExternal asks the resolver from Constants.getResolver() for the full user, with this
 * handle as the key. User extends this class but replaces getName, so for a User the uniqueID
 * field is not what getName reports.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUser;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base = IUserHandle.class, value = "1")
public class UserHandle
	extends URLHandle<IUser>
	implements IUserHandle,INamed
{
	@Tag(1)
	String uniqueID;

	public UserHandle()
	{
		super();
	}

	public UserHandle(String url,String uniqueID)
	{
		super(url);
		this.uniqueID=uniqueID;
	}

	@Override
	public Name getName()
	{
		// A null ID gives a null Name rather than a Name wrapping null.
		return uniqueID==null ? null : new Name(uniqueID);
	}

	@Override
	public IUser resolveExternal(IIdentityToken token) throws ServiceException
	{
		return Constants.getResolver().getUser(token,this);
	}
	
	public static class Array
	extends ArrayType<UserHandle,IUserHandle>
{

	public Array()
	{
		super();
	}

	public Array(List<IUserHandle> list)
	{
		super(list);
	}
}
}
