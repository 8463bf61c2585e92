package com.ds.lcajappbase.lcajappcmds.command.lcadelete;

import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

/** Stand-in for the application base's generic delete command, which the plug-in's deletes extend. */
public abstract class Generic extends LCABaseCommand
{
}
