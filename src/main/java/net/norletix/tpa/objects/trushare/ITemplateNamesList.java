package net.norletix.tpa.objects.trushare;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

/**
 * A list of template names associated with a TRUshare service.
 */
@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="5")
public interface ITemplateNamesList extends IDataType {

}
