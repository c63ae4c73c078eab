/*
 * Encodes a Long as a root element named long whose text content is the number. It wraps the value
 * in LongHolder, delegates to an XmlCodec built for that class, and unwraps on decode.
 */
package net.norletix.tpa.jaxb;

import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodingException;

public class LongCodec implements Codec
{
	private Codec codec;
	
	public LongCodec() throws CodingException
	{
		codec = new XmlCodec(LongHolder.class);
	}
	
	@Override
	public void encode(Object o, OutputStream ostream) throws CodingException
	{
		// The object must be a Long or null; any other type fails with a ClassCastException.
		codec.encode(new LongHolder((Long)o), ostream);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T decode(Class<T> clazz, InputStream istream) throws CodingException
	{
		// The requested class is not consulted; the Long is returned through an unchecked cast to
		// T.
		return (T) codec.decode(LongHolder.class, istream).getLong();
	}

	@Override
	public String getMimeType()
	{
		return codec.getMimeType();
	}
	
	@XmlRootElement(name="long")
	public static class LongHolder
	{
		@XmlValue
		private Long l;
		
		/**
		 * JAXB uses this no-argument constructor to create the holder when unmarshalling.
		 */
		private LongHolder()
		{		
		}
		
		private LongHolder(Long l)
		{
			this.l = l;
		}
		
		public Long getLong()
		{
			return l;
		}
	}

}
