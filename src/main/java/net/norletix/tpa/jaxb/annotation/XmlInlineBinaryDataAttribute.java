/*
 * Represents the XmlInlineBinaryData marker annotation, which has no members, so only the
 * annotation type is passed up.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlInlineBinaryData;

/**
 * Annotation class for {@link XmlInlineBinaryData}
 * 
 */
public class XmlInlineBinaryDataAttribute extends AbstractAttribute<XmlInlineBinaryData> {

	public XmlInlineBinaryDataAttribute() {
		super(XmlInlineBinaryData.class);
	}

}
