/*
 * Exercises check-out, cancel check-out, view and ID-card preview by typing command lines into the
 * host shell and searching the text it prints. The setup builds the following objects: a
 * checked-in document d1 with a file, a URL document u1, a part p1 whose .cgr file has a JPEG
 * format j1, a plan w1, a revision r1 whose file is d1, and an empty revision r2. Each type call
 * clears the captured output first, so an assertion sees only what that batch printed. The
 * selection persists between calls. url() pulls the address a viewer widget prints, so a test can
 * read the file back or compare names.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CheckOutViewTest extends HostSession
{
    @BeforeEach
    void objects() throws Exception
    {
        // Each file(...) call writes its content under the test's temporary folder and passes that
        // path through file=, so each object starts with real bytes in the vault. Relating r1 to
        // d1 gives the revision a file, while r2 is left without one.
        type("user alice", "new Document d1 V_ID=Spec V_IsCheckedIn=true file=" + file("spec.txt", "the spec"),
             "new Document u1 V_ID=Web V_IsURL=true V_last_ci_name=http://example.com/web",
             "new Document p1 V_ID=Part file=" + file("part.cgr", "3d"), "new Document j1 file=" + file("part.jpg", "jpg"),
             "relate p1 Formats j1", "new Document w1 V_ID=Plan file=" + file("plan.dxf", "2d"),
             "new DocRevision r1 V_ID=Rev", "relate r1 Files d1", "new DocRevision r2");
    }

    /** The URL that the line of the widget shows. */
    static String url(String out, String widget)
    {
        // The pattern matches the widget name, a colon, then " url=" and the run of non-space
        // characters after it. Because . stops at a line break, the match stays on the widget's
        // own line. For example, "_viewer: url=file:/v/spec.txt" gives file:/v/spec.txt.
        Matcher m = Pattern.compile(widget + ":.* url=(\\S+)").matcher(out);
        // The method returns null when no line of that widget carries a URL, which is how the
        // tests tell a viewer that got nothing.
        return m.find() ? m.group(1) : null;
    }

    @Test
    void checkOutOffersTheVaultedFileForDownload() throws Exception
    {
        String out = type("select d1", "run doccheckout", "dialogs", "show d1");
        assertTrue(out.contains("DocumentCheckOutCmd -> true") && out.contains("opened: ctntDocumentDownloadDlg"), out);
        assertTrue(out.contains("_docvalue: title=\"Spec\"") && out.contains("_filevalue: title=\"spec.txt\""), out);
        // Reading the viewer's URL back must yield exactly "the spec", so the dialog offers the
        // vaulted bytes rather than a copy of some other file.
        assertEquals("the spec", new String(new URL(url(out, "_viewer")).openStream().readAllBytes()));
        // Checking out marks the document as no longer checked in and records the name of the
        // checked-out file.
        assertTrue(out.contains("V_IsCheckedIn=false") && out.contains("V_last_co_name=spec.txt") && out.contains("notify: updated d1"), out);
    }

    @Test
    void aURLDocumentIsCheckedOutWithoutDownload()
    {
        String out = type("select u1", "run doccheckout");
        assertTrue(out.contains("DocumentCheckOutCmd -> true") && out.contains("notify: updated u1"), out);
        // A URL document has no file to offer, so no dialog may open.
        assertFalse(out.contains("opened:"), out);
    }

    @Test
    void preCheckRefusesCheckedOutOrLockedDocuments()
    {
        type("select d1", "run doccheckout");
        String out = type("run doccheckout");
        // d1 is still selected from the first call. The second check-out is refused before any
        // server command is sent, as the absence of "server:" shows.
        assertTrue(out.contains("AlreadyCheckedOut") && out.contains("status: failed") && !out.contains("server:"), out);
        // Alice locks p1 and the session then switches to bob. The refusal names the part by its
        // V_ID and gives the lock holder.
        type("select p1", "run lcalock", "user bob");
        out = type("run doccheckout");
        assertTrue(out.contains("LockedByAnotherUser [Part, alice]") && !out.contains("server:"), out);
    }

    @Test
    void cancelCheckOutChecksTheDocumentsInAgain()
    {
        String out = type("select d1 p1", "run doccheckout", "run doccancelcheckout", "show d1", "show p1");
        assertTrue(out.contains("DocumentCancelCheckOutCmd -> true"), out);
        // Exactly two shown objects, d1 and p1, must be back to checked in.
        assertEquals(2, out.lines().filter(l -> l.contains("V_IsCheckedIn=true")).count(), out);
    }

    @Test
    void viewShowsEachKindOfFileInItsFrame()
    {
        String out = type("select p1", "run docview", "dialogs");
        assertTrue(out.contains("opened: ctntDocumentViewerDlg") && out.contains("_filevalue: title=\"part.cgr\""), out);
        // A .cgr file gets a URL only in the 3D viewer, and the 2D and document frames stay
        // hidden.
        assertTrue(url(out, "_3Dviewer") != null && out.contains("_2DFrame: hidden") && out.contains("_documentFrame: hidden"), out);
        // "ok" closes the open viewer before the next view. A .dxf file then goes to the 2D
        // viewer.
        out = type("ok", "select w1", "run docview", "dialogs");
        assertTrue(out.contains("closed: ctntDocumentViewerDlg") && url(out, "_2Dviewer") != null && out.contains("_3DFrame: hidden"), out);
        // "cancel" also closes the viewer. The .txt document goes to the document viewer.
        out = type("cancel", "select d1", "run docview", "dialogs");
        assertTrue(url(out, "_documentViewer") != null && out.contains("_docvalue: title=\"Spec\""), out);
    }

    @Test
    void viewOfARevisionShowsItsFileAndOfAnEmptyOneNothing()
    {
        String out = type("select r1", "run docview", "dialogs");
        // Viewing a revision shows the document that is its file.
        assertTrue(out.contains("doc=Document d1") && out.contains("_filevalue: title=\"spec.txt\""), out);
        // A revision without a file opens no dialog at all.
        assertFalse(type("select r2", "run docview").contains("opened:"));
    }

    @Test
    void viewRuleRefusesCheckedOutAndURLDocuments()
    {
        // The view rule is disabled for a URL document and, further down, for a checked-out one.
        assertTrue(type("select u1", "run docview").contains("docview is disabled on u1"));
        type("select d1", "run doccheckout");
        assertTrue(type("run docview").contains("docview is disabled on d1"));
    }

    @Test
    void viewer3DShowsTheSelectedDocument()
    {
        String out = type("select p1", "open ctntDocumentViewer3D", "dialogs");
        assertTrue(url(out, "_viewer") != null && out.contains("_docvalue: title=\"Part\"") && out.contains("_filevalue: title=\"part.cgr\""), out);
    }

    @Test
    void idCardPreviewsA3DDocumentThroughItsJpegFormat()
    {
        // docsetprimary is run once before and once after p1 is related to r2, and the output of
        // both runs is checked together.
        String out = type("select p1", "run docsetprimary", "relate r2 Files p1", "run docsetprimary");
        String preview = url(out, "_documentViewer");
        assertTrue(out.contains("opened: lcaIDCardOpen") && preview != null && out.contains("_3DFrame: hidden"), out);
        // The preview's last path segment must appear in j1's listing, tying the preview to the
        // JPEG format rather than to part.cgr.
        assertTrue(type("show j1").contains(preview.substring(preview.lastIndexOf('/') + 1)), preview);
    }
}
