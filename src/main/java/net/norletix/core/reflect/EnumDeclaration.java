/*
 * Declares an enum as a set of coded values, and getValues returns the very set the declaration
 * was built with. The reflector adds only constants carrying a TagValue annotation, so constants
 * without one are absent from it.
 */
package net.norletix.core.reflect;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Set;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.core.typedef.ValueSetDeclaration;

@RelativeOID(base = TypeDeclaration.class, value = "6")
public class EnumDeclaration extends ClassTypeDeclaration.Adapter implements ValueSetDeclaration {

	protected EnumDeclaration() {
	}

	public EnumDeclaration(Attributes attributes, Type self,Set<Value> codeMap) {
		super(attributes, self);
		this.codeMap = codeMap;
	}

	@Tag(0)
	private Set<Value> codeMap;

	@Override
	public Collection<Value> getValues() {
		return codeMap;
	}


}
