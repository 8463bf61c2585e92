/*
 * Sets the preferred format of one selected document by running the "DocumentSetPreferredCmd"
 * client command, then opens the "lcaIDCardOpen" dialog on the object that command returns. The
 * steps run in a fixed order: check that exactly one object is selected, build the command with
 * the session's logon token, set its two parameters, execute it, copy its messages to the session
 * and show the status. Only on success does it read the "oResults" output. The trace opened at
 * entry is closed in the finally block on every return path.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.docsetprimary;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class Document extends LCABaseCommand {

	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Document.SetPrimary";

	public Document() {
	}

	//@see com.dassault_systemes.pprnblcabase.command.LCABaseCommand#execute(com.dassault_systemes.catjsystem.CATSession) 
	public void execute(CATSession session) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"Document.SetPrimary::execute");
		try {
			ENOVIDataObject[] objs = getObjects(session);
			if (objs == null || objs.length == 0) {
				// No object is selected.
				trace.println("No objects");
				return;
			} else if (objs.length > 1) {
				// Allow single object processing only
				trace
						.println("Document.SetPrimary command allows only single object processing");
				return;
			}

			// call the command to set the preferred document format
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"DocumentSetPreferredCmd", getLogonToken(session));
			cmd.setParameter("iDocUUID", objs[0]);
			cmd.setParameter("iFlagstring", "ENOVIA_VPMDocumentIterationFormat");
			boolean rc = cmd.execute();
			// Messages are pushed before the result is checked, so a failed command still reports
			// its reasons to the user.
			MessageStack.pushMessages(cmd, session);
			trace.println("DocumentSetPrimaryCmd result = " + rc);
			showStatusMessage(session, rc);
			if (!rc)
				return;
			ENOVIDataObject[] retObjects = cmd.getObjectResults("oResults");
			trace.println("retObjects = " + retObjects);
			// A successful run that returns no object is only traced as an error; no dialog opens
			// and the success status already shown stays.
			if (retObjects == null || retObjects.length < 1) {
				trace.printError("No results from set primary command");
			} else {
				stackDialog(session, "lcaIDCardOpen", retObjects[0]
						.getObjectUUID(), false);
			}
		} finally {
			trace.endMethod();
		}
	}

}
