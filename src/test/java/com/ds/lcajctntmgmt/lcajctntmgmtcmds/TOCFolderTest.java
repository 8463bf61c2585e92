/*
 * Tests the TOC-folder commands: add a sheet, remove the last sheet, make a new revision, and
 * convert a document to a sheet with number validation. In the setup, t1 holds sheets numbered 10
 * and 9, related in that order, t2 has none, and d1 is a plain document. Sheet numbers are
 * compared as numbers, so 10 ranks above 9 even though "10" sorts before "9" as text.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TOCFolderTest extends HostSession
{
    @BeforeEach
    void objects()
    {
        type("user alice", "new TOCFolder t1 V_ID=Book V_description=Manual", "new Document s9 V507_SheetNum=9",
             "new Document s10 V507_SheetNum=10", "relate t1 Sheets s10 s9", "new TOCFolder t2 V_ID=Bare", "new Document d1 V_ID=Doc");
    }

    @Test
    void addSheetTakesTheNextNumberAndTheFoldersDescription()
    {
        // Both selected folders get a sheet. t1's new sheet takes 10 + 1 = 11, is named from t1's
        // V_ID and copies its description. The empty t2 starts at 1.
        String out = type("select t1 t2", "run tocaddsheet", "show n1", "show n2", "show t2");
        assertTrue(out.contains("TOCFolderAddCmd tocID=Book sheetNum= sheetDesc=Manual -> true"), out);
        assertTrue(out.contains("Document n1 {V_ID=Book sheet 11, V507_SheetNum=11, V_description=Manual}"), out);
        assertTrue(out.contains("V507_SheetNum=1,") && out.contains("Sheets=[n2]"), out);
        // The ID card opens for n2, the sheet added to t2.
        assertTrue(out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=n2}"), out);
    }

    @Test
    void addSheetStopsAtTheFirstFailure()
    {
        // t3's only sheet has the non-numeric number x, so the add for t3 fails first. The call
        // for t1 (tocID=Book) is never sent, and no ID card opens.
        type("new TOCFolder t3", "new Document sx V507_SheetNum=x", "relate t3 Sheets sx");
        String out = type("select t3 t1", "run tocaddsheet");
        assertTrue(out.contains("TOCFolderAddCmd sheetNum= sheetDesc= -> false") && out.contains("status: failed"), out);
        assertFalse(out.contains("tocID=Book") || out.contains("opened:"), out);
    }

    @Test
    void removeSheetRemovesTheLastInNumericOrder()
    {
        String out = type("select t1", "run tocremovesheet", "ok", "show t1");
        // The sheet numbered 10 is removed, leaving s9, and nextSheet reports 9 as the highest
        // number left.
        assertTrue(out.contains("TOCFolderRemoveCmd nextSheet=9 -> true") && out.contains("Sheets=[s9]"), out);
        assertTrue(out.contains("status: succeeded: The last sheet was removed."), out);
        // Removing s9 as well leaves no sheet, reported as nextSheet=0.
        assertTrue(type("run tocremovesheet", "ok").contains("nextSheet=0 -> true"));
    }

    @Test
    void removeSheetWithNoSheetCloses()
    {
        String out = type("select t2", "run tocremovesheet");
        // With no sheet to remove, the dialog closes and the command fails.
        assertTrue(out.contains("closed: ctntTOCFolderRemoveSheet") && out.contains("The TOC folder has no sheet."), out);
        assertTrue(out.contains("status: failed: The sheet could not be removed."), out);
    }

    @Test
    void newRevisionKeepsTheSheetsAndOpensItsIDCard()
    {
        String out = type("select t1", "run tocnewrevision", "show n1");
        assertTrue(out.contains("TOCFolderNewRevisionCmd -> true") && out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=n1}"), out);
        // The revision n1 points back to t1 as master, is version 2 and keeps the sheets in their
        // original order.
        assertTrue(out.contains("V_MasterUUID=t1, V_version=2") && out.contains("Sheets=[s10, s9]"), out);
    }

    @Test
    void convertRefusesSheetNumbersOutsideOneTo999()
    {
        type("select d1", "run docconverttosheet");
        for (String number : new String[]{"abc", "0", "1000"})
        {
            // The dialog stays open after each refusal, so the loop types a new number into it
            // without running the command again.
            String out = type("type _sheetNumTxtFld " + number, "ok");
            // "abc", 0 and 1000 all fall outside the whole numbers 1 to 999 and are refused before
            // any server call.
            assertTrue(out.contains("The sheet number must be a whole number from 1 to 999.") && !out.contains("server:"), number);
        }
    }

    @Test
    void convertMakesATOCFolderOfTheDocument()
    {
        String out = type("select d1", "run docconverttosheet", "type _sheetNumTxtFld 7", "type _sheetDescTxtFld First", "ok", "show n1", "show d1");
        assertTrue(out.contains("DocumentConvertToMltSheetCmd iSheetNum=7 iSheetDesc=First -> true"), out);
        assertTrue(out.contains("closed: ctntDocumentConvertToMltSheet") && out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=n1}"), out);
        // The conversion makes TOCFolder n1 with d1's V_ID and makes d1 its sheet, carrying number
        // 7 and the description "First".
        assertTrue(out.contains("TOCFolder n1 {V_ID=Doc}") && out.contains("Sheets=[d1]") && out.contains("V507_SheetNum=7, V_description=First"), out);
        assertFalse(type("dialogs").contains("ctntDocumentConvertToMltSheet"));
    }
}
