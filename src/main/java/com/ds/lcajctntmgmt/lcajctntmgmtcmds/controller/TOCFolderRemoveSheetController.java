/*
 * Removes the last sheet of a TOC folder by running the server command "TOCFolderRemoveCmd".
 * onDocumentChanged loads the folder from the current document and its "Sheets" related objects
 * into the two fields. onOK sorts those sheets by sheet number and sends the last one as the
 * target, with the number of the sheet before it as "nextSheet". onOK uses _tocFolder and _sheets,
 * so it depends on onDocumentChanged having filled them with at least one sheet.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.DataObjectSort;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class TOCFolderRemoveSheetController extends LCABaseDialogController
{
	private static final String TRACE_NAME ="LCAJCtntMgmt.LCAJCtntMgmtCmds.TOCFolderRemoveSheetController";

	/**
	 * Folder whose sheets are listed; set in onDocumentChanged and read in onOK.
	 */
	private ENOVIDataObject _tocFolder;
	/**
	 * Sheets related to _tocFolder, reordered in place by onOK's sort.
	 */
	private ENOVIDataObject[] _sheets;

	public TOCFolderRemoveSheetController ()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"TOCFolderRemoveSheetController::TOCFolderRemoveSheetController");
		trace.endMethod();
	}

	public void onDocumentChanged(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "TOCFolderRemoveSheetController::onDocumentChanged");
		try
		{

			super.onCreate(iDialog, iNotify, iData);
			_tocFolder = this.getDataObject(_document);
			// A missing folder ends the dialog and logs an error; _sheets stays unset.
			if (_tocFolder==null)
			{
				this.unstack();
				trace.printError("Failed to get action");
				return;
			}

			_sheets = _tocFolder.getRelatedObjects("Sheets");

			// A null or empty sheet list ends the dialog with the NoSheets error and a failed
			// status, since there is nothing to remove.
			if (_sheets==null || _sheets.length==0)
			{
				this.unstack();
				this.pushErrorMessage("Message.NoSheets");
				this.showStatusMessage("Message.RemoveSheetFailed", false);
				return;
			}
		}
		finally { trace.endMethod(); }
	}

	public void onOK(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"TOCFolderRemoveSheetController::onOK");

		try
		{
			// After sorting on V507_SheetNum, the last entry is the target and the one before it
			// supplies nextSheet, e.g. sheets 1, 2, 3 give target sheet 3 and nextSheet "2".
			DataObjectSort.sort(_sheets, "V507_SheetNum", true);

			String sheetNum = null;
			// A single sheet has no predecessor, so nextSheet falls back to "0".
			if (_sheets.length>=2)
				sheetNum = _sheets[_sheets.length-2].getAttrString("V507_SheetNum");
			else
				sheetNum = "0";

			trace.println("next sheet = "+sheetNum);

			ENOVICommand cmd = ENOVCommandFactory.getCommandEngine(this.getLogonToken());
			cmd.setCommandName("TOCFolderRemoveCmd");
			cmd.setObject(_tocFolder.getObjectUUID());
			cmd.addParameter("nextSheet", sheetNum);
			// The target is passed as the data object itself, not as its number.
			cmd.addParameter("targetSheet", _sheets[_sheets.length-1]);

			boolean result = cmd.execute();

			// Command messages go to the session before unstack so they can still be reported
			// after the dialog closes.
			MessageStack.pushMessages(cmd, this._session);

			trace.println("TOCFolderRemoveCmd result = "+result);

			this.unstack();
			if (result)
				this.showStatusMessage("Message.RemoveSheetSuccess", true);
			else
				this.showStatusMessage("Message.RemoveSheetFailed", false);

		}
		finally
		{
			trace.endMethod();
		}
	}
}
