/*
 * Opens the ctntDocumentConvertToMltSheet dialog for the single selected object, passing no
 * arguments, with no checks or server calls first.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docconverttosheet;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

public class DocCommon extends LCABaseCommand
{
  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocCommon.ConvertToSheet";

  @Override
  public void execute(CATSession session)
  {
    this.stackSingleObjectDialog(session, "ctntDocumentConvertToMltSheet", null, false );
  }
}
