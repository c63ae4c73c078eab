/*
 * Declares a single-method service, value 10 under TPA.SERVICE, that records one ILoggable entry
 * per call.
 */
package net.norletix.tpa.identity.admin;

import net.norletix.annotation.MethodId;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.PackageService;
import net.norletix.tpa.TPA;
import net.norletix.tpa.logging.ILoggable;
import net.norletix.tpa.objects.identity.IIdentityToken;
import net.norletix.tpa.router.ServiceException;

/**
 * Service for recording log entries.
 *
 */
@RelativeOID(base = TPA.SERVICE.class, value = "10")
public interface ILogAdministration extends PackageService {

    /**
     * Takes the caller's token with the entry and returns nothing; a failure can surface as
     * ServiceException.
     */
    @MethodId(1)
    public void logLogEntry(IIdentityToken param, ILoggable logEntry) throws ServiceException;


}
