package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CAT3DViewer;
import com.dassault_systemes.catjdialog.CATDialog;

/** Stand-in for the host's document viewer, which shows a URL as the 3D viewer does. */
public class LCADocumentViewerWidget extends CAT3DViewer
{
    public LCADocumentViewerWidget(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
