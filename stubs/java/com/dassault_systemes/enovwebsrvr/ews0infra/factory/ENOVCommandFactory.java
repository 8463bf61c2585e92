package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;

/** Stand-in for the host's command factory. */
public class ENOVCommandFactory
{
    public static ENOVIClientCommand createClientCommand(String name, ENOVLogonToken token)
    {
        return new ENOVIClientCommand(name);
    }

    public static ENOVICommand getCommandEngine(ENOVLogonToken token)
    {
        return new ENOVICommand();
    }
}
