package com.dassault_systemes.pprnblcabase.command;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Hashtable;

/**
 * Stand-in for the host's base command. The host hands it its window and its parameters: the
 * selected objects under "objects", the type it runs for under "LCA.Type", and the command's own
 * parameters by name.
 */
public abstract class LCABaseCommand
{
    protected CATDialog _dialog;
    protected Hashtable _parms;

    public void execute(CATDialog dialog, Hashtable parms)
    {
        _dialog = dialog;
        _parms = parms;
        execute(dialog.getSession());
    }

    public abstract void execute(CATSession session);

    public static void replaceParmObjects(Hashtable parms, ENOVIDataObject[] objects)
    {
        parms.put("objects", objects);
    }

    public ENOVIDataObject[] getObjects(CATSession session)
    {
        return (ENOVIDataObject[])_parms.get("objects");
    }

    public ENOVIDataObject getSingleObject(CATSession session)
    {
        ENOVIDataObject[] objects = getObjects(session);
        return objects != null && objects.length == 1 ? objects[0] : null;
    }

    public String[] getUUIDs(CATSession session)
    {
        ENOVIDataObject[] objects = getObjects(session);
        String[] uuids = new String[objects == null ? 0 : objects.length];
        for (int i = 0; i < uuids.length; i++)
            uuids[i] = objects[i].getObjectUUID();
        return uuids;
    }

    public PortalUID[] getPortalUIDs(CATSession session)
    {
        String[] uuids = getUUIDs(session);
        PortalUID[] uids = new PortalUID[uuids.length];
        for (int i = 0; i < uids.length; i++)
            uids[i] = new PortalUID(uuids[i]);
        return uids;
    }

    public Object getParameter(String name)
    {
        return _parms.get(name);
    }

    public ENOVLogonToken getLogonToken(CATSession session)
    {
        return session.getLogonToken();
    }

    public void showStatusMessage(CATSession session, boolean ok)
    {
        session.say("status: " + (ok ? "succeeded" : "failed"));
    }

    public void raiseObjectUpdatedNotification(CATSession session, ENOVIDataObject object)
    {
        session.say("notify: updated " + object.getObjectUUID());
    }

    public void raiseObjectUpdatedNotifications(CATSession session)
    {
        session.say("notify: updated " + String.join(" ", getUUIDs(session)));
    }

    public void stackDialog(CATSession session, String name, String params, boolean waitUntilDone)
    {
        session.host.stack(name, params, null);
    }

    /** A dialog on the selected object, which it gets as "UUID". */
    public void stackSingleObjectDialog(CATSession session, String name, String params, boolean waitUntilDone)
    {
        ENOVIDataObject[] objects = getObjects(session);
        session.host.stack(name, params, objects == null ? null : objects[0].getObjectUUID());
    }

    public void stackSingleObjectDialog(CATSession session, String name, boolean waitUntilDone)
    {
        stackSingleObjectDialog(session, name, null, waitUntilDone);
    }

    public void stackSingleObjectDialog(CATSession session, String name, String params)
    {
        stackSingleObjectDialog(session, name, params, false);
    }

    /** A dialog for the type the command runs for, which it gets as "Type". */
    public void stackEntityDialog(CATSession session, String name, String params, boolean waitUntilDone)
    {
        session.host.stack(name, "Type=" + _parms.get("LCA.Type") + (params == null ? "" : ";" + params), null);
    }
}
