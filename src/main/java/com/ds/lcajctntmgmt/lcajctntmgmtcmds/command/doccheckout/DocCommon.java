/*
 * Checks out the selected documents. After a preCheckOut test, it runs DocumentCheckOutCmd with
 * the session's logon token, pushes the server messages back and shows the result. On success, it
 * gets a URL for the returned document and stores the document and URL as the session properties
 * doc and url. It then opens the download dialog unless the format is flagged as a URL. The trace
 * is ended in a finally block, so the early return after a failed preCheckOut also closes it.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckout;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.net.URL;

public class DocCommon extends LCABaseCommand
{
  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocCommon.CheckOut";

  /**
   * Passed to getDocumentURL as its third argument; it is true here.
   */
  protected boolean forceDownload()
  {
    return true;
  }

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

      if ( selectedObjects == null || selectedObjects.length == 0 )
      {
        trace.println( "No objects" );
      }
      else
      {
        // testing pre process
        if ( DocumentUtilities.preCheck(selectedObjects, session, "preCheckOut" ) == false )
        {
          // The return skips the server command entirely, but the finally block still ends the
          // trace.
          this.showStatusMessage( session, false );
          return;
        }

        // Create the command to check out
        ENOVIClientCommand checkoutCmd = ENOVCommandFactory.createClientCommand("DocumentCheckOutCmd", this.getLogonToken(session));

        checkoutCmd.setParameter("objects", selectedObjects);

        boolean result = checkoutCmd.execute();

        // Back-transmit any messages from server
        MessageStack.pushMessages(checkoutCmd, session);

        trace.println( "DocumentCheckOutCmd result = " + result );

        showStatusMessage( session, result );

        if ( result == true )
        {
          ENOVIDataObject docObj = checkoutCmd.getObjectResult("object");

          URL url = DocumentUtilities.getDocumentURL(session, docObj, forceDownload() );

          if ( url == null )
          {
            // A missing URL is only traced; the update notification further down still runs.
            trace.printError("Failed to get url for document");
          }
          else
          {

            // Both properties must be set before stackDialog, whose argument list "doc;url" names
            // them.
            session.setProperty("doc", docObj );
            session.setProperty("url", url );

            Object attr = docObj.getAttrValue("ENOVIA_VPMDocumentIterationFormat@V_IsURL");

            // A missing attribute counts as not a URL, so the download dialog opens. Any value
            // other than false, in any case, skips it: "FALSE" opens the dialog, while "true" does
            // not.
            if ( attr == null || attr.toString().equalsIgnoreCase("false") )
            {
              this.stackDialog(session, "ctntDocumentDownloadDlg", "doc;url", true );
            }
          }

          ENOVIDataObject[] newRevisions = checkoutCmd.getObjectResults("objects");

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
