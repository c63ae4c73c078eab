/*
 * Serves the application/xml mime type. The Factory turns the requested types into a codec, and
 * the codec passes each object and stream straight to the JAXB Marshaller or Unmarshaller it is
 * given.
 */
package net.norletix.tpa.jaxb;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.io.CodingException;

/**
 * The application/xml codec of TPA data.
 */
public class XmlCodec extends JAXBCodec
{
	public static class Factory extends CodecFactory
	{
		public Factory()
		{
			super("application/xml");
		}

		protected Codec createCodec(Type... types) throws CodingException
		{
			List<Class<?>> classes = new ArrayList<Class<?>>();
			for (Type t : types)
			{
				// Only plain classes are kept; a parameterized type such as List<Foo> is dropped
				// before the codec is built.
				if (t instanceof Class<?>)
				{
					classes.add((Class<?>) t);
				}
			}
			return new XmlCodec(classes.toArray(new Class<?>[classes.size()]));
		}
	}

	public XmlCodec(Class<?>... classes) throws CodingException
	{
		// Each codec gets its own new ResourceMap.
		super("application/xml", new ResourceMap(), classes);
	}

	@Override
	protected void marshal(Marshaller m, Object o, OutputStream os) throws JAXBException
	{
		m.marshal(o, os);
	}

	@Override
	protected Object unmarshal(Unmarshaller um, InputStream is) throws JAXBException
	{
		return um.unmarshal(is);
	}
}
