/*
 * Views the file checked into a selected document revision. It resolves the single selected
 * revision to its document file through DocumentUtilities and hands that file to the inherited
 * two-argument execute, which checks the file and opens the viewer dialog. Overriding the
 * one-argument execute replaces the base behaviour of viewing the first selected object directly.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

public class DocRevision extends Document {

  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocRevision.View";
  
  public DocRevision() { }
  
  public void execute(CATSession session) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Document.View::execute");
    try {
      ENOVIDataObject revision = getSingleObject(session);
      if (revision == null) {
        // No object is selected.
        trace.printError("ERROR! No objects");
        return;
      }
      ENOVIDataObject doc = DocumentUtilities.getDocumentFile(session, revision);
      if (doc == null) {
        trace.println("ERROR! Document Revision does not have a checked-in document file.");
        return;
      }
      
      // forceDownload is not overridden here, so the viewer dialog is used, not the download
      // dialog.
      super.execute(session, doc);
    } finally  {
      trace.endMethod();
    }
  }

}
