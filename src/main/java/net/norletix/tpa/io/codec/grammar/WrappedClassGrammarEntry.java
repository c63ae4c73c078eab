/*
 * Wraps the object encoding inherited from ClassGrammarEntry in a JSON object with one property
 * under a fixed name; for example, the name "item" gives {"item": ...}. Unmarshal reads that
 * property back and passes it on, and the visible field set holds only that name.
 */
package net.norletix.tpa.io.codec.grammar;

import java.util.Collections;
import java.util.Set;

import net.norletix.tpa.io.CodingException;

import org.codehaus.jettison.json.JSONObject;

public class WrappedClassGrammarEntry extends ClassGrammarEntry
{
	private Set<String> visibleFields;

	private String name;

	public WrappedClassGrammarEntry(Grammar repository, String name, Class<?> clazz) throws CodingException
	{
		super(repository,clazz);
		this.name = name;
		// A singleton set, so the visible field set cannot be changed after construction.
		this.visibleFields = Collections.singleton(name);
	}

	public Object marshal(Object o) throws CodingException
	{
		try
		{
			JSONObject wrapper = new JSONObject();
			wrapper.put(name, super.marshal(o));
			return wrapper;
		}
		catch(Throwable t)
		{
			repository.throwException(t);
			return null;
		}
	}

	public Object unmarshal(Object o) throws CodingException
	{
		if (o instanceof JSONObject)
		{
			try
			{
				JSONObject json = (JSONObject) o;
				return super.unmarshal(json.get(name));
			}
			catch(Throwable t)
			{
				repository.throwException(t);
			}
		}
		else
		{
			// Any input other than a JSONObject is reported with its runtime class name.
			repository.throwException("Unmarshable: " + o.getClass().getName());
		}
		return null;
	}

	@Override
	public Set<String> getVisibleFieldSet()
	{
		return visibleFields;
	}

}
