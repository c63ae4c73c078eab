/*
 * Data type under relative OID "10" beneath TPA.OBJECT that reports whether it is valid and can
 * raise a ServiceException from a code and message.
 */
package net.norletix.tpa.io;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.router.ServiceException;

@RelativeOID (base = TPA.OBJECT.class, value = "10")
public interface INetException extends IDataType {

	boolean isValid();
	void throwException(int code, String message) throws ServiceException;

}
