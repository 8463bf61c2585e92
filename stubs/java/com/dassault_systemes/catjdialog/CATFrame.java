package com.dassault_systemes.catjdialog;

/** Stand-in for the host's frame, a titled group of widgets. */
public class CATFrame extends CATDialog
{
    public CATFrame(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
