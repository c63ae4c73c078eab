/*
 * Declares an empty data type for user history, tagged with relative identifier 24 and adding no
 * members.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="24")
public interface IUserHistory extends IDataType {
	
}
