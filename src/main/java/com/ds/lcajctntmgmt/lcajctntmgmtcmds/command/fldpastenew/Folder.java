/*
 * Validates a paste into one destination object and, when the paste passes, opens the
 * "ctntFolderPasteNew" dialog. What is pasted comes from the "Child" command parameter if present,
 * otherwise from the Vector of PortalUID entries in the "LCA.Clipboard" session property. Each
 * failed check pushes an "lcaPaste" info message and shows a failure status: no destination, more
 * than one destination, nothing to paste, or pasting onto the destination itself. For clipboard
 * pastes, the destination's relations are narrowed to those that accept every clipboard object's
 * type, directly or through a parent type, and are passed to the dialog joined by '|'.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.fldpastenew;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Folder extends LCABaseCommand
{
	public Folder()
	{
	}//Folder

	
	// @see
	// com.dassault_systemes.pprnblcabase.command.LCABaseCommand#execute(com.dassault_systemes.catjsystem.CATSession)
	public void execute(CATSession session)
	{
		String cmdparam = "";
		
		if (getParameter("Relation") != null)
		{
			cmdparam = "Relation="+getParameter("Relation");
		}
		
		ENOVIDataObject[] objs = getObjects(session);
		if (objs == null)
		{
			MessageStack.pushInfoMessage("lcaPaste", "NoDestinationObjectSelected", null, session);
			showStatusMessage(session, false);
			return;
		}
		else
		if (objs.length > 1)
		{
			//Only one destination object must be selected.
			MessageStack.pushInfoMessage("lcaPaste", "OnlyOneDestinationObjectMustBeSelected", null, session);
			showStatusMessage(session, false);
			return;
		}

		// A Child parameter takes precedence: the clipboard is then neither checked nor filtered
		// by relation.
		Object child = getParameter("Child");
		Vector clipboard = (Vector) session.getProperty("LCA.Clipboard");

		if (child == null && (clipboard == null || clipboard.size() == 0))
		{
			MessageStack.pushInfoMessage("lcaPaste", "ClipboardIsEmpty", null, session);
			showStatusMessage(session, false);
			return;
		}

		if (child != null)
		{
			// Wrapping the single child in a Vector lets the same self-paste check serve both
			// sources.
			Vector tmpClipboard = new Vector();
			tmpClipboard.addElement(child);

			if (pastingOnItself(tmpClipboard, objs[0]))
			{
				MessageStack.pushInfoMessage("lcaPaste", "TheSelectedObjectIsTheDestinationObject", null, session);
				showStatusMessage(session, false);
				return;
			}
			stackSingleObjectDialog(session, "ctntFolderPasteNew",
				new StringBuffer().append("Child=")
						.append(getParameter("Child")).toString());
		}
		else
		if (pastingOnItself(clipboard, objs[0])) 
		{
			if (clipboard.size() > 1)
			{
				MessageStack.pushInfoMessage("lcaPaste","OneoftheselectedobjectsisthedestinationObject", null, session);
			}
			else
			{
				MessageStack.pushInfoMessage("lcaPaste","TheSelectedObjectIsTheDestinationObject", null, session);
			}

			showStatusMessage(session, false);
			return;
		}
		else
		{
			String[] rels = getObjectRelationships(objs[0]);

			// getLogic never returns null, so this branch means the attach logic reported no
			// relations for the destination.
			if (rels == null)
			{
				MessageStack.pushInfoMessage("lcaPaste", "CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject", null, session);
				showStatusMessage(session, false);
				return;
			}
			else
			{
				Enumeration keys = validRelationsForPaste(rels, objs[0], clipboard, session);
				if (keys.hasMoreElements())
				{
					// Joins the surviving relation names, e.g. keys "A" and "B" give
					// "Relations=A|B"; the order follows Hashtable enumeration, not the relation
					// list.
					StringBuffer sb = new StringBuffer();
					while (keys.hasMoreElements())
					{
						if (sb.length() > 0)
							sb.append('|');
						sb.append(keys.nextElement());
					}
					stackSingleObjectDialog(session, "ctntFolderPasteNew",
						new StringBuffer().append("Relations=").append(sb.toString()).toString());
				}
				else
				{
					MessageStack.pushInfoMessage("lcaPaste","CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject", null, session);
					showStatusMessage(session, false);
					return;
				}
			}
		}
	}//execute(session)

	/**
	 * Returns the relations that accept every clipboard object. Each clipboard entry's logical
	 * type is looked up from its PortalUID, and relations that reject that type are removed from
	 * the map, so the result is the intersection over all entries.
	 */
	private Enumeration validRelationsForPaste(String[] rels,
			ENOVIDataObject parent, Vector clipboard, CATSession session)
	{
		Hashtable ht = getTypesPerRelations(rels, parent, clipboard, session);
		if (ht != null)
		{
			for (int i = 0; i < clipboard.size(); i++)
			{
				String childObjectLogicalType = LCAJPortalUtils.getPortalUIDObject(session, (PortalUID) clipboard.elementAt(i)).getObjectType();
				
				// Invalid relations are collected first and removed afterwards, so the map is not
				// changed while getInvalidRelations is enumerating its keys.
				Vector invalidRelations = getInvalidRelations(childObjectLogicalType, ht);
				removeInvalidRelation(invalidRelations, ht);
			}
			return ht.keys();
		}
		else
		{
			return new Hashtable().keys();
		}
	}

	private void removeInvalidRelation(Vector invRels, Hashtable ht)
	{
		if (invRels == null || ht == null)
			return;
		for (int i = 0; i < invRels.size(); i++)
		{
			ht.remove(invRels.elementAt(i));
		}
	}

	/**
	 * Lists the relations in the map that reject the given type. A relation keeps the type if its
	 * allowed list contains the type or any ancestor reached through ENOVWebType parents. Example:
	 * a type "X" whose parent is "Y", with no further parent, passes a relation allowing "Y". It
	 * fails a relation allowing only "Z", because the walk ends at null.
	 */
	private Vector getInvalidRelations(String childObjectLogicalType, Hashtable ht)
	{
		Vector invRels = new Vector();
		String str;
		Enumeration e = ht.keys();

		while (e.hasMoreElements())
		{
			str = (String) e.nextElement();
			Vector v = (Vector) ht.get(str);
			if (!v.contains(childObjectLogicalType))
			{
				// do type derivation: walk up the parent types until one is accepted
				String type = childObjectLogicalType;
				String parentType = null;
				do
				{
					parentType = ENOVWebType.getWebType(type).getParent();
					type = parentType;
				}
				while (parentType != null && !v.contains(parentType));

				if (parentType == null)
				{
					invRels.addElement(str);
				}
			}
		}
		return invRels;
	}

	/**
	 * Maps each relation name to a de-duplicated Vector of the types it accepts. The types are
	 * merged over all its relation types, or looked up with a null relation type when the logic
	 * lists none. Every relation gets an entry; an empty Vector makes the relation reject every
	 * type in the filtering step.
	 */
	public Hashtable getTypesPerRelations(String[] rels, ENOVIDataObject parent,
			Vector clipboard, CATSession session)
	{
		Hashtable ht = new Hashtable();
		for (int x = 0; x < rels.length; x++)
		{
			Vector rsTypes = new Vector();
			String[] relTypes = getRelationshipTypes(parent, rels[x]);
			if (relTypes != null)
			{
				for (int z = 0; z < relTypes.length; z++)
				{
					String[] types = getSearchTypes(parent, rels[x], relTypes[z]);
					if (types != null)
						putInTypes(types, rsTypes);
				}
			}
			else
			{
				String[] types = getSearchTypes(parent, rels[x], null);
				if (types != null)
					putInTypes(types, rsTypes);
			}
			ht.put(rels[x], rsTypes);
		}
		return ht;
	}

	private void putInTypes(String[] types, Vector rsTypes)
	{
		if (types == null)
			return;
		for (int i = 0; i < types.length; i++)
		{
			if (!rsTypes.contains(types[i]))
				rsTypes.addElement(types[i]);
		}
	}

    /**
     * Attach-new types, when the lookup returns any, replace the plain attach types; an empty
     * result becomes null so callers need only a null check.
     */
    protected String[] getSearchTypes(ENOVIDataObject parent, String rel,
            String relType)
    {
        String[] types = null;
        if (rel != null)
        {
			types = parent.getWebType().getRels().getAttachTypes(parent, rel,
					relType);
        }
		if (rel != null)
		{
			String[] tmpTypes = parent.getWebType().getRels().getAttachNewTypes(parent, rel, relType);
			if (tmpTypes != null)
				types = tmpTypes;
		}
        if (types != null && types.length == 0)
            types = null;
        return types;
    }//getSearchTypes

	private String[] getObjectRelationships(ENOVIDataObject obj)
	{
		String[] rels = null;
		AttachLogicIF lgc = getLogic(obj);
		if (lgc != null)
		{
			rels = lgc.getRelationshipList(obj);
		}
		return rels;
	}

	private String[] getRelationshipTypes(ENOVIDataObject obj, String relationshipName)
	{
		String[] types = null;
		AttachLogicIF lgc = getLogic(obj);
		if (lgc != null)
		{
			types = lgc.getRelationshipTypeList(obj, relationshipName);
		}
		return types;
	}

	/**
	 * Uses the object's own AttachLogicIF when it provides one and falls back to AttachLogicBase,
	 * so the result is never null.
	 */
	private AttachLogicIF getLogic(ENOVIDataObject dataObj)
	{
		AttachLogicIF lgc = null;
		if (dataObj != null)
		{
			lgc = (AttachLogicIF) dataObj.getInterface(AttachLogicIF.class);
		}
		
		// fall back to the default attach logic
		if (lgc == null)
		{
			lgc = new AttachLogicBase();
		}
		return lgc;
	}

	/**
	 * Returns true as soon as any clipboard entry's ID equals the destination's UUID; each entry
	 * is cast to PortalUID.
	 */
	private boolean pastingOnItself(Vector clipboard, ENOVIDataObject parent)
	{
		for (int i = 0; i < clipboard.size(); i++)
		{
			if (((PortalUID) clipboard.elementAt(i)).getID().equals(
					parent.getObjectUUID()))
				return true;
		}
		return false;
	}
}
