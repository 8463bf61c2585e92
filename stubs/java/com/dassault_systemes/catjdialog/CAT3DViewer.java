package com.dassault_systemes.catjdialog;

/** Stand-in for the host's 3D viewer: it shows the file at its URL. */
public class CAT3DViewer extends CATDialog
{
    private String url;

    public CAT3DViewer(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setURL(String url)
    {
        this.url = url;
    }

    protected String detail()
    {
        return url == null ? "" : " url=" + url;
    }
}
