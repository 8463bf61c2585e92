package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/** Stand-in for the host's controller of a dialog on one object, which it keeps in "_dataObj". */
public class LCASingleObjectDialogController extends LCABaseDialogController
{
    protected ENOVIDataObject _dataObj;

    public void onCreate(CATDialog dialog, CATNotification notification, Object data)
    {
        super.onCreate(dialog, notification, data);
        _dataObj = getDataObject("UUID");
    }
}
