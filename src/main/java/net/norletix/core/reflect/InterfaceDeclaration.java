/*
 * Declares a Java interface as a choice among implementing declarations. The reflector caches it
 * before calling setImplementations, so a recursive reference to the interface gets this same
 * object. getChoices returns the stored list, which is null until it is set.
 */
package net.norletix.core.reflect;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.core.typedef.ChoiceDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;

@RelativeOID(base = TypeDeclaration.class, value = "4")
public class InterfaceDeclaration extends ClassTypeDeclaration.Adapter implements ChoiceDeclaration {

	protected InterfaceDeclaration() {
	}

	public InterfaceDeclaration(Attributes attr, ObjectIdentifier oid,Type self) {
		super(attr, oid,self);
	}

	void setImplementations(List<TypeDeclaration> implementors) {
		this.implementations = implementors;
	}

	@Tag(0)
	private List<TypeDeclaration> implementations;

	public String toString()
	{
		// Appends the implementation list as printed by the list itself, or null before it is set.
		return super.toString() + implementations;
	}

	@Override
	public Collection<? extends TypeDeclaration> getChoices() {
		return implementations;
	}


}
