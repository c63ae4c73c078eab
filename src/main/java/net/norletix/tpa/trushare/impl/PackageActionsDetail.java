/*
 * Public data holder that bundles a package handle, a share action, a scheduled time and a
 * recipient list, each under a numbered @Tag annotation, with every field starting null.
 */
package net.norletix.tpa.trushare.impl;

import java.util.List;

import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.identity.impl.User;
import net.norletix.tpa.objects.trushare.IScheduledTime;
import net.norletix.tpa.pkg.impl.PackageHandle;
import net.norletix.tpa.trushare.IShare;

public class PackageActionsDetail{
	@Tag(1)
	public PackageHandle packageHandle;
	@Tag(2)
	public IShare.ShareActions action;
	@Tag(3)
	public IScheduledTime scheduledTime;
	@Tag(4)
	public List<User> recipients;
	
	public PackageActionsDetail() {
		
	}

}
