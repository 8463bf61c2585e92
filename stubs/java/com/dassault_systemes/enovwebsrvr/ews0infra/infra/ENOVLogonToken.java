package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.catjsystem.CATSession;

/** Stand-in for the host's logon token of a session, with its client-side cache. */
public class ENOVLogonToken
{
    private final CATSession session;

    public ENOVLogonToken(CATSession session)
    {
        this.session = session;
    }

    public ENOVLogonToken getCacheManager()
    {
        return this;
    }

    /** The cache manager's clear: client copies are fetched anew, so only the host is told. */
    public void clear()
    {
        session.say("cache: cleared");
    }
}
