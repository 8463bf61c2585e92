package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

/** Stand-in for the application base's command rule: the host evaluates it on each selected object. */
public abstract class LCACommandRulePredicate
{
    public abstract boolean evaluate(ENOVIDataObject context, PPRRuleContext ruleContext, PPRObjectContext objectContext);
}
