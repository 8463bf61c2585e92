package com.dassault_systemes.catjdialog;

/** Stand-in for the host's 2D viewer, which shows a URL as the 3D one does. */
public class CAT2DViewer extends CAT3DViewer
{
    public CAT2DViewer(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
