/*
 * Refers to a product by a unique ID string and a URL without holding its data, and fetches the
 * full IProduct on demand. resolveExternal passes the handle itself and the caller's identity
 * token to the resolver from Constants, and any ServiceException the resolver throws reaches the
 * caller unchanged.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.identity.impl.Constants;
import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.io.URLHandle;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.objects.identity.admin.IProduct;
import net.norletix.tpa.objects.identity.admin.IProductHandle;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base=IProductHandle.class,value="1")
public class ProductHandle extends URLHandle<IProduct> implements IProductHandle,INamed {
	@Tag(1) String uniqueID;

	public ProductHandle() {
		super();
	}

	public ProductHandle(String url, String uniqueID) {
		super(url);
		this.uniqueID = uniqueID;
	}

	@Override
	public Name getName() {
		// A handle made by the no-arg constructor has no ID, so this returns null rather than a
		// Name wrapping null.
		return (uniqueID == null?null:new Name(uniqueID));
	}

	@Override
	public IProduct resolveExternal(IIdentityToken identityToken)
			throws ServiceException {
		return Constants.getResolver().getProduct(identityToken, this);
	}


}
