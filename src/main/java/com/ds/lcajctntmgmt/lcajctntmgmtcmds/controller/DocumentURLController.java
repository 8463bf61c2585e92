/*
 * Shows a document link and its details in a dialog. After the superclass onCreate has run, a
 * "url" parameter is loaded into the viewer widget. A "doc" parameter fills the name label and the
 * file label. Without a doc, the info frame is hidden, the name label shows the localized "No file
 * to display" text, and the file label shows the "file" parameter or that same text.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.view.LCADocumentViewerWidget;

public class DocumentURLController
extends LCASingleObjectDialogController
{
  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentViewerController";
  public CATFrame _frmInfo;
  public CATLabel _docvalue;
  public CATLabel _filevalue;
  public LCADocumentViewerWidget _viewer;

  public DocumentURLController()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentURLController::DocumentViewerController");
    trace.endMethod();
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object commandData)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentURLController::onCreate");

    super.onCreate(dialog, notification, commandData);
    try
    {
      Object urlValue = getParameter("url");
      // The URL and the doc are handled independently, so a URL can be shown even when no doc was
      // passed; the viewer is optional and skipped when absent.
      if ((urlValue != null) && (this._viewer != null))
        this._viewer.setURL(urlValue.toString());

      // Both casts throw ClassCastException if a parameter has another type; the catch below
      // absorbs it and leaves the dialog as far as it got.
      ENOVIDataObject doc = (ENOVIDataObject)getParameter("doc");
      String fileText = (String)getParameter("file");
      if (doc != null)
      {
        this._docvalue.setTitle(doc.getObjectName());
        this._filevalue.setTitle(doc.getAttrString("ENOVIA_VPMDocFile@V_last_ci_name"));
      }
      else
      {
        if (this._docvalue != null)
          this._docvalue.setTitle(this._dialog.getNLS("NoFile", "No file to display"));
        if (this._frmInfo != null)
          this._frmInfo.setVisibility(false);
        if (this._filevalue != null)
          this._filevalue.setTitle(fileText != null ? fileText : this._dialog.getNLS("NoFile", "No file to display"));
      }
    }
    catch (Exception e)
    {
      // Any failure is printed rather than rethrown, so the dialog still opens with whatever
      // values were set.
      e.printStackTrace();
    }
    finally
    {
      trace.endMethod();
    }
  }
}
