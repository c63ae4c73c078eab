package net.norletix.core.typedef;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.norletix.annotation.RelativeOID;
import net.norletix.annotation.Tag;

public interface PairDeclaration extends BranchDeclaration {
	/** Predefined name field for the key element of pairs. */ 
	NamedTypeDeclaration.TypeName KEY = 
		new NamedTypeDeclaration.TypeName.Adapter() {
			@Override public String getTagName() { return "key"; 	}
			// Overrides the attribute-based result, which with default attributes would be false.
			@Override public boolean isRequired() { return true; 	}
			@Override public int getIndex() { return 0; 			}
	};

	/** Predefined name field for the value element of pairs. */ 
	NamedTypeDeclaration.TypeName VALUE = 
		new NamedTypeDeclaration.TypeName.Adapter() {
			@Override public String getTagName() { return "value"; 	}
			// Matches the attribute-based default, which marks names optional.
			@Override public boolean isRequired() { return false; 	}
			@Override public int getIndex() { return 1; 			}
	};

	/** Returns the Declaration of the key element. */  
	TypeDeclaration getKeyDeclaration();

	/** Returns the Declaration of the value element. */  
	TypeDeclaration getValueDeclaration();
	
	/** Default pair implementation; getChildren() may be overridden to provide different names. */
	@RelativeOID(base 	= TypeDeclaration.class, 
				 value	= "2")
	static class Pair extends TypeDeclaration.Adapter implements PairDeclaration {
		@Tag(0)	private TypeDeclaration key;
		@Tag(1)	private TypeDeclaration value;
		/**
		 * Untagged, so it is not among the fields the processors fill; getChildren builds it.
		 */
		private List<NamedTypeDeclaration> children;
		
		/** Default constructor required by any TPA types: there fields will be filled by the 
		 *  service's processors. */ 
		Pair() { }
		
		/** Full constructor. */
		public Pair(Attributes attributes, TypeDeclaration key, TypeDeclaration value) {
			super(attributes);
			this.key = key;
			this.value = value;
		}
		
		public TypeDeclaration getKeyDeclaration() {
			return key;
		}
		
		public TypeDeclaration getValueDeclaration() {
			return value;
		}
		
		@Override public String toString() {
			return "Pair<" + key +","+ value +">";
		}
		
		/** Default key factory. */
		protected NamedTypeDeclaration getDefaultKey() {
			return new NamedTypeDeclaration(KEY, getKeyDeclaration());
		}

		/** Default value factory. */
		protected NamedTypeDeclaration getDefaultValue() {
			return new NamedTypeDeclaration(VALUE, getValueDeclaration());
		} 
		
		/** Returns a lazily created list containing key and value declarations. You may override this method to
		 *  provide different names than KEY = 0 and VALUE = 1 */
		public Collection<NamedTypeDeclaration> getChildren() {
			// Built on first call and cached; Arrays.asList gives a fixed-size list, so add and
			// remove throw.
			if (children == null)
				children = Arrays.asList(new NamedTypeDeclaration[] { getDefaultKey(), getDefaultValue() });
			return children;
		} 
	}
}
