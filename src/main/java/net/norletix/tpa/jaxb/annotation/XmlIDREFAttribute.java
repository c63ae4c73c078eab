package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlIDREF;

/**
 * Annotation class for {@link XmlIDREF}
 * 
 */
public class XmlIDREFAttribute extends AbstractAttribute<XmlIDREF> {

	/**
	 * Marker annotation with no members; only the annotation type is recorded.
	 */
	protected XmlIDREFAttribute() {
		super(XmlIDREF.class);
	}

}
