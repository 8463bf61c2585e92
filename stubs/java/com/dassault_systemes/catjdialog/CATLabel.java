package com.dassault_systemes.catjdialog;

/** Stand-in for the host's label: a title and an image. */
public class CATLabel extends CATDialog
{
    private String image;

    public CATLabel(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    protected String detail()
    {
        return image == null ? "" : " image=" + image;
    }
}
