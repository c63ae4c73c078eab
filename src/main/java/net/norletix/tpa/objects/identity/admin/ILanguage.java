/*
 * Declares a language as a data type that gives both a Locale and a string form of that locale.
 */
package net.norletix.tpa.objects.identity.admin;

import java.util.Locale;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base= ObjectIdentifier.System.OBJECT.class, value="20")
public interface ILanguage extends IDataType{

	public Locale getLocale();
	
	public String getLocaleAsString();

}
