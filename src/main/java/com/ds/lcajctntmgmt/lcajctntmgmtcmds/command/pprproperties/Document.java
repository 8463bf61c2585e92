package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.pprproperties;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;

/**
 * <b>Title:</b>        LCAJCtntMgmt<br>
 * <b>Description:</b>  Opens the object properties dialog for a document<br>
 */
public class Document extends LCABaseCommand
{
	/**
	 * Accept UI command call
	 *
	 * @param i_CATSession
	 */
	public void execute(CATSession i_CATSession)
	{
		// Never set to true, so the dialog below always opens without waiting.
		boolean             _bWaitUntilDone    = false;
		ENOVIDataObject[]   objs               = null;
		String              strLastCiName      = null;

		objs = getObjects(i_CATSession);
		
		// Only the first selected object decides the PortalUID. With no first object, the dialog
		// still opens but no PortalUID is set.
		if(objs != null && objs.length > 0 && objs[0] != null)
		{
			strLastCiName = objs[0].getAttrString("ENOVIA_VPMDocFile@V_last_ci_name");
			if(strLastCiName!= null)
			{
				int index = strLastCiName.indexOf("VPMENV");
				int index2 = strLastCiName.indexOf("Classic+VPM");
				// Only a name holding both markers is parsed as a PortalUID string. Any other
				// name, or a failed parse, falls back to the first UID from the base command.
				if(index>-1 && index2>-1)
				{
					PortalUID portalUID = convertFromStringToPortalUID(strLastCiName);
					if (portalUID != null)
					{
						i_CATSession.setVolatileProperty("PortalUID", portalUID);
					}
					else
					{
						i_CATSession.setVolatileProperty("PortalUID", getPortalUIDs(i_CATSession)[0]);
					}
				}
				else
				{
					i_CATSession.setVolatileProperty("PortalUID", getPortalUIDs(i_CATSession)[0]);
				}
			}
			else
			{
				i_CATSession.setVolatileProperty("PortalUID", getPortalUIDs(i_CATSession)[0]);
			}
		}
		
		stackSingleObjectDialog(i_CATSession, "pprObjectProperties", null, _bWaitUntilDone);
	}
	
	/**
	 * convert PortalUID string into PortalUID object 
	 *  @param:PortalUID String
	 */
	PortalUID convertFromStringToPortalUID(String i_strPortaluid)
	{
		String strPortaluid = i_strPortaluid;
    	
    	// Check whether the PortalUID string is already in the preferred format before trying to convert it.
		if(!PortalUID.isUIDFormat(strPortaluid) && strPortaluid.startsWith("PortalUID://"))
			// Old PortalUID format
			strPortaluid = "UID" + strPortaluid.substring(11); // New UID format
		return PortalUID.getPortalUID(strPortaluid);
	}
	
}
