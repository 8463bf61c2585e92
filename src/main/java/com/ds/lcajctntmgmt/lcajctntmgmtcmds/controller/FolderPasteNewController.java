/*
 * Pastes clipboard objects into the folder held by the dialog's data object, or attaches a single
 * object passed as the "Child" parameter. onCreate loads the objects to paste into _clipboardUIDs
 * and the table, then fills the relationship combo from the "Relations" parameter and the
 * relation-type combo from the attach logic. onOK runs a server command against those objects:
 * SOCreateSpecialCmd when the first one is a "Simulation", FLDCopyContentCmd otherwise. A second
 * path clones each object through cloneObject, which creates a renamed copy and re-attaches its
 * related objects through attachObjects. _clipboardUIDs must be filled by initClipboardContents
 * before relation types are filtered or OK is pressed, because those steps read its first element.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.controller;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.LCAPortalUIDTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class FolderPasteNewController extends LCASingleObjectDialogController
{
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.FolderPasteNewController";

	public CATComboBox _comboRelations = null;
	public CATComboBox _comboRelationTypes = null;

	public CATWebPartFrame _borderRelations = null;
	public CATWebPartFrame _borderRelationTypes = null;

	public CATLabel _labelRelations = null;
	public CATLabel _labelRelationTypes = null;

	public CATTable _table = null;

	protected ENOVIDataObject[] _queryResults;

	/**
	 * Objects to paste: either a one-element Vector holding _childObject or the Vector stored in
	 * the session under "LCA.Clipboard". Several methods read only its first element.
	 */
	protected Vector _clipboardUIDs = null;
	public CATWebPartFrame _contentsFrame;
	/**
	 * Set from the "Child" dialog parameter; when present it takes the place of the clipboard.
	 */
	protected PortalUID _childObject = null;

    /**
     * Filled lazily by getLogic and kept for the controller's lifetime.
     */
    protected AttachLogicIF _logic;

	protected String[] getRelationshipList()
	{
		return getLogic().getRelationshipList(super._dataObj);
	}

    /**
     * Uses the AttachLogicIF the data object exposes, falling back to AttachLogicBase when there
     * is no data object or no such interface. The result is cached, so later changes to _dataObj
     * do not change the logic used.
     */
    protected AttachLogicIF getLogic()
    {
    	if (_logic == null)
    	{
        	if (super._dataObj != null)
        	{
        		_logic = (AttachLogicIF)super._dataObj.getInterface(AttachLogicIF.class);
        	}

        	if (_logic == null)
        	{
        		_logic = new AttachLogicBase();
        	}
    	}

        return _logic;
    }

	/**
	 * A null relationship means "use the combo's current selection". If nothing is selected
	 * either, it returns null without asking the logic.
	 */
	protected String[] getRelationshipTypeList(String relationship)
	{
		if (relationship == null)
		{
			relationship = _comboRelations.getSelection();
		}

		return relationship == null ? null : getLogic().getRelationshipTypeList(super._dataObj, relationship);
	}

	public FolderPasteNewController()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::FolderPasteNewController");
		trace.endMethod();
	} 

	public void onCreate (CATDialog iPopup, CATNotification iNotification, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onCreate");
		try
		{
			// Must run first: the lines below read super._dataObj and super._dialog.
			super.onCreate(iPopup,iNotification,iData);

			_comboRelations.setItemTranslator(new LCARelNameTranslator(super._dataObj.getWebType()));
			_comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());

			_childObject = (PortalUID)getParameter("Child");
			if (_childObject != null)
			{
				_contentsFrame.setTitle(super._dialog.getNLS("ObjectToAttach", "Object to be attached"));
			}

			// Registers "lcapaste" for the data object's type only when no command is current yet,
			// so an existing command is kept.
			if (noCurrentCommand())
			{
				setCurrentCommand(super._dataObj.getObjectType(),"lcapaste");
			}

			// The clipboard must be loaded before initCriteria, because filtering relation types
			// in isValidRelationType reads _clipboardUIDs.elementAt(0).
			initClipboardContents();
			initCriteria();
		}
		catch (Exception anException)
		{
			// Failures are printed and swallowed, so the dialog can stay open with combos or table
			// partly filled.
			anException.printStackTrace();
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * The relation-type list depends on the selected relationship, so it is rebuilt on every
	 * relationship change.
	 */
	public void onRelationSelected (CATDialog iPopup, CATNotification iNotification, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onRelationshipSelected");
		try
		{
			initRelTypeList();
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onRelationTypeSelected (CATDialog iPopup, CATNotification iNotification, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onRelationshipSelected");
		trace.endMethod();
	}

	public void onOK (CATDialog iPopup, CATNotification iNotification, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onOK");
		// The branch is chosen by the first pasted object only, so at least one UID must be
		// present; an empty Vector throws here.
		ENOVIDataObject oSelectedObject = LCAJPortalUtils.getPortalUIDObject(super._session, (PortalUID)_clipboardUIDs.elementAt(0));
		trace.println("j'ai ca dans le presse-papiers:"+oSelectedObject.getObjectType());
		// Exact, case-sensitive type match. In this branch only that first object is sent to the
		// server; any other clipboard entries are ignored.
		if (oSelectedObject.getObjectType().compareTo("Simulation")==0)
		{
			try
			{
				ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());
				trace.println("clipboardObj "+oSelectedObject);
				command.setParameter("object", oSelectedObject, false);
				command.setParameter("iParentFolder", super._dataObj);
				boolean executed = command.execute();

				MessageStack.pushMessages(command,super._session);
				trace.println("SimulationDuplicateCmd result = "+executed);
				showStatusMessage(executed);

				// Unlike the other branch, the update notification is raised even when the command
				// failed, and it is raised before unstack.
				raiseObjectUpdatedNotification(command.getObjectResult("object"));

				if (executed)
				{
					unstack();
				}
			}
			finally
			{
				trace.endMethod();
			}			
		}
		else
		{
			String oSelectedRelation = _comboRelations.getSelection();
			String oSelectedRelationType = _comboRelationTypes.getSelection();

			try
			{
				trace.println("iObjects.length = "+_clipboardUIDs.size());
				ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("FLDCopyContentCmd", getLogonToken());
				command.setParameter("object", super._dataObj);
				// Every clipboard UID is converted to a UUID and sent as AttachList in clipboard
				// order.
				PortalUID[] attachList=new PortalUID[_clipboardUIDs.size()];
				_clipboardUIDs.copyInto(attachList);
				command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(super._session, attachList));
				command.setParameter("relationship", oSelectedRelation);
				// A relation object is sent only when a relation type is selected; otherwise the
				// server receives the relationship name alone.
				if (oSelectedRelationType != null)
				{
					command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(oSelectedRelationType), false);
				}
				boolean executed = command.execute();

				MessageStack.pushMessages(command,super._session);
				trace.println("FolderPasteNewController result = "+executed);
				showStatusMessage(executed);
				if (executed)
				{
					unstack();
					raiseObjectUpdatedNotification(command.getObjectResult("object"));
				}
			}
			finally
			{
				trace.endMethod();
			}
		}
	}

	public void onOK_old (CATDialog iPopup, CATNotification iNotification, Object iData)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::onOK_old");
		try
		{
			trace.println("iObjects.length = "+_clipboardUIDs.size());
			trace.println("++++++++++++++++++++++++");
			trace.println("++++++++++++++++++++++++");
			trace.println("++++++++++++++++++++++++");
			trace.println("++++++++++++++++++++++++");
			String oSelectedRelation = _comboRelations.getSelection();
			String oSelectedRelationType = _comboRelationTypes.getSelection();

			// The attach command comes from the data object's web-type relationship table. A
			// missing selection or a missing command leaves executed false, so a failure status is
			// shown and no command runs.
			String serverCommand = oSelectedRelation == null ? null : super._dataObj.getWebType().getRels().getAttachServerCommand(oSelectedRelation);

			System.out.println("AttachController.runCommand: "+serverCommand);

			boolean executed = serverCommand != null;

			ENOVIClientCommand command = null;

			if (executed)
			{
				command = ENOVCommandFactory.createClientCommand(serverCommand, getLogonToken());
				command.setParameter("object", super._dataObj);
				PortalUID[] attachList=new PortalUID[_clipboardUIDs.size()];
				_clipboardUIDs.copyInto(attachList);
				// Copies are created first, so the new objects are the ones attached, not the
				// clipboard originals.
				attachList = cloneObjects(attachList);
				command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(super._session, attachList));
				command.setParameter("relationship", oSelectedRelation);
				if (oSelectedRelationType != null)
				{
					command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(oSelectedRelationType), false);
				}
				executed = command.execute();

				MessageStack.pushMessages(command,super._session);
				trace.println(serverCommand+" ok = "+executed);
			}
			showStatusMessage(executed);
			if (executed)
			{
				unstack();
				raiseObjectUpdatedNotification(command.getObjectResult("object"));
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Clones only the first clipboard object and returns true whatever cloneObject returned,
	 * including null on a failed create.
	 */
	public boolean createInstance()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::createInstance");
		try
		{
			ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(super._session, (PortalUID)_clipboardUIDs.elementAt(0));
			clipboardObj=cloneObject(clipboardObj);
			return true;
		}
		finally
		{
			trace.endMethod();
		}
	}
	/**
	 * Resolves the UIDs to objects, clones each one in order and maps the copies back to UIDs, so
	 * index i of the result belongs to index i of the input.
	 */
	public PortalUID[] cloneObjects(PortalUID[] iObjects)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
		try
		{
			ENOVIDataObject[] oObjects = LCAJPortalUtils.getPortalUIDsObjects(super._session, iObjects);
			ENOVIDataObject[] clonedObjects = new ENOVIDataObject[oObjects.length];
			for (int i=0; i<clonedObjects.length;i++)
				clonedObjects[i]=cloneObject(oObjects[i]);
			PortalUID[] clonedUIDs = LCAJPortalUtils.getPortalUIDs(super._session, clonedObjects);
			for(int i=0; i<clonedUIDs.length; i++) trace.println("clonedUIDs["+i+"] = "+clonedUIDs[i]);
			return clonedUIDs;
		}
		finally
		{
			trace.endMethod();
		}
	}

	public ENOVIDataObject cloneObject(ENOVIDataObject clipboardObject)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
		try
		{
			//  Instanciate the new object
			ENOVIDataObject newObject = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(clipboardObject.getWebType().getNoun());

			// Only queriable attributes with a non-null value are copied; every other attribute
			// keeps the new instance's default.
			Enumeration attrEnum = clipboardObject.getType().getAttributes();

			while (attrEnum.hasMoreElements())
			{
				ENOVIAttribute attr = (ENOVIAttribute)attrEnum.nextElement();
				if (attr.isQueriable())
				{
					if (clipboardObject.getAttrValue(attr) != null)
					{
						newObject.setAttrValue(attr.getID(), clipboardObject.getAttrValue(attr));
					}
				}
			}

			//  then set the Name value
			newObject.setAttrValue("ENOVIA_VPMTPFolderMaster@V_ID",
					getNewNameValue(clipboardObject.getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID").toString()));

			//  Create the object
			ENOVIClientCommand createCommand = ENOVCommandFactory.createClientCommand(createCommandName(clipboardObject), getLogonToken());

			createCommand.setParameter("object", newObject, false);
			boolean executed = createCommand.execute();
			MessageStack.pushMessages(createCommand,super._session);
			trace.println("create command ok = "+executed);
			showStatusMessage(executed);

			if (executed)
			{
				// re-attach the related objects of the source to the copy
				ENOVIDataObject createdObject = createCommand.getObjectResult("object");
				// For each relationship of the source, the same related objects are attached to
				// the copy by a separate server command. Each attach shows its own status message.
				Enumeration relEnum = clipboardObject.getRelationshipNames();

				while (relEnum.hasMoreElements())
				{
					String relationship = (String)(relEnum.nextElement());
					trace.println("relEnum.nextElement()"+relationship);
					ENOVIDataObject[] relObjects =
						clipboardObject.getRelatedObjects(relationship);
					attachObjects(createdObject,
							relObjects,
							relationship,
							clipboardObject.getRelationshipWebType(relationship));
				}

				return createdObject;

			}
			return null;

		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * The attach command is looked up on the parent's web type. relType is only written to the
	 * trace: the relation object sent comes from the dialog's current relation-type selection.
	 * With a null relationship or no command, nothing runs and a failure status is shown.
	 */
	public void attachObjects( final ENOVIDataObject parentObject,
			final ENOVIDataObject[] iObjects,
			String relationship, String relType)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::attachObjects");
		try
		{
			String serverCommand = (relationship == null) ? 
					null : parentObject.getWebType().getRels().getAttachServerCommand(relationship);

					System.out.println("AttachController.runCommand: "+serverCommand);

					boolean executed = serverCommand != null;

					ENOVIClientCommand command = null;

					if (executed)
					{

						command = ENOVCommandFactory.createClientCommand(serverCommand, getLogonToken());
						command.setParameter("object", parentObject);
						PortalUID[] portalUIDs = LCAJPortalUtils.getPortalUIDs(super._session, iObjects);
						command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(super._session, portalUIDs));
						command.setParameter("relationship", relationship);
						String oSelectedRelationType = _comboRelationTypes.getSelection();
						trace.println("selectedRelationType "+oSelectedRelationType);
						trace.println("relType "+relType);

						if (oSelectedRelationType != null)
						{
							command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(oSelectedRelationType), false);
						}
						executed = command.execute();

						MessageStack.pushMessages(command, super._session);
						trace.println(serverCommand+" ok = "+executed);
					}
					showStatusMessage(executed);
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Builds a name for a new copy from the existing folders whose V_ID matches "copy*of name*".
	 * When the query fails it returns "Copy of " + name.
	 */
	private String getNewNameValue(String name)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::getNewNameValue");
		try
		{
			String newName = null;
			ENOVIDataObject[] objs = getPreviousCopiedObjects(name);

			// An empty result array also ends as "Copy of " + name, because no entry sets
			// needNumbering.
			if (objs == null)
			{
				newName = "Copy of " + name;
			}
			else
			{
				trace.println("objs.length "+objs.length);
				for (int i=0; i<objs.length; i++)
				{
					trace.println("objs["+i+"] ="+(objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID")));
					// This loop only traces the parts of each name split at parentheses; the
					// numbering below does not use it.
					StringTokenizer st = new StringTokenizer((String)objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID"),"()", false);

					while (st.hasMoreTokens())
					{
						trace.println(st.nextToken());
					}
				}

				// "Copy of A" counts as copy 1 and sets the flag, "Copy (3) of A" as copy 3. Any
				// other name that the wildcard matched keeps 0, and the numbers are sorted.
				boolean needNumbering = false;
				int[] copyNumbers = new int[objs.length];
				// At most nine digits keeps Integer.parseInt within int range. Pattern.quote makes
				// characters in the name match literally.
				Pattern numberedCopy = Pattern.compile("Copy \\(\\d{1,9}\\) of " + Pattern.quote(name));
				for (int i=0; i<objs.length; i++)
				{
					String copyName = (String)objs[i].getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID");
					if (copyName.equals("Copy of " + name))
					{
						copyNumbers[i]=1;
						needNumbering=true;
					}
					else if (numberedCopy.matcher(copyName).matches())
					{
						// "Copy (" is six characters long, so the number runs from index 6 up to
						// the first ')'.
						copyNumbers[i]=Integer.parseInt(copyName.substring(6, copyName.indexOf(')')));
					}
				}
				// Unmatched names sort as 0 to the front. For [1, 3, 0] sorted to [0, 1, 3], the 0
				// and the 1 leave expected at 2, then 3 > 2 gives "Copy (2) of A".
				Arrays.sort(copyNumbers);

				if (!needNumbering)
				{
					newName = "Copy of " + name;
				}
				else
				{
					// The walk follows the sorted numbers. For ["Copy (5) of A", "Copy of A"], 5 >
					// 2, so the result is "Copy (2) of A". For ["Copy (2) of A", "Copy of A"],
					// no gap is found, so the result is "Copy (3) of A".
					int expected = 1;
					for (int i=0; i<objs.length; i++)
					{
						if (copyNumbers[i] > expected)
						{
							newName = "Copy (" + Integer.toString(expected) + ") of " + name;
							return newName;
						}
						// Math.max keeps duplicate numbers from lowering expected: [1, 2, 2] ends
						// at 3.
						expected = Math.max(expected, copyNumbers[i] + 1);
					}
					newName = "Copy (" + Integer.toString(expected) + ") of " + name;
				}
			}
			return newName;
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * Searches Folder objects case-insensitively with wildcards, so the results can include names
	 * that are not copies of exactly this name; getNewNameValue filters them. Any exception is
	 * logged and turned into null.
	 */
	private ENOVIDataObject[] getPreviousCopiedObjects(String name)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::getPreviousCopiedObjects");
		try
		{
			ENOVIQuery query;

			try
			{
				query = ENOVQueryFactory.getQueryEngine(getLogonToken());
				query.initialize("Folder");
				query.setCaseSensitive(false);
				query.addCriteria("ENOVIA_VPMTPFolderMaster@V_ID", "copy*of "+name+"*");
				trace.println("Criteria = [copy*of "+name+"*]");
				return query.getQueryResults();
			}
			catch (Exception aWSException) {
				WSTraceMgr.printError(aWSException);
			}
			return null; // query failed
		}
		finally
		{
			trace.endMethod();
		}
	}


	/**
	 * The no-argument form uses the dialog's data object; the overload below uses the web type of
	 * the given object.
	 */
	public String createCommandName()
	{
		return( super._dataObj.getWebType().getCreateCommand() );
	}

	public String createCommandName(ENOVIDataObject obj) { return obj.getWebType().getCreateCommand(); }


	/**
	 * Relationships are filled before relation types, because initRelTypeList reads the
	 * relationship combo's selection. Errors are traced and swallowed.
	 */
	protected void initCriteria() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initCriteria");
		try {
			initRelationList();
			initRelTypeList();
		}
		catch (Exception anException)
		{
			trace.printError(anException);
		}
		finally
		{
			trace.endMethod();
		}
	}

	protected void initClipboardContents()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initClipboardContents");
		try
		{
			if(_childObject != null)
			{
				_clipboardUIDs = new Vector();
				_clipboardUIDs.addElement(_childObject);
			}
			else
			{
				// The session's Vector is used directly, not rebuilt, and it backs the table model
				// built below.
				_clipboardUIDs=(Vector)super._session.getProperty("LCA.Clipboard");
			}
			LCAPortalUIDTableModel model = new LCAPortalUIDTableModel(super._dialog, _clipboardUIDs, false);
			_table.setKeyModel(model);
		}
		finally
		{
			trace.endMethod();
		}
	}

	protected void initRelationList() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initRelationList");
		try
		{
			// Titles are localized, with the current title as the fallback text.
			_borderRelations.setTitle( super._dialog.getNLS("RelationBorder.Title",
					_borderRelations.getTitle()));
			_labelRelations.setTitle(super._dialog.getNLS("RelationLabel.Title",
					_labelRelations.getTitle()));

			_comboRelations.setItemList(new String[0]);

			String[] rels=null;

			// "Relations" holds pipe-separated relationship names; for "A|B" the combo gets A and
			// B and A is selected. If the parameter is missing, StringTokenizer throws a
			// NullPointerException, which initCriteria catches.
			String paramRelations = (String)getParameter("Relations");
			StringTokenizer st = new StringTokenizer(paramRelations, "|");
			rels = new String[st.countTokens()];

			int i=0;
			while (st.hasMoreTokens())
			{
				rels[i++] = st.nextToken();
			}

			// An empty parameter yields zero tokens and hides the relationship frame; rels itself
			// is never null here.
			_borderRelations.setVisibility((rels != null) && (rels.length > 0));

			if (rels != null && rels.length > 0)
			{
				_comboRelations.setItemList(rels);
				_comboRelations.setSelection(rels[0]);
			}
		}
		finally
		{
			trace.endMethod();
		}
	}

	protected void initRelTypeList()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteNewController::initRelTypeList");
		try
		{
			_borderRelationTypes.setTitle(super._dialog.getNLS("RelationTypeBorder.Title", _borderRelationTypes.getTitle()));
			_labelRelationTypes.setTitle(super._dialog.getNLS("RelationTypeLabel.Title", _labelRelationTypes.getTitle()));
			_comboRelationTypes.setItemList(new String[0]);
			String[] relTypes =	getRelationshipTypeList(null);
			// The frame's visibility follows the unfiltered list, while the combo's visibility
			// below follows the filtered one, so the frame can show with the combo hidden.
			_borderRelationTypes.setVisibility((relTypes != null) && (relTypes.length > 0));
			if (relTypes != null && relTypes.length > 0)
			{
				for (int i = 0; i < relTypes.length; i++)
				{
					// Keeps only types under which the first pasted object's type may be attached.
					if (isValidRelationType(relTypes[i]))
					{
						_comboRelationTypes.addItem(relTypes[i]);
					}
				}

				// select first of the filtered list
				if (_comboRelationTypes.getItemCount() > 0) _comboRelationTypes.setSelection(_comboRelationTypes.getItemList()[0]);
			}
			String[] itemList=_comboRelationTypes.getItemList();		
			_comboRelationTypes.setVisibility(itemList.length > 0);
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	/**
	 * Compares the first clipboard UID's type exactly against the search types for the selected
	 * relationship and the candidate type. Other clipboard entries are not checked.
	 */
	private boolean isValidRelationType(String iRelationType)
	{	
		boolean isValid = false;
		String [] searchTypes = getSearchTypes(_comboRelations.getSelection(), iRelationType);
		if (searchTypes == null)
		{
			return isValid;
		}
		PortalUID clipboardUID = (PortalUID)(_clipboardUIDs.elementAt(0));
		for (int i=0; i<searchTypes.length; i++)
		{
			if (clipboardUID.getType().equals(searchTypes[i]))
	    	{
				isValid = true;
				break;
	    	}
		}
		return isValid;
	}

	protected String[] getSearchTypes(String relationship, String relType)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::getSearchTypes");
		try
		{
			// With no relationship the result is null. Otherwise the "attach new" types replace
			// the plain attach types whenever they are non-null.
			String[] searchTypes = ((relationship == null) ? null : super._dataObj.getWebType().getRels().getAttachTypes(super._dataObj, relationship, relType));

			if (relationship != null)
			{
				String[] newSearchTypes = super._dataObj.getWebType().getRels().getAttachNewTypes(super._dataObj, relationship, relType);
				if (newSearchTypes != null)
				{
					searchTypes = newSearchTypes;
				}
			}

			return searchTypes;
		}
		finally
		{
			trace.endMethod();
		}
	}
};
