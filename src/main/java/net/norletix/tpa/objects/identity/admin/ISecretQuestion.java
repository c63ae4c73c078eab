/*
 * Declares a data type holding the text of a secret question, tagged with relative identifier 22.
 */
package net.norletix.tpa.objects.identity.admin;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="22")
public interface ISecretQuestion extends IDataType{
	
	public String getSecretQuestionText();
}
