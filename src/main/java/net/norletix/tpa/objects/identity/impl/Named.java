/*
 * Minimal INamed key that wraps a string in a Name once, at construction, and then always returns
 * that same Name.
 */
package net.norletix.tpa.objects.identity.impl;

import net.norletix.tpa.identity.impl.INamed;
import net.norletix.tpa.objects.identity.Name;

public class Named
	implements INamed
{
	Name name;

	public Named(String s)
	{
		name=new Name(s);
	}

	@Override
	public Name getName()
	{
		return name;
	}
}
