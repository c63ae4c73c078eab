/*
 * Declares a data type that wraps a java.util.TimeZone, tagged with relative identifier 21 under
 * the system object base.
 */
package net.norletix.tpa.objects.identity.admin;

import java.util.TimeZone;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="21")
public interface ITimeZone extends IDataType {

	public TimeZone getTimeZone();
	
}
