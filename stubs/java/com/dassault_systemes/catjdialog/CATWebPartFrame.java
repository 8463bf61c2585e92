package com.dassault_systemes.catjdialog;

/** Stand-in for the host's bordered frame. */
public class CATWebPartFrame extends CATFrame
{
    public CATWebPartFrame(CATDialog parent, String name)
    {
        super(parent, name);
    }
}
