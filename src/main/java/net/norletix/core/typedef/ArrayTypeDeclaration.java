/*
 * Gives an array declaration's element declaration and maximum repetition; the stringifier queues
 * that element declaration for later printing.
 */
package net.norletix.core.typedef;

public interface ArrayTypeDeclaration {
	TypeDeclaration getComposite();

	int getMaxRepetition();
}
