package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

/** Stand-in for the host's document utilities. */
public class DocumentUtilities
{
    static final String EXT_3D = "cgr 3dxml catpart catproduct model stl wrl";
    static final String EXT_2D = "catdrawing cgm dwg dxf tif tiff";

    /**
     * "preCheckOut" refuses an object already checked out or locked by another user; "preCheckIn"
     * refuses one locked by another user.
     */
    public static boolean preCheck(ENOVIDataObject[] objects, CATSession session, String check)
    {
        for (ENOVIDataObject o : objects)
        {
            String lockUser = o.getAdHocAttrString("lockUser");
            if (lockUser != null && !lockUser.isEmpty() && !lockUser.equals(ENOVServer.current.user))
            {
                MessageStack.pushErrorMessage("lcaDocument", "LockedByAnotherUser", new String[]{o.getObjectName(), lockUser}, session);
                return false;
            }
            if (check.equals("preCheckOut") && "false".equalsIgnoreCase(o.getAttrString("V_IsCheckedIn")))
            {
                MessageStack.pushErrorMessage("lcaDocument", "AlreadyCheckedOut", new String[]{o.getObjectName()}, session);
                return false;
            }
        }
        return true;
    }

    /** A document itself; a revision's preferred or only document file; else null. */
    public static ENOVIDataObject getDocumentFile(CATSession session, ENOVIDataObject object)
    {
        ENOVIDataObject file = ENOVServer.current.documentFile(object);
        return file == null || file == object ? file : file.copy();
    }

    /** The address of a URL document, or a "file:" URL of the vaulted copy of the document's file. */
    public static URL getDocumentURL(CATSession session, ENOVIDataObject doc, boolean forceDownload)
    {
        try
        {
            if (doc == null)
                return null;
            if ("true".equalsIgnoreCase(doc.getAttrString("V_IsURL")))
                return new URL(doc.getAttrString("V_last_ci_name"));
            File file = ENOVServer.current.vaultFile(doc);
            return file == null || !file.isFile() ? null : file.toURI().toURL();
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    public static boolean isDocument3D(CATSession session, ENOVIDataObject doc)
    {
        return hasExtension(doc, EXT_3D) || String.valueOf(doc.getAttrString("V_format_type")).startsWith("model/");
    }

    public static boolean isDocument2D(CATSession session, ENOVIDataObject doc)
    {
        return hasExtension(doc, EXT_2D);
    }

    private static boolean hasExtension(ENOVIDataObject doc, String extensions)
    {
        String name = String.valueOf(doc.getAttrString("V_last_ci_name"));
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return name.contains(".") && Arrays.asList(extensions.split(" ")).contains(ext);
    }

    /** The document's format whose file has the extension or MIME type, else the document. */
    public static ENOVIDataObject getMostViewableFormat(CATSession session, ENOVIDataObject doc, String extensionOrType)
    {
        for (ENOVIDataObject format : doc.getRelatedObjects("Formats"))
            if (extensionOrType.equalsIgnoreCase(format.getAttrString("V_format_type"))
                || hasExtension(format, extensionOrType.toLowerCase(Locale.ROOT)))
                return format;
        return doc;
    }

    public static ENOVIDataObject getMostViewableFormatFromServer(CATSession session, ENOVIDataObject doc, String extensionOrType)
    {
        return getMostViewableFormat(session, ENOVServer.current.fetch(doc.getObjectUUID()), extensionOrType);
    }
}
