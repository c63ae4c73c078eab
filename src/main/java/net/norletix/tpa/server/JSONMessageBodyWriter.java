/*
 * Registers the shared codec-backed writer for application/json responses, using the JSON media
 * type as codec key.
 */
package net.norletix.tpa.server;

import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

@Provider
@Produces({"application/json"})
public class JSONMessageBodyWriter extends AbstractMessageBodyWriter {
   public JSONMessageBodyWriter() {
      super(MediaType.APPLICATION_JSON);
   }
}
