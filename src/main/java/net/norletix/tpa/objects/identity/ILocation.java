/*
 * Declares a location as a membership group that adds no methods of its own.
 */
package net.norletix.tpa.objects.identity;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="4")
public interface ILocation extends IMembershipGroup {

}
