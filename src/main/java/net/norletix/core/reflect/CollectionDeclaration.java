/*
 * Declares a repeated type, a Java array or collection whose elements all share one composite
 * declaration, with an upper bound on how many may occur. Every construction in the reflector
 * passes Integer.MAX_VALUE, so no limit applies there.
 */
package net.norletix.core.reflect;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.core.typedef.ArrayTypeDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;

@RelativeOID(base = TypeDeclaration.class, value = "5")
public class CollectionDeclaration extends ClassTypeDeclaration.Adapter implements ArrayTypeDeclaration {

	protected CollectionDeclaration() {
	}

	public CollectionDeclaration(Attributes attr,Class<?> self, int max,TypeDeclaration composite) {
		super(attr,self);
		this.entry = composite;
		this.maxRepetition = max;
	}

	public String toString()
	{
		// Prints the element declaration in angle brackets after the base form, with null printed
		// when no entry is set.
		return super.toString() + "<" + entry + ">";
	}

	@Tag(0)
	TypeDeclaration entry;

	@Tag(1)
	int maxRepetition;

	@Override
	public TypeDeclaration getComposite() {
		return entry;
	}

	@Override
	public int getMaxRepetition() {
		return maxRepetition;
	}


}
