package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Stand-in for the host's type: the attributes of a type and of its parents, from the schema line
 * "attrs.TYPE=ID/FLAGS/Alias, ...".
 */
public class ENOVIType
{
    private final String noun;

    public ENOVIType(String noun)
    {
        this.noun = noun;
    }

    public Enumeration getAttributes()
    {
        Vector<ENOVIAttribute> all = new Vector<>();
        for (String t = noun; t != null; t = ENOVWebType.getWebType(t).getParent())
        {
            for (String def : ENOVWebType.schema("attrs." + t, "").split(","))
            {
                String[] p = (def.trim() + "//").split("/", -1);
                if (!p[0].isEmpty())
                    all.add(new ENOVIAttribute(p[0], p[1], p[2].isEmpty() ? p[0] : p[2]));
            }
        }
        return all.elements();
    }

    public ENOVIAttribute getAttribute(String id)
    {
        for (Object a : Collections.list(getAttributes()))
            if (((ENOVIAttribute)a).getID().equals(ENOVIDataObject.plain(id)))
                return (ENOVIAttribute)a;
        return null;
    }

    public String getAlias()
    {
        return ENOVWebType.schema("alias." + noun, noun);
    }
}
