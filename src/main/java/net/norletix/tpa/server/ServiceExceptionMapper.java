/*
 * Turns any exception escaping a JAX-RS resource into a response. The status comes from the
 * innermost WebApplicationException or ServiceException in the cause chain, and the body is a
 * NetException carrying the root cause, wrapped in a ServiceException when it is not one already.
 */
package net.norletix.tpa.server;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

import net.norletix.tpa.router.ServiceException;
import net.norletix.tpa.router.io.impl.NetException;

@Provider
public class ServiceExceptionMapper implements ExceptionMapper<Throwable> {

   public Response toResponse(Throwable exception) {
      // search for detecting root cause
      int code = 500;
      Throwable root = exception;
     
      // get root cause
      while (root instanceof WebApplicationException) {
         Throwable cause = root.getCause();
         WebApplicationException webEx = (WebApplicationException) root;
         code = webEx.getResponse().getStatus();
         if (cause == null) {
            break;
         }
         root = cause;
      }
    
      // get ServiceException root cause using web exception code
      while((root instanceof ServiceException) && (root != null)) {
         ServiceException serviceEx = (ServiceException)root;
         code = serviceEx.getStatusCode();
         if(root.getCause() instanceof ServiceException) {
            root = root.getCause();
         } else {
            break;
         }
      }

      final int responsecode = code;
      final Throwable rootCause = root;
      final Response.Status status = Response.Status.fromStatusCode(responsecode);
      return Response
         .status(new Response.StatusType() {
            public int getStatusCode() {return responsecode;}
            public Response.Status.Family getFamily() {
               // fromStatusCode returns null for codes outside Response.Status, such as 499, so
               // those codes are reported in the server error family.
               return status == null ? Response.Status.Family.SERVER_ERROR : status.getFamily();
            }
            public String getReasonPhrase() {return rootCause.getMessage();}
	  })
	     .entity(new NetException(rootCause instanceof ServiceException ? rootCause : new ServiceException(responsecode, rootCause)))
	     .build();
   }
}
