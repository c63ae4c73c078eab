/*
 * Holds the class list of an XmlSeeAlso annotation, built either from Class objects or from class
 * names that mapClasses loads; value() returns the stored array.
 */
package net.norletix.tpa.jaxb.annotation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Annotation class for {@link XmlSeeAlso}
 * 
 */
public class XmlSeeAlsoAttribute extends AbstractAttribute<XmlSeeAlso> {

	private Class<?>[] classes;
	
	public XmlSeeAlsoAttribute(String[] classes) {
		this(mapClasses(classes));
	}
	
	public XmlSeeAlsoAttribute(Class<?>[] classes) {
		super(XmlSeeAlso.class);
		this.classes = classes;
	}
	
	/**
	 * Loads each name with Class.forName and drops any that fail, so {"java.lang.String",
	 * "no.such.Cls"} yields just [String.class]; a null array throws in the loop.
	 */
	protected static Class<?>[] mapClasses(String[] classes) {
		List<Class<?>> clazzList = new ArrayList<Class<?>>();
		for(String s : classes) {
			try {
				clazzList.add(Class.forName(s));
			} catch(Throwable th) {
				// ignore, naive implementation
			}
		}
		return clazzList.toArray(new Class[clazzList.size()]);
	}
	
	/**
	 * Prints the value of an annotation created from a one-class instance.
	 */
	public static void main(String[] args) {
		System.out.println(Arrays.toString(new XmlSeeAlsoAttribute(new Class[] {XmlSeeAlsoAttribute.class}).createAnnotation().value()));
	}
	

	public Class<?>[] value() {
		return this.classes;
	}

}
