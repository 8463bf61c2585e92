/*
 * Shows a document file in a 3D viewer dialog. onDocumentChanged takes the "doc" and "url"
 * parameters, or else falls back to the controller's current object and resolves its URL. It then
 * points the viewer at that URL and fills the document and file labels. The public widget fields
 * are used directly, so they must be set before onDocumentChanged runs.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CAT3DViewer;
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

public class Viewer3DController extends LCASingleObjectDialogController
{
	private static final String TRACE_NAME ="LCAJCtntMgmt.LCAJCtntMgmtCmds.Viewer3DController";
	public Viewer3DController ()
	{
		super();
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"Viewer3DController::Viewer3DController");
		trace.endMethod();
	}

	public void onDocumentChanged(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "Viewer3DController::onDocumentChanged");
		try
		{
			_trans401H.setImage("trans401H.gif");
			ENOVIDataObject doc = (ENOVIDataObject)getParameter("doc");
			URL url = (URL)getParameter("url");

			// Without a "doc" parameter, fall back to the current object and resolve its URL
			if (doc==null)
			{
				doc=_dataObj;

				// Only this fallback path resolves a URL, so a "doc" parameter passed without
				// "url" is not resolved here.
				if (doc!=null)
					url = DocumentUtilities.getDocumentURL(iDialog.getSession(), doc, false);
			}

			// If either value is still null, the viewer and labels are left as they were.
			if (doc!=null && url!=null)
			{
				trace.println("File url is "+url);

				_viewer.setURL(url.toString());

				_docvalue.setTitle(doc.getObjectName());
				// The file label shows the V_last_ci_name attribute, not the URL.
				_filevalue.setTitle(doc.getAttrString("ENOVIA_VPMDocFile@V_last_ci_name"));

			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	public CATDialogBox _dialogBox;
	public CATLabel _trans401H;
	public CATLabel _docvalue;
	public CATLabel _filevalue;
	public CATLabel _doclabel;
	public CATLabel _filelabel;
	public CAT3DViewer _viewer;
}
