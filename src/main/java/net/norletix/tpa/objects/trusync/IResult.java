/*
 * Member-less marker data type tagged with relative identifier 1 under the TRUsync object base.
 */
package net.norletix.tpa.objects.trusync;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUsync.OBJECT.class, value="1")
public interface IResult extends IDataType {

}
