/*
 * Marks a filter over ILocation values as a data type, with relative OID 8 under TPA.OBJECT;
 * LocationFilter implements it.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.ILocation;
import net.norletix.tpa.objects.pkg.IFilter;

@RelativeOID(base=TPA.OBJECT.class,value="8")
public interface ILocationFilter extends IFilter<ILocation>,IDataType {	
}
