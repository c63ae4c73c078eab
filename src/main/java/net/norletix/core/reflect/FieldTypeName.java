/*
 * Names one tagged field of a reflected class by its declaring type, field name and tag index, so
 * the field can be found again by reflection when the cached Field is unset. Naming attributes,
 * when present, decide the tag name, whether the field is required and its description; without
 * them the plain field name is used and the field counts as not required.
 */
package net.norletix.core.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.core.typedef.NamedTypeDeclaration;

@RelativeOID(base = NamedTypeDeclaration.TypeName.class, value = "1")
public final class FieldTypeName extends NamedTypeDeclaration.TypeName.Adapter implements NamedTypeDeclaration.TypeName {

	FieldTypeName() {
	}

	public FieldTypeName(NamedTypeDeclaration.Attributes attributes,
			int index, Field f) {
		super(attributes);
		this.type = f.getDeclaringClass();
		this.fieldName = f.getName();
		this.index = index;
		this.f = f;
	}

	@Tag(0)
	Type type;

	@Tag(1)
	String fieldName;

	@Tag(2)
	int index;

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public String getTagName() {
		return attributes == null ? fieldName : attributes.getName(fieldName);
	}

	@Override
	public boolean isRequired() {
		return attributes == null ? false : !attributes.isOptional();
	}

	@Override
	public String getDescription() {
		return getAttributes().getDescription(type + "#" + fieldName);
	}

	private Field f;

	public String getFieldName() {
		return fieldName;
	}

	public Field getField()
	{
		// Looks the field up again only when it is unset and the stored type is a Class; any
		// lookup failure is swallowed and null is returned.
		if (f ==null)
		{
			if (type instanceof Class) {
				try {
					f = ((Class<?>)type).getDeclaredField(getFieldName());
				} catch (Throwable e) {
				}
			}
		}
		return f;
	}
}
