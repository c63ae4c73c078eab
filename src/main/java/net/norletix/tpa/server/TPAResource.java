/*
 * Gives REST resources a resolve helper that turns a user token string into an identity token
 * through the registered IIdentity. Unknown or expired tokens are rejected with a 403
 * PackageException, and debug timing entries go to the registered ILog when debug is enabled.
 */
package net.norletix.tpa.server;

import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.log.impl.LogEntry;
import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.objects.identity.Name;
import net.norletix.tpa.pkg.PackageException;
import net.norletix.tpa.resources.Resources;

/**
 * <code>TPAResource</code> is helper class for rest service. 
 *
 */
public class TPAResource {
   /**
    *Return the identity token.
    *@param uToken the user token as string
    *@return an identity.
    *@throws PackageException if the token is not authorized or timeover.
    */   
   protected IIdentityToken resolve(String uToken) throws PackageException {
      ILog log = Resources.getInstance().get(ILog.class);
      IIdentity identity = Resources.getInstance().get(IIdentity.class);

      // resolve identity
      long time = System.currentTimeMillis();
      try {
         // The string is turned into bytes with the platform default charset, and a null token is
         // passed on as null.
         IIdentityToken token = identity.resolve(uToken == null ? null : uToken.getBytes());
         // Remaining lifetime in milliseconds. For example, validUntil 10500 at time 10000 gives
         // 500, while 9800 gives -200, and the request is then denied below.
         long validspan = identity.validUntil(token) - time;

         if(log != null && log.isEnabled(Severity.Debug)) {
            log.log(new LogEntry(new Name(String.valueOf(uToken)), Severity.Debug, "validUntil", getClass().getName(), 
		     new StringBuffer("identity token ").append(uToken).append(" by ").append(Resources.getInstance().get(IIdentity.class)).append(" validity time ").append(validspan).append("ms").toString()));
	 }			

         if (token == null || validspan < 0) {
            throw new PackageException(403, "Access denied for " + uToken);			
	 }
         return token;
      } finally {
         // check identity
         if(log != null && log.isEnabled(Severity.Debug)) {
            log.log(new LogEntry(new Name(String.valueOf(uToken)), Severity.Debug, "resolve", getClass().getName(), 
		        new StringBuffer("resolve identity token ").append(uToken).append(" by ").append(identity != null ? identity.getClass().getName() : "unkown identity").append(" ").append(
			 System.currentTimeMillis()- time).append("ms").toString()));
         }		
      }
   }
}
