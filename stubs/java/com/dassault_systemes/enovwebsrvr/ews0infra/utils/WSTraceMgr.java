package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

/** Stand-in for the host's trace manager. */
public class WSTraceMgr
{
    public static WSTrace startMethod(String traceName, String method)
    {
        return new WSTrace(method);
    }

    public static void printError(Throwable e)
    {
        System.err.println("error: " + e);
    }
}
