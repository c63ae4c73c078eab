/*
 * Declares a typed content reference: getType reports its payload type, and getInputStream opens
 * the content for a caller identity, failing with ServiceException.
 */
package net.norletix.tpa.objects.pkg;

import java.io.InputStream;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.pkg.IPayload;
import net.norletix.tpa.router.ServiceException;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="13")
public interface IContentHandle extends IDataType {

	IPayload.PayloadType getType();
	
	InputStream getInputStream(IIdentityToken caller) throws ServiceException;
	
	
}
