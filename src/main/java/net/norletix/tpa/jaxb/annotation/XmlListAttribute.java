package net.norletix.tpa.jaxb.annotation;

import javax.xml.bind.annotation.XmlList;

/**
 * Annotation class for {@link XmlList}
 * 
 */
public class XmlListAttribute extends AbstractAttribute<XmlList> {

	/**
	 * Marker annotation with no members; only the annotation type is recorded.
	 */
	protected XmlListAttribute() {
		super(XmlList.class);
	}

}
