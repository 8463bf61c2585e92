package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

/** Stand-in for the host's ID card tab: the host hands it the object, then creates it. */
public interface IDCardTabRendererIF
{
    void setDataObject(ENOVIDataObject object);

    GC getGC();

    void onCreate(CATDialog dialog, CATNotification notification, Object data);
}
