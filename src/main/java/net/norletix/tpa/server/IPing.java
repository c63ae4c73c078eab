package net.norletix.tpa.server;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.router.ServiceException;

/**
 * <code>IPing</code> is common interface for a health service.
 *
 */
@RelativeOID(base = TPA.SERVICE.class, value="9")
public interface IPing extends PackageService {
   /**
    *Return the health information of the service.
    *@return the service information.
    *@throws ServiceException if an error occurs.
    */
   @MethodId(1)
   ServiceInfos ping() throws ServiceException;
}
