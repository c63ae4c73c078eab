/*
 * Declares the handle type typed with IDepartment, tagged with relative identifier 23 under
 * TPA.OBJECT.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.pkg.IHandle;

@RelativeOID(base= TPA.OBJECT.class, value="23")
public interface IDepartmentHandle extends IHandle<IDepartment> {

}
