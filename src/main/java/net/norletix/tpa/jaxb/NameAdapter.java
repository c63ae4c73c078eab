package net.norletix.tpa.jaxb;

import javax.xml.bind.annotation.adapters.XmlAdapter;

import net.norletix.tpa.objects.identity.Name;

/**
 * Writes a {@link Name} as its plain string.
 */
public class NameAdapter extends XmlAdapter<String, Name>
{
	@Override
	public Name unmarshal(String v)
	{
		// Null passes through both ways, so an absent value stays absent instead of becoming an
		// empty Name.
		return v == null ? null : new Name(v);
	}

	@Override
	public String marshal(Name v)
	{
		return v == null ? null : v.asString();
	}
}
