package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

/** Stand-in for the host's master/version interface of versioned objects such as folders. */
public class ENOVIMasterVersionObject
{
    /** The master is named by the attribute V_MasterUUID; an object with none is its own master. */
    public String getMasterUUID(ENOVIDataObject version)
    {
        String master = version.getAttrString("V_MasterUUID");
        return master == null ? version.getObjectUUID() : master;
    }
}
