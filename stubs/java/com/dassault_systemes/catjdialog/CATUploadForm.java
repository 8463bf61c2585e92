package com.dassault_systemes.catjdialog;

/** Stand-in for the host's upload form: the file a user sends goes to the uploader of its ID. */
public class CATUploadForm extends CATDialog
{
    private String id;

    public CATUploadForm(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public String getID()
    {
        return id;
    }

    public void setID(String id)
    {
        this.id = id;
    }

    protected String detail()
    {
        return id == null ? "" : " id=" + id;
    }
}
