package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.tocaddsheet;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVICommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * <b>Title:</b>        PPRNBLcaJSamples<br>
 * <b>Description:</b>  Defines the AddSheet command functionality.<br>
 */
public class TOCFolder extends LCABaseCommand
{
    private static final String TRACE_NAME  = "LCAJCtntMgmt.LCAJCtntMgmtCmds.TOCFolder.AddSheet";
    private static final String MSG_FILE    = "ctntTOCFolderAddSheet";

    /**
     * Accept UI command call
     *
     * @param i_CATSession
     */
    public void execute(CATSession i_CATSession)
    {
        WSTrace lcTrace = WSTraceMgr.startMethod(TRACE_NAME, "TOCFolder.AddSheet::execute");
        try
        {
            ENOVICommand                command;                    // Command engine
            ENOVIDataObject[]           objs;                       // Selected objects
            ENOVIDataObject             obj         = null;		// Object to open ID Card            
            String                      tocID       = null;         // TOC folder ID
            String                      sheetDesc   = null;         // New sheet description
            boolean                     bRet        = false;        // Return value by command
            int i;

            // Get the DataObjects from "this" Command object
            objs = getObjects(i_CATSession);

            // A null or empty selection only writes a trace. No status message or dialog is shown.
            if (objs == null || objs.length==0)
            {
                lcTrace.println("No objects");
            }
            else
            {
                // Starts true so the loop runs at least once. After that it holds the last
                // command's result.
                bRet = true;

                // For each object, set parameters and execute command.
                for (i = 0; bRet && i < objs.length; i++)
                {
                    // Get TOC folder ID and description
                    tocID = (String)objs[i].getAttrValue("V_ID");
                    // Supply default value of empty string if object does not have a description
                    sheetDesc = (String)objs[i].getAttrValue("V_description");
                    if(sheetDesc == null)
                    {
                        sheetDesc = "";
                    }

                        // Get command engine
                    command = ENOVCommandFactory.getCommandEngine(getLogonToken(i_CATSession));
                    command.setCommandName("TOCFolderAddCmd");
                    command.setObject(objs[i].getObjectUUID());

                    // Supply parameters
                    command.addParameter("tocID",tocID);
                    command.addParameter("sheetNum", ""); // Blank sheet number
                    command.addParameter("sheetDesc", sheetDesc);

                    // Do the cmd, post msgs
                    bRet = command.execute();
                    MessageStack.pushMessages(command, i_CATSession);

                    lcTrace.println("TOCFolderAddCmd result = " + bRet);

                    // Only the last object's first result is kept. It is reached only if every
                    // earlier command succeeded, since any failure ends the loop.
                    if (i == objs.length-1 && bRet)
                    {                	
                        obj = command.getResults()[0];
                    }
                }
                showStatusMessage(i_CATSession, bRet);

                // True here means every object succeeded, so obj was set in the last pass.
                if (bRet)
                {                	
                    stackDialog(i_CATSession, "lcaIDCardOpen", obj.getObjectUUID(),false);
                }
            }
        }
        finally
        {
        	// Closes the trace on every path, including exceptions thrown by the commands.
        	lcTrace.endMethod();
        }
    }
    }
