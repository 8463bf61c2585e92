/*
 * Create command that only opens the ctntDocumentCreate entity dialog for the session.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcacreate;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class Document extends LCABaseCommand
{

    public void execute( CATSession session )
    {
      stackEntityDialog(  session, "ctntDocumentCreate",null, false );
    }
}
