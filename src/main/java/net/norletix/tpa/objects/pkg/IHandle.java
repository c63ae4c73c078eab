package net.norletix.tpa.objects.pkg;

import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.router.ServiceException;

/**
 * IHandle is a reference to an object of type T.
 */
public interface IHandle<T> extends IDataType {

	/**
	 * Resolves the referenced object for the given caller and may throw ServiceException.
	 */
	T get(IIdentityToken caller) throws ServiceException;
	
}
