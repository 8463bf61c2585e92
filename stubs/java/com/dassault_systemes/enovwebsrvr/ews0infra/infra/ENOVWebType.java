package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Arrays;
import java.util.Properties;

/**
 * Stand-in for the host's web type, read from the stand-in schema (stubs/resources/schema.properties):
 * its parent, create types and command, and the folder relations that it and its parents declare.
 */
public class ENOVWebType
{
    static final Properties SCHEMA = com.dassault_systemes.catjsystem.CATSession.load("/schema.properties");
    private final String noun;

    private ENOVWebType(String noun)
    {
        this.noun = noun;
    }

    public static String schema(String key, String def)
    {
        return SCHEMA.getProperty(key, def);
    }

    /** The web type of a noun the schema knows, else null. */
    public static ENOVWebType getWebType(String noun)
    {
        return noun != null && SCHEMA.containsKey("type." + noun) ? new ENOVWebType(noun) : null;
    }

    public String getNoun()
    {
        return noun;
    }

    public String getParent()
    {
        String parent = SCHEMA.getProperty("type." + noun);
        return parent.isEmpty() ? null : parent;
    }

    public boolean isA(String type)
    {
        for (String t = noun; t != null; t = getWebType(t).getParent())
            if (t.equals(type))
                return true;
        return false;
    }

    public boolean isLockable()
    {
        return Arrays.asList(split(SCHEMA.getProperty("lockable"))).contains(noun);
    }

    public String[] getCreateTypeList()
    {
        return split(SCHEMA.getProperty("create." + noun, noun));
    }

    public String getCreateCommand()
    {
        return inherited("createcmd.", "");
    }

    /** The relations part of the web type. */
    public ENOVWebType getRels()
    {
        return this;
    }

    /** The relations declared for this type or its nearest parent: "rels.TYPE=A,B". */
    public String[] getRelationNames()
    {
        return split(inherited("rels.", ""));
    }

    public String[] getRelationshipTypes(String relation)
    {
        String[] types = split(inherited("reltypes.", "." + relation));
        return types.length == 0 ? null : types;
    }

    /** The accepted types: "attach.TYPE.REL.RELTYPE", or "attach.TYPE.REL" with no relationship type. */
    public String[] getAttachTypes(ENOVIDataObject parent, String relation, String relType)
    {
        return split(inherited("attach.", "." + relation + (relType == null ? "" : "." + relType)));
    }

    /** The types that may be attached as new objects: "attachnew.TYPE.REL[.RELTYPE]", else null. */
    public String[] getAttachNewTypes(ENOVIDataObject parent, String relation, String relType)
    {
        String types = inherited("attachnew.", "." + relation + (relType == null ? "" : "." + relType));
        return types == null ? null : split(types);
    }

    public String getAttachServerCommand(String relation)
    {
        return inherited("attachcmd.", "." + relation);
    }

    private String inherited(String prefix, String suffix)
    {
        for (String t = noun; t != null; t = getWebType(t).getParent())
            if (SCHEMA.containsKey(prefix + t + suffix))
                return SCHEMA.getProperty(prefix + t + suffix);
        return null;
    }

    static String[] split(String list)
    {
        return list == null || list.isBlank() ? new String[0] : list.trim().split("\\s*,\\s*");
    }
}
