package com.dassault_systemes.pprnblcabase.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;

/**
 * Stand-in for the host's wizard: one frame of the window shown at a time; OK processes the
 * current frame and, when that succeeds, shows the next one or ends after the last.
 */
public abstract class WizardController extends LCABaseDialogController
{
    protected int _currFrame;

    protected abstract String[] getFrameNames();

    protected abstract boolean processFrame();

    protected void showFrame(int frame)
    {
        _currFrame = frame;
        String[] names = getFrameNames();
        for (int i = 0; i < names.length; i++)
            _dialogBox.widgets.get(names[i]).setVisibility(i == frame);
        updateTitle();
    }

    protected void updateTitle()
    {
        _dialogBox.setTitle(_dialogBox.getNLS("Title", _dialogBox.getName()) + " (" + (_currFrame + 1) + "/" + getFrameNames().length + ")");
    }

    public void onOK(CATDialog dialog, CATNotification notification, Object data)
    {
        if (!processFrame())
            return;
        if (_currFrame + 1 < getFrameNames().length)
            showFrame(_currFrame + 1);
        else
            unstack();
    }
}
