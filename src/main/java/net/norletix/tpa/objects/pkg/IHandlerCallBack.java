/*
 * Empty marker data type, tagged with relative identifier 16 under the system object base.
 */
package net.norletix.tpa.objects.pkg;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="16")
public interface IHandlerCallBack extends IDataType {
	
}
