/*
 * Read-only workflow description: name, numeric id, description and WorkflowState, plus its nodes
 * as a list of IWorkflowNodeId subtypes and notes held as a string-to-string map.
 */
package net.norletix.tpa.objects.trushare;

import java.util.List;
import java.util.Map;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="1")
public interface IWorkflowStruct extends IDataType {

	public String getName();
	
	public long getId();
	
	public String getDescription();	

	public WorkflowState getState();
	
	public List<? extends IWorkflowNodeId> getNodes();
	
	public Map<String, String> getNotes();
	
}
