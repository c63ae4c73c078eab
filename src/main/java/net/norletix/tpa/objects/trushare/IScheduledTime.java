/*
 * Empty data type with no methods, tagged with relative identifier 3 under the TRUshare object
 * base.
 */
package net.norletix.tpa.objects.trushare;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="3")
public interface IScheduledTime extends IDataType {

	
	
}
