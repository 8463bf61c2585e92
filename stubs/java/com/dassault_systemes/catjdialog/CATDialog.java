package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

/**
 * Stand-in for the host's dialog element: a named widget in a dialog window, with a title and a
 * visibility, that the host stand-in prints.
 */
public class CATDialog
{
    protected final CATDialog parent;
    protected final String name;
    protected String title;
    protected boolean visible = true;
    protected boolean enabled = true;

    public CATDialog(CATDialog parent, String name)
    {
        this.parent = parent;
        this.name = name;
        if (parent != null)
            root().widgets.put(name, this);
    }

    public CATDialogBox root()
    {
        return parent == null ? (CATDialogBox)this : parent.root();
    }

    public String getName()
    {
        return name;
    }

    public CATSession getSession()
    {
        return root().session;
    }

    /** A text of the window's catalog, else the default. */
    public String getNLS(String key, String def)
    {
        return CATSession.TEXTS.getProperty(root().name + "." + key, def);
    }

    public void setVisibility(boolean visible)
    {
        this.visible = visible;
    }

    public void setEnable(boolean enabled)
    {
        this.enabled = enabled;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    protected String detail()
    {
        return "";
    }

    public String toString()
    {
        return name + ":" + (visible ? "" : " hidden") + (enabled ? "" : " disabled")
            + (title == null ? "" : " title=\"" + title + "\"") + detail();
    }
}
