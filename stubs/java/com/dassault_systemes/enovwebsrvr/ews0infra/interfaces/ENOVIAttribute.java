package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

/** Stand-in for the host's attribute definition, read from the stand-in schema. */
public class ENOVIAttribute
{
    private final String id;
    private final String flags;
    private final String alias;

    public ENOVIAttribute(String id, String flags, String alias)
    {
        this.id = id;
        this.flags = flags;
        this.alias = alias;
    }

    public String getID()
    {
        return id;
    }

    public String getAlias()
    {
        return alias;
    }

    public boolean isRequired()
    {
        return flags.contains("R");
    }

    public boolean isQueriable()
    {
        return flags.contains("Q");
    }
}
