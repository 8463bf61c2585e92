/*
 * Previews a document in one of three frames: a 3D viewer, a 2D viewer, or a general document
 * viewer. setDataObject stores the document before the dialog is built, and onCreate hands it to
 * viewFile when the dialog is created. viewFile hides all three frames, resolves the file and its
 * URL through DocumentUtilities, and then shows exactly one frame. Which frame it shows depends on
 * whether the resolved document counts as 3D, 2D or neither.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CAT2DViewer;
import com.dassault_systemes.catjdialog.CAT3DViewer;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUserDialog;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;
import com.dassault_systemes.pprnblcabase.view.LCADocumentViewerWidget;

import java.net.URL;

public class DocumentPreviewController extends CATUserDialog implements IDCardTabRendererIF {
	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentViewerController";

	public CATWebPartFrame _documentFrame;
	public CATWebPartFrame _3DFrame;
	public CATWebPartFrame _2DFrame;
	public LCADocumentViewerWidget _documentViewer;

	public CAT3DViewer _3Dviewer;
	public CAT2DViewer _2Dviewer;

	private ENOVIDataObject _doc;
	private URL _url;

	public DocumentPreviewController() {
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::DocumentPreviewController");
		t.endMethod();
	}

	public DocumentPreviewController(CATDialog iDialog, String sName) {
		super(iDialog, sName, "ctntDocumentPreview");
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::DocumentPreviewController");
		t.endMethod();
	}

	/**
	 * Must be called before onCreate, because onCreate does nothing when no document is set.
	 */
	public void setDataObject(ENOVIDataObject data) {
		_doc = data;
	}

	@Override
	public GC getGC() {
		return new GC(0,0,1,1,0,3);
	}

	// callback when dialog is created.
	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");
		try {
			if (_doc != null) {
				// The true flag lets viewFile replace a 3D model with its JPEG format before
				// choosing a viewer.
				viewFile(iDialog, _doc, _url, true);
			}
		} catch(Exception e ) {
			e.printStackTrace();
		} finally {
			t.endMethod();
		}
	}

	

	/**
	 * Takes ENOVIDataObject doc and viewer url as params.
	 * @param iDialog
	 * @param doc
	 * @param url
	 * @param zoomOnModelFlag
	 */
	public void viewFile(CATDialog iDialog, ENOVIDataObject doc, URL url, boolean zoomOnModelFlag) {
		WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::showFile");
		try {
			if (doc == null) {
				return;
			}
			 // All frames are hidden first so that only the one chosen below ends up visible, even
			 // when the method is called again for another document.
			 _3DFrame.setVisibility(false);
			_2DFrame.setVisibility(false);
			_documentFrame.setVisibility(false);
			// A revision is swapped for its file object, because the URL and the 3D/2D checks
			// below are made on the file.
			if (doc.getWebType().isA("DocRevision")) {
				doc = DocumentUtilities.getDocumentFile(iDialog.getSession(), doc);
			}
			// A caller-supplied URL is kept; it is only looked up when null.
			if (url == null) {
				url = DocumentUtilities.getDocumentURL(iDialog.getSession(), doc, false);
			}
			if (doc != null && url != null) {
				//if this is a 3D document (geometry), switch to its jpeg format from the server
				if (zoomOnModelFlag && DocumentUtilities.isDocument3D(iDialog.getSession(), doc)) {
					// After the swap the document and URL are both re-resolved, and the 3D check
					// below runs again on the new format. The frame is therefore chosen by the
					// format actually shown, not by the original model.
					doc = DocumentUtilities.getMostViewableFormatFromServer(iDialog.getSession(), doc, "image/jpeg");
					url = DocumentUtilities.getDocumentURL(iDialog.getSession(), doc, false);
				}
				t.println("File url is " + url);

				if (DocumentUtilities.isDocument3D(iDialog.getSession(), doc)) {
					_3DFrame.setVisibility(true);
					_3Dviewer.setURL(url.toString());
				} else if (DocumentUtilities.isDocument2D(iDialog.getSession(), doc)) {
					_2DFrame.setVisibility(true);
					_2Dviewer.setURL(url.toString());
				} else {
					_documentFrame.setVisibility(true);
					_documentViewer.setURL(url.toString());
				}
			} else {
				// If no file or URL could be resolved, an empty, untitled document frame is shown
				// instead of leaving every frame hidden.
				_documentFrame.setTitle("");
				_documentFrame.setVisibility(true);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			t.endMethod();
		}

	}

	private void initViewers() {

	}

}
