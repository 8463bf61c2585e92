package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's command engine: a named server command with its target object,
 * parameters, results and messages, run by the stand-in server.
 */
public class ENOVICommand
{
    public String name;
    public String object;
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final Map<String, Object> results = new HashMap<>();
    public final List<String> messages = new ArrayList<>();

    public void setCommandName(String name)
    {
        this.name = name;
    }

    public void setObject(String uuid)
    {
        object = uuid;
    }

    public void addParameter(String key, Object value)
    {
        params.put(key, value);
    }

    public boolean execute()
    {
        results.clear();
        messages.clear();
        return ENOVServer.current.run(this);
    }

    public ENOVIDataObject[] getResults()
    {
        return (ENOVIDataObject[])results.get("objects");
    }
}
