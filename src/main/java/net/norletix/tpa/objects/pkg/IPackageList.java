/*
 * Handle whose get, given a caller identity, returns a list of package handles.
 */
package net.norletix.tpa.objects.pkg;

import java.util.List;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="18")
public interface IPackageList extends IHandle<List<IPackageHandle>> {

}
