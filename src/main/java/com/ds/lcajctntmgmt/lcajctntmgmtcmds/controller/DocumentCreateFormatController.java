/*
 * Lets a user upload a file that becomes a new format of an existing document. When the dialog's
 * document is set, onDocumentChanged resolves the document object and a vault name, then
 * initUploadView registers a VaultFileUploader bound to the upload form. When the uploader reports
 * completion through uploadDone, doCreateFormat calls createNewFormat, which reads the uploaded
 * file's name, path, size and vault ID, fills the document's attributes and runs the server
 * command "DocumentCreateFormatCmd". The uploader stays registered from initUploadView until the
 * command closes, either through onCancel or through doCreateFormat.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.upload.UploadListener;
import com.dassault_systemes.pprnblcabase.upload.VaultFileUploader;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.lang.reflect.Method;

public class DocumentCreateFormatController extends LCABaseDialogController implements UploadListener {
    private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentCreateFormatController";

    private static final String MSG_FILE = "ctntDocumentCreateFormat";
    public CATDialogBox _dialogBox;
    public CATFrame _mainFrame;
    public CATUploadForm _uploadForm;

    /**
     * Created in initUploadView and registered with the upload servlet; every path that closes the
     * command unregisters it first.
     */
    private VaultFileUploader _uploader;
    private AttributesView _attrView;
    /**
     * Replaced by the first object the server command returns after a successful format creation.
     */
    protected ENOVIDataObject _documentObj; // Document to check in file to
    private String _vaultName;
    /**
     * Set only when the uploaded file has zero length, so that doCreateFormat keeps the dialog
     * open for another upload instead of closing it.
     */
    private boolean _bogusFile;

    public DocumentCreateFormatController() {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::DocumentCreateFormatController");
        t.endMethod();
    }

    @Override
    public void onDocumentChanged(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::onDocumentChanged");
        try {
            super.onDocumentChanged(iDialog, iNotification, iData);
            // Without a resolvable document nothing can be uploaded, so the command reports an
            // init failure and closes before any uploader is created.
            _documentObj = getDataObject("UUID");
            if (_documentObj == null) {
                unstack();
                pushErrorMessage("Message.CommandInitFailed");
                showStatusMessage(false);
                return;
            }

            // The document's own vault attribute takes precedence; the default vault is only a
            // fallback, and if both are missing the command closes the same way as for a missing
            // document.
            _vaultName = _documentObj.getAttrString("ENOVIA_VPMDocFile@V_VaultName");
            if (_vaultName == null) {
                _vaultName = VaultUtilities.getDefaultVaultName();
            }
            if (_vaultName == null) {
                t.printError("Failed to get vault name");
                unstack();
                pushErrorMessage("Message.CommandInitFailed");
                showStatusMessage(false);
                return;
            }
            t.println("_vaultName = " + _vaultName);

            initUploadView();
        } finally {
            t.endMethod();
        }
    }

    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::onOK");
        t.endMethod();
    }

    /**
     * Invoked when the command is cancelled by the user. Clean up.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iData) {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::onCancel");
        try {
            t.println("iDialog = " + iDialog);
            t.println("iNotification = " + iNotification);
            t.println("iData = " + iData);

            // if uploader exist, cancel it
            if (_uploader != null) {
                // Unregistering stops the upload servlet from routing further uploads to this
                // controller after the dialog is gone.
                CATUploadServlet.unregister(_uploader);
            }
            _uploader = null;
            unstack();
        } finally {
            t.endMethod();
        }
    }

    /***
     * Initialize the view, set up the upload handler etc
     **/
    protected void initUploadView() {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::initUploadView");
        try {
            // This controller is passed as the listener, so the uploader's completion reaches
            // uploadDone and starts format creation.
            _uploader = new VaultFileUploader(this, _documentObj, _vaultName, getLogonToken());
            // Giving the form the uploader's ID is what links files posted from this form to this
            // uploader once it is registered.
            _uploadForm.setID(_uploader.getID(null));
            CATUploadServlet.register(_uploader);
            // There is no OK step: format creation starts from the upload callback, so the button
            // would have nothing to do.
            LCAJDialogUtils.hideOKButton(_dialogBox);
        } finally {
            t.endMethod();
        }
    }

    /**
     * Create the new format, report the status and close the command unless the uploaded file was empty.
     */
    protected void doCreateFormat() {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::doCheckIn");

        try {
            boolean checkInOK = createNewFormat();
            if (!checkInOK) {
                MessageStack.pushErrorMessage(MSG_FILE, "Message.CommandFailed", _session);
            }
            showStatusMessage(checkInOK);
            // Closes on success and on every failure except a zero-length file. For an empty file
            // the uploader stays registered and the dialog stays open, so the user can pick
            // another file.
            if (checkInOK || (_bogusFile == false)) {
                CATUploadServlet.unregister(_uploader);
                unstack();
            }
        } catch (Exception e) {
            WSTraceMgr.printError(e);
        } finally {
            t.endMethod();
        }
    }

    /**
     * Create a new format of the document from the uploaded file.
     * 
     * @return a boolean indicating the success of the operation.
     */
    protected boolean createNewFormat() {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::checkInDocument");
        try {
            ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("DocumentCreateFormatCmd", getLogonToken());
            cmd.setParameter("iObject", _documentObj, false);
            // Reset on each attempt so an earlier empty upload does not leave the flag set for a
            // later valid one.
            _bogusFile = false; // first assume file is OK
            String fileName = _uploader.getSourceName();
            t.println("fileName = " + fileName);
            String filePath = _uploader.getSourcePath();
            t.println("filePath = " + filePath);
            // A missing source path, as can happen for uploads from a browser, is replaced by a
            // fixed placeholder so the path attribute is never null.
            if (filePath == null) {
                filePath = "web_client_path";
            }
            long fileSize = _uploader.getFileSize();
            t.println("fileSize = " + fileSize);
            byte[] vaultDocUUID = _uploader.getVaultDocUUID();
            t.println("vaultDocUUID = " + vaultDocUUID);
            // A missing vault ID means the file was not stored, so no attributes are changed and
            // nothing is sent to the server.
            if (vaultDocUUID == null) {
                t.printError("vaultDocUUID is null");
                MessageStack.pushErrorMessage("lcaDocumentCreate", "Message.VaultStoreFailed", _session);
                return false;
            }
            // The size check comes after the vault check, so a file that failed to store is
            // reported as a store failure even if it was also empty.
            if (fileSize == 0) {
                _bogusFile = true; // set bogus file
                MessageStack.pushErrorMessage("lcaDocumentCreate", "Message.ZeroFileLength", new String[] { fileName },
                        _session);
                return false; // fail
            }

            // set the current vaulted file
            _documentObj.setAttrValue("V_last_ci_name", fileName);
            _documentObj.setAttrValue("V_last_ci_path", filePath);
            _documentObj.setAttrValue("V_last_ci_host", "web_client");
            _documentObj.setAttrValue("V_control_code", "1");
            _documentObj.setAttrValue("V_IsURL", "FALSE");
            _documentObj.setAttrValue("V_format_type", getMimeType(fileName));
            _documentObj.setAttrValue("V514_FileSize", String.valueOf(fileSize));
            // next 2 are used for VAULT checkin
            _documentObj.setAdHocAttrValue("V_VaultDoc", vaultDocUUID);
            // The vault ID goes to the command as uppercase hex, for example bytes {10, -1} become
            // "0AFF", alongside the vault name resolved in onDocumentChanged.
            cmd.setUUIDParameter("V_VaultDoc", toHexString(vaultDocUUID));
            cmd.setParameter("V_VaultName", _vaultName);
            // clear the last check-out information
            _documentObj.setAttrValue("V_last_co_name", "");
            _documentObj.setAttrValue("V_last_co_host", "");
            _documentObj.setAttrValue("V_last_co_path", "");

            _documentObj.setAttrValue("V505_SubMimeType", "");

            boolean res = cmd.execute();
            // Server messages are pushed whether the command succeeded or failed, so the status
            // shown in doCreateFormat includes them.
            MessageStack.pushMessages(cmd, _session);
            t.println("doc create format ok = " + res);
            if (res) {
                ENOVIDataObject[] retObjects = cmd.getObjectResults("oResults");
                t.println("retObjects = " + retObjects);
                // A success with no returned object is still treated as failure, because later
                // steps would otherwise keep using the stale document.
                if (retObjects == null || retObjects.length < 1) {
                    t.printError("No results from create format command");
                    return false;
                }
                _documentObj = retObjects[0];
            }
            return res;
        } catch (Exception e) {
            t.printError(e);
        } finally {
            t.endMethod();
        }
        // Reached only when an exception was caught above.
        return false;
    }

    protected String getMimeType(String fileName) {
        WSTrace t = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::uploadDone");
        try {
            t.println("WASServerRuntime = " + System.getProperty("WASServerRuntime"));
            // The extension is taken only if a dot exists after the first character and is not the
            // last one. For "part.pdf" the dot is at 4 and the extension is "pdf"; ".profile" and
            // "notes." both fall through to the generic type.
            int i = fileName.lastIndexOf(".");
            if (i > 0 && (i + 1) < fileName.length()) {
                String ext = fileName.substring(i + 1);
                t.println("ext = " + ext);
                // The registry is looked up by reflection, so if the class or method is absent, or
                // the lookup throws, the exception is caught and the generic type is returned.
                Class cls = Class.forName("com.dassault_systemes.catweb.base.net.registry.PortalRegistry");
                Method getMimeTypesMethod = cls.getMethod("getMIMETypesForExtension", new Class[] { String.class });
                Object mimeTypes = getMimeTypesMethod.invoke(null, new Object[] { ext });
                t.println("mimetypeObj = " + mimeTypes);
                if (mimeTypes != null) {
                    Method getTypeMethod = mimeTypes.getClass().getMethod("getType", new Class[0]);
                    String mimetype = (String) getTypeMethod.invoke(mimeTypes, new Object[0]);
                    t.println("mimetype = " + mimetype);
                    if (mimetype != null) {
                        return mimetype;
                    }
                }
            }
        } catch (Exception e) {
            t.printError(e);
        } finally {
            t.endMethod();
        }
        // Fallback for no usable extension, no registered type, or any exception, including a null
        // file name.
        return "application/octet-stream";
    }

    protected String getDocumentType() {
        return "";
    }

    /** Callbacks for the uploader **/
    public void uploadDone() {
        doCreateFormat();
    }

    /** Utility routines to convert vault ID's to hex form **/
    private static final String toHexString(byte[] arg) {
        int len = arg.length;
        StringBuffer result = new StringBuffer(arg.length * 2);
        for (int i = 0; i < len; i++) {
            // Integer.toHexString widens a negative byte to eight hex digits, e.g. -1 gives
            // "ffffffff", so only the last two are kept. A single digit such as "a" is padded to
            // "0a", so each byte becomes exactly two characters.
            String hex = Integer.toHexString(arg[i]);
            if (hex.length() == 1) {
                hex = "0" + hex;
            } else if (hex.length() > 2) {
                hex = hex.substring(hex.length() - 2);
            }
            result.append(hex.toUpperCase());
        }
        return result.toString();
    }
}
