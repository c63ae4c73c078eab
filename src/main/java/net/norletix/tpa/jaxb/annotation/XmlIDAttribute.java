package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlID;

/**
 * Annotation Class for {@link XmlID}
 * 
 */
public class XmlIDAttribute extends AbstractAttribute<XmlID> {

	/**
	 * Marker annotation with no members; only the annotation type is recorded.
	 */
	protected XmlIDAttribute() {
		super(XmlID.class);
	}

}
