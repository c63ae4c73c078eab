/*
 * Declares a class as a branch whose children are named field declarations, kept in a sorted set.
 * Fields are added one at a time or copied from another declaration, and the next free field index
 * is derived from the largest index already present.
 */
package net.norletix.core.reflect;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.core.typedef.BranchDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;

@RelativeOID(base=TypeDeclaration.class, value="3")
public class ReflectableClassDeclaration extends ClassTypeDeclaration.Adapter implements BranchDeclaration {
	@Tag(0)
	private TreeSet<NamedTypeDeclaration> fields;
	
	protected ReflectableClassDeclaration() {
	}
	public ReflectableClassDeclaration(TypeDeclaration.Attributes attributes, ObjectIdentifier oid, Type self) {
		super(attributes, oid, self);
	}
	public void addField(NamedTypeDeclaration d) {
		// The set is created lazily, so every reader must handle null. TreeSet drops an element
		// that compares equal to one already present.
		if( fields == null ) fields = new TreeSet<NamedTypeDeclaration>();
		fields.add(d);
	}
	public void importDeclaration(ReflectableClassDeclaration s) {
		// A null source, or a source with no fields yet, leaves this declaration unchanged.
		if( s == null || s.fields == null ) return;
		for( NamedTypeDeclaration d : s.fields )
			addField(d);
	}
	@Override
	public Collection<NamedTypeDeclaration> getChildren() {
		// Returns the set itself rather than a copy, so callers see later additions.
		return fields == null ? Collections.<NamedTypeDeclaration>emptyList() : fields;
	}
	int getFieldOffset() {
		// Example: fields with indices 0, 2 and 5 give 6, and no fields give 0.
		if( fields == null ||  fields.size() == 0 ) return 0;
		int m = Integer.MIN_VALUE;
		for( NamedTypeDeclaration decl : fields ) {
			if( m < decl.getName().getIndex() ) m = decl.getName().getIndex();
		}
		return m + 1;
	}

}
