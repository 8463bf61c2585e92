/*
 * Shows a document in a viewer or download dialog. The one-argument execute takes the first
 * selected object and passes it to the two-argument execute. That method requires the object to
 * expose ENOVIDocument, asks DocumentUtilities for its URL, stores the object and URL as session
 * properties and stacks the dialog that reads them. Subclasses can call the two-argument form with
 * an object they resolve themselves.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docview;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDocument;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

import java.net.URL;

public class Document extends LCABaseCommand {

  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Document.View";
  
  public Document() { }
  
  /**
   * Hook for subclasses: returning true requests a download URL and the download dialog instead of
   * the viewer; here it always returns false.
   */
  protected boolean forceDownload() { return false; }
  
  public void execute(CATSession session) {
    ENOVIDataObject[] objs = getObjects(session);
    // Only the first selected object is used; with none selected the command ends.
    if (objs == null || objs.length == 0)
      return;
    execute(session, objs[0]);
  }

  protected void execute(CATSession session, ENOVIDataObject doc) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Document.View::execute");
    try {
      Object intf = doc.getInterface();
      if (!(intf instanceof ENOVIDocument)) {
        trace.printError("Object does not implement \"ENOVIDocument\" interface: " + doc);
        return;
      }
      
      URL url = DocumentUtilities.getDocumentURL(session, doc, forceDownload());
      if (url == null) {
        trace.printError("Failed to get url for document");
        showStatusMessage(session, false);
        return;
      }
      
      // push url onto session
      session.setProperty("doc", doc);
      session.setProperty("url", url);
      if (forceDownload())
        stackDialog(session, "ctntDocumentDownloadDlg", "doc;url", true);
      else
        stackDialog(session, "ctntDocumentViewerDlg", "doc;url", true);

      showStatusMessage(session, true);
    } finally  {
      trace.endMethod();
    }

  }

}
