package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;

import java.util.function.Function;

/** Stand-in for the host's translator of a web type's relation names, by the schema's "alias.TYPE.REL". */
public class LCARelNameTranslator implements Function<String, String>
{
    private final ENOVWebType webType;

    public LCARelNameTranslator(ENOVWebType webType)
    {
        this.webType = webType;
    }

    public String apply(String relation)
    {
        return ENOVWebType.schema("alias." + webType.getNoun() + "." + relation, relation);
    }
}
