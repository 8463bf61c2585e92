package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.Arrays;
import java.util.Comparator;

/** Stand-in for the host's data-object sort: by one attribute, numbers in numeric order. */
public class DataObjectSort
{
    public static void sort(ENOVIDataObject[] objects, String attr, boolean ascending)
    {
        Comparator<ENOVIDataObject> byAttr = (a, b) -> {
            String x = String.valueOf(a.getAttrString(attr)), y = String.valueOf(b.getAttrString(attr));
            try
            {
                return Long.compare(Long.parseLong(x.trim()), Long.parseLong(y.trim()));
            }
            catch (NumberFormatException e)
            {
                return x.compareTo(y);
            }
        };
        Arrays.sort(objects, ascending ? byAttr : byAttr.reversed());
    }
}
