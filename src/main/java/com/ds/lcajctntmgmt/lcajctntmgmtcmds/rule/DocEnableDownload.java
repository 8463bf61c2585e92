/*
 * Rule predicate that enables download for a document. It returns false for a checked-out document
 * or for a URL document, and true otherwise. A null context, or any exception while reading
 * attributes, gives false.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

public class DocEnableDownload extends LCACommandRulePredicate
{
    private static final String TRACE_NAME ="LCAJCtntmgmt.LCAJCtntmgmtCmds.DocEnableDownload";
 	
    public boolean evaluate(ENOVIDataObject context,PPRRuleContext ruleContext,PPRObjectContext objectContext)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocEnableDownload::evaluate");
        try
        {
        	if (context!=null) {
        		
        		String objType = context.getObjectType();
        		trace.println("objType = " + objType);
            		
        		//if check-out, you can not download document
        		String isCheckedIn = context.getAttrString("ENOVIA_VPMDocumentRevision@V_IsCheckedIn");
        		
        		// Only the value "false" (any case) blocks; a null or other value lets the check
        		// continue.
        		if (isCheckedIn != null && isCheckedIn.equalsIgnoreCase("false"))
        			return false;

                // URL documents have no file to download
                String isURL = context.getAttrString("ENOVIA_VPMDocumentIterationFormat@V_IsURL");
                // A missing V_IsURL attribute counts as a downloadable file, so the result is
                // true.
                if (isURL != null && isURL.equalsIgnoreCase("true"))
                    return false;
                else
                    return true;
        	}
        }
        catch (Exception e)
        {
            // Any failure while reading attributes disables download.
            trace.printError(e);
            return false;
        }
        finally
        {
            trace.endMethod();
        }

        // Reached only when context is null.
        return false;
    }
}
