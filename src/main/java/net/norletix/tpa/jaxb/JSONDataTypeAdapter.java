/*
 * Lets JAXB write an IDataType value by converting it into a Wrapper root element that holds the
 * value as a single data element, and back again. Collection fields of IDataType use it when
 * wrappers are enabled.
 */
package net.norletix.tpa.jaxb;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;

import net.norletix.tpa.IDataType;

public class JSONDataTypeAdapter extends XmlAdapter<JSONDataTypeAdapter.Wrapper, IDataType>
{
	
	@XmlRootElement
	public static class Wrapper
	{
		@XmlElement
		IDataType data;
		
		Wrapper(IDataType data)
		{
			this.data = data;
		}
		
		/**
		 * JAXB needs this no-argument constructor to create the wrapper when unmarshalling.
		 */
		Wrapper()
		{			
		}
	}
	
	public JSONDataTypeAdapter()
	{
	}
	
	@Override
	public IDataType unmarshal(Wrapper v) throws Exception
	{
		return v.data;
	}
	
	@Override
	public Wrapper marshal(IDataType v) throws Exception
	{
		return new Wrapper(v);
	}
}
