package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import com.dassault_systemes.catjsystem.HostShell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Drives the host stand-in as a user types lines at it. */
abstract class HostSession
{
    @TempDir
    Path dir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private HostShell host;

    @BeforeEach
    void start()
    {
        host = new HostShell(new PrintStream(printed, true), dir.resolve("vault").toFile());
    }

    /** Runs the lines and returns what they printed. */
    String type(String... lines)
    {
        printed.reset();
        for (String line : lines)
            host.run(line);
        return printed.toString();
    }

    /** A file of the user's, to upload or to put in the vault. */
    String file(String name, String content) throws IOException
    {
        return Files.writeString(dir.resolve(name), content).toString();
    }
}
