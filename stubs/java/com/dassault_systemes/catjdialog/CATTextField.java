package com.dassault_systemes.catjdialog;

/** Stand-in for the host's text field. */
public class CATTextField extends CATDialog
{
    private String text = "";
    private String format;

    public CATTextField(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    /** A hint shown beside the field; the field itself takes any text. */
    public void setExpectedFormat(String format)
    {
        this.format = format;
    }

    protected String detail()
    {
        return " text=\"" + text + "\"" + (format == null ? "" : " format=" + format);
    }
}
