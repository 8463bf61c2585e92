/*
 * Runs a paste dialog that puts the clipboard objects, or the single object passed as the "Child"
 * parameter, into the current object _dataObj. onCreate fills the clipboard table, then the
 * relationship combo from the "Relations" parameter, then the relationship-type combo, keeping
 * only types that accept the first clipboard object's type. onOK runs "SOCreateSpecialCmd" when
 * the first clipboard object is a "Simulation", and otherwise "FLDCopyContentCmd" with every
 * clipboard UID and the selected relationship and type. The clone helpers copy an object's
 * queriable attributes into a new instance with a "Copy (n) of" name, create it, and reattach its
 * related objects. The control fields are read from onCreate on, so they must be bound before it
 * runs.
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

/**
 * Extends the single-object dialog controller, from which _dataObj, _session, _dialog,
 * getParameter and the command and status helpers are inherited.
 */
public class FolderPasteSpecialController2 extends LCASingleObjectDialogController
{
// Debug/Trace
    private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.FolderPasteSpecialController2";

// Datas
    // Controls
    public CATComboBox	_comboRelations		= null;
    /**
     * Filled by initRelTypeList with only the types that isValidRelationType accepts for the
     * current relationship selection.
     */
    public CATComboBox	_comboRelationTypes	= null;
    public CATWebPartFrame 	_borderRelations		= null;
    public CATWebPartFrame 	_borderRelationTypes	= null;
    public CATLabel		_labelRelations		= null;
    public CATLabel		_labelRelationTypes	= null;
    /**
     * Shows _clipboardUIDs through an LCAPortalUIDTableModel set in initClipboardContents.
     */
    public CATTable 	_table				= null;

    protected ENOVIDataObject[] _queryResults;
    /**
     * Holds PortalUID elements, either a one-element vector with _childObject or the session's
     * "LCA.Clipboard" vector; element 0 decides the onOK branch, the relationship-type filter and
     * what createInstance clones.
     */
    protected Vector 			_clipboardUIDs	= null;
    public CATWebPartFrame 	_contentsFrame;
    /**
     * Read from the "Child" parameter in onCreate; when non-null it replaces the session clipboard
     * as the paste source.
     */
    protected PortalUID         _childObject  = null;
    /**
     * Resolved lazily by getLogic and then reused.
     */
    protected AttachLogicIF _logic;

    protected String[] getRelationshipList() {
    	return getLogic().getRelationshipList(_dataObj);
    }


    /**
     * Asks _dataObj for its AttachLogicIF first and falls back to AttachLogicBase; the first
     * result is cached, so later calls return it even if _dataObj has changed.
     */
    protected AttachLogicIF getLogic() {
    	if (_logic == null) {
    		if (_dataObj != null) {
    			_logic = (AttachLogicIF) _dataObj.getInterface(AttachLogicIF.class);
    		}
    		if (_logic == null) {
    			_logic = new AttachLogicBase();
    		}
    	}
    	return _logic;
    }

    /**
     * A null relationship means the relations combo's current selection; with nothing selected the
     * result is null, which initRelTypeList treats as an empty list.
     */
    protected String[] getRelationshipTypeList(String relationship) {
    	if (relationship == null) {
    		relationship = _comboRelations.getSelection();
    	}
    	return (relationship == null) ? null : getLogic().getRelationshipTypeList(_dataObj, relationship);
    }
  // Constructor
    public FolderPasteSpecialController2 () {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::FolderPasteSpecialController2");
        trace.endMethod();
    }

// Dialog handlers
    public void onCreate( CATDialog source, CATNotification event, Object iContext ) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onCreate");
        try {
            // The base onCreate runs first, because the lines after it read _dataObj and the
            // dialog controls.
            super.onCreate(source, event, iContext);
            _comboRelations.setItemTranslator(new LCARelNameTranslator(_dataObj.getWebType()));
            _comboRelationTypes.setItemTranslator(new LCATypeNameTranslator());
	    _childObject = (PortalUID)getParameter( "Child" );
	    if ( _childObject != null ) _contentsFrame.setTitle( _dialog.getNLS("ObjectToAttach", "Object to be attached") );
	    // Sets "lcapaste" as the command for this object type only when no command is current.
	    if ( noCurrentCommand() ) setCurrentCommand(_dataObj.getObjectType(), "lcapaste");
            // The clipboard must be loaded before initCriteria, since initRelTypeList calls
            // isValidRelationType, which reads element 0 of _clipboardUIDs.
            initClipboardContents();
            initCriteria();
        } catch ( Exception exception ) {
        	exception.printStackTrace();
        } finally {
        	trace.endMethod();
        }
    }

    public void onRelationSelected( CATDialog source, CATNotification event, Object iContext ) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onRelationshipSelected");
        try {
            // The valid relationship types depend on the chosen relationship, so the type list is
            // rebuilt on each change.
            initRelTypeList();
        } finally {
        	trace.endMethod();
        }
    }

    /**
     * Only traces; the selected type is read when onOK runs.
     */
    public void onRelationTypeSelected( CATDialog source, CATNotification event, Object iContext ) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onRelationshipSelected");
        trace.endMethod();
    }

    public void onOK( CATDialog source, CATNotification event, Object iContext ) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onOK");

        // Only the first clipboard element picks the branch; for a clipboard of [Simulation, X]
        // the simulation branch runs and passes only that first object.
        PortalUID obj = (PortalUID)_clipboardUIDs.elementAt( 0 );
	ENOVIDataObject clipboardObj = LCAJPortalUtils.getPortalUIDObject( _session, obj );
	trace.println( "j'ai ca dans le presse-papiers:"+ clipboardObj.getObjectType() );
	// Exact, case-sensitive comparison with "Simulation".
	if ( clipboardObj.getObjectType().compareTo( "Simulation" ) == 0 ) {
	   
	    try {
                ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("SOCreateSpecialCmd", getLogonToken());
		trace.println("clipboardObj "+clipboardObj );
                command.setParameter("object", clipboardObj, false);                
		command.setParameter("iParentFolder", _dataObj);
                boolean ok = command.execute();
    		MessageStack.pushMessages(command, _session);
		trace.println("SimulationDuplicateCmd result = "+ok);
		// In this branch the status and the update notification are raised whatever the result;
		// only the unstacking waits for success.
		showStatusMessage(ok);
		raiseObjectUpdatedNotification(command.getObjectResult("object"));
                if(ok) {
                    unstack();
                }
	    }
	    finally {
		trace.endMethod();
	    }
	} else {
  
          // Either selection may be null, for example when no relationship type passed the filter.
          String relationship = _comboRelations.getSelection();
          String relType = _comboRelationTypes.getSelection();
   
          try {
            trace.println("iObjects.length = "+_clipboardUIDs.size());
            ENOVIClientCommand command = ENOVCommandFactory.createClientCommand("FLDCopyContentCmd", getLogonToken());
            command.setParameter("object", _dataObj);
    	    // Every clipboard element is copied into an array and converted to UUIDs, so the whole
    	    // clipboard is sent in one command.
    	    PortalUID[] attachList = new PortalUID[_clipboardUIDs.size()];
    	    _clipboardUIDs.copyInto(attachList);
            command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, attachList));
            command.setParameter("relationship", relationship);
            // A relObject is sent only when a type is selected, as a fresh instance of that type.
            if(relType != null) command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relType), false);
            boolean ok = command.execute();
            MessageStack.pushMessages(command, _session);
	    trace.println("FolderPasteSpecialController2 result = "+ok);
            showStatusMessage(ok);
            // Unlike the simulation branch, the update notification here is raised only on
            // success, after unstacking.
            if(ok) {
                unstack();
                raiseObjectUpdatedNotification(command.getObjectResult("object"));
            }
          } finally {
	    trace.endMethod();
	  }
        }
    }

    /**
     * Clones each clipboard object first and attaches the clones through the attach command that
     * the selected relationship defines on _dataObj's web type.
     */
    public void onOK_old( CATDialog source, CATNotification event, Object iContext ) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::onOK_old");
        try {
            trace.println("iObjects.length = "+_clipboardUIDs.size());
trace.println("++++++++++++++++++++++++");
trace.println("++++++++++++++++++++++++");
trace.println("++++++++++++++++++++++++");
trace.println("++++++++++++++++++++++++");
            String relationship = _comboRelations.getSelection();
            String relType = _comboRelationTypes.getSelection();
            String commandName = relationship == null ? null : _dataObj.getWebType().getRels().getAttachServerCommand(relationship);
            System.out.println("AttachController.runCommand: "+commandName);
            // A missing relationship or attach command leaves ok false, so no command runs and a
            // failure status is shown.
            boolean ok = (commandName != null);
            ENOVIClientCommand command = null;
            if(ok) {
                command = ENOVCommandFactory.createClientCommand(commandName, getLogonToken());
                command.setParameter("object", _dataObj);
    	    PortalUID[] attachList = new PortalUID[_clipboardUIDs.size()];
    	        _clipboardUIDs.copyInto(attachList);
    		PortalUID[] clonedUIDs = cloneObjects( attachList );
                command.setUUIDParameter("AttachList", LCAJPortalUtils.getPortalUIDsUUIDs(_session, clonedUIDs));
                command.setParameter("relationship", relationship);
                if(relType != null) command.setParameter("relObject", ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance(relType), false);
                ok = command.execute();
                MessageStack.pushMessages(command, _session);
                trace.println(commandName+" ok = "+ok);
            }
            showStatusMessage(ok);
            if(ok) {
                unstack();
                raiseObjectUpdatedNotification(command.getObjectResult("object"));
            }
        } finally {
        	trace.endMethod();
        }
    }

// Creation
public boolean createInstance() {
    WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "FolderPasteSpecialController2::createInstance" );
    try {
	// Clones only the first clipboard element; the result is discarded, and true is returned
	// unless an exception is thrown.
	cloneObject( LCAJPortalUtils.getPortalUIDObject( _session, (PortalUID)_clipboardUIDs.elementAt( 0 ) ) );
	return true;
    }
    finally {
	trace.endMethod();
    }
}


/**
 * Resolves the UIDs to objects, clones each in order, and maps the clones back to UIDs; a clone
 * whose creation fails leaves null in its slot of clonedObjects.
 */
public PortalUID[] cloneObjects(PortalUID[] clipboardUIDs) {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "PasteNewController::cloneObject");
    	try {
    	    ENOVIDataObject[] clipboardObjects = LCAJPortalUtils.getPortalUIDsObjects( _session, clipboardUIDs );
    	    ENOVIDataObject[] clonedObjects = new ENOVIDataObject[ clipboardObjects.length ];    	
    	    for(int i=0;i<clonedObjects.length;i++) {
    	    	clonedObjects[i] = cloneObject( clipboardObjects[ i ] );
    	    }
    	    PortalUID[] clonedUIDs = LCAJPortalUtils.getPortalUIDs( _session, clonedObjects );
    	    for(int i=0;i<clonedUIDs.length;i++) {
    		trace.println("clonedUIDs["+i+"] = "+clonedUIDs[ i ]);
    	    }
    	    return clonedUIDs;
    	}
    	finally {
        	trace.endMethod();
        }
        
}

public ENOVIDataObject cloneObject(ENOVIDataObject clipboardObject) {
	WSTrace trace = WSTraceMgr.startMethod( TRACE_NAME, "PasteNewController::cloneObject" );
	try {
	    // The new instance has the same noun as the source; non-null values of queriable
	    // attributes are then copied over.
	    ENOVIDataObject newObject = ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance( clipboardObject.getWebType().getNoun() );
	    for ( Enumeration attrEnum = clipboardObject.getType().getAttributes(); attrEnum.hasMoreElements(); ) {
		ENOVIAttribute attr = (ENOVIAttribute)attrEnum.nextElement();
		if (attr.isQueriable()) {
           	   if ( clipboardObject.getAttrValue(attr) != null) newObject.setAttrValue( attr.getID(), clipboardObject.getAttrValue(attr));
           	 }
	    }	    
	    // The copied V_ID is overwritten with a copy name; for source "A" with no earlier copies
	    // found this gives "Copy of A".
	    newObject.setAttrValue("ENOVIA_VPMTPFolderMaster@V_ID", getNewNameValue(clipboardObject.getAttrValue("ENOVIA_VPMTPFolderMaster@V_ID").toString()));
	    String commandName = createCommandName( clipboardObject );
	    ENOVIClientCommand command = ENOVCommandFactory.createClientCommand( commandName, getLogonToken() );
	    command.setParameter( "object", newObject, false );
	    // The source type's own create command persists the new object; on failure null is
	    // returned.
	    boolean ok = command.execute();
    	    MessageStack.pushMessages(command, _session);
	    trace.println( "create command ok = "+ok );
	    showStatusMessage( ok );
	    if ( ok ) {
		ENOVIDataObject createdObject = command.getObjectResult( "object" );
		// For each relationship of the source, the same related objects are attached to the new
		// object, so the copy shares them rather than getting copies of them.
		for ( Enumeration relEnum = clipboardObject.getRelationshipNames(); relEnum.hasMoreElements(); ) {
		    String relationship = (String)relEnum.nextElement();
		    trace.println( "relEnum.nextElement()"+relationship );
		    attachObjects( createdObject, clipboardObject.getRelatedObjects( relationship ), relationship, clipboardObject.getRelationshipWebType( relationship ) );
		}
		return createdObject;
	    }
	}
	finally {
	    trace.endMethod();
	}
	return null;
}

/**
 * The attach command comes from the parent's web type; relType is only traced, and the relObject
 * is taken from the dialog's current relationship-type selection.
 */
public void attachObjects(ENOVIDataObject parent, ENOVIDataObject[] objects, String relationship, String relType) {
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::attachObjects");
	try {
	    String commandName = relationship == null ? null : parent.getWebType().getRels().getAttachServerCommand( relationship );
	    System.out.println("AttachController.runCommand: "+commandName);
	    boolean ok = (commandName != null);
	    ENOVIClientCommand command = null;
	    if(ok) {
		command = ENOVCommandFactory.createClientCommand(commandName, getLogonToken());
		command.setParameter("object", parent);
		PortalUID[] objectUIDs = LCAJPortalUtils.getPortalUIDs( _session, objects );
		command.setUUIDParameter( "AttachList", LCAJPortalUtils.getPortalUIDsUUIDs( _session, objectUIDs ) );
		command.setParameter( "relationship", relationship );
		String selectedRelType = _comboRelationTypes.getSelection();
		trace.println( "selectedRelationType "+selectedRelType );
		trace.println( "relType "+relType );
		if( selectedRelType != null ) command.setParameter( "relObject", ENOVTypeFactory.getTypeEngine( getLogonToken() ).createInstance( selectedRelType ), false );
		ok = command.execute();
		MessageStack.pushMessages(command, _session);
		trace.println( commandName+" ok = "+ok );
	    }
	    // Status is shown even when no attach command was found, as a failure.
	    showStatusMessage( ok );
	}
	finally {
	    trace.endMethod();
	}
}


// Builds the name of the copy from the numbers found in earlier "Copy (n) of" folders
private String getNewNameValue(String objName) {
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::getNewNameValue");
	try {
	    ENOVIDataObject[] objs = getPreviousCopiedObjects( objName );
	    // A null query result, including after a query error, gives the plain "Copy of" name; an
	    // empty array skips both loops, leaves needNumbering false, and gives the same result.
	    if ( objs == null ) return "Copy of "+ objName ;
	    else {
		trace.println( "objs.length "+objs.length );
		// Only traces the parts of each matched name split on the parentheses.
		for ( int i = 0; i < objs.length; i++ ) {
		    trace.println( "objs["+i+"] ="+objs[i].getAttrValue( "ENOVIA_VPMTPFolderMaster@V_ID" ) );
		    StringTokenizer st = new StringTokenizer( (String)objs[i].getAttrValue( "ENOVIA_VPMTPFolderMaster@V_ID" ), "()", false );
		    while ( st.hasMoreTokens() ) {
		    	trace.println ( st.nextToken() );
		    }
		}
		// copyNumbers[i] holds the number inside the parentheses of each earlier copy. The plain
		// "Copy of" counts as 1; a matched name of another form keeps 0. The numbers are then sorted.
		boolean needNumbering = false;
		int[] copyNumbers = new int[ objs.length ];
		// Pattern.quote makes characters in objName match literally; the limit of 1 to 9 digits
		// keeps parseInt within int range.
		Pattern numberedCopy = Pattern.compile( "Copy \\(\\d{1,9}\\) of "+ Pattern.quote( objName ) );
		for ( int i = 0; i < objs.length; i++ ) {
		    String copyName = (String)objs[i].getAttrValue( "ENOVIA_VPMTPFolderMaster@V_ID" );
		    // "Copy (" is 6 characters, so for "Copy (12) of A" the substring up to ')' is "12".
		    if ( copyName.equals( "Copy of "+ objName ) ) { copyNumbers[i] = 1; needNumbering = true; }
		    else if ( numberedCopy.matcher( copyName ).matches() ) copyNumbers[i] = Integer.parseInt( copyName.substring( 6, copyName.indexOf( ')' ) ) );
		}
		Arrays.sort( copyNumbers );
		// Without a plain "Copy of" the plain name is reused; ["Copy (2) of A"] alone gives "Copy
		// of A".
		if ( !needNumbering ) { return "Copy of "+ objName; }
		// Example: ["Copy (2) of A", "Copy of A"] gives copyNumbers [1,2]. expected reaches 3 with no
		// early return, so the result is "Copy (3) of A". For ["Copy of A"] alone the result is
		// "Copy (2) of A".
		int expected = 1;
		// Finds the first gap: copyNumbers [0,1,3] keeps expected at 1, raises it to 2, then 3 > 2
		// returns "Copy (2) of A"; zeros never lower expected because of Math.max.
		for ( int i = 0; i < objs.length; i++ ) {
		    if ( copyNumbers[i] > expected ) return "Copy ("+ Integer.toString( expected ) +") of "+ objName;
		    expected = Math.max( expected, copyNumbers[i] + 1 );
		}
		return "Copy ("+ Integer.toString( expected ) +") of "+ objName;
	    }
	}
	finally {
	    trace.endMethod();
	}
}

/**
 * The case-insensitive wildcard "copy*of A*" also matches names of other forms, which
 * getNewNameValue counts as 0; errors are logged and null is returned.
 */
private ENOVIDataObject[] getPreviousCopiedObjects( String objName ) {
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::getPreviousCopiedObjects");
	try {
	    // Queries Folder objects by V_ID through the logon token's query engine.
	    ENOVIQuery query = ENOVQueryFactory.getQueryEngine(getLogonToken());
	    query.initialize( "Folder" );
	    query.setCaseSensitive(false);
	    query.addCriteria("ENOVIA_VPMTPFolderMaster@V_ID", "copy*of "+ objName +"*");
	    trace.println( "Criteria = [copy*of "+ objName +"*]" );
	    return query.getQueryResults();
	} catch(Exception exception) {
	    WSTraceMgr.printError(exception);
	}
	finally {
	    trace.endMethod();
	}
	return null;
    }       
// Helpers
    public String createCommandName() { return _dataObj.getWebType().getCreateCommand(); }
    public String createCommandName(ENOVIDataObject object) { return object.getWebType().getCreateCommand(); }
    /**
     * The relationship list is filled first because initRelTypeList reads the relations combo's
     * selection.
     */
    protected void initCriteria() {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initCriteria");
        try {
            initRelationList();
            initRelTypeList();
        } catch(Exception exception) {
            // Errors are traced and not rethrown.
            trace.printError(exception);
        } finally {
			trace.endMethod();		
		}
    }

    protected void initClipboardContents() {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initClipboardContents");
        try {
            if ( _childObject != null ) {
            	_clipboardUIDs = new Vector();
                _clipboardUIDs.addElement(_childObject);
            } else _clipboardUIDs = (Vector)_session.getProperty( "LCA.Clipboard" );
            LCAPortalUIDTableModel model = new LCAPortalUIDTableModel( _dialog, _clipboardUIDs, false );
            _table.setKeyModel(model);
        } finally {
        	trace.endMethod();
        }
    }

    protected void initRelationList() {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initRelationList");
        try {
            // The NLS lookup falls back to the current title when no key is defined.
            _borderRelations.setTitle( _dialog.getNLS("RelationBorder.Title", _borderRelations.getTitle()) );
            _labelRelations.setTitle( _dialog.getNLS("RelationLabel.Title", _labelRelations.getTitle()) );
            // The combo is cleared first so a refill never keeps old items.
            _comboRelations.setItemList(new String[0]);
            String[] relationshipList = null;
	    // The parameter is split on "|"; "A|B" gives ["A","B"] with "A" selected, and empty tokens
	    // are skipped, so "A||B" gives the same.
	    String paramRelations = (String)getParameter( "Relations" );
	    StringTokenizer st = new StringTokenizer( paramRelations, "|" );
	    relationshipList = new String[ st.countTokens() ];
	    int i = 0;
	    while (st.hasMoreTokens()) relationshipList[ i++ ] = st.nextToken();
            // The relations border is hidden when the parameter has no tokens, for example "" or
            // "|".
            _borderRelations.setVisibility(relationshipList != null && relationshipList.length > 0);            
            if(relationshipList != null && relationshipList.length > 0) {
                _comboRelations.setItemList(relationshipList);
                _comboRelations.setSelection(relationshipList[0]);
            }
        } finally {
          trace.endMethod();		
        }
    }

    protected void initRelTypeList() {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FolderPasteSpecialController2::initRelTypeList");
        try {
            _borderRelationTypes.setTitle(_dialog.getNLS("RelationTypeBorder.Title", _borderRelationTypes.getTitle()));
            _labelRelationTypes.setTitle(_dialog.getNLS("RelationTypeLabel.Title", _labelRelationTypes.getTitle()));
            // Cleared and refilled with only the types that pass isValidRelationType; the first
            // item added becomes the selection.
            _comboRelationTypes.setItemList(new String[0]);
            String[] relationshipTypeList = getRelationshipTypeList(null);
            _borderRelationTypes.setVisibility(relationshipTypeList != null && relationshipTypeList.length > 0);            
            if(relationshipTypeList != null && relationshipTypeList.length > 0) {
		for (int i=0; i<relationshipTypeList.length;i++)
		{
		    if (isValidRelationType(relationshipTypeList[i])) {
		    	_comboRelationTypes.addItem(relationshipTypeList[i]);
		    }		    
		}
                if (_comboRelationTypes.getItemCount() > 0) _comboRelationTypes.setSelection(_comboRelationTypes.getItemList()[0]);
            }			
            // The combo is hidden when no type passed the filter.
            String[] items = _comboRelationTypes.getItemList();
            _comboRelationTypes.setVisibility(items.length > 0);

        } finally {
        	trace.endMethod();
        }
    }
    
    /**
     * A type is valid only when the first clipboard UID's type exactly equals one of the search
     * types for the current relationship and this relationship type.
     */
    private boolean isValidRelationType(String relationshipTypeName){
    	String[] searchTypes = getSearchTypes(_comboRelations.getSelection(), relationshipTypeName);
    	if(searchTypes == null) return false;
    	PortalUID uid = (PortalUID)_clipboardUIDs.elementAt( 0 );
    	for(int i=0; i<searchTypes.length; i++){
    		if(uid.getType().equals(searchTypes[i])) return true;
    	}
    	return false;
    }
    
    /**
     * Starts from the attach types and replaces them with the attach-new types whenever those are
     * non-null; a null relationship gives null.
     */
    protected String[] getSearchTypes( String relationshipName, String relType ) {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "AttachController::getSearchTypes");
    	try {
    	     String[] candidateTypes = ( relationshipName == null ? null : _dataObj.getWebType().getRels().getAttachTypes( _dataObj, relationshipName, relType ));
    	     if( relationshipName != null ) {
    		String[] candidateNewTypes = _dataObj.getWebType().getRels().getAttachNewTypes( _dataObj, relationshipName, relType );
    		if( candidateNewTypes != null ) candidateTypes = candidateNewTypes;
    	     }
    	     return candidateTypes;
    	}
    	finally {
    	    trace.endMethod();
    	}
    }

}
