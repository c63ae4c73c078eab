/*
 * Chooses the accessor for a choice declaration by the runtime class of an object. At
 * construction, each class-typed alternative gets its accessor from JavaClassAccess, stored under
 * its declaring type. An alternative whose accessor cannot be built is left out.
 */
package net.norletix.core.reflect.access;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import net.norletix.core.access.AccessResolver;
import net.norletix.core.access.InstanceAccess;
import net.norletix.core.typedef.ChoiceDeclaration;
import net.norletix.core.typedef.ClassTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;

final class ObjectInterfaceAccess implements AccessResolver {
	private Map<Type, InstanceAccess> decls;
	ObjectInterfaceAccess(ChoiceDeclaration decl) {
		decls = new Hashtable<Type, InstanceAccess>();
		for( TypeDeclaration d : decl.getChoices()) {
			ClassTypeDeclaration cd = d.castTo(ClassTypeDeclaration.class);
			if( cd != null ) {
				try {
					decls.put(cd.getDeclaringType(), JavaClassAccess.createClassAccess(d).resolveTypeAccess(d));
				} catch (Throwable e) {}
			}
		}
	}
	@Override
	public InstanceAccess resolve(Object o) {
		// The lookup uses the exact class, so an instance of a subclass of an alternative gets
		// null.
		return decls.get(o.getClass());
	}

	@Override
	public InstanceAccess resolveTypeAccess(TypeDeclaration type) {
		return decls.get(type.castTo(ClassTypeDeclaration.class).getDeclaringType());
	}

}
