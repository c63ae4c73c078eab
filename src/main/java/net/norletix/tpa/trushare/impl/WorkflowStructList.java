/*
 * Wraps a list of workflow structures so it can be written as an XML root element, with the list
 * tagged as field 1; the list is stored and returned as given, without copying.
 */
package net.norletix.tpa.trushare.impl;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import net.norletix.annotation.Tag;
import net.norletix.tpa.objects.trushare.IWorkflowStruct;

@XmlRootElement
public class WorkflowStructList
{
	/**
	 * @uml.property  name="list"
	 */
	@Tag(value=1)
	private java.util.List<? extends IWorkflowStruct> list;
	
	/** Protected constructor for serialization */
	protected WorkflowStructList()
	{
		
	}
	
	public WorkflowStructList(java.util.List<? extends IWorkflowStruct> list)
	{
		this.list = list;
	}

	/**
	 * @uml.property  name="list"
	 */
	public java.util.List<? extends IWorkflowStruct> getList()
	{
		return this.list;
	}

}
