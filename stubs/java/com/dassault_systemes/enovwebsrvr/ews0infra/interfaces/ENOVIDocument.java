package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

/** Stand-in for the host's document interface, which a document object answers with. */
public class ENOVIDocument
{
}
