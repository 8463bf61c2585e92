/*
 * Previews a document in a dialog. onCreate first sets both labels to the localized "No file to
 * display" text. It then resolves the "doc" parameter to something viewable: a DocRevision is
 * replaced by its document file. When no "url" parameter was given, a 3D document is first swapped
 * for its most viewable "cgr" format and the URL is computed from the result. The labels and the
 * preview widget are updated only when a doc, a URL and the widget are all present, so any missing
 * piece leaves the placeholder text.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

import java.net.URL;

public class DocumentViewerController
extends LCASingleObjectDialogController
{
  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentViewerController";
  public CATDialogBox _dialogBox;
  public CATLabel _doclabel;
  public CATLabel _docvalue;
  public CATLabel _filelabel;
  public CATLabel _filevalue;
  public DocumentPreviewController _documentPreviewWidget;

  public DocumentViewerController()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentViewerController::DocumentViewerController");
    trace.endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object commandData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentViewerController::onCreate");

    super.onCreate(dialog, notification, commandData);
    try
    {
      // The placeholders are written before any lookup, so an exception or a missing doc or URL
      // leaves them showing.
      this._docvalue.setTitle(this._dialogBox.getNLS("NoFile", "No file to display"));
      this._filevalue.setTitle(this._dialogBox.getNLS("NoFile", "No file to display"));

      ENOVIDataObject doc = (ENOVIDataObject)getParameter("doc");
      // This dialog expects a java.net.URL object here; a value of another type throws
      // ClassCastException, which is caught below.
      URL url = (URL)getParameter("url");
      if (doc != null)
      {
        if (doc.getWebType().isA("DocRevision")) {
          doc = DocumentUtilities.getDocumentFile(dialog.getSession(), doc);
        }
        // A URL passed in is used as-is: the 3D format switch and the URL lookup happen only when
        // the caller gave none.
        if (url == null)
        {
          if (DocumentUtilities.isDocument3D(dialog.getSession(), doc)) {
            doc = DocumentUtilities.getMostViewableFormat(dialog.getSession(), doc, "cgr");
          }
          url = DocumentUtilities.getDocumentURL(dialog.getSession(), doc, false);
        }

      }

      // The doc is the resolved file, not the revision passed in, so the labels show the file's
      // name and its last ci name attribute.
      if ((doc != null) && (url != null) && (this._documentPreviewWidget != null))
      {
    	this._docvalue.setTitle(doc.getObjectName());
        this._filevalue.setTitle(doc.getAttrString("ENOVIA_VPMDocFile@V_last_ci_name"));
        this._documentPreviewWidget.viewFile(dialog, doc, url, false);
      }
    }
    catch (Exception e)
    {
      // Errors are printed, not rethrown, and the dialog stays on the placeholder text unless the
      // labels were already updated.
      e.printStackTrace();
    }
    finally
    {
      trace.endMethod();
    }
  }
}
