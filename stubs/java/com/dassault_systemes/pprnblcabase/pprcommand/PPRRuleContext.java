package com.dassault_systemes.pprnblcabase.pprcommand;

/** Stand-in for the host's rule context, a plain holder. */
public class PPRRuleContext
{
}
