package com.dassault_systemes.catjdialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the host's combo box: a list of items, shown through a translator where one is
 * set, of which one is selected while the list is not empty.
 */
public class CATComboBox extends CATDialog
{
    private final List<String> items = new ArrayList<>();
    private String selection;
    private Function<String, String> translator;

    public CATComboBox(CATDialog parent, String name)
    {
        super(parent, name);
    }

    public void setItemTranslator(Function<String, String> translator)
    {
        this.translator = translator;
    }

    public void setItemList(String[] list)
    {
        items.clear();
        selection = null;
        for (String item : list)
            addItem(item);
    }

    public void setItems(String[] list)
    {
        setItemList(list);
    }

    public void addItem(String item)
    {
        items.add(item);
        if (selection == null)
            selection = item;
    }

    public String[] getItemList()
    {
        return items.toArray(new String[0]);
    }

    public int getItemCount()
    {
        return items.size();
    }

    public String getSelection()
    {
        return selection;
    }

    /** Selects an item of the list; any other value leaves the selection as it is. */
    public void setSelection(String item)
    {
        if (items.contains(item))
            selection = item;
    }

    protected String detail()
    {
        List<String> shown = new ArrayList<>();
        for (String item : items)
        {
            String text = translator == null ? item : translator.apply(item);
            shown.add(item.equals(text) ? item : item + "=" + text);
        }
        return " items=" + shown + " selected=" + selection;
    }
}
