/*
 * Deletes the selected documents or document revisions by running the DocumentDeleteCmd client
 * command on the whole selection with the session's logon token. The command's messages are pushed
 * to the session and its result is shown as status. On success the logon token's cache is cleared
 * and object-updated notifications are raised.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.command.lcadelete.Generic;

/**
 * Delete Document/Document Revision Command 
*/

public class DocCommon extends Generic 
{
    private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocCommon.Delete";
    private static final String MSG_FILE = "ctntDocumentDelete";

    public void execute( CATSession session )
    {
        // The trace begun here is ended in the finally block, so the early return for an empty
        // selection also closes it.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocCommon.Delete::execute");

        try{
            ENOVIDataObject[]  objects = getObjects( session );
            // An empty selection returns silently, without any status message.
            if( objects == null || objects.length == 0 ){
                trace.println("No objects");
                return;
            }

            boolean result = true;
            // The delete type is decided from the first object only and sent for the whole
            // selection. A noun other than Document or DocRevision is resolved by the attribute:
            // null gives DocRevision, and any value gives Document.
            String type = objects[0].getWebType().getNoun();
            if(!"Document".equals(type) && !"DocRevision".equals(type)){
                if(objects[0].getType().getAttribute("ENOVIA_VPMDocFile@V_last_ci_name") == null)
                    type = "DocRevision";
                else
                    type =  "Document";
            }
            ENOVIClientCommand                  command = ENOVCommandFactory.createClientCommand("DocumentDeleteCmd",getLogonToken(session));
            // The whole selection goes in one call, with a fixed flag string.
            command.setParameter("iDocUUID", objects );
            command.setParameter("iFlagstring", "ENOVIA_VPMDocumentRevision" );
            command.setParameter("iType", type );
            result = command.execute();
            MessageStack.pushMessages(  command, session );
            trace.println( "DocumentDeleteCmd result = "+ result );
    
            showStatusMessage( session, result );
    
            if( result )
            {
                // The cache is cleared before notifications are raised, so anything re-read in
                // response is not served from the cache as it was before the delete.
                LCAJDialogUtils.getLogonToken(session).getCacheManager().clear();
                raiseObjectUpdatedNotifications( session );
            }
    
        } finally {trace.endMethod();}
    }
}
