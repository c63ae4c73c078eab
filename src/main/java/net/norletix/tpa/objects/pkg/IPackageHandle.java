/*
 * Data reference whose get yields an IPackage; it declares nothing beyond its relative identifier
 * 11.
 */
package net.norletix.tpa.objects.pkg;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.pkg.IPackage;

@RelativeOID(base=ObjectIdentifier.System.OBJECT.class, value="11")
public interface IPackageHandle extends IDataReference<IPackage> {

	
	
	
}
