/*
 * Represents the member-less XmlRegistry marker annotation; only its annotation type reaches the
 * superclass.
 */
package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Annotation class for {@link XmlRegistry}
 * 
 */
public class XmlRegistryAttribute extends AbstractAttribute<XmlRegistry> {

	protected XmlRegistryAttribute() {
		super(XmlRegistry.class);
	}

}
