/*
 * Deletes the selected folders by mapping each selected object to its master UUID and passing
 * those ids to the FLDDeleteCmd client command. The command's messages are pushed to the session
 * and its result is shown as status. On success the logon token's cache is cleared and
 * object-updated notifications are raised. The trace is ended in finally on every path.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcadelete;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.command.lcadelete.Generic;

/**
 * Delete Folder Command 
*/

public class Folder extends Generic 
{
    private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Folder.Delete";
    private static final String MSG_FILE = "ctntDocumentDelete";

    public void execute( CATSession session )
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Folder.Delete::execute");

        try{
            ENOVIDataObject[]  objects = getObjects( session );
            // An empty selection returns silently, with no status message.
            if( objects == null || objects.length == 0 ){
                trace.println("No objects");
                return;
            }

            boolean result = true;
    
            // The array is kept the same length as the selection. An object without the
            // ENOVIMasterVersionObject interface leaves its slot null, so three objects whose
            // middle one lacks it give [m0, null, m2].
            String[] masterUUIDs = new String[objects.length];
            ENOVIMasterVersionObject version = null;
            for(int i=0;i<objects.length;i++)
            {
                version = (ENOVIMasterVersionObject)objects[i].getInterface(ENOVIMasterVersionObject.class);
                if(version != null)
                {
                    masterUUIDs[i] = version.getMasterUUID(objects[i]);
                }
            }
    
            ENOVIClientCommand                  command = ENOVCommandFactory.createClientCommand("FLDDeleteCmd",getLogonToken(session));
            // Master UUID strings are passed as a UUID parameter, not the data objects themselves.
            command.setUUIDParameter("iFolderUUID", masterUUIDs );
            result = command.execute();
            MessageStack.pushMessages(  command, session );
            trace.println( "FLDDeleteCmd result = "+ result );
    
            showStatusMessage( session, result );
    
            if( result )
            {
                // The cache is cleared before notifications so anything re-read after the delete
                // is not served from it.
                LCAJDialogUtils.getLogonToken(session).getCacheManager().clear();
                raiseObjectUpdatedNotifications( session );
            }
    
        } finally {trace.endMethod();}
    }

}
