/*
 * Filter that ignores the package it is given and returns one fixed answer: true by default, which
 * matches every package, or false, which matches none.
 */
package net.norletix.tpa.pkg.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.pkg.IPackage;

@RelativeOID(base=IPackageFilter.class,value="2")
public class AllPackageFilter implements IPackageFilter {

	@Tag(1)
	boolean filterValue=true;
	
	public AllPackageFilter() {
		this(true);
	}
	
	public AllPackageFilter(boolean filterValue) {
		this.filterValue = filterValue;
	}
	
	@Override
	public boolean matches(IPackage object) {
		return filterValue;
	}

}
