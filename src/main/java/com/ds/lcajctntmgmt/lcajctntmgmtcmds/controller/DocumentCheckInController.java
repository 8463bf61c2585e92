/*
 * Adapts the document creation controller to check a file into an existing document revision
 * instead of making a new one. createRevision takes the revision from the data object registered
 * under "UUID", deleteRevision does nothing so the inherited flow cannot remove that revision, and
 * the vault list preselects the vault stored on the document file. doCheckIn fixes the noun to
 * "Document" and then runs the inherited check-in.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

/**
 * <b>Title:</b>        LCAJCtntMgmt.LCAJCtntMgmtCmds<br>
 * <b>Description:</b>  DocumentCheckInController class<br>
 */
public class DocumentCheckInController extends DocumentCreateController
{
    /**
     * Trace channel used by the constructor and createRevision.
     */
    private static final String TRACE_NAME  = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentCheckInController";

    /**
     * Constructor
     */
    public DocumentCheckInController()
    {
        WSTrace     lcTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCheckInController::DocumentCheckInController");
        lcTrace.endMethod();
    }

    /**
     * initVaultNames
     *
     */
    protected void initVaultNames()
    {

        // The inherited setup runs first so the vault list exists before a selection is applied to
        // it.
        super.initVaultNames();

        // Initialize selections
        String      defVaultName = getDataObject("UUID").getAttrString("ENOVIA_VPMDocFile@V_VaultName");

        // When the document file has no stored vault name, the selection made by the inherited
        // setup is kept.
        if (defVaultName != null)
            super._vaultList.setSelection(defVaultName);
    }

    /**
     * createRevision
     *
     * @return boolean
     */
    protected boolean createRevision()
    {
        WSTrace             lcTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCheckInController::createRevision");

        try
        {
            super._docRev = getDataObject("UUID");

            // A missing "UUID" data object makes createRevision return false; the finally block
            // still ends the trace.
            if (super._docRev == null)
            {
                lcTrace.printError("Failed to get object from uuid: "+_document);
                return false;
            }
        }
        finally
        {
            lcTrace.endMethod();
        }
        return true;
    }

    /**
     * doCheckIn
     *
     */
    protected void doCheckIn()
    {
        // The noun is set before the inherited check-in runs so that run uses "Document".
        super._noun = "Document";
        super.doCheckIn();
    }

    /**
     * deleteRevision
     *
     */
    protected void deleteRevision()
    {
        // DO NOT DELETE!!!  This is revision we are checking in to, not a new revision...
    }

    /**
     * allowsURL
     *
     * @return boolean
     */
    protected boolean allowsURL()
    {
        // Only the parameter text "true", in any letter case, enables URLs; a missing parameter or
        // any other value yields false.
        return "true".equalsIgnoreCase((String)getParameter("AllowsURL"));
    }
    }
