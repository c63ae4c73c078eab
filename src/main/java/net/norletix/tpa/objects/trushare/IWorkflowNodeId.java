/*
 * Read-only view of one workflow node: its numeric id and name, the assignee's user id and name,
 * its start, estimated and actual completion dates, and its WorkflowState status.
 */
package net.norletix.tpa.objects.trushare;

import java.util.Date;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="2")
public interface IWorkflowNodeId extends IDataType {

	public long getAsignneeUserId();
	
	public long getId();

	public String getName();
		
	public String getAsigneeName();
	
	public Date getActualCompletionDate();
	
	public Date getEstCompletionDate();
	
	public Date getStartDate();
	
	public WorkflowState getStatus();
	
	
}
