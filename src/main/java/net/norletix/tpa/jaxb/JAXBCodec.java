/*
 * Base for JAXB codecs: subclasses do the actual marshal and unmarshal with a Marshaller or
 * Unmarshaller handed to them. encode and decode create these from the shared context, route the
 * streams through Debug, and turn any failure other than CodingException into a CodingException
 * tagged with the MIME type. A subclass built with the one-argument constructor must assign
 * context before encode or decode is called.
 */
package net.norletix.tpa.jaxb;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLStreamException;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.io.Debug;

public abstract class JAXBCodec implements Codec
{
	protected JAXBContext context;
	protected String mimeType;

	protected JAXBCodec(String mimeType)
	{
		this.mimeType = mimeType;
	}

	protected JAXBCodec(String mimeType, ResourceMap map, Class<?>... classes) throws CodingException
	{
		this(mimeType);
		context = map.create(classes);
	}

	/**
	 * Unlike the three-argument constructor, this swallows every failure and returns null instead
	 * of a context.
	 */
	public static JAXBContext createContext(ResourceMap map, Class<?>... classes)
	{
		try
		{
			return map.create(classes);
		}
		catch(Throwable t)
		{
			return null;
		}
	}	
	
	@Override
	public String getMimeType()
	{
		return mimeType;
	}

	protected abstract void marshal(Marshaller m, Object o, OutputStream os) throws CodingException, JAXBException;
	protected abstract Object unmarshal(Unmarshaller um, InputStream is) throws CodingException, JAXBException, XMLStreamException, IOException;

	@Override
	public final void encode(Object o, OutputStream ostream) throws CodingException 
	{
		try
		{
			ostream = Debug.debug(ostream);
			marshal(context.createMarshaller(), o, ostream);
			Debug.println();
		}
		catch(CodingException e)
		{
			throw e;
		}
		catch(Throwable t)
		{
			Debug.show(t);
			throw new CodingException(getMimeType(), t);
		}
	}

	@Override
	public final<T> T decode(Class<T> clazz, InputStream istream) throws CodingException 
	{
		try
		{
			istream = Debug.debug(istream);
			Object o = unmarshal(context.createUnmarshaller(), istream);
			// An unmarshalled object of a different class gives null, not an exception.
			if (clazz.isInstance(o))
			{
				return clazz.cast(o);
			}
			else
			{
				Debug.println();
				return null;
			}
		}
		catch(CodingException e)
		{
			throw e;
		}
		catch(Throwable t)
		{
			Debug.show(t);
			throw new CodingException(getMimeType(), t);
		}
	}
}
