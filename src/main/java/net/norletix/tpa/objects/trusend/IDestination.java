/*
 * Empty data type, tagged with relative identifier 1 under the TRUsend object base.
 */
package net.norletix.tpa.objects.trusend;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUsend.OBJECT.class, value="1")
public interface IDestination extends IDataType {

	
}
