package com.dassault_systemes.catjsystem;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the host's session: its properties and volatile properties, its logon token, and
 * the host stand-in that shows what happens.
 */
public class CATSession
{
    /** The plug-in's declarations and the texts of its catalogs. */
    public static final Properties COMMANDS = load("/lcajctntmgmtcmds/commands.properties");
    public static final Properties DIALOGS = load("/lcajctntmgmtcmds/dialogs.properties");
    public static final Properties TEXTS = load("/lcajctntmgmtcmds/catalogs.properties");

    public final HostShell host;
    private final Map<String, Object> properties = new HashMap<>();
    final Map<String, Object> volatileProperties = new LinkedHashMap<>();
    private final ENOVLogonToken token = new ENOVLogonToken(this);

    public CATSession(HostShell host)
    {
        this.host = host;
    }

    public static Properties load(String resource)
    {
        Properties p = new Properties();
        try (InputStream in = CATSession.class.getResourceAsStream(resource))
        {
            p.load(in);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        return p;
    }

    public Object getProperty(String key)
    {
        return properties.get(key);
    }

    public void setProperty(String key, Object value)
    {
        properties.put(key, value);
    }

    /** A property that the next dialog reads and that is gone after it. */
    public void setVolatileProperty(String key, Object value)
    {
        volatileProperties.put(key, value);
    }

    public ENOVLogonToken getLogonToken()
    {
        return token;
    }

    public void say(String line)
    {
        host.out.println(line);
    }
}
