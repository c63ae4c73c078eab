package net.norletix.tpa.jaxb;

import java.util.Hashtable;

import javax.xml.bind.JAXBContext;

import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.jaxb.annotation.XmlAttributesCollection;
import net.norletix.tpa.jaxb.internal.InternalResourceMapInitializer;

/**
 * The properties of the JAXB contexts a codec creates; the contexts see the
 * TPA classes with the annotations of {@link JAXBInterfaceAttributes}.
 */
public class ResourceMap extends Hashtable<String, Object>
{

	private static final long serialVersionUID = 1L;

	/**
	 * Passes the annotations of an {@link XmlAttributesCollection} to a JAXB
	 * implementation and creates its contexts.
	 */
	public interface ResourceMapInitializer
	{
		void init(ResourceMap context, XmlAttributesCollection overrides);

		JAXBContext create(ResourceMap context, Class<?>... types) throws CodingException;
	}

	/**
	 * One initializer serves every map; it builds contexts through the JAXB reference
	 * implementation only.
	 */
	private static final ResourceMapInitializer INITIALIZER = new InternalResourceMapInitializer();

	/**
	 * Each call builds a new context from this map's properties and the given classes; any failure
	 * arrives as CodingException.
	 */
	public JAXBContext create(Class<?>... classes) throws CodingException
	{
		return INITIALIZER.create(this, classes);
	}

	public XmlAttributesCollection createAttributesCollection(Class<?>... types)
	{
		// Each call returns a new collection; the initializer asks for one per context it creates.
		return new JAXBInterfaceAttributes(false, types);
	}
}
