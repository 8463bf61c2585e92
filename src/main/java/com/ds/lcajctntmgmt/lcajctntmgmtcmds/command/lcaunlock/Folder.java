/*
 * Sends an unlock request for the session's selected objects through a "DocumentUnlockCmd" client
 * command created with the logon token from getLogonToken. execute validates the input, runs the
 * command once, forwards its messages and result to the session, and for a lone successful object
 * raises an object-updated notification with the command's first output.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.lcaunlock;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class Folder extends LCABaseCommand {

    public Folder() {
        super();
    }

    private static final String TRACE_NAME = "LCAJDialog.LCAJdgBase.DocCommon.Unlock";
    private static final String MSG_FILE = "lcalock";

    public void execute(CATSession session) {
        // The span opened here is ended in the finally block, so every path through execute closes
        // it, including the early return and any thrown exception.
        WSTrace mTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocCommon.Unlock::execute");
        try {
            ENOVIDataObject[] objects = getObjects(session);
            if (objects == null || objects.length == 0) {
                mTrace.println("No objects");
                return;
            }

            // The same name is used in the trace line after execution, so the logged result names
            // the command that produced it.
            String className = "DocumentUnlockCmd";
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand(className, this.getLogonToken(session));
            command.setParameter("iObjects", objects, false);

            boolean result = command.execute();
            MessageStack.pushMessages(command, session);
            mTrace.println(className + " result = " + result);

            showStatusMessage(session, result);

            // If successful and there is only one object, raise object updated
            // notification
            if (result && objects.length == 1) {
                ENOVIDataObject[] outObjs = command.getObjectResults("oResults");
                if (outObjs != null && outObjs.length > 0)
                    raiseObjectUpdatedNotification(session, outObjs[0]);
            }
        } finally {
            mTrace.endMethod();
        }
    }

}
