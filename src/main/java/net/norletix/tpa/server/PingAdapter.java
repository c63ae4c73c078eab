/*
 * Exposes GET /health/ping and delegates to the IPing implementation registered in the Resources
 * singleton, answering with a 404 ServiceException when none is registered.
 */
package net.norletix.tpa.server;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import net.norletix.tpa.resources.Resources;
import net.norletix.tpa.router.ServiceException;

/**
 * <code>PingAdapter</code> implements the simplest WS rest service.
 *
 */
@Path("/health")
public class PingAdapter {
   @GET
   @Path("/ping")
   public ServiceInfos ping()
      throws ServiceException {
      IPing ping = Resources.getInstance().get(IPing.class);
      if(ping == null) {
         throw new ServiceException(404, "Ping");
      }
      return ping.ping();
   }
}
