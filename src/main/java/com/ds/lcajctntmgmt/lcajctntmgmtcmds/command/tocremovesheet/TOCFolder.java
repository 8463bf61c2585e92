package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.tocremovesheet;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

/**
 * <b>Title:</b>        PPRNBLcaJSamples<br>
 * <b>Description:</b>  Defines the RemoveSheet command functionality.<br>
 */
public class TOCFolder extends LCABaseCommand
{
    /**
     * Accept UI command call
     *
     * @param i_CATSession
     */
    public void execute(CATSession i_CATSession)
    {
        // Opens the remove-sheet dialog on the single selected object and does not wait for it to
        // close.
        stackSingleObjectDialog(i_CATSession, "ctntTOCFolderRemoveSheet", false);
    }
}
