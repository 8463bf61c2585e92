package com.dassault_systemes.catjsystem;

import com.dassault_systemes.pprnblcabase.upload.VaultFileUploader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the host's upload servlet: it hands a file sent through a form to the uploader of the form's ID. */
public class CATUploadServlet
{
    private static final List<VaultFileUploader> uploaders = new ArrayList<>();

    public static void register(VaultFileUploader uploader)
    {
        uploaders.add(uploader);
    }

    public static void unregister(VaultFileUploader uploader)
    {
        uploaders.remove(uploader);
    }

    /** False when no uploader waits for that form. */
    static boolean upload(String formID, File file) throws IOException
    {
        for (VaultFileUploader u : new ArrayList<>(uploaders))
            if (u.getID(null).equals(formID))
            {
                u.receive(file);
                return true;
            }
        return false;
    }
}
