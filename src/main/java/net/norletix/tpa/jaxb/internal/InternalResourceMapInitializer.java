/*
 * Supplies the JAXB reference implementation with an annotation reader that takes class and field
 * annotations from an XmlAttributesCollection of overrides, while method, package and class-value
 * lookups go to the standard inline reader. The collection is given the reader as its
 * AnnotationResolver, and resolveDefaultAnnotations returns the reflected annotations of a class
 * or field. init stores a reader in the ResourceMap under the RuntimeAnnotationReader class name.
 * create copies the map into a property table, puts a reader built for the requested types under
 * that key, and passes both to ContextFactory.
 */
package net.norletix.tpa.jaxb.internal;

import com.sun.xml.bind.v2.ContextFactory;
import com.sun.xml.bind.v2.model.annotation.Locatable;
import com.sun.xml.bind.v2.model.annotation.LocatableAnnotation;
import com.sun.xml.bind.v2.model.annotation.RuntimeAnnotationReader;
import com.sun.xml.bind.v2.model.annotation.RuntimeInlineAnnotationReader;
import com.sun.xml.bind.v2.model.core.ErrorHandler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.bind.JAXBContext;

import net.norletix.tpa.io.CodingException;
import net.norletix.tpa.jaxb.ResourceMap;
import net.norletix.tpa.jaxb.annotation.XmlAttributesCollection;
import net.norletix.tpa.jaxb.annotation.XmlTransientAttribute;

/**
 * An {@link ResourceMap.ResourceMapInitializer} which can pass any 
 * overriding annotations from {@link XmlAttributesCollection} to the JAXB 
 * reference platform's internal implementation. Note this class only
 * supports the JAXB reference platform implementation so far.
 */
public class InternalResourceMapInitializer implements ResourceMap.ResourceMapInitializer {

    public static class OverridesAnnotationReader implements
            RuntimeAnnotationReader,
            XmlAttributesCollection.AnnotationResolver {

        /**
         * Never null after construction, because a null argument is replaced by an empty
         * collection.
         */
        XmlAttributesCollection overrides;

        private OverridesAnnotationReader(XmlAttributesCollection overrides) {
            this.overrides = overrides == null ? new XmlAttributesCollection()
                    : overrides;
        }

        /**
         * Receives every lookup that is not override-aware: method, parameter and package
         * annotations and annotation class values.
         */
        private RuntimeAnnotationReader delegate = new RuntimeInlineAnnotationReader();

        /**
         * Only the delegate gets the handler, so the override-based class and field lookups report
         * nothing through it.
         */
        public void setErrorHandler(ErrorHandler errorHandler) {
            delegate.setErrorHandler(errorHandler);
        }

        protected <A extends Annotation> A getAnnotation(Class<A> a,
                Annotation[] list) {
            // Compares exact annotation types and returns the first match, so with duplicates the
            // earlier array entry wins; returns null when none match.
            for (Annotation ann : list) {
                if (ann.annotationType().equals(a))
                    return (A) ann;
            }

            return null;
        }

        public <A extends Annotation> A getFieldAnnotation(Class<A> a,
                Field f, Locatable srcpos) {
            // Field annotations come only from the overrides collection, never from the delegate.
            return wrap(getAnnotation(a, overrides.getAnnotations(f, this)),
                    srcpos);
        }

        public <A extends Annotation> A wrap(A a, Locatable srcpos) {
            // Null passes through unchanged so callers can test for absence; otherwise the
            // annotation is tied to the given source position.
            return (a == null) ? null : LocatableAnnotation.create(a,
                    srcpos);
        }

        public boolean hasFieldAnnotation(
                Class<? extends Annotation> annotationType, Field f) {
            return getAnnotation(annotationType, overrides.getAnnotations(f,
                    this)) == null ? false : true;
        }

        public boolean hasClassAnnotation(Class clazz,
                Class<? extends Annotation> annotationType) {
            return getAnnotation(annotationType, overrides.getAnnotations(
                    clazz, this)) == null ? false : true;
        }

        public Annotation[] getAllFieldAnnotations(Field f, Locatable srcPos) {
            Annotation[] list = overrides.getAnnotations(f, this);
            // Returns a new array of the same length, with each override annotation wrapped for
            // the given position.
            Annotation[] result = new Annotation[list.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = wrap(list[i], srcPos);
            }
            return result;
        }

        /**
         * Accessor-pair lookups bypass the overrides entirely.
         */
        public <A extends Annotation> A getMethodAnnotation(Class<A> annotation,
                Method getter, Method setter, Locatable srcpos) {
            return delegate.getMethodAnnotation(annotation, getter, setter,
                    srcpos);
        }

        public boolean hasMethodAnnotation(
                Class<? extends Annotation> annotation, String propertyName,
                Method getter, Method setter, Locatable srcPos) {
            return delegate.hasMethodAnnotation(annotation, propertyName,
                    getter, setter, srcPos);
        }

        // Setters with a matching getter are marked transient, unless the getter carries
        // its own JAXB annotations; every other method keeps its annotations.
        public Annotation[] getAllMethodAnnotations(Method m, Locatable srcPos) {
            // Example: setActive(boolean) looks up getActive(); if that public method is missing,
            // getMethod throws and isActive() is tried instead. A mapped getter, or no getter at
            // all, falls through to the delegate.
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1) {
                try {
                    // substring(3) keeps the property's capitalisation, so setName pairs with
                    // getName.
                    if (!isMapped(m.getDeclaringClass()
                                .getMethod("get"+m.getName().substring(3)))) {
                        Annotation xta = this.wrap(new XmlTransientAttribute().createAnnotation(), srcPos);
                        return new Annotation[] {xta};
                    }
                } catch (Throwable t) {
                    // Reached only when the get-prefixed lookup threw; any failure here is
                    // swallowed.
                    try {
                        if (!isMapped(m.getDeclaringClass()
                                    .getMethod("is"+m.getName().substring(3)))) {
                            Annotation xta = this.wrap(new XmlTransientAttribute().createAnnotation(), srcPos);
                            return new Annotation[] {xta};
                        }
                    } catch (Throwable e) {}
                }
            }
            // Used for non-setters, setters whose getter carries a JAXB annotation, and setters
            // with no getter found.
            return delegate.getAllMethodAnnotations(m, srcPos);
        }

        private boolean isMapped(Method getter) {
            for (Annotation a : getter.getAnnotations()) {
                // A getter counts as mapped when any of its annotations has a type in the
                // javax.xml.bind.annotation package, such as XmlElement; other annotation packages
                // do not count.
                if (a.annotationType().getName().startsWith("javax.xml.bind.annotation."))
                    return true;
            }
            return false;
        }

        public <A extends Annotation> A getMethodAnnotation(Class<A> a,
                Method m, Locatable srcpos) {
            return delegate.getMethodAnnotation(a, m, srcpos);
        }

        public boolean hasMethodAnnotation(
                Class<? extends Annotation> annotation, Method method) {
            return delegate.hasMethodAnnotation(annotation, method);
        }

        public <A extends Annotation> A getMethodParameterAnnotation(
                Class<A> a, Method m, int i, Locatable srcPos) {
            return delegate.getMethodParameterAnnotation(a, m, i, srcPos);
        }

        public <A extends Annotation> A getClassAnnotation(Class<A> a,
                Class clazz, Locatable srcpos) {
            // Class annotations, like field annotations, come only from the overrides collection.
            return wrap(getAnnotation(a, overrides.getAnnotations(clazz, this)),
                    srcpos);
        }

        public <A extends Annotation> A getPackageAnnotation(Class<A> a,
                Class clazz, Locatable srcpos) {
            return delegate.getPackageAnnotation(a, clazz, srcpos);
        }

        public Type getClassValue(Annotation a, String name) {
            return delegate.getClassValue(a, name);
        }

        public Type[] getClassArrayValue(Annotation a, String name) {
            return delegate.getClassArrayValue(a, name);
        }

        /**
         * Gives the overrides collection the reflected annotations of a class or field; any other
         * key yields an empty array.
         */
        public Annotation[] resolveDefaultAnnotations(Object key) {
            if (key instanceof Class) {
                return ((Class) key).getAnnotations();
            }
            if (key instanceof Field) {
                return ((Field) key).getAnnotations();
            }
            return new Annotation[0];
        }
    }

    public void init(ResourceMap context, XmlAttributesCollection overrides) {
        // Replaces any reader already stored under this key in the map.
        context.put(RuntimeAnnotationReader.class.getName(), new OverridesAnnotationReader(overrides));
    }

    public JAXBContext create(ResourceMap context, Class<?>... types) throws CodingException {
        try {
            // Copies the map so the caller's ResourceMap is left unchanged; Hashtable rejects null
            // keys and values, and that failure is wrapped below.
            Map<String, Object> props = new Hashtable<>(context);
            // A fresh reader is built for each call from the collection for these types, replacing
            // the one init stored in the copy.
            OverridesAnnotationReader read = new OverridesAnnotationReader(context.createAttributesCollection(types));
            props.put(RuntimeAnnotationReader.class.getName(), read);
            // The reference implementation picks up the custom reader from the property named by
            // the RuntimeAnnotationReader class name.
            return ContextFactory.createContext(types, props);
        } catch (Throwable t) {
            // Every failure, errors included, is reported as a CodingException tagged with the
            // application/xml media type.
            throw new CodingException("application/xml", t);
        }
    }
}
