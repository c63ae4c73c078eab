/*
 * Package filter whose only state is a map of string properties, tagged as field 1 for
 * serialization, registered with relative OID 3 under IPayloadFilter; the map starts out empty.
 */
package net.norletix.tpa.trushare.impl;

import java.util.HashMap;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.pkg.IPackage;
import net.norletix.tpa.pkg.impl.IPackageFilter;
import net.norletix.tpa.pkg.impl.IPayloadFilter;

@RelativeOID(base=IPayloadFilter.class,value="3")
public class TRUSharePackageFilter implements IPackageFilter {

	@Tag(value=1)
	public HashMap<String, String> filterProps;
	
	
	public TRUSharePackageFilter() {
		filterProps = new HashMap<String, String>();
	}
	
	
	@Override
	public boolean matches(IPackage object) {
		
		return false;
	}

}
