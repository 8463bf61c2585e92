package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/** Stand-in for the host's portal utilities: between portal identifiers, objects and UUIDs. */
public class LCAJPortalUtils
{
    public static ENOVIDataObject getPortalUIDObject(CATSession session, PortalUID uid)
    {
        return ENOVServer.current.fetch(uid.getID());
    }

    public static ENOVIDataObject[] getPortalUIDsObjects(CATSession session, PortalUID[] uids)
    {
        ENOVIDataObject[] objects = new ENOVIDataObject[uids.length];
        for (int i = 0; i < uids.length; i++)
            objects[i] = getPortalUIDObject(session, uids[i]);
        return objects;
    }

    public static PortalUID[] getPortalUIDs(CATSession session, ENOVIDataObject[] objects)
    {
        PortalUID[] uids = new PortalUID[objects.length];
        for (int i = 0; i < uids.length; i++)
            uids[i] = new PortalUID(objects[i].getObjectUUID());
        return uids;
    }

    public static String[] getPortalUIDsUUIDs(CATSession session, PortalUID[] uids)
    {
        String[] uuids = new String[uids.length];
        for (int i = 0; i < uuids.length; i++)
            uuids[i] = uids[i].getID();
        return uuids;
    }
}
