package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

/**
 * Stand-in for the host's method trace. Errors go to standard error; other lines only when the
 * system property "wstrace" is "true".
 */
public class WSTrace
{
    static final boolean ON = Boolean.getBoolean("wstrace");
    private final String name;

    WSTrace(String name)
    {
        this.name = name;
        if (ON) System.err.println("trace: > " + name);
    }

    public void println(String line)
    {
        if (ON) System.err.println("trace: " + name + ": " + line);
    }

    public void printError(String line)
    {
        System.err.println("error: " + name + ": " + line);
    }

    public void printError(Throwable e)
    {
        printError(String.valueOf(e));
    }

    public void endMethod()
    {
        if (ON) System.err.println("trace: < " + name);
    }
}
