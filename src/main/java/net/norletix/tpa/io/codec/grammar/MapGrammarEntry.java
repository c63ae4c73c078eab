/*
 * Converts a Java map to and from a JSON array in which each entry is an object with a "Key" and a
 * "Value" property. The key and value are encoded by grammar entries that the repository supplies
 * for the map's two type arguments. The constructor resolves those two grammars once, and marshal
 * and unmarshal reuse them for every entry. Unmarshal fills a new instance of the concrete map
 * class, or a Hashtable when that class is abstract or an interface.
 */
package net.norletix.tpa.io.codec.grammar;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Hashtable;
import java.util.Map;

import net.norletix.tpa.io.CodingException;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;

public class MapGrammarEntry extends AbstractGrammarEntry
{

	private AbstractGrammarEntry keyGrammar;
	private AbstractGrammarEntry valueGrammar;

	public MapGrammarEntry(Grammar repository, ParameterizedType mapType) throws CodingException
	{
		super(repository,(Class<?>)mapType.getRawType());
		init(repository, mapType);
	}

	protected void init(Grammar repository, ParameterizedType type) throws CodingException
	{
		if (!Map.class.isAssignableFrom(clazz))
		{
			repository.throwException("Map grammar can handle extensions of Map.class only.");
		}
		// Key and value grammars are set only for a type with exactly two arguments: argument 0 is
		// the key type and argument 1 is the value type.
		if (type.getActualTypeArguments().length == 2)
		{
			keyGrammar = repository.getOrCreate(type.getActualTypeArguments()[0]);
			valueGrammar = repository.getOrCreate(type.getActualTypeArguments()[1]);
		}

	}

	public Object marshal(Object o) throws CodingException
	{
		Map<?, ?> map = (Map<?, ?>) o;
		JSONArray array = new JSONArray();

		for (Map.Entry<?, ?> mapEntry : map.entrySet())
		{
			try
			{
				JSONObject entry = new JSONObject();
				entry.put("Key",keyGrammar.marshal(mapEntry.getKey()));
				entry.put("Value",valueGrammar.marshal(mapEntry.getValue()));
				array.put(entry);
			}
			catch(Throwable t)
			{
				// Any failure in one entry, whether from the JSON library or from a key or value
				// grammar, is passed to the repository's error handling.
				repository.throwException(t);
			}
		}

		return array;
	}

	@SuppressWarnings("unchecked")
	public Object unmarshal(Object o) throws CodingException
	{
		// Hashtable is the fallback for abstract classes and interfaces. It rejects null keys and
		// values with a NullPointerException, which lands in the catch below.
		Map<Object, Object> map = new Hashtable<Object, Object>();
		// Input that is not a JSONArray yields the empty Hashtable without reporting anything.
		if (o instanceof JSONArray)
		{
			try
			{
				if (!Modifier.isAbstract(clazz.getModifiers()))
				{
					// The no-argument constructor is looked up reflectively, so a map class
					// without an accessible one fails here and is reported through the catch.
					map = (Map<Object, Object>) clazz.getDeclaredConstructor().newInstance();
				}
				JSONArray array = (JSONArray) o;


				int length = array.length();
				for (int i = 0; i < length; i++)
				{
					JSONObject e =array.getJSONObject(i);
					map.put(keyGrammar.unmarshal(e.get("Key")), valueGrammar.unmarshal(e.get("Value")));
				}
				return map;
			}
			catch(Throwable t)
			{
				repository.throwException(t);
			}
		}
		return map;
	}
}
