package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVITypeModel;

/** Stand-in for the host's type factory. */
public class ENOVTypeFactory
{
    public static ENOVITypeModel getTypeEngine(ENOVLogonToken token)
    {
        return new ENOVITypeModel();
    }
}
