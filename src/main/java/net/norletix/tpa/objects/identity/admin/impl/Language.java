/*
 * Holds a language as an ID, a locale code and a display name, with setters that return this for
 * chaining and a nested Array type for lists. getLocale derives a java.util.Locale from the code
 * on every call instead of storing one.
 */
package net.norletix.tpa.objects.identity.admin.impl;

import java.util.List;
import java.util.Locale;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.objects.identity.admin.ILanguage;

@RelativeOID(base=ILanguage.class,value="1")
public class Language implements ILanguage {

	@Tag(1) private String languageID;
	@Tag(2) private String code;
	@Tag(3) private String name;
	
	@Override
	public Locale getLocale() {
		// Parses the code as a BCP 47 tag, so "en-US" gives language en and country US; a null
		// code throws NullPointerException, and ill-formed subtags are dropped along with all that
		// follow them.
		return Locale.forLanguageTag(code);
	}

	@Override
	public String getLocaleAsString() {
		return code;
	}

	public String getLanguageID() {
		return languageID;
	}

	public Language setLanguageID(String languageID) {
		this.languageID = languageID;
		return this;
	}

	public String getCode() {
		return code;
	}

	public Language setCode(String code) {
		this.code = code;
		return this;
	}

	public String getName() {
		return name;
	}

	public Language setName(String name) {
		this.name = name;
		return this;
	}

	@Override
	public String toString() {
		// Null fields print as "null"; for example, name English, ID 3 and code en give
		// English[3:en].
		return this.name+"["+languageID+":"+code+"]";
	}
	
	static public class Array extends ArrayType<Language,ILanguage> {
		public Array() {	
		}
		public Array(List<ILanguage> value) {
			super(value);
		}

	}


}
