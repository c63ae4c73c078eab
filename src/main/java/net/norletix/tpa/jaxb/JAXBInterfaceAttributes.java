/*
 * Generates JAXB annotation sets at runtime for classes and fields that carry none of their own,
 * so that types reached through interfaces can still be bound. interfaceMap maps interface names
 * to the names of their implementation classes. The constructor collects every implementation name
 * and replaces interface root classes with their implementations. getAttributesOfKey first asks
 * the superclass, then builds class attributes (root element, type, or transient plus see-also) or
 * field attributes (element choices, wrapper, adapter, XML attribute, binary data). Field
 * attributes come from the Tag and TagAttributes annotations and from the field's effective type.
 * Adapters are looked up in adapterTypes by the string form of a type.
 */
package net.norletix.tpa.jaxb;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.adapters.XmlAdapter;

import net.norletix.annotation.Tag;
import net.norletix.annotation.TagAttributes;
import net.norletix.tpa.IDataType;
import net.norletix.tpa.io.ArrayType;
import net.norletix.tpa.io.CodecHelper;
import net.norletix.tpa.jaxb.annotation.AbstractAttribute;
import net.norletix.tpa.jaxb.annotation.XmlAttributeAttribute;
import net.norletix.tpa.jaxb.annotation.XmlAttributes;
import net.norletix.tpa.jaxb.annotation.XmlAttributesCollection;
import net.norletix.tpa.jaxb.annotation.XmlElementAttribute;
import net.norletix.tpa.jaxb.annotation.XmlElementsAttribute;
import net.norletix.tpa.jaxb.annotation.XmlInlineBinaryDataAttribute;
import net.norletix.tpa.jaxb.annotation.XmlJavaTypeAdapterAttribute;
import net.norletix.tpa.jaxb.annotation.XmlRootElementAttribute;
import net.norletix.tpa.jaxb.annotation.XmlSeeAlsoAttribute;
import net.norletix.tpa.jaxb.annotation.XmlTransientAttribute;
import net.norletix.tpa.jaxb.annotation.XmlTypeAttribute;
import net.norletix.tpa.objects.identity.Name;

public class JAXBInterfaceAttributes extends XmlAttributesCollection
{
	/**
	 * Keys are Type.toString() forms. A plain class prints as "class <name>", which is why
	 * Name.class.toString() is used. A parameterized type prints with its arguments separated by
	 * ", ".
	 */
	private static Map<String, String> defaultAdapterTypes = new Hashtable<String, String>();

	static
	{
		defaultAdapterTypes.put(Name.class.toString(), NameAdapter.class.getName());
		defaultAdapterTypes.put("java.util.Map<java.lang.String, java.lang.String>", MapAdapter.class.getName());
	}

	/**
	 * Chooses between a root element attribute (True) and a type attribute (False) for generated
	 * class annotations.
	 */
	public static enum Root
	{
		True,
		False
	}
	
	Map<String, List<String>> interfaceMap;
	Set<Class<?>> rootClasses;
	boolean createWrapper;
	
	/**
	 * The union of all implementation names in interfaceMap. Such classes get a default name even
	 * when they are not roots, and an IDataType field chooses among all of them.
	 */
	Set<String> implementations = new HashSet<String>();
	
	/**
	 * A per-instance copy, so adding adapters here leaves the static defaults unchanged.
	 */
	Map<String, String> adapterTypes = new Hashtable<String, String>(defaultAdapterTypes);
	
	public JAXBInterfaceAttributes(boolean createWrapper, Class<?>[] rootClasses)
	{
		this(createWrapper,rootClasses,CodecHelper.createMap());
	}
	
	public JAXBInterfaceAttributes(boolean createWrapper, Class<?>[] rootClasses, Map<String, List<String>> interfaceMap)
	{
		this.createWrapper = createWrapper;
	
		this.interfaceMap = interfaceMap;
		
		if (interfaceMap != null)
		{
			for (List<String> value : interfaceMap.values())
			{
				implementations.addAll(value);
			}
		}
				
		this.rootClasses = new HashSet<Class<?>>();
		
		for (Class<?> clazz : rootClasses)
		{
			// An interface root is replaced by each of its listed implementations that can be
			// loaded. Names that fail to load are skipped silently, and an interface without an
			// entry contributes nothing. With a null map, interfaces are added as themselves.
			if (clazz.isInterface() && interfaceMap != null)
			{
				List<String> impl = interfaceMap.get(clazz.getName());
				
				if (impl != null)
				{
					for (String s : impl)
					{
						try
						{
							this.rootClasses.add(Class.forName(s));
						}
						catch(Throwable t)
						{						
						}
					}
				}		
			}
			else
			{
				this.rootClasses.add(clazz);
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public XmlAttributes getAttributesOfKey(Object key)
	{
		// Attributes known to the superclass take precedence; they are generated only when it has
		// none.
		XmlAttributes attributes = super.getAttributesOfKey(key);
		if (attributes == null)
		{
			// Only exact Class and Field keys are handled; any other key gets whatever the
			// superclass returned.
			if (Class.class.equals(key.getClass()))
			{
				attributes = createClassAttributes((Class<Object>)key);
			}
			else if (Field.class.equals(key.getClass()))
			{
				Field f = (Field) key;
				
				// Static fields never get generated attributes.
				if (Modifier.isStatic(f.getModifiers()))
				{
					return null;
				}

				attributes = createFieldAttributes((Field)key);
			}
		}
		return attributes;
	}

	protected XmlAttributes createClassAttributes(Class<?> clazz)
	{
		return createClassAttributes(rootClasses.contains(clazz) ? Root.True : Root.False, clazz);
	}
	
	@SuppressWarnings("unchecked")
	protected XmlAttributes createClassAttributes(Root root, Class<?> clazz)
	{
		// A mapped interface becomes transient and lists its implementations in a see-also, so
		// JAXB binds the concrete classes instead.
		if (interfaceMap.containsKey(clazz.getName()))
		{
			return new XmlAttributes
			(
					new AbstractAttribute[]
					{
						new XmlTransientAttribute(),
						new XmlSeeAlsoAttribute(interfaceMap.get(clazz.getName()).toArray(new String[0]))
					}
			);
		}
		// A class that already has any annotation from javax.xml.bind.annotation keeps its own
		// binding, and this method returns null for it.
		if (!containsJAXBAnnotation(clazz.getAnnotations()))
		{
			String name = CodecHelper.getDeclaredTagName(clazz);

			// Without a declared tag name, only implementations and root classes get "##default".
			// Any other class keeps a null name and gets no attributes.
			if (name == null)
			{
				if (implementations.contains(clazz.getName()))
				{
					name = "##default";
				}
				else if (root == Root.True)
				{
					name = "##default";
				}
			}
			else if (name.length() > 0)
			{
				// A declared name gets a lowercase first letter, e.g. "OrderItem" becomes
				// "orderItem". An empty name stays empty and still produces attributes.
				name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			}

			if (name != null)
			{
				if (ArrayType.class.isAssignableFrom(clazz))
				{
					// This expects clazz to extend a parameterized superclass directly, with the
					// item type as its second type argument.
					Type superType = clazz.getGenericSuperclass();
					String seeAlso = ((Class<Object>)((ParameterizedType) superType).getActualTypeArguments()[1]).getName();
					// an item type that is no interface of the map is its own implementation
					List<String> items = interfaceMap.containsKey(seeAlso) ? interfaceMap.get(seeAlso) : Collections.singletonList(seeAlso);
					return new XmlAttributes
					(
						new AbstractAttribute[] { new XmlRootElementAttribute(null,null), new XmlSeeAlsoAttribute(items.toArray(new String[0])) }
					);
				}
				else if ("##default".equals(name))
				{
					// "##default" is passed as a null name so JAXB derives the element or type
					// name itself.
					return new XmlAttributes(new AbstractAttribute[] { root == Root.True ? new XmlRootElementAttribute(null,null) : new XmlTypeAttribute(null,null,null,null,null) });
				}
				else
				{
					return new XmlAttributes(new AbstractAttribute[] { root == Root.True ? new XmlRootElementAttribute(null,name) : new XmlTypeAttribute(null,name,null,null,null) } );
				}
			}
		}
		return null;
	}
	
	private boolean containsJAXBAnnotation(Annotation[] annotations)
	{
		if (annotations != null)
		{
			for (Annotation a : annotations)
			{
				if ("javax.xml.bind.annotation".equals(a.annotationType().getPackage().getName()))
				{
					return true;
				}
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
    protected XmlAttributes createFieldAttributes(final Field field)
    {
    	// The effective type unwraps arrays, single-argument generics and wildcards, e.g.
    	// List<Foo> and Foo[] both resolve to Foo.
    	Type t = resolveEffectiveFieldType(field.getGenericType());

		// The adapter is looked up from the declared generic type and may be null.
		XmlJavaTypeAdapterAttribute adapter = getAdapter(field, field.getGenericType());
		
		if (t instanceof Class)
    	{
        	Class<?> clazz = (Class<?>) t;
                	
	    	// Only fields that are not XmlTransient and are public or marked XmlElement or Tag
	    	// enter this branch. Other fields go on to the Tag check after it.
	    	if (!field.isAnnotationPresent(XmlTransient.class) && (Modifier.isPublic(field.getModifiers()) || field.isAnnotationPresent(XmlElement.class) || field.isAnnotationPresent(Tag.class)))
			{
		    	
	    		// Each implementation that can be loaded becomes one element choice. It is named
	    		// by its declared tag name, or by its simple name when it has none or the name is
	    		// "##default".
	    		if (interfaceMap.containsKey(clazz.getName()))
	    		{
		    		List<XmlElementAttribute> impl = new ArrayList<XmlElementAttribute>();
		    		for (String s : interfaceMap.get(((Class<?>)t).getName()))
		    		{
		    			try
						{
			    			Class<?> c = Class.forName(s);
			    			String s0 = CodecHelper.getDeclaredTagName(c);
			    			if (s0 == null || s0.equals("##default"))
			    			{
			    				s0 = c.getSimpleName();
			    			}
							impl.add(new XmlElementAttribute(s0,c));
						}
		    			catch(Throwable t2)
						{							
						}
		    		}
					// When no implementation could be loaded, the field is made transient instead
					// of being given an empty choice.
					if (impl.size() == 0)
					{
		    			return new XmlAttributes(new AbstractAttribute[] { new XmlTransientAttribute() } );
					}		
					else 
					{
			    		// For a collection field whose element type is IDataType, the wrapper mode
			    		// swaps the choice for JSONDataTypeAdapter. Otherwise the field's own
			    		// XmlElementWrapper annotation, if present, is kept next to the choice.
			    		if (Collection.class.isAssignableFrom(field.getType()))
			    		{
			    			if (createWrapper && IDataType.class.isAssignableFrom(clazz))
			    			{
			    				return new XmlAttributes(new AbstractAttribute[] { new XmlJavaTypeAdapterAttribute(JSONDataTypeAdapter.class) } );
			    			}
			    			else
			    			{						    			
						    	return new XmlAttributes
			    					(
			    							getAdditionalFieldAttributes(field,XmlElementWrapper.class),
											new AbstractAttribute[] { new XmlElementsAttribute(impl.toArray(new XmlElementAttribute[impl.size()])) }
			    					);
			    			}
			    		}
			    		else
			    		{				
			    			return new XmlAttributes
			    			(
			    					new AbstractAttribute[] { new XmlElementsAttribute(impl.toArray(new XmlElementAttribute[impl.size()])) }
			    			);
			    		}					
					}
	    		}
	    		else if (clazz.isInterface())
				{
		    		// An IDataType field that is not in the map chooses among all implementations.
		    		// Each element is named by the lowercased simple name, e.g. class TextValue
		    		// gives "textvalue". Any other unmapped interface is made transient.
		    		if (clazz.equals(IDataType.class))
		    		{
			    		List<XmlElementAttribute> impl = new ArrayList<XmlElementAttribute>();
			    		for (String s : implementations)
			    		{
			    			try
							{
				    			Class<?> c = Class.forName(s);
								impl.add(new XmlElementAttribute(c.getSimpleName().toLowerCase(),Class.forName(s)));
							}
			    			catch(Throwable t2)
							{							
							}
			    		}
						if (impl.size() == 0)
						{
			    			return new XmlAttributes(new AbstractAttribute[] { new XmlTransientAttribute() } );
						}		
						else 
						{				    		
				    		return new XmlAttributes
				    		(
									new AbstractAttribute[] { new XmlElementsAttribute(impl.toArray(new XmlElementAttribute[impl.size()])) }
			    			);
						}
    		
		    		}
			    	else
			    	{
			    		return new XmlAttributes(new AbstractAttribute[] { new XmlTransientAttribute() } );
			    	}
		    	}
		    	else
				{
			    	// A Tag field without XmlElement or XmlAttribute is placed by TagAttributes.
			    	// The defaults are an element and the name "##default", which becomes a null
			    	// name.
			    	if (field.isAnnotationPresent(Tag.class) && !(field.isAnnotationPresent(XmlElement.class) || field.isAnnotationPresent(XmlAttribute.class)))
			    	{
			    		TagAttributes attributes = field.getAnnotation(TagAttributes.class);
			    		String name = "##default";
			    		TagAttributes.Location loc = TagAttributes.Location.Element;
			    		if (attributes != null)
			    		{
			    			name = attributes.name();
			    			loc = attributes.loc();
			    		};
			    	    
			    		switch(loc)
						{
						case Attribute:
							{
								return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlAttributeAttribute(null,"##default".equals(name) ? null : name, false) } );
							}
						case BinaryData:
							{
							    return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlInlineBinaryDataAttribute() } );
							}
						// Because default sits on Element, any other location value is treated as
						// an element.
						default:
						case Element:
							{
				    			return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlElementAttribute("##default".equals(name) ? null : name, null) } );
							}
						}
			    	}
				}
			}
		}

		// This is reached by fields the branches above did not settle, such as a two-argument Map
		// type, a type variable, or a field that failed the visibility test, and gives them the
		// same Tag handling.
		if (field.isAnnotationPresent(Tag.class))
		{
	    	if (!(field.isAnnotationPresent(XmlElement.class) || field.isAnnotationPresent(XmlAttribute.class)))
	    	{
	    		TagAttributes attributes = field.getAnnotation(TagAttributes.class);
	    		String name = "##default";
	    		TagAttributes.Location loc = TagAttributes.Location.Element;
	    		if (attributes != null)
	    		{
	    			name = attributes.name();
	    			loc = attributes.loc();
	    		};
	    	    
	    		switch(loc)
				{
				case Attribute:
					{
						return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlAttributeAttribute(null,"##default".equals(name) ? null : name, false) } );
					}
				case BinaryData:
					{
					    return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlInlineBinaryDataAttribute() } );
					}
				default:
				case Element:
					{
			    		
		    			return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlElementAttribute("##default".equals(name) ? null : name, null) } );
					}
				}
	    	}
		}
		else if (field.getDeclaringClass().equals(ArrayType.class))
		{
		    return new XmlAttributes(new AbstractAttribute[] { adapter, new XmlElementAttribute(null, null) } );
		}
    	return null;
    }
    
    @SuppressWarnings("unchecked")
	protected XmlJavaTypeAdapterAttribute getAdapter(Field f, Type t)
	{
    	// For example, a field of type Name has the key "class ...Name" and gets NameAdapter. If
    	// the adapter class cannot be loaded, the failure is ignored and the lookup goes on with
    	// the effective type.
    	if (adapterTypes.get(t.toString() )!= null)
    	{
    		try
			{
	    		return new XmlJavaTypeAdapterAttribute(Class.forName(adapterTypes.get(t.toString())).asSubclass(XmlAdapter.class));
			}
    		catch(Throwable t2)
			{				
			}    		
    	}
    	Type effective = resolveEffectiveFieldType(t);
    	// Retrying with the unwrapped type lets List<Name> find NameAdapter through Name. The
    	// recursion stops once unwrapping returns the same type.
    	if (effective != null && !t.equals(effective))
    	{
    		return getAdapter(f, effective);
    	}
    	return null;
	}
    
	/**
	 * Returns those of the requested annotations that are present on the field, in request order,
	 * or an empty array if none are.
	 */
	public Annotation[] getAdditionalFieldAttributes(Field f, Class<? extends Annotation>... annotations)
    {        
		List<Annotation> result = new ArrayList<Annotation>();
		for (Class<? extends Annotation> a : annotations)
        {
        	Annotation x = f.getAnnotation(a);
        	if (x != null)
        	{
        		result.add(x);
        	}
        }     
        return result.toArray(new Annotation[result.size()]);
    }   

	/**
	 * Same as the field variant, but reads the annotations from a class.
	 */
	public Annotation[] getAdditionalClassAttributes(Class<?> c, Class<? extends Annotation>... annotations)
    {        
		List<Annotation> result = new ArrayList<Annotation>();
		for (Class<? extends Annotation> a : annotations)
        {
        	Annotation x = c.getAnnotation(a);
        	if (x != null)
        	{
        		result.add(x);
        	}
        }     
        return result.toArray(new Annotation[result.size()]);
    }

	/**
	 * Unwraps recursively: an array to its component type, a generic with one argument to that
	 * argument, and a wildcard with one upper bound to that bound. For example, List<? extends
	 * Foo> gives Foo, and List<?> gives Object. Types with several arguments, such as
	 * Map<String,String>, are returned unchanged.
	 */
	protected Type resolveEffectiveFieldType(Type t)
	{
		if (t instanceof Class<?>)
		{
			if (((Class<?>)t).isArray())
			{
				return resolveEffectiveFieldType(((Class<?>)t).getComponentType());
			}
			else
			{
				return t;
			}
		}
		else if (t instanceof ParameterizedType)
		{
			ParameterizedType p = (ParameterizedType) t;
 			Type[] typeArguments = p.getActualTypeArguments();
			if (typeArguments.length == 1)
			{
				return resolveEffectiveFieldType(typeArguments[0]);
			}
		}
		else if (t instanceof WildcardType)
		{
			WildcardType w = (WildcardType) t;
			if (w.getUpperBounds().length == 1)
			{
				return resolveEffectiveFieldType(w.getUpperBounds()[0]);
			}
		}
		return t;
	}
}
