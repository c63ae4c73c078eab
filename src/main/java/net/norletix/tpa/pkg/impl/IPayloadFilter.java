/*
 * Payload filter type that is also an IDataType, registered under relative object identifier 28 of
 * the system object base.
 */
package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.objects.pkg.IFilter;
import net.norletix.tpa.pkg.IPayload;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class,value="28")
public interface IPayloadFilter extends IFilter<IPayload>,IDataType {

}
