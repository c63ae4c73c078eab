package net.norletix.core.typedef;

import net.norletix.annotation.Castable;
import net.norletix.annotation.ClassAttributes;
import net.norletix.annotation.Extra;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagValue;
import net.norletix.tpa.IDataType;

/** Base interface of all type declarations. Special declarations are e.g.:<br/><ul>
 *  <li>BaseTypeDeclaration<br/>
 *  <li>ArrayTypeDeclaration<br/>
 *  <li>BranchDeclaration<br/>
 *  </ul>*/
@RelativeOID(base 	= ObjectIdentifier.System.OBJECT.class, 
			 value	= "31" 
)
public interface TypeDeclaration extends Extra, Castable, IDataType {
	static enum Decl {
		@TagValue(0) BaseType(BaseTypeDeclaration.class), @TagValue(1) ArrayType(ArrayTypeDeclaration.class), 
		@TagValue(2) Branch(BranchDeclaration.class), @TagValue(3) Choice(ChoiceDeclaration.class),
		@TagValue(4) ClassType(ClassTypeDeclaration.class), @TagValue(5) Pair(PairDeclaration.class), 
		/**
		 * Tag values identify the constants; Unknown is the fallback of getDefaultType.
		 */
		@TagValue(6) ValueSet(ValueSetDeclaration.class), @TagValue(7) Unknown(TypeDeclaration.class);
	   
		private Class<?> clazz;
		
		private Decl(Class<?> clazz) {
			this.clazz = clazz;
		}
		
		public Class<?> getType() {
			return clazz;
		}
		
		/** Indicates whether the given object can be cast to the type of this constant. */
		public boolean isInstance(Castable c) {
			// Relies on castTo returning null for types the object does not implement.
			if (c.castTo(clazz) != null)
				return true;
			return false;
		}
		
		/** Determines the special type defined by the given object (if such). If no particular is needed
		 *  the callee should use Unknown (to avoid calling that method and checking for null). */
		public static Decl getDefaultType(Castable c) {
			// Order matters: Pair is tested before Branch because every PairDeclaration is a
			// BranchDeclaration, and BaseType before ClassType because BaseTypeDeclaration extends
			// ClassTypeDeclaration.Adapter.
			if (BaseType.isInstance(c))
				return BaseType;
			else if (Pair.isInstance(c))
				return Pair;
			else if (Branch.isInstance(c))
				return Branch;
			else if (ArrayType.isInstance(c))
				return ArrayType;
			else if (Choice.isInstance(c))
				return Choice;
			else if (ValueSet.isInstance(c))
				return ValueSet;
			else if (ClassType.isInstance(c))
				return ClassType;
			else
				return Unknown;
		}
	}
	
	/**
	 * Shared default with no name, type, wrapped type or description; Adapter matches it by
	 * identity.
	 */
	static final Attributes	DEFAULT_ATTRIBUTES = new Attributes(null, null, null, null);

	/** Returns the attributes of this declaration. */
	Attributes getAttributes();

	/** Returns the type name, in the use-case the content model will be Customer, Address, ...
	 *  This method may return null if not resolveable. */
	String getTypeName();

	/** Returns a short text describing the given type. Never returns null but a default text of the form 
	 *  <ul><li>Type &lt;typeName&gt;</li><li>Type &lt;anonymous&gt;</li></ul> */
	String getDescription();
	
	/** Adapter class providing default implementations. */
	abstract class Adapter extends Extra.Adapter implements TypeDeclaration {
		@Tag(0) protected TypeDeclaration.Attributes attributes;
		
		/** Protected default Constructor required by any TPA types: there fields will be filled by the 
		 *  service's processors. */ 
		protected Adapter() { }

		/** Optional type decorator. */
		protected Adapter(Attributes attributes) {
			// The shared default is kept as null and restored by getAttributes; only the identical
			// instance is dropped.
			this.attributes = attributes == DEFAULT_ATTRIBUTES ? null : attributes;
		}
		
		public TypeDeclaration.Attributes getAttributes() {
			return attributes == null ? DEFAULT_ATTRIBUTES : attributes;
		}
		
		public String getTypeName() {
			Attributes adapter = getAttributes();
			// Null unless a type attribute is set; BaseTypeDeclaration overrides this with the
			// class simple name.
			return adapter.getType(null);
		}
		
		public String getDescription() {
			String typeName = getTypeName();
			Attributes adapter = getAttributes();
			// Example: with type "Customer" and no description this yields "Type Customer"; with
			// neither, "Type <anonymous>".
			return adapter.getDescription(typeName == null ? "Type <anonymous>" : "Type "+typeName);
		}
	}
	
	/** Type attributes. */
	@ClassAttributes(type = "TypeAttributes")
	final static class Attributes {
		@Tag(0) private String name;
		@Tag(1) private String type;
		@Tag(2) private String wrapped;
		@Tag(3) private String descr;
		
		/** Optional Default constructor. */
		public Attributes() { }
		
		/** Constructs a new attributes instance. */
		public Attributes(String name, String type, String wrapped, String descr) {
			this.name = name;
			this.type = type;
			this.wrapped = wrapped;
			this.descr = descr;
		}

		public String getName(String otherwise) {
			return name == null ? otherwise : name;
		}

		public String getType(String otherwise) {
			return type == null ? otherwise : type;
		}

		public String getWrapped(String otherwise) {
			return wrapped == null ? otherwise : wrapped;
		}

		public String getDescription(String otherwise) {
			return descr == null ? otherwise : descr;
		}
	}
}
