/*
 * Declares the handle type for a user, an IHandle typed with IUser that also exposes a Name
 * accessor.
 */
package net.norletix.tpa.objects.identity;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="5")
public interface IUserHandle extends IHandle<IUser> {

	/**
	 * Returns the handles name (cache).
	 */
	public Name getName();
	
}
