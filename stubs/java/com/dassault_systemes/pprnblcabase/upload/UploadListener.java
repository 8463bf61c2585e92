package com.dassault_systemes.pprnblcabase.upload;

/** Stand-in for the host's upload listener, told when an uploaded file is stored. */
public interface UploadListener
{
    void uploadDone();
}
