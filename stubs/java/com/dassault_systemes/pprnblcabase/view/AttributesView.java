package com.dassault_systemes.pprnblcabase.view;

import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/** Stand-in for the host's attribute view: a text field for each attribute of the object's type, named by its ID. */
public class AttributesView
{
    private final ENOVIDataObject object;
    private final List<CATTextField> fields = new ArrayList<>();

    public AttributesView(ENOVIDataObject object)
    {
        this.object = object;
    }

    public void renderInFrame(CATFrame frame)
    {
        for (Enumeration e = object.getType().getAttributes(); e.hasMoreElements(); )
        {
            ENOVIAttribute attr = (ENOVIAttribute)e.nextElement();
            CATTextField field = new CATTextField(frame, attr.getID());
            field.setTitle(attr.getAlias());
            if (object.getAttrValue(attr) != null)
                field.setText(object.getAttrString(attr.getID()));
            fields.add(field);
        }
    }

    /** Copies the fields that hold a value into the object. */
    public void updateDataObject(ENOVIDataObject target)
    {
        for (CATTextField field : fields)
            if (!field.getText().isEmpty())
                target.setAttrValue(field.getName(), field.getText());
    }
}
