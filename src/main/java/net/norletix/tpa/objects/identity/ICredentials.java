/*
 * Declares an empty marker data type for credentials, tagged with relative object identifier 17.
 */
package net.norletix.tpa.objects.identity;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="17")
public interface ICredentials extends IDataType {

}
