package com.dassault_systemes.PPRNBbase.uid;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/** Stand-in for the host's portal identifier of an object; its string form is "UID/" and the object's id. */
public class PortalUID
{
    private final String id;

    public PortalUID(String id)
    {
        this.id = id;
    }

    public static boolean isUIDFormat(String text)
    {
        return text != null && text.startsWith("UID/");
    }

    public static PortalUID getPortalUID(String text)
    {
        return isUIDFormat(text) ? new PortalUID(text.substring(4)) : null;
    }

    public String getID()
    {
        return id;
    }

    public String getUID()
    {
        return id;
    }

    /** The type of the object, as the server has it. */
    public String getType()
    {
        ENOVIDataObject o = ENOVServer.current.store.get(id);
        return o == null ? null : o.getObjectType();
    }

    public String toString()
    {
        return "UID/" + id;
    }
}
