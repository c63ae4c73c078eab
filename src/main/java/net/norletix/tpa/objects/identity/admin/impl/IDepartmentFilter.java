/*
 * Marks a filter over IDepartment values as a data type, with relative OID 7 under TPA.OBJECT; it
 * declares no members of its own.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.admin.IDepartment;
import net.norletix.tpa.objects.pkg.IFilter;

@RelativeOID(base=TPA.OBJECT.class,value="7")
public interface IDepartmentFilter  extends IFilter<IDepartment>,IDataType {

}
