package com.dassault_systemes.pprnblcabase.pprcommand;

/** Stand-in for the host's object context of a rule, a plain holder. */
public class PPRObjectContext
{
}
