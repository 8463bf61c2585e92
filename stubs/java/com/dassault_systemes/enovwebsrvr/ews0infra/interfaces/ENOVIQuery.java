package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/** Stand-in for the host's query engine: objects of a type whose attributes match "*" patterns. */
public class ENOVIQuery
{
    private String type;
    private boolean caseSensitive = true;
    private final Map<String, String> criteria = new LinkedHashMap<>();

    public void initialize(String type)
    {
        this.type = type;
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }

    public void addCriteria(String attr, String pattern)
    {
        criteria.put(attr, pattern);
    }

    public ENOVIDataObject[] getQueryResults()
    {
        Map<String, Pattern> patterns = new LinkedHashMap<>();
        criteria.forEach((attr, pattern) -> patterns.put(attr,
            Pattern.compile(("\\Q" + pattern + "\\E").replace("*", "\\E.*\\Q"), caseSensitive ? 0 : Pattern.CASE_INSENSITIVE)));
        List<ENOVIDataObject> found = new ArrayList<>();
        for (ENOVIDataObject o : ENOVServer.current.store.values())
        {
            boolean match = o.getWebType().isA(type);
            for (Map.Entry<String, Pattern> c : patterns.entrySet())
                match &= o.getAttrString(c.getKey()) != null && c.getValue().matcher(o.getAttrString(c.getKey())).matches();
            if (match)
                found.add(o.copy());
        }
        return found.toArray(new ENOVIDataObject[0]);
    }
}
