package com.dassault_systemes.pprnblcabase.upload;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVLogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVServer;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the host's vault uploader: it stores the file it receives in the named vault of the
 * stand-in server, keeps its source name, path, size and vault document id, and tells its listener.
 */
public class VaultFileUploader
{
    private static int count;
    private final String id = "upload" + (++count);
    private final UploadListener listener;
    private final String vaultName;
    private String sourceName;
    private String sourcePath;
    private long fileSize;
    private byte[] vaultDocUUID;

    public VaultFileUploader(UploadListener listener, ENOVIDataObject object, String vaultName, ENOVLogonToken token)
    {
        this.listener = listener;
        this.vaultName = vaultName;
    }

    public String getID(String prefix)
    {
        return id;
    }

    public void receive(File file) throws IOException
    {
        sourceName = file.getName();
        sourcePath = file.getAbsoluteFile().getParent();
        fileSize = file.length();
        vaultDocUUID = ENOVServer.current.vault(vaultName, file);
        listener.uploadDone();
    }

    public String getSourceName()
    {
        return sourceName;
    }

    public String getSourcePath()
    {
        return sourcePath;
    }

    public long getFileSize()
    {
        return fileSize;
    }

    public byte[] getVaultDocUUID()
    {
        return vaultDocUUID;
    }
}
