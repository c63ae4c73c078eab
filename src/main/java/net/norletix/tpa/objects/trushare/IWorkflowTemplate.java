/*
 * Read-only workflow template entry exposing its name, a type string, and a definition id as a
 * boxed Long that callers must check for null.
 */
package net.norletix.tpa.objects.trushare;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="7")
public interface IWorkflowTemplate extends IDataType {
	
	public String getTempltName();
	
	public Long getTempltDefId();
	
	public String getTemplType();
}
