/*
 * Covers delete, detach-all, set-primary and properties. The setup builds two documents with
 * files, a revision r1 holding both, and a folder f1 containing d1. Each test reads results from
 * the printed server lines and the show listings that follow.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DeleteDetachPrimaryPropertiesTest extends HostSession
{
    @BeforeEach
    void objects() throws Exception
    {
        String a = file("a.txt", "first"), b = file("b.txt", "second");
        type("user alice", "new Document d1 V_ID=A file=" + a, "new Document d2 V_ID=B file=" + b,
             "new DocRevision r1 V_ID=R", "relate r1 Files d1 d2", "new Folder f1 V_ID=F", "relate f1 Content d1");
    }

    @Test
    void deleteRemovesDocumentsAndRevisions()
    {
        String out = type("select d2", "run lcadelete", "show d2");
        // A successful delete sends DocumentDeleteCmd with the object's type, clears the cache and
        // notifies an update before the object disappears.
        assertTrue(out.contains("DocumentDeleteCmd iFlagstring=ENOVIA_VPMDocumentRevision iType=Document -> true"), out);
        assertTrue(out.contains("cache: cleared") && out.contains("notify: updated d2") && out.contains("d2: no such object"), out);
        // Deleting the revision also removes d1, its file.
        out = type("select r1", "run lcadelete", "show r1", "show d1");
        assertTrue(out.contains("r1: no such object") && out.contains("d1: no such object"), out);
    }

    @Test
    void deleteTypeOfAnotherNounFollowsItsFileNameAttribute()
    {
        // A Drawing is deleted as a Document and a Report as a DocRevision.
        type("new Drawing w1", "new Report p1");
        assertTrue(type("select w1", "run lcadelete").contains("iType=Document -> true"));
        assertTrue(type("select p1", "run lcadelete").contains("iType=DocRevision -> true"));
    }

    @Test
    void deleteFailureShowsTheServerMessages()
    {
        // For this mixed selection the server answers with an error naming A, d1's V_ID. On
        // failure the cache is not cleared and d1 survives.
        String out = type("select r1 d1", "run lcadelete", "show d1");
        assertTrue(out.contains("message: error: A is not a DocRevision") && out.contains("status: failed"), out);
        assertFalse(out.contains("cache: cleared"), out);
        assertTrue(out.contains("Document d1"), out);
    }

    @Test
    void deleteWithNothingSelectedSendsNothing()
    {
        // An empty selection sends nothing to the server.
        assertFalse(type("select", "run lcadelete").contains("server:"));
    }

    @Test
    void folderDeleteRemovesEveryVersionOfTheMaster()
    {
        // f2 is a version whose master is f1, so deleting f2 removes f1 as well. A TOC folder goes
        // through its own delete command.
        type("new Folder f2 V_MasterUUID=f1", "new TOCFolder t1");
        String out = type("select f2", "run lcadelete", "show f1", "show f2");
        assertTrue(out.contains("f1: no such object") && out.contains("f2: no such object"), out);
        assertTrue(type("select t1", "run lcadelete", "show t1").contains("TOCDeleteCmd -> true"));
    }

    @Test
    void detachAllEmptiesTheFolderAndKeepsTheObjects()
    {
        // Detaching all leaves f1 with no relations, while d1 itself still exists.
        String out = type("select f1", "run flddetachall", "show f1", "show d1");
        assertTrue(out.contains("FLDDetachAllCmd -> true") && out.contains("rels{}") && out.contains("Document d1"), out);
    }

    @Test
    void setPrimaryMakesTheFileTheRevisionsOneAndOpensItsIDCard()
    {
        // Setting d2 as primary records it as r1's Preferred file and opens d2's ID card.
        String out = type("select d2", "run docsetprimary", "show r1");
        assertTrue(out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=d2}"), out);
        assertTrue(out.contains("Preferred=[d2]"), out);
        out = type("select r1", "run docview");
        // From then on, viewing r1 shows d2 rather than d1.
        assertTrue(out.contains("doc=Document d2"), out);
        // Two selected documents make set-primary send nothing.
        assertFalse(type("select d1 d2", "run docsetprimary").contains("server:"));
    }

    @Test
    void propertiesOpenOnTheObjectsPortalUID()
    {
        // The properties dialog gets the object's portal id, "UID/" plus its id, as a volatile
        // parameter.
        String out = type("select d1", "run pprproperties");
        assertTrue(out.contains("opened: pprObjectProperties (host's dialog) {UUID=d1} volatile{PortalUID=UID/d1}"), out);
        type("new Document d3 \"V_last_ci_name=PortalUID://VPMENV/Classic+VPM/x1\"");
        out = type("select d3", "run pprproperties");
        assertTrue(out.contains("volatile{PortalUID=UID/VPMENV/Classic+VPM/x1}"), out);
        // Running properties again opens exactly one dialog in that batch.
        assertEquals(1, type("select d3", "run pprproperties").lines().filter(l -> l.startsWith("opened")).count());
        out = type("select", "run pprproperties");
        // With nothing selected the dialog still opens, with no parameters and no error.
        assertTrue(out.contains("opened: pprObjectProperties (host's dialog) {}") && !out.contains("error"), out);
    }
}
