package net.norletix.tpa.objects.trushare;

import java.util.List;

import net.norletix.annotation.ObjectIdentifier;
import net.norletix.annotation.RelativeOID;
import net.norletix.tpa.IDataType;

/**
 * A list of the workflow templates of a TRUshare service.
 */
@RelativeOID(base=ObjectIdentifier.TRUshare.OBJECT.class, value="9")
public interface IWorkflowTemplateList extends IDataType {

	/**
	 * The wildcard element type lets callers read templates but not add non-null ones.
	 */
	public List<? extends IWorkflowTemplate> getTemplates();
		
}
