/*
 * Deletes the selected TOC folders by passing the selected data objects directly to the
 * TOCDeleteCmd client command. The command's messages and result are reported to the session. On
 * success the logon token's cache is cleared and object-updated notifications are raised, and the
 * trace is ended in finally on every path.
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
 * Delete TOC Folder Command 
*/

public class TOCFolder extends Generic 
{
    private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.TOCFolder.Delete";
    private static final String MSG_FILE = "ctntDocumentDelete";

    public void execute( CATSession session )
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TOCFolder.Delete::execute");

        try{
            ENOVIDataObject[]  objects = getObjects( session );
            // An empty selection returns silently, with no status message.
            if( objects == null || objects.length == 0 ){
                trace.println("No objects");
                return;
            }

            boolean result = true;
    
            ENOVIClientCommand                  command = ENOVCommandFactory.createClientCommand("TOCDeleteCmd",getLogonToken(session));
            // All selected objects go in one call; no per-object conversion is done.
            command.setParameter("iTOCUUID", objects );
            result = command.execute();
            MessageStack.pushMessages(  command, session );
            trace.println( "TOCDeleteCmd result = "+ result );
    
            // The status reflects only the command's overall boolean result.
            showStatusMessage( session, result );
    
            if( result )
            {
                // Clearing comes before notifications, so views refreshed by them do not read
                // cached copies from before the delete.
                LCAJDialogUtils.getLogonToken(session).getCacheManager().clear();
                raiseObjectUpdatedNotifications( session );
            }
    
        } finally {trace.endMethod();}
    }
    
}
