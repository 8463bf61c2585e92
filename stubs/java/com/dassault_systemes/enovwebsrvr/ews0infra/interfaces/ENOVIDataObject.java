package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's data object: one object of the stand-in server's store, or a client copy
 * of it. An attribute name "Prefix@name" reads and writes the plain "name".
 */
public class ENOVIDataObject
{
    public String uuid;
    public final String type;
    public final Map<String, Object> attrs = new LinkedHashMap<>();
    public final Map<String, Object> adhoc = new LinkedHashMap<>();
    /** Relation name to the UUIDs of the related objects. */
    public final Map<String, List<String>> rels = new LinkedHashMap<>();
    /** "relation/uuid" to the relationship type of that link, where it has one. */
    public final Map<String, String> linkTypes = new LinkedHashMap<>();

    public ENOVIDataObject(String uuid, String type)
    {
        this.uuid = uuid;
        this.type = type;
    }

    public ENOVIDataObject copy()
    {
        ENOVIDataObject c = new ENOVIDataObject(uuid, type);
        c.attrs.putAll(attrs);
        c.adhoc.putAll(adhoc);
        rels.forEach((k, v) -> c.rels.put(k, new ArrayList<>(v)));
        c.linkTypes.putAll(linkTypes);
        return c;
    }

    static String plain(String name)
    {
        return name.substring(name.indexOf('@') + 1);
    }

    public Object getAttrValue(String name)
    {
        return attrs.get(plain(name));
    }

    public Object getAttrValue(ENOVIAttribute attr)
    {
        return getAttrValue(attr.getID());
    }

    public String getAttrString(String name)
    {
        Object v = getAttrValue(name);
        return v == null ? null : v.toString();
    }

    public void setAttrValue(String name, Object value)
    {
        attrs.put(plain(name), value);
    }

    public String getAdHocAttrString(String name)
    {
        Object v = adhoc.get(plain(name));
        return v == null ? null : v.toString();
    }

    public void setAdHocAttrValue(String name, Object value)
    {
        adhoc.put(plain(name), value);
    }

    public String getObjectUUID()
    {
        return uuid;
    }

    public String getObjectType()
    {
        return type;
    }

    public String getObjectName()
    {
        Object id = attrs.get("V_ID");
        return id == null ? uuid : id.toString();
    }

    public ENOVWebType getWebType()
    {
        return ENOVWebType.getWebType(type);
    }

    public ENOVIType getType()
    {
        return new ENOVIType(type);
    }

    /** Folders answer as versions of a master; documents as documents; others have none. */
    public Object getInterface()
    {
        if (getWebType().isA("Folder"))
            return new ENOVIMasterVersionObject();
        return getWebType().isA("Document") ? new ENOVIDocument() : null;
    }

    public Object getInterface(Class type)
    {
        Object i = getInterface();
        return type.isInstance(i) ? i : null;
    }

    /** The related objects as the server holds them now. */
    public ENOVIDataObject[] getRelatedObjects(String relation)
    {
        List<ENOVIDataObject> list = new ArrayList<>();
        for (String id : rels.getOrDefault(relation, List.of()))
        {
            ENOVIDataObject o = ENOVServer.current.fetch(id);
            if (o != null)
                list.add(o);
        }
        return list.toArray(new ENOVIDataObject[0]);
    }

    public Enumeration getRelationshipNames()
    {
        return Collections.enumeration(rels.keySet());
    }

    /** The relationship type of the relation's first link. */
    public String getRelationshipWebType(String relation)
    {
        List<String> ids = rels.getOrDefault(relation, List.of());
        return ids.isEmpty() ? null : linkTypes.get(relation + "/" + ids.get(0));
    }

    public String toString()
    {
        return type + " " + uuid;
    }
}
