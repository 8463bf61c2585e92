/*
 * Checks whether the clipboard contents, or a single child passed as the Child parameter, may be
 * pasted under one selected destination object, and opens the ctntFolderPasteSpecial dialog with
 * the allowed choices. execute validates the selection and rejects pastes onto the object itself.
 * For a clipboard paste it asks the destination's attach logic for its relation names.
 * getTypesPerRelations then maps each relation to its attachable types, and validRelationsForPaste
 * drops any relation that rejects some clipboard object's type, either directly or through a
 * parent type. The surviving names are joined with '|' for the dialog; otherwise an info message
 * is pushed under the lcaPaste component.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.fldpastespecial;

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
    public void execute( CATSession session )
    {
        String cmdparam = null;

        if ( getParameter( "Relation") != null )
            cmdparam = "Relation="+getParameter( "Relation");

        // The selection is the paste destination; only selected[0] is used below, so anything
        // other than exactly one object ends with an info message and a failed status.
        ENOVIDataObject[]           selected = getObjects(  session);

        if( selected == null )
        {
          MessageStack.pushInfoMessage(componentName,"NoDestinationObjectSelected", null,session);
          showStatusMessage( session, false );
          return;
        }
        else if( selected.length > 1 )
        {
          MessageStack.pushInfoMessage(componentName,"OnlyOneDestinationObjectMustBeSelected", null,session);
          showStatusMessage( session, false );
          return;
        }
        
        Object                      paramChild      = getParameter("Child");
        // The clipboard is a session property holding a Vector whose elements are later cast to
        // PortalUID, so any other element type would fail at that cast.
        Vector                      clipObjects     = (Vector)session.getProperty("LCA.Clipboard");

        // The paste goes on when either source is present, and a Child parameter takes precedence
        // over the clipboard in the branch below.
        if( (null == paramChild) && ((null == clipObjects) || (clipObjects.size() == 0)) )
        {
            MessageStack.pushInfoMessage(componentName,"ClipboardIsEmpty", null,session);
            showStatusMessage( session, false );
            return;
        }

        //------------------------------------------------------------------
        String[]                                objectRelations = null;
       
        // A single child skips relation filtering here; the dialog only gets "Child=" plus the
        // parameter's string form.
        if( paramChild != null)
        {
            Vector portalUID = new Vector ();
            portalUID.addElement( paramChild );

            // Check if the selected object is trying to attach to itself
            if(pastingOnItself( portalUID, selected[0]) )
            {
              MessageStack.pushInfoMessage(componentName,"TheSelectedObjectIsTheDestinationObject", null,session);
              showStatusMessage( session, false );
              return;
            }
            else
            {
                cmdparam = "Child="+paramChild;
                stackSingleObjectDialog(   session, "ctntFolderPasteSpecial", cmdparam );
                return;
            }
        }
        else
        {
            // Check if the selected object is trying to attach to itself
            if( pastingOnItself( clipObjects, selected[0]) )
            {
              // The message wording depends on the count: with more than one clipboard object,
              // only one of them matches the destination.
              if( clipObjects.size() > 1 )
                MessageStack.pushInfoMessage(componentName,"OneoftheselectedobjectsisthedestinationObject", null,session);
              else
                MessageStack.pushInfoMessage(componentName,"TheSelectedObjectIsTheDestinationObject", null,session);

              showStatusMessage( session, false );
              return;
            }

            // A null relation list from the destination's attach logic means nothing can be
            // attached, so the filtering is not attempted.
            objectRelations = getObjectRelationships( selected[0] );
            if( objectRelations == null )
            {
              MessageStack.pushInfoMessage(componentName,"CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject", null,session);
              showStatusMessage( session, false );
              return;
            }

            // The enumeration holds only relations that accept every clipboard object; its order
            // comes from a Hashtable and is not fixed.
            Enumeration  enRelation  = validRelationsForPaste( objectRelations, selected[0], clipObjects, session );
            if( enRelation.hasMoreElements() )
            {
                StringBuffer buffer = new StringBuffer();
                String    relation = "";
                while( enRelation.hasMoreElements() )
                {
                    // The separator goes before every name but the first, so relations R1 and R2
                    // give "Relations=R1|R2".
                    if( buffer.length() > 0 )
                        buffer.append('|');

                    relation = (String)enRelation.nextElement();
                    buffer.append( relation );
                }
                cmdparam = "Relations="+buffer.toString();
                stackSingleObjectDialog(   session, "ctntFolderPasteSpecial", cmdparam );
                return;
            }
            else
            {
                // Falls through to the failed status message after the if/else.
                MessageStack.pushInfoMessage(componentName,"CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject", null,session);
            }
        }
        //------------------------------------------------------------------
        showStatusMessage(  session, false );
       
    }  

    //-----------------------------------------------------------------------------------
    // Returns the relations of the destination that accept every clipboard object's type
    //-----------------------------------------------------------------------------------
    private Enumeration validRelationsForPaste(String[] relations, ENOVIDataObject selectedObj, Vector clipBoardObjs, CATSession session )
    {
        // The table is built for the destination's relations, and entries are then removed per
        // clipboard object, so the keys left are the intersection over all objects.
        Hashtable               typesPerRelation = getTypesPerRelations( relations, selectedObj, clipBoardObjs, session );
        if( typesPerRelation != null )
        {
            // take each selected object and remove the invalid relations for it
            // out of the choice List
            for( int i = 0; i < clipBoardObjs.size(); i++ )
            {
                // Each clipboard entry is resolved from its PortalUID to a data object so that its
                // type can be tested. For example, if R1 accepts only Document and R2 only Folder,
                // a clipboard holding one of each removes both relations.
                ENOVIDataObject  clipboardObject = LCAJPortalUtils.getPortalUIDObject( session, (PortalUID)clipBoardObjs.elementAt(i) );
                Vector        invalidRelations = getInvalidRelations( clipboardObject.getObjectType(), typesPerRelation );
                removeInvalidRelation( invalidRelations, typesPerRelation );
            }
        }
        else
        {
            // An empty table yields an enumeration with no elements, which the caller reports as
            // nothing attachable.
            typesPerRelation = new Hashtable();
        }
        return( typesPerRelation.keys() );
    }

    /**
     * Null arguments make this a no-op; names not present in the table are ignored by
     * Hashtable.remove.
     */
    private void removeInvalidRelation( Vector invalidRelations, Hashtable typesPerRelation )
    {
        if ((invalidRelations != null) && (typesPerRelation != null) )
        {
            for( int i = 0; i < invalidRelations.size(); i++ )
            {
                typesPerRelation.remove( invalidRelations.elementAt(i) );
            }
        }
    }

    /**
     * A relation is invalid for the type when neither the type nor any ancestor found through
     * ENOVWebType parents is in the relation's type list. Names are collected rather than removed
     * here, so the table is not changed while its keys are being enumerated.
     */
    private Vector getInvalidRelations( String selectedObjectType, Hashtable typesPerRelation )
    {
        String savedType = selectedObjectType;
        Vector  invalidRelation = new Vector();
        String  elementRel          = "";

        Enumeration relationKeys = typesPerRelation.keys();
        while( relationKeys.hasMoreElements() )
        {
            selectedObjectType = savedType;
    
            elementRel = (String)relationKeys.nextElement();
            Vector  types  = (Vector)typesPerRelation.get( elementRel );
            // The exact type is tried first; the parent walk runs only when it is not listed.
            if( !types.contains( selectedObjectType ) )
            {
                ENOVWebType webType = null;
                String      parentType = null;
                String      type = selectedObjectType;

                // walk up the type hierarchy until an accepted parent type or the root is found
                while( true )
                {
                    webType     = ENOVWebType.getWebType( type );
                    parentType  = webType.getParent();
                    // Reaching a type with no parent without any match marks the relation invalid.
                    // With list [Document], a type whose parent is Document is accepted, while an
                    // unrelated root type is rejected.
                    if( parentType == null )
                    {
                        invalidRelation.addElement( elementRel );
                        break;
                    }
                    else
                    {
                        // A listed ancestor accepts the object, and the walk stops without
                        // recording anything.
                        if( types.contains( parentType ) )
                            break;
                    }
                    type = parentType;          
                }
            }
        }

        return( invalidRelation );
    }                     

    //--------------------------------------------------------------------------------
    // Maps each relation name to the vector of types that can be attached
    // to the selected object through that relation
    //--------------------------------------------------------------------------------
    public Hashtable getTypesPerRelations( String[] relations, ENOVIDataObject selectedObj, Vector clipBoardObjs, CATSession session )
    {
        // Every relation gets an entry, even one with an empty Vector; an empty list then rejects
        // every type in getInvalidRelations.
        Hashtable   relationAndTypes = new Hashtable();
        String[]    childTypeList  = null;

        for( int i=0; i < relations.length; i++ )
        {
            Vector possibleTypes = new Vector();
            String   relation = relations[i];
            // When the relation has subtypes, the attachable types of each subtype are merged;
            // otherwise the search types are requested with a null type.
            String[] relationTypes = getRelationshipTypes(selectedObj, relation );
            if( relationTypes != null )
            {
                for( int j = 0; j < relationTypes.length; j++ )
                {
                    String   relationType = relationTypes[j];
                    childTypeList  = getSearchTypes( selectedObj, relation, relationType );

                    if( childTypeList != null )
                        putInTypes( childTypeList, possibleTypes );
                }
            }
            else
            {
                childTypeList  = getSearchTypes( selectedObj, relation, null  );
                if( childTypeList != null )
                    putInTypes( childTypeList, possibleTypes );
            }
            relationAndTypes.put(relation, possibleTypes );
        }

        return( relationAndTypes );
    }//end method getTypesPerRelations

    /**
     * Appends each new type only if it is absent, so the Vector keeps first-seen order without
     * duplicates; a null array adds nothing.
     */
    private void putInTypes( String[] newTypes, Vector allPossibleTypes )
    {
        if( newTypes != null )
        {
            for( int j = 0; j < newTypes.length; j++ )
            {
                if( !allPossibleTypes.contains( newTypes[j] ) )
                allPossibleTypes.addElement( newTypes[j] );
            }
        }
    }

    //--------------------------------------------------------------------------------
    // From the web type, goes to get a list of possible search types for a
    // particular relation
    //--------------------------------------------------------------------------------
    protected String[] getSearchTypes( ENOVIDataObject entity, String relation, String type )
    {   
        // A null relation yields null without querying the web type's relations.
        String[] searchTypes = (relation == null) ? null : entity.getWebType().getRels().getAttachTypes( entity, relation, type );

        if( relation != null )
        {
            // Non-null new-attach types replace the attach types entirely rather than being merged
            // with them.
            String[] newTypes = entity.getWebType().getRels().getAttachNewTypes( entity, relation, type  );        

            if( newTypes != null )
            {
                searchTypes = newTypes;
            }
        }

        // An empty result is turned into null so callers only need to test for null.
        if( (searchTypes == null) || (searchTypes.length == 0) )
        {
            searchTypes = null;
        }

        return( searchTypes );
    }


    private String[] getObjectRelationships( ENOVIDataObject obj )
    {
        String[] relations = null;
        AttachLogicIF attachLogic =  getLogic( obj );
        if (attachLogic != null) 
            relations = attachLogic.getRelationshipList( obj );
        return( relations );
    }

    private String[] getRelationshipTypes( ENOVIDataObject obj, String relation )
    {
        String[] relationshipTypes = null;
        AttachLogicIF attachLogicIF =  getLogic( obj );
        if( attachLogicIF != null )
            relationshipTypes = attachLogicIF.getRelationshipTypeList( obj, relation );
        return( relationshipTypes );
    }
    /**
     * Uses the object's own AttachLogicIF adapter when it provides one, and otherwise a fresh
     * AttachLogicBase, so callers always receive a logic object.
     */
    private AttachLogicIF getLogic( ENOVIDataObject obj )
    {
        AttachLogicIF attachLogic = null;

        if ( obj != null )
            attachLogic =  (AttachLogicIF)obj.getInterface( AttachLogicIF.class );
        if (attachLogic == null) 
            attachLogic = new AttachLogicBase();
        return( attachLogic );
    }
    /**
     * Each element must be a PortalUID; a match is an equal id and destination UUID, and the scan
     * stops at the first match.
     */
    private boolean pastingOnItself( Vector clipObjects, ENOVIDataObject obj )
    {
        boolean               bReturn = false;
        PortalUID       puid  = null;

        for( int i = 0; i < clipObjects.size(); i++ )
        { 
            puid = (PortalUID)clipObjects.elementAt(i);
            if( puid.getID().equals( obj.getObjectUUID() ) )
            {
                bReturn = true;
                break;
            }
        }

        return( bReturn );

    }//end method pastingOnItself

    /**
     * Message component under which every info message of this command is looked up.
     */
    private static final String componentName = "lcaPaste";
}
