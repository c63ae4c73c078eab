/*
 * Bootstraps the Resources registry when the servlet context starts. It registers an
 * IServerContext backed by the ServletContext, loads the IResourceConfig class named by the
 * tpa.config init parameter, then registers an ILog that writes to the servlet log and starts the
 * child listeners added through IServerContext.add. On shutdown it forwards the destroy event to
 * those same child listeners.
 */
package net.norletix.tpa.server;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import net.norletix.tpa.logging.ILog;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.logging.Severity;
import net.norletix.tpa.resources.IResourceConfig;
import net.norletix.tpa.resources.Resources;

public class StartupListener implements ServletContextListener {
   /**
    * Holds the child listeners added via IServerContext.add. The HashSet drops duplicates and
    * gives no fixed call order.
    */
   private Set<ServletContextListener> contextListeners = new HashSet<ServletContextListener>();

   /**
    * Default C"tor
    */
   public StartupListener() {
      super();
   }
	
   @Override
   public void contextDestroyed(final ServletContextEvent event) {
      for(ServletContextListener listener : this.contextListeners) {
  	  try {
	     // Each failure is swallowed so that one broken listener does not stop the rest from being
	     // destroyed.
	     listener.contextDestroyed(event);
	  } catch(Throwable t) {
            // ignore				  
	  }
      }
   }

   @Override
   public void contextInitialized(final ServletContextEvent event) {
      String resourceclassname = event.getServletContext().getInitParameter("tpa.config");

      // context log
      final ServletContext context = event.getServletContext();
      final Resources resources = Resources.getInstance();
      // Registered before the config class runs, so config code can already read parameters, log
      // and add child listeners.
      resources.add(new IServerContext() {
         @Override
	 public String getParameter(String key, String defaultValue) {
            String value = context.getInitParameter(key);
            // When no init parameter sets app.dir, it falls back to the real path of the web root.
            if(value == null && "app.dir".equals(key)) {
               return context.getRealPath("/");
            }
            context.getRealPath("/");
            return value == null ? defaultValue : value;
	 }
         @Override
         public void log(String logEntry) {
            context.log(logEntry);
         }
         @Override
	 public void log(String logEntry, Throwable thrown) {
            context.log(logEntry, thrown);
	 }
	 @Override
	 public boolean add(ServletContextListener listener) {
            contextListeners.add(listener);
            return true;
	 }
      }, new Class<?>[]{IServerContext.class});

      // config resources
      if(resourceclassname != null && resourceclassname.length() > 0) {
         try {
            // The named class needs a public no-argument constructor and must implement
            // IResourceConfig. Otherwise the failure is only written to the servlet log.
            IResourceConfig resourceConfig = (IResourceConfig)Class.forName(resourceclassname).newInstance();
            resourceConfig.config(resources);
            context.log("TPA resource " + resourceclassname + " loaded.");
	 } catch(Throwable t) {
            context.log("TPA resource " + resourceclassname + " not loaded. (" + t.getClass().getSimpleName() + ": " + t.getMessage());
	 } finally {
            // event service logger
            resources.add(new ILog() {
 	       private Severity maxSeverity = Severity.Info;			
			
	       @Override
	       public void log(ILoggable logEntry) {
		  if(logEntry != null && isEnabled(logEntry.getLogType())) {
                      context.log(logEntry.toString());
	 	  }
	       }
	       @Override
	       public boolean isEnabled(Severity severity) {
                  // Whether an entry is written is decided by Severity.implies against the fixed
                  // Info level.
                  return maxSeverity.implies(severity);
	       }
	    }, new Class<?>[]{ILog.class});

            // call child listener
            for(ServletContextListener listener : this.contextListeners) {
               try {
                  // A failing listener is logged with its stack trace and does not stop the
                  // remaining listeners from starting.
                  listener.contextInitialized(event);
	       } catch(Throwable t) {
                  event.getServletContext().log("Listener " + listener.getClass().getName() + " failed", t);
	       }
            }
	 }
      }
   }
}
