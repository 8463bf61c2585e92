/*
 * Detaches everything from a selected folder by running the "FLDDetachAllCmd" client command on
 * the first selected object; any further selected objects are ignored. The command's messages are
 * copied to the session and the status is shown whatever the outcome. On success the logon token's
 * cache is cleared before object-updated notifications are raised, so views that refresh on those
 * notifications do not reuse data cached before the detach.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.flddetachall;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.command.lcadelete.Generic;

public class Folder extends Generic {

	private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.Folder.DetachAll";

	private static final String MSG_FILE = "ctntDocumentDetachAll";

	public Folder() {
	}

	// @see
	// com.dassault_systemes.pprnblcabase.command.LCABaseCommand#execute(com.dassault_systemes.catjsystem.CATSession)
	public void execute(CATSession session) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"Folder.DetachAll::execute");
		try {
			ENOVIDataObject[] objs = getObjects(session);
			if (objs == null || objs.length == 0) {
				// No object is selected.
				trace.println("No objects");
				return;
			}
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"FLDDetachAllCmd", getLogonToken(session));
			cmd.setParameter("object", objs[0]);
			boolean rc = cmd.execute();
			MessageStack.pushMessages(cmd, session);
			trace.println("FLDDetachAllCmd result = " + rc);

			// Show status message.
			showStatusMessage(session, rc);

			// Refresh cached data after detaching.
			if (rc) {
				LCAJDialogUtils
						.getLogonToken(session).getCacheManager().clear();
				raiseObjectUpdatedNotifications(session);
			}
		} finally {
			trace.endMethod();
		}
	}

}
