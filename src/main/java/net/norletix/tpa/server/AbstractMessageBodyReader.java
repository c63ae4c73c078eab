/*
 * Bridges JAX-RS request bodies to the codec layer. isReadable builds a codec for each requested
 * Java type and caches it per type under the instance lock, and readFrom decodes the entity stream
 * with that cached codec. The media type handed to CodecFactory is fixed per instance by the
 * subclass constructor, so one reader serves one format.
 */
package net.norletix.tpa.server;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.Map;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;

import net.norletix.tpa.io.Codec;
import net.norletix.tpa.io.CodecFactory;
import net.norletix.tpa.router.ServiceException;

public class AbstractMessageBodyReader implements MessageBodyReader<Object> {
   private Map<Class<?>, Codec> contextMap = new Hashtable<Class<?>, Codec>();
   private String mimeType;

   public AbstractMessageBodyReader(String mimeType) {
      this.mimeType = mimeType;
   }

   public final synchronized boolean isReadable(Class<?> type,
      Type genericType, Annotation[] annotations, MediaType mediaType) {

      Codec codec = contextMap.get(type);
      if (codec == null) {
         try {
            // Caches only on success. A failed creation stores nothing, so the same type is
            // retried on the next call, and a null codec is rejected by Hashtable with
            // NullPointerException, which also ends in false.
            contextMap.put(type, CodecFactory.create(this.mimeType, new Class<?>[]{type}));
            return true;
          } catch (Throwable e) {
             // no codec available for this type
          }
      } 

      return codec != null;
   }

   public final Object readFrom(Class<Object> type, Type genericType,
      Annotation[] annotations, MediaType mediaType,
      MultivaluedMap<String, String> httpHeaders, InputStream entityStream)
            throws IOException, WebApplicationException {
      try {
         // Relies on isReadable having cached a codec for this type. A missing entry gives
         // NullPointerException, which the second catch reports as status 500.
         return contextMap.get(type).decode(type, entityStream);
      } catch (ServiceException e) {
         throw new WebApplicationException(e, e.getStatusCode());
      } catch (Throwable e) {
         throw new WebApplicationException(e, 500);			
	  }
   }
}
