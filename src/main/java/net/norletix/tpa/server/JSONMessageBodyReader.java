/*
 * Registers the shared codec-backed reader for application/json request bodies, using the JSON
 * media type as codec key.
 */
package net.norletix.tpa.server;

import javax.ws.rs.Consumes;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.ext.Provider;

@Provider
@Consumes({"application/json"})
public class JSONMessageBodyReader extends AbstractMessageBodyReader {
   public JSONMessageBodyReader() {
      super(MediaType.APPLICATION_JSON);
   }
}
