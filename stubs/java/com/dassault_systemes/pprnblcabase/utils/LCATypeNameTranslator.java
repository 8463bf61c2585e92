package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.function.Function;

/** Stand-in for the host's translator of type names to their aliases. */
public class LCATypeNameTranslator implements Function<String, String>
{
    public String apply(String type)
    {
        return new ENOVIType(type).getAlias();
    }
}
