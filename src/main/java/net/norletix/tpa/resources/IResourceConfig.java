package net.norletix.tpa.resources;

/**
 * Implementations take an existing Resources object and return a new configuration.
 */
public interface IResourceConfig {
   /**
    *Return a new resource configuration.
    *@param resources the resources to config.
    *@return a new resource configuration.
    */
   public Resources config(Resources resources);
}
