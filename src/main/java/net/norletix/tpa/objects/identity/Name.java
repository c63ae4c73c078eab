package net.norletix.tpa.objects.identity;

import net.norletix.annotation.Tag;

/**
 * The unique name of an identity object (for example the unique ID of a user),
 * as it is passed to and from the identity server.
 */
public class Name {

	@Tag(1)
	private String name;

	protected Name() {
	}

	public Name(String name) {
		this.name = name;
	}

	/**
	 * Returns the raw unique name.
	 */
	public String asString() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		// A null name hashes to 0, which matches equals: two Names whose names are both null count
		// as equal.
		return name == null ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Name) {
			return name == null ? ((Name) o).name == null : name.equals(((Name) o).name);
		}
		return false;
	}
}
