/*
 * Creates a new revision of the selected TOC folders through the server command
 * TOCFolderNewRevisionCmd and, on success, opens the ID Card dialog on the object the command
 * returns under "object". The whole selection goes to the server in one call as the "objects" UUID
 * parameter, not one call per object. Method tracing is opened at the start of execute and closed
 * in the finally block, so it ends on every exit path.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.tocnewrevision;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * <b>Title:</b>        PPRNBLcaJSamples<br>
 * <b>Description:</b>  Defines the NewRevision command functionality.<br>
 */
public class TOCFolder extends LCABaseCommand
{
    /**
     * Trace channel under which this command's method tracing is recorded.
     */
    private static final String TRACE_NAME  = "LCAJCtntMgmt.LCAJCtntMgmtCmds.TOCFolder.NewRevision";
    private static final String MSG_FILE    = "ctntTOCFolderNewRevision";

    /**
     * Accept UI command call
     *
     * @param i_CATSession
     */
    public void execute(CATSession i_CATSession)
    {
        // The returned trace is closed by endMethod in the finally block, including on the early
        // "No objects" paths.
        WSTrace             lcTrace = WSTraceMgr.startMethod(TRACE_NAME, "TOCFolder.NewRevision::execute");
        try
        {
            boolean 					bRet    	= false;
            String[] 					oids    	= null;
            // Get the UUIDs from LCABaseCommand
            oids		        		= getUUIDs(i_CATSession);

            // With no selected UUIDs nothing is sent to the server, and neither a status message
            // nor a dialog is shown, only a trace line.
            if (oids == null || oids.length == 0)
            {
                lcTrace.println("No objects");
            }
            else
            {
				// Get the objects so we can open ID Card on last one
				ENOVIDataObject[] objs 	= getObjects(i_CATSession);

                // The data objects are fetched only to confirm they exist; if none come back, the
                // command stops even though UUIDs were present.
                if (objs == null || objs.length == 0)
                {
                    lcTrace.println("No objects");
                }
                else
                {                
	                // Get a client command object
	                ENOVIClientCommand  cmd = ENOVCommandFactory.createClientCommand("TOCFolderNewRevisionCmd", getLogonToken(i_CATSession));
	
	                // Pass in list of objects
	                cmd.setUUIDParameter("objects", oids);
	
	                // Execute command
	                bRet = cmd.execute();
	                // Server messages are pushed to the session whether the command succeeded or
	                // failed.
	                MessageStack.pushMessages(cmd, i_CATSession);
	
	                lcTrace.println("Command result = "+bRet);
	
	                showStatusMessage(i_CATSession, bRet);
	                // The "object" result is read only after a successful run, since it is needed
	                // solely to open the ID Card.
	                if (bRet)
	                {
	                    // Open ID Card on the new revision.
	                    stackDialog(i_CATSession, "lcaIDCardOpen", cmd.getObjectResult("object").getObjectUUID(),false);
	                }
                }
            }
        }
        finally
        {
        	lcTrace.endMethod();
        }
    }
}
