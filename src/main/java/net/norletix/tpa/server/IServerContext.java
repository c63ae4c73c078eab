package net.norletix.tpa.server;

import javax.servlet.ServletContextListener;

/**
 * <code>IServerContext</code> describes the access of the server context.
 *
 */
public interface IServerContext {
   /**
    * Get a parameter from the server context.
    * @param key the parameter name.
    * @param defaultValue the default value.
    * @return the value or default value.
    */
   String getParameter(String key, String defaultValue);

   /**
    * Send a log to the server.
    * @param logEntry the logging message.
    */
   void log(String logEntry);

   /**
    * Send a log to the server
    * @param logEntry the logging message.
    * @param thrown the exception that should be logged.
    */
   void log(String logEntry, Throwable thrown);
  
   /**
    * Adds a listener for starting event.
    * @param listener the listener to add.
    * @return true if the listener was added.
    */
   boolean add(ServletContextListener listener);
}
