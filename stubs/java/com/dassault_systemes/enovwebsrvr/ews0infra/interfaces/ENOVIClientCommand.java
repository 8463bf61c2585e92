package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

/** Stand-in for the host's client command: a server command with named parameters and results. */
public class ENOVIClientCommand extends ENOVICommand
{
    public ENOVIClientCommand(String name)
    {
        this.name = name;
    }

    public void setParameter(String key, Object value)
    {
        params.put(key, value);
    }

    public void setParameter(String key, Object value, boolean byValue)
    {
        params.put(key, value);
    }

    public void setUUIDParameter(String key, String[] uuids)
    {
        params.put(key, uuids);
    }

    public void setUUIDParameter(String key, String uuid)
    {
        params.put(key, uuid);
    }

    public ENOVIDataObject getObjectResult(String key)
    {
        return (ENOVIDataObject)results.get(key);
    }

    public ENOVIDataObject[] getObjectResults(String key)
    {
        return (ENOVIDataObject[])results.get(key);
    }

    public String getStringResult(String key)
    {
        return (String)results.get(key);
    }

    public String[] getStringResults(String key)
    {
        return (String[])results.get(key);
    }
}
