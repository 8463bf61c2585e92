package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

/** Stand-in for the host's type masks. */
public class ENOVTypeMask
{
    public static final int CREATE_MASK = 1;
}
