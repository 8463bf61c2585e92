/*
 * Runs a paste dialog that attaches objects to the dialog's data object. onCreate installs
 * translators on both combos and takes the objects from a "Child" parameter or from the session's
 * "LCA.Clipboard" vector, then shows them in the table. It fills the relation combo from the
 * "|"-separated "Relations" parameter. It fills the relation-type combo from the attach logic,
 * keeping only types whose search types include the first object's type. onOK branches on the
 * first object's type: a Simulation replaces this dialog with a "simulationCreateSpecial" dialog
 * carrying both UUIDs. Any other type runs FLDCopyContentCmd with the selected relation and type.
 * _clipboardUIDs is shared state, set in onCreate and read by onOK and the type filter.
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
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.LCAPortalUIDTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.LCARelNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.LCATypeNameTranslator;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicBase;
import com.ds.lcajappbase.lcajappcmds.controller.logic.AttachLogicIF;

import java.util.StringTokenizer;
import java.util.Vector;

public class FolderPasteSpecialController
  extends LCASingleObjectDialogController
{
    private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.FolderPasteSpecialController";
    public CATComboBox _comboRelations;
    public CATComboBox _comboRelationTypes;
    public CATWebPartFrame _borderRelations;
    public CATWebPartFrame _borderRelationTypes;
    public CATLabel _labelRelations;
    public CATLabel _labelRelationTypes;
    public CATTable _table;
    protected ENOVIDataObject[] _queryResults;
    /**
     * Holds PortalUID entries; onOK and isValidRelationType read element 0, so they expect at
     * least one entry.
     */
    protected Vector _clipboardUIDs;
    public CATWebPartFrame _contentsFrame;
    /**
     * When set from the "Child" parameter, this single object replaces the session clipboard as
     * the list to attach.
     */
    protected PortalUID _childObject;
    /**
     * Resolved lazily by getLogic and cached for the life of the dialog.
     */
    protected AttachLogicIF _logic;

    public FolderPasteSpecialController()
    {
      this._comboRelations = null;

    
      this._comboRelationTypes = null;

 
      this._borderRelations = null;

    
      this._borderRelationTypes = null;

 
      this._labelRelations = null;

 
      this._labelRelationTypes = null;

      this._table = null;

      this._clipboardUIDs = null;

      this._childObject = null;

      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::FolderPasteSpecialController");
      trace.endMethod();
    }

    public void onCreate(CATDialog dialog, CATNotification notification, Object commandData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onCreate");
      try
      {
        super.onCreate(dialog, notification, commandData);

        // Relation names are displayed through a translator tied to the data object's web type;
        // type names use a plain type translator.
        this._comboRelations.setItemTranslator(new LCARelNameTranslator(this._dataObj.getWebType()));
        this._comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());

        this._childObject = ((PortalUID)getParameter("Child"));
        if (this._childObject != null) {
          this._contentsFrame.setTitle(this._dialog.getNLS("ObjectToAttach", "Object to be attached"));
        }

        // The "lcapaste" command on the object's type is set only when no current command exists
        // yet.
        if (noCurrentCommand()) {
          setCurrentCommand(this._dataObj.getObjectType(), "lcapaste");
        }
        // The clipboard must be loaded before initCriteria, because the relation-type filter reads
        // the first clipboard entry.
        initClipboardContents();
        initCriteria();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        trace.endMethod();
      }
    }

    /**
     * A new relation selection changes which relation types apply, so the type combo is rebuilt
     * from scratch.
     */
    public void onRelationSelected(CATDialog iDialog, CATNotification iNotif, Object iData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onRelationshipSelected");
      try
      {
        initRelTypeList();
      }
      finally
      {
        trace.endMethod();
      }
    }

    /**
     * Selecting a relation type only opens and closes a trace; the selection is read later in
     * onOK.
     */
    public void onRelationTypeSelected(CATDialog iDialog, CATNotification iNotif, Object iData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onRelationshipSelected");

      trace.endMethod();
    }

    public void onOK(CATDialog dialog, CATNotification notification, Object commandData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onOK");

  		ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(this._session, (PortalUID)this._clipboardUIDs.elementAt(0));
  		trace.println("j'ai ca dans le presse-papiers:" + clipboardObj.getObjectType());
  		
        // compareTo returning 0 means an exact, case-sensitive match on the type name
        // "Simulation".
        if(clipboardObj.getObjectType().compareTo("Simulation")==0)  
        {
          try
          {
            // Builds "SIM_UUID=<clipboard uid>;FLD_UUID=<data object uuid>", the parameter string
            // handed to the stacked dialog.
            String params = "SIM_UUID=" + ((PortalUID)this._clipboardUIDs.elementAt(0)).getUID() + ";" + 
            		 "FLD_UUID=" + this._dataObj.getObjectUUID();

            // Both unstack calls run before the new dialog is stacked, so the simulation dialog
            // takes this dialog's place instead of opening on top of it.
            LCAJDialogUtils.unstack(this._dialog);
            this.unstack();
            LCAJDialogUtils.stack(this._dialog, "simulationCreateSpecial", params);
          } 
          finally
          {
        	  trace.endMethod();
          }
  
        }
        else
        {
          // On this branch the relation combo selection is passed as the relationship; relType may
          // be null, and the relObject parameter is then left out.
          String relationship = this._comboRelations.getSelection();
          String relType = this._comboRelationTypes.getSelection();
          try
          {
            trace.println("iObjects.length = " + this._clipboardUIDs.size());
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("FLDCopyContentCmd", getLogonToken());
            command.setParameter("object", this._dataObj);
            //check size of table loop throught and add each object
            PortalUID[] attachList = new PortalUID[this._clipboardUIDs.size()];

            // The array is sized to the vector, so copyInto fills it exactly with every clipboard
            // entry in order.
            this._clipboardUIDs.copyInto(attachList);
            
  			command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(this._session, attachList));
            command.setParameter("relationship", relationship);

            if (relType != null)
            {
              // The relation type is sent as a new instance created by the type engine for that
              // type name.
              command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relType), false);

            }
            boolean result = command.execute();
            MessageStack.pushMessages(command, this._session);
            trace.println("FolderPasteSpecialController result = " + result);
            // The status message is shown whatever the outcome; only on success does the dialog
            // close and raise an update for the command's "object" result.
            showStatusMessage(result);
            if (result)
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
    	
    /**
     * Handles only the Simulation case: it runs SOCreateSpecialCmd with the clipboard object and
     * this object as parent folder. It raises the update notification whatever the result, and
     * closes the dialog only on success. For other types it does nothing after the trace line.
     */
    public void onOKOld(CATDialog dialog, CATNotification notification, Object commandData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::onOK");

  		ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject(this._session, (PortalUID)this._clipboardUIDs.elementAt(0));
  		trace.println("j'ai ca dans le presse-papiers:" + clipboardObj.getObjectType());
  		
        if(clipboardObj.getObjectType().compareTo("Simulation")==0)  
        {


          try
          {
          
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());

            trace.println("clipboardObj " + clipboardObj);

            command.setParameter("object", clipboardObj, false);                                       
            command.setParameter("iParentFolder", this._dataObj);
            boolean result = command.execute();
            MessageStack.pushMessages(command, this._session);
  
            trace.println("SimulationDuplicateCmd result = " + result);
            showStatusMessage(result);
            raiseObjectUpdatedNotification(command.getObjectResult("object"));
  
            if (result)
            {
              unstack();
            }

          } 
          finally
          {
        	  trace.endMethod();
          }
      
        }
    	}

    protected String[] getRelationshipList()
    {
      return getLogic().getRelationshipList(this._dataObj);
    }

    /**
     * Prefers an AttachLogicIF supplied by the data object; if the object is null or supplies
     * none, falls back to AttachLogicBase, so the result is never null.
     */
    protected AttachLogicIF getLogic()
    {
      if (this._logic == null)
      {
        if (this._dataObj != null) {
          this._logic = ((AttachLogicIF)this._dataObj.getInterface(AttachLogicIF.class));
        }
        if (this._logic == null) {
          this._logic = new AttachLogicBase();
        }
      }
      return this._logic;
    }

    /**
     * A null argument falls back to the current relation selection; if that is also null, the
     * result is null and no logic call is made.
     */
    protected String[] getRelationshipTypeList(String iRel)
    {
      if (iRel == null) {
        iRel = this._comboRelations.getSelection();
      }
      return iRel == null ? null : getLogic().getRelationshipTypeList(this._dataObj, iRel);
    }

  /**
   * The relation list must be filled first, because initRelTypeList reads the relation combo's
   * selection; any exception is traced and swallowed.
   */
  protected void initCriteria()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::initCriteria");
    try
    {
      initRelationList();
      initRelTypeList();
    }
    catch (Exception e)
    {
      trace.printError(e);
    }
    finally
    {
      trace.endMethod();
    }
  }

  protected void initClipboardContents()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::initClipboardContents");
    try
    {
      if (this._childObject != null)
      {
        this._clipboardUIDs = new Vector();
        this._clipboardUIDs.addElement(this._childObject);
      }
      else
      {
        // The table model wraps this same vector, so the table and onOK see the same entries.
        this._clipboardUIDs = ((Vector)this._session.getProperty("LCA.Clipboard"));
      }
      LCAPortalUIDTableModel model = new LCAPortalUIDTableModel(this._dialog, this._clipboardUIDs, false);

      this._table.setKeyModel(model);
    }
    finally
    {
      trace.endMethod();
    }
  }

  protected void initRelationList()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::initRelationList");
    try
    {
      // Titles come from NLS keys, with the current widget title as the fallback text.
      this._borderRelations.setTitle(this._dialog.getNLS("RelationBorder.Title", this._borderRelations.getTitle()));
      this._labelRelations.setTitle(this._dialog.getNLS("RelationLabel.Title", this._labelRelations.getTitle()));
      this._comboRelations.setItemList(new String[0]);

      String[] relations = null;

      String paramRelations = (String)getParameter("Relations");

      // relation names are passed as a single "|"-separated parameter
      StringTokenizer tokenizer = new StringTokenizer(paramRelations, "|");
      relations = new String[tokenizer.countTokens()];
      int i = 0;
      while (tokenizer.hasMoreTokens()) {
        relations[i++] = tokenizer.nextToken();
      }
      this._borderRelations.setVisibility((relations != null) && (relations.length > 0));
      if ((relations != null) && (relations.length > 0))
      {
        this._comboRelations.setItemList(relations);
        this._comboRelations.setSelection(relations[0]);
      }
    }
    finally
    {
      trace.endMethod();
    }
  }

  protected void initRelTypeList()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController::initRelTypeList");
    try
    {
      this._borderRelationTypes.setTitle(this._dialog.getNLS("RelationTypeBorder.Title", this._borderRelationTypes.getTitle()));
      this._labelRelationTypes.setTitle(this._dialog.getNLS("RelationTypeLabel.Title", this._labelRelationTypes.getTitle()));

      this._comboRelationTypes.setItemList(new String[0]);

      String[] relTypes = getRelationshipTypeList(null);
      // The border is shown based on the unfiltered list, while the combo below depends on the
      // filtered one. For example, three types with none valid leave the border shown and the
      // combo hidden.
      this._borderRelationTypes.setVisibility((relTypes != null) && (relTypes.length > 0));
      if ((relTypes != null) && (relTypes.length > 0))
      {
        for (int i = 0; i < relTypes.length; i++) {
          // A type is kept only if the first clipboard object's type matches one of its search
          // types for the current relation.
          if (isValidRelationType(relTypes[i])) {
            this._comboRelationTypes.addItem(relTypes[i]);
          }
        }
        if (this._comboRelationTypes.getItemCount() > 0) this._comboRelationTypes.setSelection(this._comboRelationTypes.getItemList()[0]);
      }

      String[] list = this._comboRelationTypes.getItemList();
      this._comboRelationTypes.setVisibility(list.length > 0);
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Only element 0 of the clipboard is tested; other entries do not affect which relation types
   * are offered.
   */
  private boolean isValidRelationType(String iRelType)
  {
    String[] searchTypes = getSearchTypes(this._comboRelations.getSelection(), iRelType);

    if (searchTypes == null) {
      return false;
    }
    // only the first clipboard object's type is checked
    PortalUID object = (PortalUID)this._clipboardUIDs.elementAt(0);
    for (int i = 0; i < searchTypes.length; i++) {
      if (object.getType().equals(searchTypes[i])) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the web type's attach types for the relation and type; a non-null attach-new list
   * overrides them, and a null relation yields null.
   */
  protected String[] getSearchTypes(String iRel, String iRelType)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::getSearchTypes");
    try
    {
      String[] attachTypes = iRel == null ? null : this._dataObj.getWebType().getRels().getAttachTypes(this._dataObj, iRel, iRelType);

      if (iRel != null)
      {
        String[] newAttachTypes = this._dataObj.getWebType().getRels().getAttachNewTypes(this._dataObj, iRel, iRelType);

        if (newAttachTypes != null) {
          attachTypes = newAttachTypes;
        }
      }
      return attachTypes;
    }
    finally
    {
      trace.endMethod();
    }
  }
}
