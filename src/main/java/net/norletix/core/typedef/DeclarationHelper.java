package net.norletix.core.typedef;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class DeclarationHelper {
	private DeclarationHelper() { }
	
	/** Returns a string describing the given declaration. */
	public static String toString(TypeDeclaration decl) {
		try {
			return new DeclarationWalker().walk(decl, new Stringifier()).toString();
		} catch (Throwable t) {
			// Any failure during the walk is folded into the returned text instead of propagating.
			return decl.toString() + ": " + t.getMessage();
		}
	}

	/** Appends a description of the given declaration to the given builder. */
	public static StringBuilder append(StringBuilder sb, TypeDeclaration decl) {
		try {
			return new DeclarationWalker().walk(decl, new Stringifier(sb)).getStringBuilder();
		} catch (Throwable t) {
			// On failure, output already written to sb stays, followed by the error text.
			return sb.append(decl.toString() + ": " + t.getMessage());
		}
	}

	/** Callback implementation producing a human readable tree. */
	public static class Stringifier implements DeclarationWalker.Callback<DeclarationWalker> {
		/**
		 * Identity, not equals, decides whether a declaration was already shown; this also stops
		 * endless recursion on cyclic declarations.
		 */
		private IdentityHashMap<TypeDeclaration, TypeDeclaration> displayed = new IdentityHashMap<TypeDeclaration, TypeDeclaration>();
		private List<TypeDeclaration> toShow = new ArrayList<TypeDeclaration>();
		private StringBuilder builder;
		/**
		 * -1 marks the outermost call; each nested declaration raises it by one.
		 */
		private int level = -1;
		private boolean flat = true;
		
		protected Stringifier() {
			this(new StringBuilder());
		}
		
		protected Stringifier(StringBuilder builder) {
			this.builder = builder;
		}
		
		private StringBuilder startLine() {
			// Two spaces per level: level -1 gives no indent, level 0 gives two spaces.
			builder.append("\n"); for (int i = 0; i <= level; i++) builder.append("  "); return builder;
		}
		
		private void visit0(final DeclarationWalker walker, TypeDeclaration decl) throws DeclarationException {
			// 1. Handle it as a (simple) base type...
			BaseTypeDeclaration baseType = decl.castTo(BaseTypeDeclaration.class);
			builder.append(baseType == null ? decl.toString() : baseType.getBaseType().getSimpleName());
			// 2.a We have already been here...
			if (displayed.containsKey(decl))
				;
			// 2.b This is the first visit at this declaration
			else {
				try {
					// Marked as displayed before its children are visited, so a self-reference
					// prints only its name.
					level++;
					displayed.put(decl, decl);
					// 3a. Do we have children?
					BranchDeclaration branch = decl.castTo(BranchDeclaration.class);
					if (branch != null) {
						for (NamedTypeDeclaration field : branch.getChildren())
							walker.walk(field, this);
					}
					// 3b. We are a choice...
					ChoiceDeclaration choice = decl.castTo(ChoiceDeclaration.class);
					if (choice != null)
						toShow.addAll(choice.getChoices());
					// 3c. or ...
					ArrayTypeDeclaration array = decl.castTo(ArrayTypeDeclaration.class);
					if (array != null)
						toShow.add(array.getComposite());
					PairDeclaration pair = decl.castTo(PairDeclaration.class);
					if (pair != null) {
						toShow.add(pair.getKeyDeclaration());
						toShow.add(pair.getValueDeclaration());
					}
				} finally {
					// Restored in finally so the level stays balanced even when a child throws.
					level--;
				}
			}
			// 4. If we're on the outermost layer try to process the "show list"
			if (level == -1 && toShow.size() > 0) {
				List<TypeDeclaration> myList = toShow;
				// Swapped for a fresh list before walking, because walking adds further
				// references; those are handled by the nested outermost-level call.
				toShow = new ArrayList<TypeDeclaration>();
				for (TypeDeclaration referenced : myList) {
					if (!displayed.containsKey(referenced))
						walker.walk(referenced, this);
				}
			}
		}

		@Override public void visit(final DeclarationWalker walker, TypeDeclaration decl) throws DeclarationException {
			startLine(); visit0(walker, decl);
		}
		
		@Override public void visit(final DeclarationWalker walker, NamedTypeDeclaration decl) throws DeclarationException {
			startLine().append(decl.getName().getTagName()).append(": ");
			// flat is never changed, so non-base fields are always printed by name and their
			// declarations deferred to the outermost level.
			if (flat && decl.getDeclaration().castTo(BaseTypeDeclaration.class) == null) {
				// Just refer to it, the declaration itself is shown later on the outermost level
				builder.append(decl.getDeclaration().toString());
				toShow.add(decl.getDeclaration());
			} else {
				visit0(walker, decl.getDeclaration());
			}
		}
		
		@Override
		public String toString() {
			return builder.toString();
		}
		
		public StringBuilder getStringBuilder() {
			return builder;
		}
	}
}
