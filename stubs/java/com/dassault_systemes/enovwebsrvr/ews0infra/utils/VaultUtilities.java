package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;

/** Stand-in for the host's vault utilities. */
public class VaultUtilities
{
    public static String getDefaultVaultName()
    {
        return ENOVServer.current.defaultVault;
    }
}
