/*
 * Declares the handle type for a location, an IHandle typed with ILocation and tagged with
 * relative identifier 8.
 */
package net.norletix.tpa.objects.identity;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="8")
public interface ILocationHandle extends IHandle<ILocation>{

}
