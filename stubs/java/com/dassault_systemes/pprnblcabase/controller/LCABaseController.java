package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Hashtable;

/**
 * Stand-in for the host's base dialog controller: its window, session and parameters, and the
 * host's services for a dialog. "_document" is the UUID of the dialog's object.
 */
public class LCABaseController
{
    public CATDialogBox _dialogBox;
    public CATDialog _dialog;
    public CATSession _session;
    public String _document;
    protected Hashtable _params = new Hashtable();

    /** Ties the controller to its window; the host hands the dialog's parameters as the data. */
    public void init(CATDialog dialog, CATNotification notification, Object data)
    {
        _dialog = dialog;
        _dialogBox = dialog.root();
        _session = dialog.getSession();
        if (data instanceof Hashtable)
            _params = (Hashtable)data;
        _document = (String)_params.get("UUID");
    }

    public void onCreate(CATDialog dialog, CATNotification notification, Object data)
    {
        init(dialog, notification, data);
    }

    public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object data)
    {
    }

    /** OK of a dialog whose controller has no onOK of its own closes it, as Cancel does. */
    public void onOK(CATDialog dialog, CATNotification notification, Object data)
    {
        unstack();
    }

    public void onCancel(CATDialog dialog, CATNotification notification, Object data)
    {
        unstack();
    }

    public Object getParameter(String name)
    {
        return _params.get(name);
    }

    /** The object that a parameter names, or the object of that UUID. */
    public ENOVIDataObject getDataObject(Object key)
    {
        Object uuid = key == null ? null : _params.getOrDefault(key, key);
        return uuid instanceof String ? ENOVServer.current.fetch((String)uuid) : null;
    }

    public ENOVLogonToken getLogonToken()
    {
        return _session.getLogonToken();
    }

    public String getStringValue(String catalog, String key, String def)
    {
        return MessageStack.text(catalog, key, null, def);
    }

    public void showStatusMessage(boolean ok)
    {
        _session.say("status: " + (ok ? "succeeded" : "failed"));
    }

    public void showStatusMessage(String key, boolean ok)
    {
        _session.say("status: " + (ok ? "succeeded" : "failed") + ": " + MessageStack.text(_dialogBox.getName(), key, null, null));
    }

    public void pushErrorMessage(String key)
    {
        MessageStack.pushErrorMessage(_dialogBox.getName(), key, _session);
    }

    public void unstack()
    {
        _session.host.unstack(_dialogBox);
    }

    public void stack(String name, String params)
    {
        _session.host.stack(name, params, null);
    }

    public void raiseObjectUpdatedNotification(ENOVIDataObject object)
    {
        _session.say("notify: updated " + (object == null ? null : object.getObjectUUID()));
    }

    public void addToRelationshipNavigator(ENOVIDataObject object)
    {
        _session.say("navigator: added " + object.getObjectUUID());
    }

    public boolean noCurrentCommand()
    {
        return _session.getProperty("LCA.CurrentCommand") == null;
    }

    public void setCurrentCommand(String type, String command)
    {
        _session.setProperty("LCA.CurrentCommand", command + " on " + type);
    }
}
