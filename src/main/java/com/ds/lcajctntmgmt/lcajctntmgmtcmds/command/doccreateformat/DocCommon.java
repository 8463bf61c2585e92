/*
 * Opens the ctntDocumentCreateFormat dialog for the single selected object, with no arguments and
 * no prior checks.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccreateformat;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class DocCommon extends LCABaseCommand
{
  @Override
  public void execute(CATSession session)
  {
    this.stackSingleObjectDialog(session, "ctntDocumentCreateFormat", null, false );
  }
}
