/*
 * Data reference whose get yields an IPayload; it declares nothing beyond its relative identifier
 * 12.
 */
package net.norletix.tpa.objects.pkg;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.pkg.IPayload;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="12")
public interface IPayloadHandle extends IDataReference<IPayload> {

}
