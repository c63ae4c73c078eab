/*
 * Empty data type, tagged with relative identifier 6 under the TRUshare object base.
 */
package net.norletix.tpa.objects.trushare;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="6")
public interface IResult extends IDataType {

}
