package com.dassault_systemes.catjdialog;

/** Stand-in for the host's table: it shows the rows of its model. */
public class CATTable extends CATDialog
{
    private Object model;

    public CATTable(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setKeyModel(Object model)
    {
        this.model = model;
    }

    protected String detail()
    {
        return " rows=" + model;
    }
}
