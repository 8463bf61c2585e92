/*
 * Checks lock and unlock across documents, revisions, folders and TOC folders, including the
 * enable rules and a lock held by another user. The setup logs in alice and creates one object of
 * each type.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LockTest extends HostSession
{
    @BeforeEach
    void objects()
    {
        type("user alice", "new Document d1 V_ID=Spec", "new DocRevision r1", "new Folder f1", "new TOCFolder t1");
    }

    @Test
    void lockHoldsTheUserOnEverySelectedType()
    {
        // A single lock call covers all four selected types, and each one then lists alice as
        // lockUser.
        String out = type("select d1 r1 f1 t1", "run lcalock");
        assertTrue(out.contains("server: DocumentLockCmd -> true") && out.contains("status: succeeded"), out);
        for (String id : new String[]{"d1", "r1", "f1", "t1"})
            assertTrue(type("show " + id).contains("lockUser=alice"), id);
    }

    @Test
    void unlockClearsTheLock()
    {
        String out = type("select f1", "run lcalock", "run lcaunlock", "show f1");
        assertTrue(out.contains("server: DocumentUnlockCmd -> true") && out.contains("notify: updated f1"), out);
        // "lockUser=}" means the lock user is now empty and is the last attribute shown.
        assertTrue(out.contains("lockUser=}"), out);
    }

    @Test
    void anotherUsersLockIsRefused()
    {
        type("select d1", "run lcalock", "user bob");
        String out = type("run lcaunlock", "show d1");
        // Bob's unlock is refused with the document's V_ID and the holder's name, and the lock
        // stays with alice.
        assertTrue(out.contains("message: error: Spec is locked by alice") && out.contains("status: failed"), out);
        assertTrue(out.contains("lockUser=alice"), out);
    }

    @Test
    void rulesNeverEnableLockAndUnlockTogether()
    {
        // Unlock is disabled on an unlocked document, and lock is disabled once it is locked.
        assertTrue(type("select d1", "run lcaunlock").contains("lcaunlock is disabled on d1"));
        type("run lcalock");
        assertTrue(type("run lcalock").contains("lcalock is disabled on d1"));
        // a TOC folder is read as one, before the Folder branch
        type("select t1", "run lcalock");
        assertTrue(type("run lcalock").contains("disabled"));
        // Once the TOC folder is locked, lock is disabled and unlock is enabled.
        assertFalse(type("run lcaunlock").contains("disabled"));
    }

    @Test
    void checkedOutOrLocklessObjectsCanBeNeitherLockedNorUnlocked()
    {
        // A checked-out document and a Drawing each have both lock and unlock disabled.
        type("new Document d2 V_IsCheckedIn=false", "new Drawing w1", "select d2");
        assertTrue(type("run lcalock").contains("lcalock is disabled on d2"));
        assertTrue(type("run lcaunlock").contains("lcaunlock is disabled on d2"));
        type("select w1");
        assertTrue(type("run lcalock").contains("lcalock is disabled on w1"));
        assertTrue(type("run lcaunlock").contains("lcaunlock is disabled on w1"));
    }
}
