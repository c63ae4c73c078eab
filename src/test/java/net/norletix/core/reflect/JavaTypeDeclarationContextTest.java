/*
 * Checks how JavaTypeDeclarationContext.DEFAULT turns Java classes into type declarations and
 * binds live objects for access. Tagged fields become named children of a BranchDeclaration, enum
 * constants become ValueSetDeclaration values, and a generic class's type variables are bound from
 * the field that uses it. Two helpers flatten a declaration into a name-to-declaration or
 * code-to-tag map, so each test compares one string. The last tests go from a declaration to
 * instance creation through JavaClassAccess, and from an object to readable and writable children
 * through bind.
 */
package net.norletix.core.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagValue;
import net.norletix.core.access.AccessContext;
import net.norletix.core.access.Accessible;
import net.norletix.core.access.InstanceAccess;
import net.norletix.core.reflect.access.JavaClassAccess;
import net.norletix.core.typedef.BaseTypeDeclaration;
import net.norletix.core.typedef.BranchDeclaration;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.core.typedef.ValueSetDeclaration;
import net.norletix.tpa.objects.identity.IMetaDataField;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.log.impl.LogFilter;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.pkg.impl.PackagePayload;

import org.junit.Test;

public class JavaTypeDeclarationContextTest {

	/**
	 * Any exception from createType propagates and fails the calling test.
	 */
	static Map<String, TypeDeclaration> fieldsOf(Class<?> c) throws Exception {
		return fields(JavaTypeDeclarationContext.DEFAULT.createType(c));
	}

	/**
	 * Casts the declaration to BranchDeclaration and keys each child's declaration by its tag
	 * name. The LinkedHashMap keeps the order getChildren yields, which is the order the keySet
	 * strings in the tests compare against.
	 */
	static Map<String, TypeDeclaration> fields(TypeDeclaration decl) {
		Map<String, TypeDeclaration> fields = new LinkedHashMap<String, TypeDeclaration>();
		for (NamedTypeDeclaration field : decl.castTo(BranchDeclaration.class).getChildren()) {
			fields.put(field.getName().getTagName(), field.getDeclaration());
		}
		return fields;
	}

	@Test
	public void createTypeListsTheTagFieldsOfUser() throws Exception {
		// The expected string fixes both the set and the order of User's tagged fields, so adding
		// or reordering a tag changes it.
		Map<String, TypeDeclaration> fields = fieldsOf(User.class);
		assertEquals("[url, uniqueID, userUniqueID, firstName, lastName, email, username, companyName, location, languageCode, companyUniqueID, locationUniqueID, password, publicKey]",
				fields.keySet().toString());
		assertEquals(String.class, fields.get("email").castTo(BaseTypeDeclaration.class).getBaseType());
		// userUniqueID is not a base type: the assertion requires its declaration to cast to a
		// branch.
		assertTrue(fields.get("userUniqueID").castTo(BranchDeclaration.class) != null);
	}

	@Test
	public void createTypeListsEveryTaggedField() throws Exception {
		assertEquals("[state, creator, name, metadata, key, trans, encrypt, getter, setter, converter, id, handle, Content]", fieldsOf(PackagePayload.class).keySet().toString());
		assertEquals("[logType, startDate, endDate, creator, detailedLog, logID]", fieldsOf(LogFilter.class).keySet().toString());
	}

	/**
	 * next has the type of the class that holds it, so the test can check that this recursion ends
	 * in a shared declaration rather than nesting further.
	 */
	static class Node<T> {
		@Tag(1) T value;
		@Tag(2) Node<T> next;
	}

	/**
	 * T is used both directly and through Node<T>, so the binding of T must carry one level
	 * deeper.
	 */
	static class Tree<T> {
		@Tag(1) Node<T> root;
		@Tag(2) T label;
	}

	/**
	 * T is fixed to Integer here at the field, the only place the binding is known.
	 */
	static class Forest {
		@Tag(1) Tree<Integer> tree;
	}

	@Test
	public void createTypeBindsTypeVariablesOfGenericFieldsWhereTheyAreDeclared() throws Exception {
		// Trace: tree is Tree<Integer>, so label's T becomes Integer and root becomes
		// Node<Integer>, whose value is again Integer. next, of type Node<T> inside Node<Integer>,
		// must be the very same declaration object as root, which assertSame checks.
		Map<String, TypeDeclaration> tree = fields(fieldsOf(Forest.class).get("tree"));
		assertEquals(Integer.class, tree.get("label").castTo(BaseTypeDeclaration.class).getBaseType());
		Map<String, TypeDeclaration> root = fields(tree.get("root"));
		assertEquals(Integer.class, root.get("value").castTo(BaseTypeDeclaration.class).getBaseType());
		assertSame(tree.get("root"), root.get("next"));
	}

	enum Level {
		/**
		 * toString returns lowercase names, so the codes asserted below show whether codes come
		 * from toString or from the constant names.
		 */
		@TagValue(1) Low, @TagValue(2) High;

		@Override
		public String toString() {
			return name().toLowerCase();
		}
	}

	/**
	 * The TreeMap sorts by code, so the printed map is alphabetical whatever tag each constant
	 * has.
	 */
	static Map<String, Integer> tagsOf(Class<?> enumClass) throws Exception {
		Map<String, Integer> tags = new TreeMap<String, Integer>();
		for (ValueSetDeclaration.Value value : JavaTypeDeclarationContext.DEFAULT.createType(enumClass).castTo(ValueSetDeclaration.class).getValues()) {
			tags.put(value.getCode(), value.getOrdinal());
		}
		return tags;
	}

	@Test
	public void createTypeListsEachEnumConstantWithItsTag() throws Exception {
		// The codes read High and Low, not the lowercase toString results, so codes follow the
		// constant names; High comes first only because of the TreeMap sort.
		assertEquals("{High=2, Low=1}", tagsOf(Level.class).toString());
		assertEquals("{MessageManager=1, NULL=0, User=8, VirtualNetwork=2}", tagsOf(IMetaDataField.MetaDataType.class).toString());
	}

	/**
	 * There is no no-argument constructor; the only path shown that sets origin to factory is the
	 * static newInstance(AccessContext).
	 */
	public static class Created {
		@Tag(1) String name;
		final String origin;

		Created(String origin) {
			this.origin = origin;
		}

		public static Created newInstance(AccessContext context) {
			return new Created("factory");
		}
	}

	@Test
	public void instancesOfAClassWithoutDefaultConstructorComeFromItsFactory() throws Exception {
		TypeDeclaration decl = JavaTypeDeclarationContext.DEFAULT.createType(Created.class);
		// resolveTypeAccess turns the declaration into an InstanceAccess; the origin value checked
		// below proves newInstance went through the factory method.
		InstanceAccess access = JavaClassAccess.createClassAccess(decl).resolveTypeAccess(decl);
		assertEquals(Created.class, access.getInstanceType());
		assertEquals("factory", ((Created) access.newInstance(AccessContext.DEFAULT).getInstance()).origin);
	}

	@Test
	public void bindTakesAPlainValue() throws Exception {
		// A plain String is bound without children and getInstance hands back an equal value.
		assertEquals("text", JavaTypeDeclarationContext.DEFAULT.bind(AccessContext.DEFAULT, "text").getInstance());
	}

	@Test
	public void bindWalksTheChildrenOfAnInstance() throws Exception {
		User user = new User(new Name("u-1"), "Ada", "Lovelace", "ada@example.org", "ada", "pw", "en", null, "Analytical", "London");
		Accessible accessible = JavaTypeDeclarationContext.DEFAULT.bind(AccessContext.DEFAULT, user);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		// Each ChildEntry carries its field declaration as key and reads the value from the bound
		// User when asked; the tag names fill a map for lookup.
		for (Iterator<Accessible.ChildEntry> i = accessible.getChildren(AccessContext.DEFAULT); i.hasNext();) {
			Accessible.ChildEntry child = i.next();
			values.put(child.getKey().getName().getTagName(), child.getValue(AccessContext.DEFAULT));
		}
		assertEquals("Ada", values.get("firstName"));
		assertEquals(new Name("u-1"), values.get("userUniqueID"));

		// Querying with a FieldTypeName for User.email narrows the children to exactly one entry,
		// as the two hasNext checks confirm.
		Iterator<Accessible.ChildEntry> query = accessible.getChildren(AccessContext.DEFAULT, new FieldTypeName(null, -1, User.class.getField("email")));
		assertTrue(query.hasNext());
		Accessible.ChildEntry email = query.next();
		assertFalse(query.hasNext());
		// setValue writes through to the bound object, so the change shows in User's own getter.
		email.setValue(AccessContext.DEFAULT, "ada@norletix.net");
		assertEquals("ada@norletix.net", user.getEmail());
	}
}
