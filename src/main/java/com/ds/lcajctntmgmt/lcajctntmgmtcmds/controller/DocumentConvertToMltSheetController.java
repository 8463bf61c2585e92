/*
 * Runs the dialog that converts a document into a multi-sheet document. onCreate initializes the
 * dialog and restricts the sheet number field, and onOK validates that number, sends the document,
 * sheet number and description to the server command DocumentConvertToMltSheetCmd, then closes the
 * dialog and opens the ID Card on the first returned object. _sheetNumTxtFld is used in onCreate
 * and both text fields in onOK, so they must be set before those calls. onCancel only delegates to
 * the base controller.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * <b>Title:</b>        LCA<br>
 * <b>Description:</b>  DocumentConvertToMltSheetController class<br>
 */
public class DocumentConvertToMltSheetController extends LCABaseDialogController
    {
    private static final String TRACE_NAME      = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentConvertToMltSheetController";

    //Local Variables
    public  CATTextField                        _sheetNumTxtFld;
    /**
     * Free-text sheet description, sent unchecked; an empty field is passed through as typed.
     */
    public  CATTextField                        _sheetDescTxtFld;

    //Constructor
    public DocumentConvertToMltSheetController()
        {
        // The constructor only records entry and exit in the trace.
        WSTraceMgr.startMethod(TRACE_NAME, "DocumentConvertToMltSheetController::DocumentConvertToMltSheetController").endMethod();
        }

    /**
     * onCreate
     * Initializes the dialog and restricts the sheet number field to 1-999.
     *
     * @param       i_dialog - dialog object
     * @param       i_notif - notification object
     * @param       i_data - user data
     * @return      none
     */
    public void onCreate(CATDialog i_dialog, CATNotification i_notif, Object i_data)
        {
        WSTrace lcTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::onCreate");

        try
            {
            // init receives the dialog arguments before the base onCreate runs, and the number
            // format is applied only after both.
            init(i_dialog,i_notif, i_data);
            super.onCreate(i_dialog, i_notif, i_data);

            // The range is checked again in onOK, so a value that gets past this format still
            // cannot reach the server.
            _sheetNumTxtFld.setExpectedFormat("[1-999]");

            }
        finally
            {
            lcTrace.endMethod();
            }
        }

    /**
     * onOK
     *
     * @param   i_dialog - dialog object
     * @param   i_notif - notification object
     * @param   i_data - user data
     *
     * @return void
     */
    public void onOK(CATDialog i_dialog, CATNotification i_notif, Object i_data)
        {
        WSTrace                 lcTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentConvertToMltSheetController.onOK");
        try
            {
            // Get the input object
            ENOVIDataObject             inObj = getDataObject(_document);

            // With no document the method returns with only a trace line; no message is shown and
            // the dialog stays open.
            if (inObj == null)
                {
                lcTrace.println("No objects");
                return;
                }
            else
                {

                Integer iSheetNum = null;
                try
                    {

                    // Parsing examples: "12" passes; "0" or "1000" fail the range check; "abc", an
                    // empty field or " 12" with a space throw NumberFormatException and get the
                    // same error message.
                    iSheetNum=new Integer(_sheetNumTxtFld.getText());
                    if (iSheetNum.intValue() <1 || iSheetNum.intValue() >999)
                        {
                        // Clearing first leaves the number error as the only message shown; the
                        // dialog stays open for correction.
                        MessageStack.clearStack(_session);
                        MessageStack.pushErrorMessage("ctntDocumentConvertToMltSheet", "Msg.NumberError", _session, false);
                        showStatusMessage(false);
                        return;
                        }
                    }
                catch(NumberFormatException nfe)
                    {
                    MessageStack.clearStack(_session);
                    MessageStack.pushErrorMessage("ctntDocumentConvertToMltSheet", "Msg.NumberError", _session, false);
                    showStatusMessage(false);
                    return;
                    }


                // The raw text, not the parsed Integer, is sent as iSheetNum, so "007" passes
                // validation as 7 but reaches the server as "007".
                ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentConvertToMltSheetCmd", getLogonToken());
                cmd.setParameter("iDocUUID", inObj);
                cmd.setParameter("iSheetNum", _sheetNumTxtFld.getText());
                cmd.setParameter("iSheetDesc", _sheetDescTxtFld.getText());

                // Clearing just before execute means only messages from this run are pushed and
                // shown.
                MessageStack.clearStack(_session);
                boolean bRet = cmd.execute();
                MessageStack.pushMessages(cmd, _session);
                lcTrace.println("DocumentConvertToMltSheetCmd result = "+bRet);
                if (bRet)
                    {
                    ENOVIDataObject[] retObjects = cmd.getObjectResults("oResults");
                    lcTrace.println("retObjects = "+retObjects);
                    // Only the first object of "oResults" is used; any further results are
                    // ignored.
                    if (retObjects != null && retObjects.length >= 1)
                        {
                        //close this dialog and then stack ID Card
                        ENOVIDataObject obj = retObjects[0];//first object
                        // The dialog and its controller are unstacked first, then the ID Card is
                        // stacked on the new object.
                        LCAJDialogUtils.unstack(_dialog);
                        unstack();
                        LCAJDialogUtils.stack(_dialog, "lcaIDCardOpen", obj.getObjectUUID());
                        }
                    else
                        {
                        // A successful run with no results leaves the dialog open, shows no
                        // status, and records only a trace error.
                        lcTrace.printError("No results from DocumentConvertToMltSheetCmd command");
                        return;
                        }
                    }
                else
                    {
                    // On failure the status is shown and the dialog is closed, unlike input
                    // errors, which keep it open.
                    showStatusMessage(false);
                    LCAJDialogUtils.unstack(_dialog);
                    }
                }
            }
        finally
            {
            lcTrace.endMethod();
            }
        }

    /**
     * Cancelling adds no behaviour beyond the base controller.
     */
    public void onCancel(CATDialog i_dialog, CATNotification i_notif, Object i_data)
        {
        super.onCancel(i_dialog,i_notif,i_data);
        }
    }
