package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Stand-in for the host's table model of portal identifiers: one row an object, by name and type. */
public class LCAPortalUIDTableModel
{
    private final Vector uids;

    public LCAPortalUIDTableModel(CATDialog dialog, Vector uids, boolean editable)
    {
        this.uids = uids;
    }

    public String toString()
    {
        List<String> rows = new ArrayList<>();
        for (Object uid : uids == null ? new Vector() : uids)
        {
            ENOVIDataObject o = ENOVServer.current.fetch(((PortalUID)uid).getID());
            rows.add(o == null ? uid.toString() : o.getObjectName() + " (" + o.getObjectType() + ")");
        }
        return rows.toString();
    }
}
