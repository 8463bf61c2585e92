package com.dassault_systemes.catjdialog;

import com.dassault_systemes.catjsystem.CATSession;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's dialog window: its widgets by name, its OK button, and the controller
 * that the project's declarations (lcajctntmgmtcmds/dialogs.properties) give it.
 */
public class CATDialogBox extends CATDialog
{
    public final Map<String, CATDialog> widgets = new LinkedHashMap<>();
    public final CATSession session;
    public Object controller;
    public Hashtable params = new Hashtable();
    public boolean okHidden;
    private String okTitle = "OK";

    public CATDialogBox(CATSession session, String name)
    {
        super(null, name);
        this.session = session;
    }

    public String getOKTitle()
    {
        return okTitle;
    }

    public void setOKTitle(String okTitle)
    {
        this.okTitle = okTitle;
    }

    /**
     * Binds the widgets that the declaration "DECL.widgets" names to the target's public fields of
     * those names, each built by its field type's (CATDialog, String) constructor; "_dialogBox" is
     * this window.
     */
    public void bind(Object target, String decl)
    {
        List<String> names = Arrays.asList(CATSession.DIALOGS.getProperty(decl + ".widgets", "").trim().split("\\s+"));
        try
        {
            for (Field f : target.getClass().getFields())
            {
                if (f.getName().equals("_dialogBox"))
                    f.set(target, this);
                else if (names.contains(f.getName()))
                {
                    CATDialog w = widgets.get(f.getName());
                    f.set(target, w != null ? w : f.getType().getConstructor(CATDialog.class, String.class).newInstance(this, f.getName()));
                }
            }
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException(e);
        }
    }

    protected String detail()
    {
        return " OK=" + okTitle + (okHidden ? " (hidden)" : "");
    }
}
