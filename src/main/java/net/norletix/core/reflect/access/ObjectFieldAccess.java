/*
 * Reads and writes one Java field of an object through reflection for a named type declaration,
 * and passes any reflection failure to the access context. Nested value types are resolved with
 * the same factory used for classes.
 */
package net.norletix.core.reflect.access;

import java.lang.reflect.Field;

import net.norletix.core.access.AccessContext;
import net.norletix.core.access.AccessResolver;
import net.norletix.core.access.NamedTypeAccessor;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.io.CodingException;

final class ObjectFieldAccess extends NamedTypeAccessor.DeclarationAccessor {
	private Field f;

	ObjectFieldAccess(NamedTypeDeclaration valueType, Field f) throws CodingException {
		super(valueType);
		this.f = f;
	}

	@Override
	public boolean set(AccessContext context, Object obj, Object val)
			throws CodingException {
		try {
			f.set(obj, val);
			return true;
		}catch(Throwable t) {
			// False is reached only if throwException returns instead of throwing.
			context.throwException(t);
			return false;
		}
	}

	@Override
	public Object get(AccessContext context, Object obj)
			throws CodingException {
		try {
			return f.get(obj);
		}catch(Throwable t) {
			// Null is reached only if throwException returns instead of throwing.
			context.throwException(t);
			return null;
		}
	}

	@Override
	public AccessResolver createAccessResolver(TypeDeclaration decl) {
		return JavaClassAccess.createClassAccess(decl);
	}

}
