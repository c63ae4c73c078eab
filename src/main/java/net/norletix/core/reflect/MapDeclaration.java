/*
 * Describes a map type as a class declaration whose single composite item is a key/value pair, so
 * a map is handled like an array of pairs. The pair is built from the key and value declarations
 * at construction, and toString appends both to the class text.
 */
package net.norletix.core.reflect;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.core.typedef.ArrayTypeDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.PairDeclaration;
import net.norletix.core.typedef.TypeDeclaration;

@RelativeOID(base=TypeDeclaration.class, value="7")
public class MapDeclaration extends ClassTypeDeclaration.Adapter implements ArrayTypeDeclaration {
	@Tag(0)
	private PairDeclaration.Pair pairing;
	protected MapDeclaration() {
		
	}
	public MapDeclaration(TypeDeclaration.Attributes attributes, Class<?> self, TypeDeclaration key, TypeDeclaration value) {
		super(attributes, self);
		pairing = new PairDeclaration.Pair(null, key, value);
	}
	@Override
	public String toString() {
		return super.toString() + "<" + pairing.getKeyDeclaration() + "," + pairing.getValueDeclaration() + ">"; 
	}
	@Override
	public TypeDeclaration getComposite() {
		return pairing;
	}
	@Override
	public int getMaxRepetition() {
		// There is no upper bound on the number of entries.
		return Integer.MAX_VALUE;
	}

}
