package net.norletix.core.typedef;

import java.lang.reflect.Type;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.Tag;

public interface ClassTypeDeclaration {
	/** Returns the type this declaration is for. */
	Type getDeclaringType();

	/** Returns the optional object identifier of this declaration. */
	ObjectIdentifier getOID();
	
	/** Generic wrapper defining a non-basic wrappers. */  
	static abstract class Adapter extends TypeDeclaration.Adapter implements ClassTypeDeclaration {
		/**
		 * Tag numbers identify the fields the processors fill after the protected default
		 * constructor.
		 */
		@Tag(0) private Type self;
		@Tag(1) private ObjectIdentifier oid;
		
		/** Protected default Constructor required by any TPA types: there fields will be filled by the 
		 *  service's processors. */ 
		protected Adapter() { }
		
		/** Optional type decorator. */
		public Adapter(Attributes attributes, Type self) {
			// Delegates with no object identifier, so getOID returns null.
			this(attributes, null, self);
		}
		
		/** Optional type decorator. */
		public Adapter(Attributes attributes, ObjectIdentifier oid, Type self) {
			super(attributes);
			this.self = self;
			this.oid = oid;
		}
		
		@Override public Type getDeclaringType() {
			return self;
		}
		
		@Override
		public ObjectIdentifier getOID() {
			return oid;
		}

		@Override public String toString() {
			// Throws NullPointerException if self was never filled after the default constructor.
			return self.toString();
		}
	}
}
