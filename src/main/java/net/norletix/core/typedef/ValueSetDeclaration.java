package net.norletix.core.typedef;

import java.util.Collection;
import java.util.Collections;

import net.norletix.annotation.Tag;

public interface ValueSetDeclaration {
	/**
	 * Shared empty table; getValues returns an immutable empty set.
	 */
	public static ValueSetDeclaration NULLTABLE = new ValueSetDeclaration() {
		public Collection<Value> getValues() {
			return Collections.emptySet();
		}

		public String getDescription() {
			return "Empty table";
		}
	};
	
	/** Returns the possible values. */
	Collection<Value> getValues();
	
	/** Returns a string describing this table. */ 
	String getDescription();

	/** Tuple of ordinal, code and description. */
	public static final class Value {
		@Tag(0) int ordinal;
		@Tag(1) String code;
		@Tag(2) String descr;

		Value() {
		}

		public Value(int ordinal, String code, String descr) {
			this.ordinal = ordinal;
			this.code = code;
			this.descr = descr;
		}
		
		/** Returns a human readable description for the value. */
		public String getDescription() {
			// Falls back to the code, which may itself be null.
			return descr == null ? getCode() : descr;
		}
		
		/** Returns the ordinal of this value. */
		public int getOrdinal() {
			return ordinal;
		}

		/** Returns the code of this value. */
		public String getCode() {
			return code;
		}
		
		@Override public int hashCode() {
			// Uses the same two fields as equals; a null code throws NullPointerException here and
			// in equals.
			return code.hashCode() ^ ordinal; 
		}
		
		@Override public boolean equals(Object obj) {
			if (obj instanceof Value) {
				Value other = (Value) obj;
				if (this.ordinal == other.ordinal && this.code.equals(other.code))
					return true;
			}
			return false;
		}
	}
}
