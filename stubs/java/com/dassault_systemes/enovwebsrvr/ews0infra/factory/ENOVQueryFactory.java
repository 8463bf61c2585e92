package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;

/** Stand-in for the host's query factory. */
public class ENOVQueryFactory
{
    public static ENOVIQuery getQueryEngine(ENOVLogonToken token)
    {
        return new ENOVIQuery();
    }
}
