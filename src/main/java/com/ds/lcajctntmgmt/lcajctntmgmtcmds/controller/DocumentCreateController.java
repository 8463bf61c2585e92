/*
 * Runs a wizard dialog that creates a document revision and then checks in either an uploaded file
 * or a URL against it. On open, onCreate fills the type and vault lists and builds the attribute
 * view, then shows the first frame. When that frame is accepted, processFrame validates the
 * required attributes and creates the revision once, holding it in _docRev. In URL mode it checks
 * in at once; otherwise it registers an upload handler whose uploadDone callback runs the same
 * check-in. A successful check-in opens the resulting file object, while cancel or a failed
 * check-in deletes the revision through the delete command.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATUploadForm;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATUploadServlet;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.WizardController;
import com.dassault_systemes.pprnblcabase.upload.UploadListener;
import com.dassault_systemes.pprnblcabase.upload.VaultFileUploader;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;

/**
 * Acts both as the wizard's frame controller and as the upload listener, so the uploader created
 * in initUploadView calls back into uploadDone on this same instance.
 */
public class DocumentCreateController extends WizardController
                                   implements UploadListener
{
    private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocumentCreateController";

    /**
     * Message file used for the border title and for every check-in, URL and upload error this
     * controller pushes.
     */
    private static final String MSG_FILE = "ctntDocumentCreate";

    /**
     * Set to checked in initAttrView; when still checked after a successful check-in, the new file
     * object is added to the relationship navigator.
     */
    public CATCheckBox      _cbAddToRelNav;

    /**
     * Its ID is set to the current uploader's ID in initUploadView, which ties the form's upload
     * to that uploader.
     */
    public CATUploadForm    _uploadForm;

    public CATWebPartFrame  _attrBorder;
    public CATFrame         _attrFrame;

    /**
     * The URL frame and the vault frame are shown as alternatives, switched by _urlCB in
     * onURLOption.
     */
    public CATFrame         _urlFrame;
    public CATCheckBox      _urlCB;
    public CATTextField     _url;

    public CATTextField     _mimeType;

    /**
     * The vault list must end up with at least one entry, or onCreate closes the dialog before
     * showing any frame.
     */
    public CATFrame         _vaultFrame;
    public CATComboBox      _vaultList;

    /**
     * Type name taken from the "Type" parameter; it selects the create type list, the attribute
     * set used by validate, and the default type of the checked-in object.
     */
    protected String            _noun;

    /**
     * At most one uploader is registered at a time; each place that replaces or drops it
     * unregisters the old one first.
     */
    private VaultFileUploader   _uploader;
    /**
     * Built once in initAttrView and used to fill both the revision object and the check-in object
     * from the same user input.
     */
    private AttributesView      _attrView;

    /**
     * Revision created on the first frame; it stays set so that revisiting that frame does not
     * create a second one, and it is deleted on cancel or on a failed check-in that was not a
     * zero-length file.
     */
    protected ENOVIDataObject  _docRev;
    /**
     * First result object of a successful check-in; it is what gets opened and added to the
     * navigator.
     */
    protected ENOVIDataObject  _docFile;

    public CATComboBox   _typeList;
    /**
     * Stays null until a type is picked in _typeList, in which case checkInDocument falls back to
     * _noun.
     */
    private String       _selNoun;

    /**
     * True when the last upload check-in failed only because the file had zero length; doCheckIn
     * then keeps the dialog and the revision so the user can upload again.
     */
    private boolean _bogusFile;

    /**
     * Set in initAttrView; validate reads its attributes, so it must run after initAttrView.
     */
    private ENOVIType eType = null;
    
    public DocumentCreateController()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::DocumentCreateController");
        trace.endMethod();
    }


    /*
    * The URL check box was toggled. Show either the URL frame or the vault frame.
    */
    public void onURLOption(CATDialog iDialog, CATNotification iNotification, Object iData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::onURLOption");
        try
        {
            // Exactly one of the two frames is visible, following the check box state.
            if(_urlCB.getState())
            {
                _urlFrame.setVisibility(true);
                _vaultFrame.setVisibility(false);
            }
            else
            {
                _urlFrame.setVisibility(false);
                _vaultFrame.setVisibility(true);
            }
            
            // The OK label is flipped rather than derived from the check box: if it currently
            // reads the localized "Next" it becomes "OK", else it becomes "Next", since URL mode
            // has a single frame and upload mode has two.
            String okTxt = super._dialogBox.getNLS("NextTitle", "Next");
            String okTitle = super._dialogBox.getOKTitle().equals(okTxt)?super._dialogBox.getNLS("OKTitle", "OK"):super._dialogBox.getNLS("NextTitle", "Next");
            super._dialogBox.setOKTitle(okTitle);
            super.updateTitle();

        }
        finally
        {
            trace.endMethod();
        }
    }


    /**
     * Defines the wizard's frame sequence: URL mode uses only frame "f1", upload mode uses "f1"
     * and then "f2".
     */
    protected String[] getFrameNames()
    {
        // Is the check box for URL checked?
        if (_urlCB != null && _urlCB.getState())
        {
            return new String[] {"f1"};
        }
        else
        {
            // In upload mode the first frame is not the last, so the OK button is relabelled
            // "Next" each time the frame names are read.
            super._dialogBox.setOKTitle(super._dialogBox.getNLS("NextTitle", "Next"));
            return new String[] {"f1", "f2"};
        }
    }




    /**
     * Called when the user accepts the current frame; returning false keeps the wizard on that
     * frame. Only frame 0 does work, and an existing _docRev skips validation and creation so a
     * second pass goes straight to check-in or upload.
     */
    protected boolean processFrame()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::processFrame");
        try
        {
            trace.println("_currFrame = "+super._currFrame);
            if (super._currFrame == 0)
            {
                if(_docRev == null)
                {
                    // check for URL
                    if(allowsURL() && _urlCB.getState() && getURL() == null)
                    {
                        // getURL has already pushed the invalid-URL message, so only the status
                        // display is needed before staying on the frame; no revision is created
                        // for a bad URL.
                        super.showStatusMessage(false);
                        return false;
                    }

                    // createRevision pushes its own validation or command messages, so a failure
                    // here only needs the status refresh.
                    if(!createRevision())
                    {
                        trace.printError("Failed to create document revision");
                        super.showStatusMessage(false);
                        return false;
                    }
                }

                // URL mode has nothing to upload and checks in immediately; upload mode instead
                // prepares the uploader, and check-in happens later through uploadDone.
                if(allowsURL() && _urlCB.getState())
                {
                    doCheckIn();
                }
                else
                {
                    initUploadView();
                }

                return true;       
            }
            else
                // nothing to do for other cards
                return true;
        }
        finally
        {
            trace.endMethod();
        }
    }


    /**
     * Sets up the dialog in a fixed order: type list, vault list, attribute view, URL controls,
     * then the first frame. initAttrView needs _noun, which is why the parameter is read first.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::onCreate");

        try
        {
            super.onCreate(iDialog, iNotification, iData);

            _noun = (String)super.getParameter("Type");

            trace.println("_noun = "+_noun);
            
            if(null != _typeList)
            {
                // Type names are shown through a translator, while the list items themselves
                // remain the raw type names that onTypeSelected stores in _selNoun.
                _typeList.setItemTranslator(new LCATypeNameTranslator());
                String[] types = ENOVWebType.getWebType(_noun).getCreateTypeList();
                _typeList.setItems(types);
                // With zero or one create type there is nothing to choose, so the list is
                // disabled; for example a list of just {"Document"} cannot be changed.
                if(types.length <= 1)
                    _typeList.setEnable(false);
            }


            // initVaultNames does not stop on failure; the item count check just below is what
            // decides whether the dialog may continue.
            initVaultNames();

            if(_vaultList.getItemCount() < 1)
            {
                // no vaults found. DO NOT ALLOW CHECK IN!
                super.unstack();
                super.showStatusMessage(false);
                return;
            }

            // Builds the attribute view and sets eType, both required before any frame can be
            // processed.
            initAttrView();

            if (_urlFrame != null)
            {
                // Upload mode is the starting state, so the URL frame starts hidden even if the
                // check box is available.
                _urlFrame.setVisibility(false);
            }

            // When a subclass returns false from allowsURL the check box is hidden, so URL mode
            // cannot be entered.
            if(!this.allowsURL() && _urlCB != null)
            {
                _urlCB.setVisibility(false);
            }
            // display first frame...
            super.showFrame(0);
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Initialize the Vault list box.
     */
    protected void initVaultNames()
    {
        // Runs the vault-name command with the logon token; on success it fills the list and
        // selects the server's default vault if one is returned.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::initVaultNames");
        try
        {
            ENOVIClientCommand commandEngine = ENOVCommandFactory.createClientCommand("DocumentGetVaultNames",getLogonToken());
            boolean commandStatus = commandEngine.execute();
            if (commandStatus == true)
            {
                String[] vaults = commandEngine.getStringResults("VaultNames");
                if(vaults != null)
                {
                    _vaultList.setItemList(vaults);
                }

                // A null default leaves the combo box on whatever selection setItemList gave it.
                String def = commandEngine.getStringResult("Default");
                trace.println("default vault: "+def);
                if(def != null)
                {
                    _vaultList.setSelection(def);
                }
            }
            else
            {
                trace.printError("Failed to get vault names");
                // On failure the command's messages are pushed to the session so the status
                // message shown by onCreate can report them.
                MessageStack.pushMessages(commandEngine, _session);
            }
        }
        finally
        {
            trace.endMethod();
        }
    }


    // get the vault name from the combo-box
    private String getSelectedVaultName()
    {
        // Used both for the uploader's target vault and for the V_VaultName check-in parameter, so
        // a change of selection between upload and check-in affects only the latter.
        return _vaultList.getSelection();
    }


    /**
     * Loads the create-mask type for _noun, titles the attribute border with its alias, and
     * renders an attribute editor for a fresh instance of that type.
     */
    private void initAttrView()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::initAttrView");
        try
        {
            ENOVITypeModel typeEngine = ENOVTypeFactory.getTypeEngine(getLogonToken());

            eType = typeEngine.getType(_noun, ENOVTypeMask.CREATE_MASK);

            // The format falls back to "{0} Attributes"; with an alias of "Report" the border
            // title becomes "Report Attributes".
            String formatStr = getStringValue(MSG_FILE,"AttributesBorder.Title","{0} Attributes");
            Object[] args = { eType.getAlias() };
            String titleStr = MessageFormat.format(formatStr, args);

            _attrBorder.setTitle(titleStr);

            // This instance only backs the editor; its values are copied into separate objects
            // later by updateDataObject.
            ENOVIDataObject object = typeEngine.createInstance(_noun);

            _attrView = new AttributesView(object);

            _attrView.renderInFrame(_attrFrame);

            if(_cbAddToRelNav != null)
            {
                _cbAddToRelNav.setState(true);
            }
        }
        finally
        {
            trace.endMethod();
        }
    }


    protected void initUploadView()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::initUploadView");
        try
        {
            if(_uploader != null)
                CATUploadServlet.unregister(_uploader);
            _uploader = new VaultFileUploader(this, _docRev, getSelectedVaultName(), getLogonToken());
            _uploadForm.setID(_uploader.getID(null));
            // This stays registered until the dialog closes or a new uploader replaces it.
            CATUploadServlet.register(_uploader);

            LCAJDialogUtils.hideOKButton(super._dialogBox);
        }
        finally
        {
            trace.endMethod();
        }
    }



    /**
     * Creates a DocRevision object from the attribute view, checks required attributes, and runs
     * the create command with getDocumentType as V_type. Returns true only when the command
     * succeeds and returns an object, which is kept in _docRev.
     */
    protected boolean createRevision()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::createRevision");
        try
        {
            ENOVIDataObject object = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance("DocRevision");

            // update object from attr view
            _attrView.updateDataObject(object);

            // Validation pushes one error message for each missing attribute; no command is run
            // when any is missing.
            if(!this.validate(object))
            {
                return false;
            }

            ENOVIClientCommand em = ENOVCommandFactory.createClientCommand("CreateDocRevisionCmd",getLogonToken());

            em.setParameter("object", object, false);
            em.setParameter("V_type", getDocumentType());

            boolean status = em.execute();

            // Messages are pushed whether the command succeeded or not, so warnings from a
            // successful create are reported too.
            MessageStack.pushMessages(em, _session);

            trace.println("revision create ok = "+status);

            if(status == false)
            {
                return false;
            }

            // A successful status is not enough; a null result object is also treated as failure.
            _docRev = em.getObjectResult("object");

            trace.println("_docRev = "+_docRev);
            
            if(_docRev == null)
            {
                trace.printError("No result from revision create command");
                return false;
            }

            return true;
        }
        catch(Exception e)
        {
            trace.printError(e);
            return false;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Checks the required attributes of eType, the type of _noun, against the given object. Every
     * attribute is checked instead of stopping at the first gap, so the user sees all missing
     * fields at once.
     */
    protected boolean validate(ENOVIDataObject object)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::validate");
        try
        {
            boolean ok = true;
            Enumeration e = eType.getAttributes();
            while(e.hasMoreElements())
            {
                ENOVIAttribute attr = (ENOVIAttribute)e.nextElement();
                if(attr.isRequired())
                {
                    Object value = object.getAttrValue(attr);

                    trace.println("["+attr.getID()+"] = ["+value+"]");

                    boolean missing = false;

                    // A value counts as missing when null or when its string form is blank; for
                    // example "   " trims to length 0 and is rejected.
                    if(value == null)
                    {
                        missing = true;
                    }
                    else if(String.valueOf(value).trim().length() == 0)
                    {
                        missing = true;
                    }

                    if(missing)
                    {
                        ok = false;
                        MessageStack.pushErrorMessage("lcaGenericCreate", "Message.MissingRequired", new String[]{attr.getAlias()}, _session);
                    }
                }
            }
            return ok;
        }
        finally
        {
            trace.endMethod();
        }
    }

    /**
     * Rolls back whatever the wizard has created so far: the revision is deleted and the uploader
     * unregistered before the dialog is unstacked.
     */
    public void onCancel(CATDialog iDialog, CATNotification iNotification, Object iData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::onCancel");
        try
        {
            trace.println("iDialog = "+iDialog);
            trace.println("iNotification = "+iNotification);
            trace.println("iData = "+iData);

            if(_docRev != null)
            {
                deleteRevision();
            }

            _docRev = null;

            // Unregistering keeps a later upload to the servlet from reaching this controller and
            // checking in against a deleted revision.
            if(_uploader != null)
            {
                CATUploadServlet.unregister(_uploader);
            }
            _uploader = null;

            super.unstack();

        }
        finally
        {
            trace.endMethod();
        }
    }




    /**
     * Deletes _docRev through the document delete command; the outcome is only traced, so callers
     * continue whether or not the delete succeeds.
     */
    protected void deleteRevision()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::onCancel");
        try
        {
            ENOVIClientCommand em = ENOVCommandFactory.createClientCommand("DocumentDeleteCmd",getLogonToken());
            // The command takes an array of objects; here it always holds the single current
            // revision.
            em.setParameter("iDocUUID", new ENOVIDataObject[]{_docRev});
            em.setParameter("iFlagstring", "ENOVIA_VPMDocumentRevision");
            em.setParameter("iType", "DocRevision");

            boolean status = em.execute();

            trace.println("doc revision delete ok = "+status);
        }
        catch(Exception e)
        {
            trace.printError(e);
        }
        finally
        {
            trace.endMethod();
        }
    }


    // checks in the document and reports the result
    protected void doCheckIn()
    {
        // Runs the check-in and then either completes the wizard or rolls it back. On success it
        // unstacks, opens the new file object and optionally adds it to the navigator; on failure
        // it deletes the revision unless the failure was a zero-length file.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::doCheckIn");
        try
        {
            boolean ok = checkInDocument();
    
            if(!ok)
            {
                String msgId = null;
                
                // The failure message depends on the mode, so a URL check-in and a file check-in
                // report different errors.
                if(this.allowsURL() && _urlCB.getState())
                    msgId = "Message.URLCheckInFailed";
                else
                    msgId = "Message.CheckInFailed";
    
                MessageStack.pushErrorMessage(MSG_FILE, msgId, _session, false);
            }
    
            super.showStatusMessage(ok);
    
            // A zero-length file failure leaves the uploader registered and the dialog open so
            // another file can be uploaded against the same revision; every other outcome closes
            // the dialog.
            if(ok || !_bogusFile)
            {
                // don't unstack if checkin failed on a file of zero size.
                if(_uploader != null)
                    CATUploadServlet.unregister(_uploader);
                super.unstack();
            }
    
            if(ok)
            {
                // _docFile is set by checkInDocument whenever it returns true, so it is non-null
                // here.
                super.stack("lcaIDCardOpen", _docFile.getObjectUUID());
    
                if(_cbAddToRelNav != null && _cbAddToRelNav.getState())
                {
                    super.addToRelationshipNavigator(_docFile);
                }
            }
            else if(!_bogusFile)
            {
                // delete the document revision that was created if check in failed..
                deleteRevision();
            }
        }
        catch (Exception e)
        {
          WSTraceMgr.printError(e);
        }
        finally
        {
            trace.endMethod();
        }
    }






    /**
     * Fills a new object of the chosen type from the attribute view, adds the URL or uploaded-file
     * attributes, and runs the check-in command against the revision's UUID. Returns true only
     * when the command succeeds and returns at least one object; the first one becomes _docFile.
     */
    protected boolean checkInDocument()
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::checkInDocument");
        try
        {
            long startTimer = System.currentTimeMillis();
            // This is an instance of the type chosen in the type list, else of _noun, filled from the
            // same attribute view. It is separate from the DocRevision object used in createRevision.
            ENOVIDataObject object = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(_selNoun != null ? _selNoun : _noun);
    
            _attrView.updateDataObject(object);
    
            // Create the command engine for executing the checkin command.
    
            ENOVICommand commandEngine = ENOVCommandFactory.getCommandEngine(getLogonToken());
    
            // The check-in targets _docRev, so this must only run after createRevision has
            // succeeded.
            commandEngine.setCommandName("DocumentCheckInCmd");
    
            // Check in against the document revision...
    
            commandEngine.setObject(_docRev.getObjectUUID());
    
            // The object is passed as a parameter before its file attributes are written below,
            // and those later writes are made on this same reference.
            commandEngine.addParameter("object", object);
    
            // check for URL
            if(this.allowsURL() && _urlCB.getState())
            {
                // getURL pushes its own invalid-URL message, so returning false here needs no
                // further message.
                URL url = getURL();
                if(url == null)
                    return false;
                
                // set the url data!!
                object.setAttrValue("V_last_ci_name", url.toString());
                object.setAttrValue("V_last_ci_path", "webpath");
                object.setAttrValue("V_last_ci_host", "web_client");
                object.setAttrValue("V_format_type", "text/html"); // hardcoded
                // URL entries get control code "2", a zero file size and a "text/html" format,
                // while uploaded files get code "1" and their real size and type.
                object.setAttrValue("V_control_code", "2"); // checkedin = 2 for URL
                object.setAttrValue("V_IsURL", "TRUE");
                object.setAttrValue("V514_FileSize", "0");
            } // end of if url
            else
            {
                // Uploaded file: pass the vault document and vault name.
    
                _bogusFile = false;
    
                // Name, path, size and vault document ID all come from the uploader that received
                // the file, so this branch needs a completed upload.
                String fileName =_uploader.getSourceName();
    
                trace.println("fileName = "+fileName);
    
                String filePath = _uploader.getSourcePath();
    
                trace.println("filePath = "+filePath);
    
                // Missing source paths are replaced with a placeholder value so the attribute is
                // never null.
                if(filePath == null)
                {
                    filePath = "web_client_path";
                }
    
                long fileSize = _uploader.getFileSize();
    
                trace.println("fileSize = "+fileSize);
    
                byte[] vaultDocID = _uploader.getVaultDocUUID();
    
                trace.println("vaultDocUUID = "+vaultDocID);
    
                // This check comes before the size check, so a missing vault document with zero
                // size is not treated as a zero-length file and the revision is then deleted by
                // doCheckIn.
                if(vaultDocID == null)
                {
                    trace.printError("vaultDocUUID is null");
    
                    MessageStack.pushErrorMessage(MSG_FILE, "Message.VaultStoreFailed", _session, false);
    
                    return false;
                }
    
                // Zero-length uploads set _bogusFile before failing so that doCheckIn keeps the
                // dialog and revision for a retry.
                if(fileSize == 0)
                {
                	
                    _bogusFile = true;
    
                    MessageStack.pushErrorMessage(MSG_FILE, "Message.ZeroFileLength", new String[]{fileName}, _session, false);
                    
                    trace.println("File is of size 0KB.");
                    return false;
                } // end of _bogusFile
    
                
                
                // set the data!
                object.setAttrValue("V_last_ci_name", fileName);
                object.setAttrValue("V_last_ci_path", filePath);
                object.setAttrValue("V_last_ci_host", "web_client");
                object.setAttrValue("V_control_code", "1"); // checkedIn = 1
                object.setAttrValue("V_IsURL", "FALSE");
                object.setAttrValue("V_format_type", getMimeType(fileName));
                // The size is stored as a decimal string, so 2048 bytes becomes "2048".
                object.setAttrValue("V514_FileSize", String.valueOf(fileSize));

                // The vault document ID and vault name are extra command parameters rather than
                // attributes of the object.
                commandEngine.addParameter("V_VaultDoc", vaultDocID);
                commandEngine.addParameter("V_VaultName", getSelectedVaultName());
            } // end of else 


            // Clear the check-out and header attributes.
            object.setAttrValue("V_last_co_name", "");
            // These are cleared in both modes, so any values the attribute view carried for them
            // are not checked in.
            object.setAttrValue("V_last_co_host", "");
            object.setAttrValue("V_last_co_path", "");
            object.setAttrValue("V505_SubMimeType", "");
            object.setAttrValue("V505_CreationDate", "");
            object.setAttrValue("V505_SubMimeType", "");
            object.setAttrValue("V505_LastModified", "");
    
            // Execute the command and check for errors...
    
            boolean ok = commandEngine.execute();
            // Command messages are pushed before the status is checked, so both errors and
            // warnings reach the session.
            MessageStack.pushMessages(commandEngine, _session);
    
            trace.println("doc check-in ok = "+ok);
    
            long endTimer = System.currentTimeMillis();
    
            // The elapsed time covers everything from object creation through the command call,
            // not just the server round trip.
            System.out.println("TRACE - server call time"+(endTimer-startTimer));
    
            if(ok == false)
            {
                return false;
            }
    
            // get the updated file object
    
            ENOVIDataObject[] ret = commandEngine.getResults();
    
            trace.println("retObjects = "+ret);
    
            // A null or empty result array counts as failure even when the command reported
            // success.
            if(ret == null || ret.length < 1)
            {
                trace.printError("No results from revision create command");
                return false;
            }
    
            _docFile = ret[0];
    
            return true;
        }
        catch(Exception e)
        {
            trace.printError(e);
            return false;
        }
        finally
        {
            trace.endMethod();
        }
    }

     
    /**
     * Parses the URL field; any failure, including a malformed value such as text without a
     * protocol, pushes an invalid-URL message with the entered text and returns null.
     */
    public URL getURL()
    {
        try
        {
            return new URL(_url.getText());
        }
        catch(Exception ex)
        {
            // invalid URL
            MessageStack.pushErrorMessage(MSG_FILE, "Message.InvalidURL", new String[]{_url.getText()}, _session, false);
            return null;
        }
    }

    
    
    
    /**
     * Looks up the MIME type for the file's extension and falls back to "application/octet-stream"
     * whenever no type is found or any step throws.
     */
    protected String getMimeType(String fileName)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateController::uploadDone");
        try
        {
            String mimetype = null;
    
            try
            {
                // print what mode we are running in!
                trace.println("WASServerRuntime = "+ System.getProperty("WASServerRuntime"));
    
                // get extension
                int index = fileName.lastIndexOf(".");
                // An extension needs a dot after the first character and at least one character
                // after it: "report.pdf" gives "pdf", while ".profile" and "report." give none and
                // fall back to the default.
                if(index > 0 && index+1 < fileName.length())
                {
                    String ext = fileName.substring(index+1);
                    trace.println("ext = "+ext);
    
                    // looked up reflectively so the class is only needed at runtime
                    Class portalRegistry = Class.forName("com.dassault_systemes.catweb.base.net.registry.PortalRegistry");
                    // The registry class and its static lookup are found by reflection, so when
                    // the class is absent the exception is caught and the default type is used.
                    Object mimeTypes = portalRegistry.getMethod("getMIMETypesForExtension", new Class[]{String.class}).invoke(null, new Object[]{ext});
    
                    trace.println("mimetypeObj = "+mimeTypes);
    
                    if(mimeTypes != null)
                    {
                        // getType is also called by reflection on whatever object the lookup
                        // returned; a null lookup result leaves mimetype null.
                        mimetype = (String)mimeTypes.getClass().getMethod("getType", (Class[]) null).invoke(mimeTypes, (Object[]) null);
                        trace.println("mimetype = "+mimetype);
                    }
                }
    
            }
            catch(Exception e)
            {
                // A null fileName also ends here through the lastIndexOf call, giving the default
                // type.
                trace.printError(e);
            }
            if(mimetype == null)
            {
                // default it to binary
                mimetype = "application/octet-stream";
            }
            return mimetype;
        }
        finally
        {
            trace.endMethod();
        }
    }




    /**
     * return the document type to create.
     * @return  the value of the type attribute to be passed to the create revision
     * command. This is overloaded by derived classes based on the type of document
     * which is to be created.
     */
    protected String getDocumentType()
    {
        // Passed as V_type to the revision create command; this class sends an empty string.
        return "";
    }


    /**
     * return whether this controller will allow the creation of document
     * types from URLs.
     */
    protected boolean allowsURL()
    {
        // Checked before every read of _urlCB in processFrame, doCheckIn and checkInDocument, so a
        // subclass returning false always uses the upload path.
        return true;
    }








    // This method is called by the uploader when uploading the file is complete.
    public void uploadDone()
    {
        // Check-in for uploads runs here rather than in processFrame, because the file only exists
        // once the uploader reports completion.
        this.doCheckIn();
    }




    /**
     * Records the chosen type so that checkInDocument creates the file object with it.
     */
    public void onTypeSelected(CATDialog dlg, CATNotification notify, Object data)
    {
        System.out.println("XYZ : HERE!!");

        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GenericCreateController::onTypeSelected");
        try
        {
          // checkInDocument creates the file object of this type; validation keeps using _noun.
          _selNoun = _typeList.getSelection();
          // The raw type name is stored, not its translated display text.
          trace.println("_selNoun = "+_selNoun);
        }
        finally
        {
            trace.endMethod();
        }
    }

}
