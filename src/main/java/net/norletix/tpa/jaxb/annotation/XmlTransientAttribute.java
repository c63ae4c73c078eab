/*
 * Represents the member-less XmlTransient marker annotation; its public constructor passes only
 * the annotation type up.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Annotation class for {@link XmlTransient}
 * 
 */
public class XmlTransientAttribute extends AbstractAttribute<XmlTransient> {

	public XmlTransientAttribute() {
		super(XmlTransient.class);
	}

}
