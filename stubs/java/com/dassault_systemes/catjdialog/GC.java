package com.dassault_systemes.catjdialog;

/** Stand-in for the host's grid constraints: column, row, width, height, weight, anchor. */
public class GC
{
    public final int[] values;

    public GC(int column, int row, int width, int height, int weight, int anchor)
    {
        values = new int[]{column, row, width, height, weight, anchor};
    }
}
