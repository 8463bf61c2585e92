package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;

/** Stand-in for the host's dialog utilities. */
public class LCAJDialogUtils
{
    public static ENOVLogonToken getLogonToken(CATSession session)
    {
        return session.getLogonToken();
    }

    public static void hideOKButton(CATDialogBox dialogBox)
    {
        dialogBox.okHidden = true;
    }

    public static void unstack(CATDialog dialog)
    {
        dialog.getSession().host.unstack(dialog.root());
    }

    public static void stack(CATDialog dialog, String name, String params)
    {
        dialog.getSession().host.stack(name, params, null);
    }
}
