/*
 * Serializes JAX-RS response entities through the codec layer for one media type chosen by the
 * subclass. isWriteable creates and caches a codec per Java type under the instance lock. writeTo
 * encodes the object with that cached codec and turns codec failures into WebApplicationException,
 * using the ServiceException status or 500.
 */
package net.norletix.tpa.server;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.router.ServiceException;

public abstract class AbstractMessageBodyWriter implements MessageBodyWriter<Object> {
   private Map<Class<?>, Codec> contextMap = new Hashtable<Class<?>, Codec>();
   String mimeType;

   protected AbstractMessageBodyWriter(String mimeType) {
      this.mimeType = mimeType;
   }

   public final long getSize(Object object, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
      // -1 tells the JAX-RS runtime that the length is unknown before encoding, so no size is
      // computed up front.
      return -1;
   }

   public final synchronized boolean isWriteable(Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType) {
      Codec codec = contextMap.get(type);
      if(codec == null) {
      try {
         // Only a successful creation is cached. A type whose codec cannot be created returns
         // false and is tried again on the next call.
         contextMap.put(type, CodecFactory.create(mimeType, new Class<?>[]{type}));
         return true;
      } catch (Throwable e) {
         // no codec available for this type
      }
      }
      return codec != null;
   }

   public final void writeTo(Object object, Class<?> type, Type genericType,
      Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, Object> httpHeaders,
      OutputStream entityStream) throws IOException, WebApplicationException {
      try {
         // Expects isWriteable to have run for this type first. Without a cached codec the lookup
         // yields null, and the call fails as a 500.
         contextMap.get(type).encode(object, entityStream);
      } catch (ServiceException e) {
         throw new WebApplicationException(e, e.getStatusCode());
      } catch (Throwable e) {
   		 throw new WebApplicationException(e, 500);			
      }
   }
}
