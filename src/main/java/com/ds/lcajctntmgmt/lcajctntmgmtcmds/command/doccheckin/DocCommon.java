/*
 * Starts a document check-in by opening the single-object dialog ctntDocumentCheckIn, but only
 * once the selection passes the preCheckIn test.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckin;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

public class DocCommon extends LCABaseCommand
{

  /**
   * Its value is written into the dialog arguments, so returning true here gives AllowsURL=true.
   */
  protected boolean urlOption()
  {
    return true;
  }

  @Override
  public void execute(CATSession session)
  {

    // get the selected objects
    ENOVIDataObject[] selectedObjects = this.getObjects(session);

    if ( selectedObjects == null || selectedObjects.length == 0 )
    {
      return;
    }

    // A failed preCheckIn shows a failure status and stops before any dialog opens, whereas an
    // empty selection returns earlier with no status at all.
    if ( DocumentUtilities.preCheck(selectedObjects, session, "preCheckIn" ) == false )
    {
      this.showStatusMessage( session, false );
      return;
    }

    stackSingleObjectDialog(session, "ctntDocumentCheckIn", "Type=DocIteration;Noun=DocIteration;AllowsURL=" + String.valueOf(urlOption()), false);
  }
}
