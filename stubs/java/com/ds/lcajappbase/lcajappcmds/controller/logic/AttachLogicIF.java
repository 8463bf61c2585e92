package com.ds.lcajappbase.lcajappcmds.controller.logic;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/** Stand-in for the application base's attach logic: the relations of an object and their relationship types. */
public interface AttachLogicIF
{
    String[] getRelationshipList(ENOVIDataObject object);

    String[] getRelationshipTypeList(ENOVIDataObject object, String relationship);
}
