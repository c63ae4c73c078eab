/*
 * Marks a filter over ISubscription values as a data type, with relative OID 9 under TPA.OBJECT;
 * it declares no members of its own.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.TPA;
import net.norletix.tpa.objects.identity.admin.ISubscription;
import net.norletix.tpa.objects.pkg.IFilter;

@RelativeOID(base=TPA.OBJECT.class,value="9")
public interface ISubscriptionFilter extends IFilter<ISubscription>,IDataType {

}
