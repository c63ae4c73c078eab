package net.norletix.tpa.identity.impl;

import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IUser;

/**
	This represents a URL-based user handle.
 *
 */
public class URLUserHandle extends URLHandle<IUser>
{
	/**
		Constructor.
	*/
	public URLUserHandle()
	{
	}

  /**
  	Construct a URLUserHandle.

		@param location The URL of this user handle.
  */
  public URLUserHandle(String location)
  {
		// The location goes to URLHandle unchanged; this class adds no checks.
		super(location);
  }
}
