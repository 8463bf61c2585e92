/*
 * Rule predicate that enables Unlock when the object's lockUser attribute is non-empty. It reads
 * the same per-type attribute as the Lock rule: Document or DocRevision after a check-in test,
 * then TOCFolder, then Folder. Its final test is the inverse of the Lock rule's. For one object,
 * Lock and Unlock are never both enabled. Both are disabled when lockUser is null, when the
 * document is checked out, or when an exception occurs.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.rule;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

public class DocEnableUnlock extends LCACommandRulePredicate
{
    private static final String TRACE_NAME ="LCAJCtntmgmt.LCAJCtntmgmtCmds.DocEnableUnlock";
 	
    public boolean evaluate(ENOVIDataObject context,PPRRuleContext ruleContext,PPRObjectContext objectContext)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocEnableUnlock::evaluate");
        try
        {
        	if (context!=null) {
        		
        		String objType = context.getObjectType();
        		trace.println("objType = " + objType);
        		ENOVWebType wt = context.getWebType();
        		
        		String lockUser = null;
        		
        		// Type order matters; TOCFolder is tested before Folder, and unmatched types leave
        		// lockUser null.
        		if (wt.isA("Document") || wt.isA("DocRevision")) {
                    //if check-out, you can not unlock document
                    String isCheckedIn = context.getAttrString("ENOVIA_VPMDocumentRevision@V_IsCheckedIn");
                    // A checked-out document disables Unlock whatever its lockUser holds.
                    if (isCheckedIn != null && isCheckedIn.equalsIgnoreCase("False")) 
                        return false;
        			lockUser = context.getAdHocAttrString("ENOVIA_VPMDocumentRevision@lockUser");
        		} else if (wt.isA("TOCFolder")) {
        			lockUser = context.getAdHocAttrString("ENOVIA_VPMTOCVersion@lockUser");
        		} else if (wt.isA("Folder")) {
        			lockUser = context.getAdHocAttrString("ENOVIA_VPMTPFolderVersion@lockUser");
        		}
        		
        		// A user name in lockUser gives true, while an empty string gives false. A null
        		// lockUser gives false rather than being treated as empty.
        		if (lockUser != null)
        			return !lockUser.equals("");
        		else
        			return false;
        	}
        }
        catch (Exception e)
        {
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
