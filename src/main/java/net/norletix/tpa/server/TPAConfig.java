package net.norletix.tpa.server;

import net.norletix.tpa.identity.IIdentity;
import net.norletix.tpa.identity.impl.IdentityStub;
import net.norletix.tpa.resources.IResourceConfig;
import net.norletix.tpa.resources.Resources;

/**
 * <code>TPAConfig</code> is the resource configuration that web.xml names in
 * tpa.config: it registers the health ping of this service and the identity
 * (at the identity server of the context parameter tpa.identity) that
 * {@link TPAResource} checks tokens with.
 *
 */
public class TPAConfig implements IResourceConfig {
   /**
    * Name of this service in its ping.
    */
   public static final String NAME = "TPA";

   public Resources config(Resources resources) {
      // Taken once at configuration time and reported by every ping.
      final long upSince = System.currentTimeMillis();
      // Relies on StartupListener having registered IServerContext before calling config.
      IServerContext context = resources.get(IServerContext.class);
      resources.add(new IPing() {
         public ServiceInfos ping() {
            return new ServiceInfos(NAME, upSince, 0);
         }
      }, IPing.class);
      // Passes null when the tpa.identity parameter is absent.
      resources.add(new IdentityStub(context.getParameter("tpa.identity", null)), IIdentity.class);
      return resources;
   }
}
