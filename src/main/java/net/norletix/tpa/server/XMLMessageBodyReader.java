/*
 * Registers the shared codec-backed reader for application/xml request bodies, using the XML media
 * type as codec key.
 */
package net.norletix.tpa.server;

import javax.ws.rs.Consumes;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

@Provider
@Consumes({"application/xml"})
public class XMLMessageBodyReader extends AbstractMessageBodyReader {
   public XMLMessageBodyReader() {
      super(MediaType.APPLICATION_XML);
   }
}
