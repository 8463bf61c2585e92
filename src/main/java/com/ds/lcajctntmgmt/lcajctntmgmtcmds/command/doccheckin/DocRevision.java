/*
 * Checks in a selected revision. If the revision has a document file, that file replaces it in the
 * command parameters. Control then passes to the inherited check-in, which runs the preCheckIn
 * test and opens the check-in dialog. The trace opened first is ended in a finally block on every
 * path.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckin;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

public class DocRevision extends DocCommon
{

  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocRevision.View";

  @Override
  public void execute(CATSession session)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                           "Document.CheckIn::execute");

    try
    {

      // get the selected object
      ENOVIDataObject selectedObj = this.getSingleObject(session);

      if ( selectedObj == null )
      {
        // With no single selected object the check-in is abandoned: only this error is traced, and
        // no status message or dialog appears.
        trace.printError("ERROR! No objects");
        return;
      }

      // get the document file of the selected object
      ENOVIDataObject docObj = DocumentUtilities.getDocumentFile(session, selectedObj);

      // if there is one, it replaces the objects in the parameters
      if ( docObj != null )
      {
        // The parameters are swapped before super.execute runs, so the inherited check-in works on
        // the document file; when there is no file, the original selection stays in place.
        LCABaseCommand.replaceParmObjects( this._parms, new ENOVIDataObject[]{ docObj } );
      }

      super.execute(session);
    }
    finally
    {
      trace.endMethod();
    }
  }
}
