/*
 * Pairs a runtime object with the InstanceAccess that reads and writes it, and exposes the pair as
 * an Accessible. AbstractBranchAccessible builds child entries from the BranchDeclaration of the
 * access's type declaration. Each InstanceChild reads and writes its field on the enclosing
 * instance through getFieldAccess(key), while a ValuedChild wraps a TypedInstance it already
 * holds. Name queries filter that child list by tag name and index. Value is the concrete holder
 * of an access and an object.
 */
package net.norletix.core.access;

import java.util.Collections;
import java.util.Iterator;

import net.norletix.core.typedef.BranchDeclaration;
import net.norletix.core.typedef.NamedTypeDeclaration;
import net.norletix.tpa.io.CodingException;

/**
 * The representation of a runtime java instance in the TPA framework. A typed
 * instance is composed by an access to get other objects and the instance.
 * 
 * 
 */
public interface TypedInstance {
	InstanceAccess getAccess();

	Object getInstance();

	Accessible asAccessible();

	public static class Value extends AbstractBranchAccessible implements Accessible {

		private InstanceAccess access;
		private Object v;

		protected Value(InstanceAccess access) {
			this.access = access;
			// This constructor makes the holder its own value, so a subclass is both the access
			// holder and the object accessed.
			this.v = this;
		}

		public Value(InstanceAccess access, Object v) {
			this.access = access;
			this.v = v;
		}

		@Override
		public final InstanceAccess getAccess() {
			return access;
		}

		@Override
		public final Object getInstance() {
			return v;
		}
	}

	public static class ValuedChild extends AbstractChild {

		/**
		 * Reads and binding go straight to this instance instead of through a field accessor.
		 */
		TypedInstance instance;

		public ValuedChild(NamedTypeDeclaration key, TypedInstance instance) {
			super(key);
			this.instance = instance;
		}

		@Override
		public Accessible asAccessible(AccessContext context) throws CodingException {
			return instance.asAccessible();
		}

		@Override
		protected InstanceAccess getAccess() {
			return instance.getAccess();
		}

		@Override
		protected Object getInstance() {
			return instance.getInstance();
		}

		@Override
		public Object getValue(AccessContext context) throws CodingException {
			return instance.getInstance();
		}

		@Override
		public void setValue(AccessContext context, Object value) throws CodingException {
		}
	}

	public static abstract class AbstractChild implements Accessible.ChildEntry {
		private NamedTypeDeclaration key;

		public AbstractChild(NamedTypeDeclaration key) {
			this.key = key;
		}

		protected abstract InstanceAccess getAccess();

		protected abstract Object getInstance();

		@Override
		public NamedTypeDeclaration getKey() {
			return key;
		}

		@Override
		public Object getValue(AccessContext context) throws CodingException {
			// The field accessor is fetched through getFieldAccess on every call and applied to
			// the current instance, so the value reflects the instance at read time.
			return getAccess().getFieldAccess(context, key).get(context, getInstance());
		}

		@Override
		public void setValue(AccessContext context, Object value) throws CodingException {
			getAccess().getFieldAccess(context, key).set(context, getInstance(), value);
		}
	}

	public static abstract class AbstractBranchAccessible implements Accessible {

		protected AbstractBranchAccessible() {
		}

		@Override
		public Iterator<ChildEntry> getChildren(AccessContext context) {
			// With no access, or when castTo finds no BranchDeclaration, there are no children and
			// an empty iterator is returned.
			if (getAccess() == null)
				return Collections.emptyIterator();
			BranchDeclaration b = getAccess().getTypeDeclaration().castTo(BranchDeclaration.class);
			if (b == null)
				return Collections.emptyIterator();
			// Children are created lazily, one InstanceChild per declared field as next is called;
			// remove is passed to the iterator of b.getChildren().
			final Iterator<NamedTypeDeclaration> baseIterator = b.getChildren().iterator();
			return new Iterator<ChildEntry>() {
				@Override
				public boolean hasNext() {
					return baseIterator.hasNext();
				}

				@Override
				public ChildEntry next() {
					return new InstanceChild(baseIterator.next());
				}

				@Override
				public void remove() {
					baseIterator.remove();
				}
			};
		}

		@Override
		public Iterator<ChildEntry> getChildren(AccessContext context, NamedTypeDeclaration.TypeName name) {
			// A null or empty tag name matches every child. For example, tag "item" with index -1
			// matches every child tagged "item", while index 2 also requires the child's index to
			// be 2.
			final boolean mustNameMatch = name.getTagName() != null && name.getTagName().length() > 0;
			return new Utils.FilterIterator<ChildEntry, ChildEntry>(getChildren(context)) {
				@Override
				protected ChildEntry findNext() {
					// Loops until a child passes both checks; returning null tells FilterIterator
					// that iteration has ended.
					do {
						if (!baseIterator.hasNext())
							return null;
						ChildEntry child = baseIterator.next();
						if (!mustNameMatch
								|| name.getTagName().equals(child.getKey().getName().getTagName())) {
							if (name.getIndex() < 0
									|| name.getIndex() == child.getKey().getName().getIndex()) {
								return child;
							}
						}
					} while (true);
				}
			};
		}

		@Override
		public Iterator<TypedInstance> getItems(AccessContext context) throws CodingException {
			// Passes this accessible itself as the TypedInstance; for a Self access the result is
			// a one-element iterator holding it.
			return getAccess().getItems(context, this);
		}

		/**
		 * Child entry reading and writing a field of the enclosing accessible.
		 */
		class InstanceChild extends AbstractChild implements ChildEntry {

			InstanceChild(NamedTypeDeclaration key) {
				super(key);
			}

			@Override
			public Accessible asAccessible(AccessContext context) throws CodingException {
				return access(context, this);
			}

			@Override
			protected InstanceAccess getAccess() {
				return AbstractBranchAccessible.this.getAccess();
			}

			@Override
			protected Object getInstance() {
				return AbstractBranchAccessible.this.getInstance();
			}
		}

		/**
		 * Reads the field value, then binds it with the same field's accessor to get the child's
		 * Accessible. Any Throwable, runtime ones included, goes to context.throwException.
		 * AccessContext.Impl always throws there, so the null return is reached only with contexts
		 * that return.
		 */
		private Accessible access(AccessContext context, ChildEntry entry) throws CodingException {
			try {
				return getAccess().getFieldAccess(context, entry.getKey())
					.bind(context, entry.getValue(context));
			} catch (Throwable t) {
				context.throwException(t);
				return null;
			}
		}

		@Override
		public Accessible asAccessible() {
			return this;
		}

		@Override
		public ChildEntry asChild(NamedTypeDeclaration.TypeName key) {
			// The key pairs the given name with this instance's own type declaration, and the
			// entry reads directly from this accessible.
			return new ValuedChild(new NamedTypeDeclaration(key, getAccess().getTypeDeclaration()), this);
		}
	}
}
