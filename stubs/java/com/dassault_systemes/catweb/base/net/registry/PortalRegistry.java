package com.dassault_systemes.catweb.base.net.registry;

import java.net.URLConnection;

/** Stand-in for the host's registry of MIME types, which the plug-in reaches by reflection. */
public class PortalRegistry
{
    /** The MIME type of a file extension, as the Java runtime knows it; null when unknown. */
    public static MIMEType getMIMETypesForExtension(String extension)
    {
        String type = URLConnection.guessContentTypeFromName("file." + extension);
        return type == null ? null : new MIMEType(type);
    }

    public static class MIMEType
    {
        private final String type;

        MIMEType(String type)
        {
            this.type = type;
        }

        public String getType()
        {
            return type;
        }

        public String toString()
        {
            return type;
        }
    }
}
