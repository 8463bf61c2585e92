/*
 * Keeps a ticked flag, printed as [x] or [ ].
 */
package com.dassault_systemes.catjdialog;

/** Stand-in for the host's check box. */
public class CATCheckBox extends CATDialog
{
    private boolean state;

    public CATCheckBox(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public boolean getState()
    {
        return state;
    }

    public void setState(boolean state)
    {
        this.state = state;
    }

    protected String detail()
    {
        return state ? " [x]" : " [ ]";
    }
}
