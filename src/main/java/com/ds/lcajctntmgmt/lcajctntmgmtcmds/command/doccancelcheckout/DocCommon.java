/*
 * Cancels the check-out of the objects selected in the session. It runs DocumentCancelCheckOutCmd
 * through a client command built with the session's logon token. Server messages are pushed back
 * to the session before the status is shown. On success, the first object the command returns is
 * announced as updated. The trace is ended in a finally block, so it closes even if an exception
 * escapes.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccancelcheckout;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class DocCommon extends LCABaseCommand
{
  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocCommon.CheckOut";

  @Override
  public void execute(CATSession session)
  {
    WSTrace trace =
    WSTraceMgr.startMethod(TRACE_NAME,
                           "DocCommon.CheckOut::execute");

    try
    {

      // get the selected objects
      ENOVIDataObject[] selectedObjects = this.getObjects(session);

      // A null or empty selection is only traced: no server command is built and no status message
      // appears.
      if ( selectedObjects == null || selectedObjects.length == 0 )
      {
        trace.println( "No objects" );
      }
      else
      {

        // Create the command to cancel the check out
        ENOVIClientCommand cancelCheckOutCmd = ENOVCommandFactory.createClientCommand("DocumentCancelCheckOutCmd", this.getLogonToken(session));

        cancelCheckOutCmd.setParameter("objects", selectedObjects, true);

        // This boolean decides both the status shown to the user and whether the command's results
        // are read at all.
        boolean result = cancelCheckOutCmd.execute();

        // Back-transmit any messages from server
        MessageStack.pushMessages(cancelCheckOutCmd, session);

        trace.println( "DocumentCancelCheckOutCmd result = " + result );

        showStatusMessage( session, result );

        if ( result == true )
        {

          // Only the first returned object is announced, even when several come back; a null or
          // empty result raises no notification.
          ENOVIDataObject[] newRevisions = cancelCheckOutCmd.getObjectResults("objects");

          if ( newRevisions != null && newRevisions.length > 0 )
          {
            // notify that one or more objects have been updated
            this.raiseObjectUpdatedNotification(session, newRevisions[0]);
          }
        }
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

}
