/*
 * Registers the shared codec-backed writer for application/xml responses, using the XML media type
 * as codec key.
 */
package net.norletix.tpa.server;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

@Provider
@Produces({"application/xml"})
public class XMLMessageBodyWriter extends AbstractMessageBodyWriter {
   public XMLMessageBodyWriter() {
      super(MediaType.APPLICATION_XML);
   }
}
