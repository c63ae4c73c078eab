package net.norletix.core.typedef;

import net.norletix.annotation.Castable;
import net.norletix.annotation.ClassAttributes;
import net.norletix.annotation.Extra;
import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.IDataType;

public final class NamedTypeDeclaration extends Extra.Adapter implements Comparable<NamedTypeDeclaration> {
	@Tag(0) private TypeName name;
	@Tag(1) private TypeDeclaration declaration;
	
	/** TPA required default constructor. */
	@SuppressWarnings("unused") 
	protected NamedTypeDeclaration() { }

	public NamedTypeDeclaration(TypeName name, TypeDeclaration declaration) {
		this.name = name;
		this.declaration = declaration;
	}
	
	public TypeDeclaration getDeclaration() {
		return declaration;
	}

	public TypeName getName() {
		return name;
	}
	
	@Override
	public int compareTo(NamedTypeDeclaration o) {
		// Orders fields by index, lowest first, e.g. KEY (0) before VALUE (1).
		return name.getIndex() - o.name.getIndex();  
	}
	
	@Override public String toString() {
		// Same format as TypeName.Adapter.toString, e.g. key[0].
		return name.getTagName()+"["+name.getIndex()+"]";
	}
	
	@RelativeOID(base = ObjectIdentifier.System.OBJECT.class, value = "32")
	public static interface TypeName extends Castable, IDataType {
		/** Some default attributes that might be used for name objects. */
		Attributes	DEFAULT_NAMEATTRIBUTES = new Attributes(false, -1, false, true, null, TagAttributes.Location.Element, null, 0, Integer.MAX_VALUE, null);

		/** Index number of name. */
		int getIndex();
		
		/** Returns the tag name. */
		String getTagName();
				
		/** Indicates whether this name is required. */
		boolean isRequired();
		
		/** Returns a short description. */
		String getDescription();
		
		/** Annotation attributes. */
		Attributes getAttributes();
		
		/** Helper providing simple default implementations. */
		public static abstract class Adapter implements TypeName {
			@Tag(0) protected Attributes attributes;

			/** TPA required default constructor. */
			@SuppressWarnings("unused")
			protected Adapter() {
			}
			
			/** Initializes the declaration with the optional attributes. */
			protected Adapter(Attributes attributes) {
				// Identity check: the shared default is kept as null and restored by
				// getAttributes; an equal but distinct instance is stored as given.
				this.attributes = attributes == DEFAULT_NAMEATTRIBUTES ? null : attributes;
			}
			
			public Attributes getAttributes() {
				return attributes == null ? DEFAULT_NAMEATTRIBUTES : attributes;
			}
			
			public boolean isRequired() {
				// With the default attributes this returns false, since the defaults mark names
				// optional.
				return !getAttributes().isOptional();
			}
			
			public String getDescription() {
				Attributes adapter = getAttributes();
				return adapter.getDescription("Field "+getTagName());
			}
			
			public <T> T castTo(Class<T> clazz) {
				// Returns this only if it already implements clazz; otherwise null, with no
				// conversion attempted.
				if (clazz.isInstance(this)) {
					@SuppressWarnings("unchecked")
					T _this = (T) this;
					return _this;
				}
				return null;
			}
			
			@Override public String toString() {
				return getTagName()+"["+getIndex()+"]";
			}
		}
	}

	/** Name attributes. */
	@ClassAttributes(type = "NameAttributes")
	public final static class Attributes {
		@Tag(0) private boolean conceptional;
		/**
		 * Starts at -1 with the default constructor, matching the tag of the shared default.
		 */
		@Tag(1) private int tag = -1;
		@Tag(2) private boolean explizit;
		@Tag(3) private boolean optional;
		@Tag(4) private String defaultValue;
		@Tag(5) private TagAttributes.Location loc;
		@Tag(6) private String name;
		@Tag(7) private int min;
		@Tag(8) private int max;
		@Tag(9) private String descr;
		
		/** Protected default constructor required by TPA. */
		@SuppressWarnings("unused") 
		protected Attributes() { }
		
		/** Constructs a new name attributes instance. */
		public Attributes(boolean concept, int tag, boolean expl, boolean optional, String defaultValue, TagAttributes.Location loc, String name, int min, int max, String descr) {
			this.conceptional = concept;
			this.tag = tag;
			this.explizit = expl;
			this.optional = optional;
			this.defaultValue = defaultValue;
			this.loc = loc;
			this.name = name;
			this.min = min;
			this.max = max;
			this.descr = descr;
		}

		/** Conceptional flag. */
		public boolean isConceptional() {
			return conceptional;
		}

		/** Tag specification. */
		public int getTag() {
			return tag;
		}

		/** Explicit tagging ? */
		public boolean isExplizit() {
			return explizit;
		}

		/** Optionality. */
		public boolean isOptional() {
			return optional;
		}

		/** Optional default value of the related field. */
		public String getDefaultValue() {
			return defaultValue;
		}

		/** Element or Attribute ? */
		public TagAttributes.Location getLoc() {
			return loc;
		}

		/** Optional alternative name. */
		public String getName(String otherwise) {
			// A null name falls back to the caller's value.
			return name == null ? otherwise : name;
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}

		/** Short description providing some human readable content about the wrapper located at this field. */
		public String getDescription(String otherwise) {
			return descr == null ? otherwise : descr;
		}
	}
}
