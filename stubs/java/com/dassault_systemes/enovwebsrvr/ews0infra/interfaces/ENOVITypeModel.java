package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

/** Stand-in for the host's type engine: types and new, not yet stored, instances. */
public class ENOVITypeModel
{
    public ENOVIType getType(String noun, int mask)
    {
        return new ENOVIType(noun);
    }

    public ENOVIDataObject createInstance(String noun)
    {
        ENOVIDataObject o = new ENOVIDataObject(null, noun);
        if (ENOVWebType.getWebType(noun).isLockable())
            o.adhoc.put("lockUser", "");
        return o;
    }
}
