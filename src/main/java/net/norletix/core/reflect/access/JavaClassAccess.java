/*
 * Builds runtime accessors for type declarations by choosing an access class from the
 * declaration's kind. It also collects annotated fields across a class hierarchy. The collection,
 * pair, field and choice accessors call createClassAccess again to resolve their nested types.
 */
package net.norletix.core.reflect.access;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import net.norletix.core.access.AccessResolver;
import net.norletix.core.typedef.ChoiceDeclaration;
import net.norletix.core.typedef.TypeDeclaration;

public class JavaClassAccess {
	private JavaClassAccess() {}

	
	public static AccessResolver createClassAccess(TypeDeclaration decl) {
		if( decl == null ) return null;
		AccessResolver acl = null;
		// Checks run in this order, so a declaration matching several kinds gets the first match,
		// and one matching none yields null.
		if( TypeDeclaration.Decl.Choice.isInstance(decl) ) {
			acl = new ObjectInterfaceAccess(decl.castTo(ChoiceDeclaration.class));
		}else if( TypeDeclaration.Decl.Pair.isInstance(decl)) {
			acl = new ObjectPairAccess(decl);
		}else if( TypeDeclaration.Decl.Branch.isInstance(decl)) {
			acl = new ObjectInstanceAccess(decl);
		}else if( TypeDeclaration.Decl.ArrayType.isInstance(decl)) {
			return new ObjectCollectionAccess(decl);
		}
		return acl;
	}
	public static Field[] getAnnotated(Class<? extends Annotation> annotation, Class<?> clazz) {
		return getAnnotated(annotation, clazz, new ArrayList<Field>()).toArray(new Field[0]);
	}
	private static List<Field> getAnnotated(Class<? extends Annotation> annotation, Class<?> clazz, List<Field> list) {
		// Recursion stops at the null superclass above Object.
		if( clazz == null ) return list;
		// superclass fields come first
		list = getAnnotated(annotation, clazz.getSuperclass(), list);
		for( Field f : clazz.getDeclaredFields() ) {
			if( f.isAnnotationPresent(annotation))
			{
				// Non-public fields are made accessible so later reflective get and set calls on
				// them do not fail with an access error.
				if( !Modifier.isPublic(f.getModifiers()))
					f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}
}
