package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/** Stand-in for the application base's default attach logic: the relations that the object's web type declares. */
public class AttachLogicBase implements AttachLogicIF
{
    /** Null when the type declares none. */
    public String[] getRelationshipList(ENOVIDataObject object)
    {
        String[] relations = object.getWebType().getRelationNames();
        return relations.length == 0 ? null : relations;
    }

    public String[] getRelationshipTypeList(ENOVIDataObject object, String relationship)
    {
        return object.getWebType().getRelationshipTypes(relationship);
    }
}
