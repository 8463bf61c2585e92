package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;

import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Stand-in for the host's message stack. A message's text comes from the plug-in's catalog where
 * it declares one, else it shows the catalog and key with the arguments.
 */
public class MessageStack
{
    public static String text(String catalog, String key, Object[] args, String def)
    {
        String text = CATSession.TEXTS.getProperty(catalog + "." + key, def);
        if (text == null)
            return catalog + "/" + key + (args == null ? "" : " " + Arrays.toString(args));
        return MessageFormat.format(text, args);
    }

    public static void pushErrorMessage(String catalog, String key, String[] args, CATSession session, boolean withDetails)
    {
        session.say("message: error: " + text(catalog, key, args, null));
    }

    public static void pushErrorMessage(String catalog, String key, String[] args, CATSession session)
    {
        pushErrorMessage(catalog, key, args, session, false);
    }

    public static void pushErrorMessage(String catalog, String key, CATSession session, boolean withDetails)
    {
        pushErrorMessage(catalog, key, null, session, withDetails);
    }

    public static void pushErrorMessage(String catalog, String key, CATSession session)
    {
        pushErrorMessage(catalog, key, null, session, false);
    }

    public static void pushInfoMessage(String catalog, String key, String[] args, CATSession session)
    {
        session.say("message: info: " + text(catalog, key, args, null));
    }

    /** The messages of a server command. */
    public static void pushMessages(ENOVICommand command, CATSession session)
    {
        for (String message : command.messages)
            session.say("message: error: " + message);
    }

    public static void clearStack(CATSession session)
    {
        session.say("messages: cleared");
    }
}
