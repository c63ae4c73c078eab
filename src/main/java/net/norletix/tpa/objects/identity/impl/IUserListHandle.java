/*
 * Handle to a list of user handles. InlineUsers keeps the list inline, and its get returns the
 * stored list and ignores the token. WebLookup keeps a URL and inherits retrieval from URLHandle.
 */
package net.norletix.tpa.objects.identity.impl;

import java.util.Collections;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.TPA;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.IUserHandle;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base = TPA.OBJECT.class, value = "1")
public interface IUserListHandle
	extends IHandle<List<IUserHandle>>
{
	@RelativeOID(base = IUserListHandle.class, value = "1")
	public static class InlineUsers
		implements IUserListHandle
	{
		@Tag(1)
		private List<IUserHandle> users=Collections.emptyList();

		InlineUsers()
		{}

		public InlineUsers(List<IUserHandle> users)
		{
			// No copy is made; the caller's list is held directly.
			this.users=users;
		}

		@Override
		public List<IUserHandle> get(IIdentityToken uToken)
		{
			return users;
		}
	}

	@RelativeOID(base = IUserListHandle.class, value = "2", name = "userlisthandle")
	public static class WebLookup
		extends URLHandle<List<IUserHandle>>
		implements IUserListHandle
	{
		public WebLookup()
		{
			super();
		}

		public WebLookup(String url)
		{
			super(url);
		}
	}
}
