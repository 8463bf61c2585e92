package com.dassault_systemes.catjdialog;

/**
 * Stand-in for the host's user dialog: a widget made of widgets, which binds those of its own
 * declaration when it is built inside a window.
 */
public class CATUserDialog extends CATDialog
{
    public CATUserDialog()
    {
        super(null, null);
    }

    public CATUserDialog(CATDialog parent, String name, String declaration)
    {
        super(parent, name);
        root().bind(this, declaration);
    }
}
