package net.norletix.core.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.norletix.core.access.AccessContext;
import net.norletix.core.access.Accessible;
import net.norletix.core.typedef.BaseTypeDeclaration;
import net.norletix.core.typedef.BranchDeclaration;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.core.typedef.TypeDeclaration;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.log.impl.LogFilter;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.pkg.impl.PackagePayload;

import org.junit.Test;

public class JavaTypeDeclarationContextTest {

	static Map<String, TypeDeclaration> fieldsOf(Class<?> c) throws Exception {
		TypeDeclaration decl = JavaTypeDeclarationContext.DEFAULT.createType(c);
		Map<String, TypeDeclaration> fields = new LinkedHashMap<String, TypeDeclaration>();
		for (NamedTypeDeclaration field : decl.castTo(BranchDeclaration.class).getChildren()) {
			fields.put(field.getName().getTagName(), field.getDeclaration());
		}
		return fields;
	}

	@Test
	public void createTypeListsTheTagFieldsOfUser() throws Exception {
		Map<String, TypeDeclaration> fields = fieldsOf(User.class);
		assertEquals("[url, uniqueID, userUniqueID, firstName, lastName, email, username, companyName, location, languageCode, companyUniqueID, locationUniqueID, password, publicKey]",
				fields.keySet().toString());
		assertEquals(String.class, fields.get("email").castTo(BaseTypeDeclaration.class).getBaseType());
		assertTrue(fields.get("userUniqueID").castTo(BranchDeclaration.class) != null);
	}

	@Test
	public void createTypeListsEveryTaggedField() throws Exception {
		assertEquals("[state, creator, name, metadata, key, trans, encrypt, getter, setter, converter, id, handle, Content]", fieldsOf(PackagePayload.class).keySet().toString());
		assertEquals("[logType, startDate, endDate, creator, detailedLog, logID]", fieldsOf(LogFilter.class).keySet().toString());
	}

	@Test
	public void bindWalksTheChildrenOfAnInstance() throws Exception {
		User user = new User(new Name("u-1"), "Ada", "Lovelace", "ada@example.org", "ada", "pw", "en", null, "Analytical", "London");
		Accessible accessible = JavaTypeDeclarationContext.DEFAULT.bind(AccessContext.DEFAULT, user);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Iterator<Accessible.ChildEntry> i = accessible.getChildren(AccessContext.DEFAULT); i.hasNext();) {
			Accessible.ChildEntry child = i.next();
			values.put(child.getKey().getName().getTagName(), child.getValue(AccessContext.DEFAULT));
		}
		assertEquals("Ada", values.get("firstName"));
		assertEquals(new Name("u-1"), values.get("userUniqueID"));

		Iterator<Accessible.ChildEntry> query = accessible.getChildren(AccessContext.DEFAULT, new FieldTypeName(null, -1, User.class.getField("email")));
		assertTrue(query.hasNext());
		Accessible.ChildEntry email = query.next();
		assertFalse(query.hasNext());
		email.setValue(AccessContext.DEFAULT, "ada@norletix.net");
		assertEquals("ada@norletix.net", user.getEmail());
	}
}
