/*
 * Tests the paste-new and paste-special commands that copy clipboard objects into a destination
 * folder. The setup creates two folders, a document, a drawing, a part and a simulation, and
 * selects f1 as the destination. Both commands share the same chain of refusals. A successful
 * paste copies each object as n1, n2 and so on and attaches the copies to f1 under a relation, or
 * hands a simulation to another path.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PasteTest extends HostSession
{
    @BeforeEach
    void objects()
    {
        type("user alice", "new Folder f1 V_ID=Plans", "new Folder f2", "new Document d1 V_ID=Spec", "new Drawing w1 V_ID=Drw",
             "new Part p1 V_ID=Bolt", "new Simulation s1 V_ID=Crash", "select f1");
    }

    @Test
    void eachRefusalPushesItsPasteMessage()
    {
        // Each command runs through the same refusals in order, and every step rebuilds only the
        // state it needs.
        for (String command : new String[]{"fldpastenew", "fldpastespecial"})
        {
            // The checks cover, in turn, no destination, two destinations and an empty clipboard,
            // which is a clipboard line with no ids.
            assertTrue(type("select", "run " + command).contains("message: info: lcaPaste/NoDestinationObjectSelected"), command);
            assertTrue(type("select f1 f2", "run " + command).contains("lcaPaste/OnlyOneDestinationObjectMustBeSelected"), command);
            assertTrue(type("select f1", "clipboard", "run " + command).contains("lcaPaste/ClipboardIsEmpty"), command);
            // f1 stays selected from the previous call, so a clipboard holding f1 alone, or f1
            // among other objects, names the destination.
            assertTrue(type("clipboard f1", "run " + command).contains("lcaPaste/TheSelectedObjectIsTheDestinationObject"), command);
            assertTrue(type("clipboard d1 f1", "run " + command).contains("lcaPaste/OneoftheselectedobjectsisthedestinationObject"), command);
            // A clipboard of s1 and p1 together is refused outright and the command fails.
            String out = type("clipboard s1 p1", "run " + command);
            assertTrue(out.contains("lcaPaste/CannotAttachAnyOfTheSelectedObjectsToTheDestinationObject") && out.contains("status: failed"), command);
        }
    }

    @Test
    void pasteNewAttachesCopiesUnderTheChosenRelationAndType()
    {
        // For a document the relation list offers both Content and Reference.
        String out = type("clipboard d1", "run fldpastenew", "dialogs");
        assertTrue(out.contains("Relations=") && out.contains("Content") && out.contains("Reference"), out);
        out = type("choose _comboRelations Reference", "dialogs");
        // Reference has no relation types, so the type combo is emptied and hidden.
        assertTrue(out.contains("_comboRelationTypes: hidden items=[]"), out);
        out = type("choose _comboRelations Content", "dialogs");
        // Content offers Attach and Link. Attach is preselected because, in the combo box, the
        // first item added becomes the selection.
        assertTrue(out.contains("_comboRelationTypes: items=[Attach, Link] selected=Attach"), out);
        out = type("choose _comboRelationTypes Link", "ok", "show f1", "show n1");
        assertTrue(out.contains("FLDCopyContentCmd relationship=Content -> true") && out.contains("closed: ctntFolderPasteNew"), out);
        // The copy n1 is attached under Content, and the chosen type, Link, is recorded for that
        // relation.
        assertTrue(out.contains("notify: updated f1") && out.contains("Content=[n1]") && out.contains("types{Content/n1=Link}"), out);
        assertTrue(out.contains("Document n1 {V_ID=Spec}"), out);
    }

    @Test
    void aTypeIsAcceptedThroughItsParentType()
    {
        String out = type("clipboard w1", "run fldpastenew", "ok", "show f1");
        assertTrue(out.contains("opened: ctntFolderPasteNew") && out.contains("FLDCopyContentCmd"), out);
        // A Drawing is accepted through its parent type, and either relation is allowed here.
        assertTrue(out.contains("Content=[n1]") || out.contains("Reference=[n1]"), out);
    }

    @Test
    void aChildParameterPastesThatObjectUnderTheFirstRelation()
    {
        // A Child parameter in portal-id form names the object directly, with no clipboard needed.
        // The relation combo is empty, yet "ok" attaches the copy under Content.
        String out = type("run fldpastenew Child=UID/p1", "dialogs");
        assertTrue(out.contains("opened: ctntFolderPasteNew {Child=UID/p1, UUID=f1}") && out.contains("rows=[Bolt (Part)]"), out);
        assertTrue(out.contains("_contentsFrame: title=\"Object to be attached\"") && out.contains("_comboRelations: items=[]"), out);
        out = type("ok", "show f1");
        assertTrue(out.contains("server: FLDCopyContentCmd -> true") && out.contains("Content=[n1]"), out);
        // A Child equal to the destination is refused like a clipboard holding it.
        assertTrue(type("run fldpastenew Child=UID/f1").contains("TheSelectedObjectIsTheDestinationObject"));
    }

    @Test
    void pasteNewOfASimulationCopiesItIntoTheFolder()
    {
        String out = type("clipboard s1", "run fldpastenew", "ok", "show f1", "show n1");
        // A simulation is copied by SOCreateSpecialCmd and the copy is attached under Reference.
        assertTrue(out.contains("SOCreateSpecialCmd -> true") && out.contains("Reference=[n1]") && out.contains("Simulation n1 {V_ID=Crash}"), out);
        assertTrue(out.contains("closed: ctntFolderPasteNew"), out);
    }

    @Test
    void pasteSpecialAttachesCopies()
    {
        String out = type("clipboard d1 p1", "run fldpastespecial", "dialogs");
        // Paste-special fixes the relation to Content and lists the rows in clipboard order, so
        // the copies come out as n1 then n2.
        assertTrue(out.contains("opened: ctntFolderPasteSpecial {Relations=Content, UUID=f1}") && out.contains("rows=[Spec (Document), Bolt (Part)]"), out);
        out = type("ok", "show f1");
        assertTrue(out.contains("FLDCopyContentCmd relationship=Content -> true") && out.contains("Content=[n1, n2]"), out);
        assertTrue(out.contains("closed: ctntFolderPasteSpecial") && out.contains("notify: updated f1"), out);
    }

    @Test
    void pasteSpecialOfASimulationOpensTheHostsSimulationDialog()
    {
        String out = type("clipboard s1", "run fldpastespecial", "ok");
        assertTrue(out.contains("closed: ctntFolderPasteSpecial"), out);
        // For a simulation, paste-special closes its own dialog and opens the host's simulation
        // dialog with both ids, without calling the server.
        assertTrue(out.contains("opened: simulationCreateSpecial (host's dialog) {FLD_UUID=f1, SIM_UUID=s1}"), out);
        assertFalse(out.contains("server:"), out);
    }
}
