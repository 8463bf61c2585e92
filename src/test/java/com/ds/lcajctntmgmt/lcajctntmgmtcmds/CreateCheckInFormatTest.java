/*
 * Drives the document-create, check-in and create-format dialogs through URL mode, file upload
 * into a vault, and the refusals for a bad address, an empty file, a missing required attribute
 * and a host with no vault. Objects made during a test are numbered n1, n2 and so on in creation
 * order, and the assertions rely on those ids. In both create modes the revision n1 is made before
 * its document. The two fields are fresh file paths for each test.
 */
package com.ds.lcajctntmgmt.lcajctntmgmtcmds;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CreateCheckInFormatTest extends HostSession
{
    /**
     * The path of a zero-byte file, used to trigger the empty-file refusals.
     */
    String empty;
    /**
     * The file holds "plan text", which is 9 bytes and accounts for V514_FileSize=9 below.
     */
    String drawing;

    @BeforeEach
    void files() throws Exception
    {
        empty = file("empty.txt", "");
        drawing = file("plan.txt", "plan text");
        type("user alice");
    }

    @Test
    void createInURLModeChecksTheAddressIn()
    {
        // In URL mode, "ok" creates the revision n1 first, then the document n2 as its file, which
        // checks the address in.
        String out = type("run lcacreate", "type V_ID Site", "tick _urlCB", "type _url http://example.com/site", "ok", "show n1", "show n2");
        assertTrue(out.contains("opened: ctntDocumentCreate {Type=Document}") && out.contains("CreateDocRevisionCmd"), out);
        // The new document takes the revision's V_ID and is listed as its only file.
        assertTrue(out.contains("DocRevision n1 {V_ID=Site}") && out.contains("Files=[n2]") && out.contains("Document n2 {V_ID=Site"), out);
        assertTrue(out.contains("V_last_ci_name=http://example.com/site") && out.contains("V_IsURL=TRUE"), out);
        assertTrue(out.contains("closed: ctntDocumentCreate") && out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=n2}"), out);
    }

    @Test
    void anInvalidAddressCreatesNothing()
    {
        // An address that fails validation is reported word for word, and no CreateDocRevisionCmd
        // is sent, so n1 never exists.
        String out = type("run lcacreate", "type V_ID Site", "tick _urlCB", "type _url not an address", "ok", "show n1");
        assertTrue(out.contains("The address \"not an address\" is not a valid URL.") && out.contains("n1: no such object"), out);
        assertFalse(out.contains("server: CreateDocRevisionCmd"), out);
    }

    @Test
    void createInFileModeChecksTheUploadIntoTheChosenVault()
    {
        // In file mode, "ok" does not finish the dialog. It brings up the upload form and hides
        // the Next button, waiting for the upload line.
        String out = type("run lcacreate", "choose _typeList Drawing", "type V_ID Plan", "choose _vaultList Vault2", "ok", "dialogs");
        assertTrue(out.contains("_uploadForm: id=") && out.contains("OK=Next (hidden)"), out);
        // The upload is checked in to the vault chosen in the list, Vault2, and only then does the
        // dialog close.
        out = type("upload " + drawing, "show n2");
        assertTrue(out.contains("DocumentCheckInCmd V_VaultName=Vault2 -> true") && out.contains("closed: ctntDocumentCreate"), out);
        assertTrue(out.contains("Drawing n2 {V_ID=Plan"), out);
        // The format type text/plain follows from the .txt file, and the size is the 9 bytes of
        // "plan text".
        assertTrue(out.contains("V_last_ci_name=plan.txt") && out.contains("V_format_type=text/plain") && out.contains("V514_FileSize=9"), out);
        assertTrue(out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=n2}"), out);
    }

    @Test
    void anEmptyFileKeepsTheDialogAndTheRevisionForAnotherTry()
    {
        // Uploading an empty file is refused while the revision n1 and the open dialog both
        // survive.
        String out = type("run lcacreate", "type V_ID Plan", "ok", "upload " + empty, "show n1");
        assertTrue(out.contains("The file \"empty.txt\" is empty") && out.contains("DocRevision n1"), out);
        assertFalse(out.contains("closed:"), out);
        // A second upload with a non-empty file then completes the create and closes the dialog.
        assertTrue(type("upload " + drawing).contains("closed: ctntDocumentCreate"));
    }

    @Test
    void cancelDeletesTheCreatedRevision()
    {
        // Cancelling after "ok" deletes the revision already created, as a DocRevision.
        String out = type("run lcacreate", "type V_ID Plan", "ok", "cancel", "show n1");
        assertTrue(out.contains("DocumentDeleteCmd iFlagstring=ENOVIA_VPMDocumentRevision iType=DocRevision -> true"), out);
        assertTrue(out.contains("n1: no such object"), out);
    }

    @Test
    void aMissingRequiredAttributeCreatesNothing()
    {
        // Pressing "ok" with no V_ID fails on the required Name, before any server call.
        String out = type("run lcacreate", "ok");
        assertTrue(out.contains("lcaGenericCreate/Message.MissingRequired [Name]") && out.contains("status: failed"), out);
        assertFalse(out.contains("server: CreateDocRevisionCmd"), out);
    }

    @Test
    void withNoVaultTheDialogCloses()
    {
        // After vaults is typed with no names, create closes its dialog at once and fails.
        String out = type("vaults", "run lcacreate");
        assertTrue(out.contains("closed: ctntDocumentCreate") && out.contains("status: failed"), out);
    }

    @Test
    void checkInUploadsIntoTheDocumentsOwnVault()
    {
        // The document's own vault, Vault2, is preselected in the check-in dialog.
        type("new Document d1 V_ID=Spec V_VaultName=Vault2");
        String out = type("select d1", "run doccheckin", "dialogs");
        assertTrue(out.contains("opened: ctntDocumentCheckIn {AllowsURL=true") && out.contains("selected=Vault2"), out);
        out = type("ok", "upload " + drawing, "show d1");
        assertTrue(out.contains("DocumentCheckInCmd V_VaultName=Vault2 -> true") && out.contains("V_last_ci_name=plan.txt"), out);
        assertTrue(out.contains("opened: lcaIDCardOpen (host's dialog) {UUID=d1}"), out);
    }

    @Test
    void checkInIsRefusedOnAnotherUsersLockAndCancelKeepsTheDocument()
    {
        // The lock is held by bob, so alice's check-in is refused.
        type("new Document d1 lockUser=bob");
        assertTrue(type("select d1", "run doccheckin").contains("LockedByAnotherUser"));
        type("new Document d2");
        // Unlike create, cancelling a check-in leaves the existing document in place and sends no
        // delete.
        String out = type("select d2", "run doccheckin", "ok", "cancel", "show d2");
        assertTrue(out.contains("Document d2") && !out.contains("DocumentDeleteCmd"), out);
    }

    @Test
    void checkInOnARevisionGoesToItsFileOrElseToItself()
    {
        // r1 has d1 as its file, so check-in opens on d1. r2 has no file, so check-in opens on r2
        // itself.
        type("new DocRevision r1", "new Document d1", "relate r1 Files d1", "new DocRevision r2");
        assertTrue(type("select r1", "run doccheckin").contains("opened: ctntDocumentCheckIn {AllowsURL=true, Noun=DocIteration, Type=DocIteration, UUID=d1}"));
        String out = type("cancel", "select r2", "run doccheckin", "ok", "upload " + drawing, "show r2");
        // Uploading for the file-less revision creates document n1 and relates it as r2's file.
        assertTrue(out.contains("UUID=r2") && out.contains("Files=[n1]"), out);
    }

    @Test
    void createFormatAddsTheUploadAsANewFormat()
    {
        type("new Document d1 V_ID=Spec V_VaultName=Vault2");
        // An empty upload is refused by name, and the create-format dialog stays open for another
        // try.
        String out = type("select d1", "run doccreateformat", "upload " + empty);
        assertTrue(out.contains("Message.ZeroFileLength [empty.txt]") && !out.contains("closed:"), out);
        out = type("upload " + drawing, "show d1", "show n1");
        assertTrue(out.contains("DocumentCreateFormatCmd V_VaultDoc=") && out.contains("V_VaultName=Vault2 -> true"), out);
        // The new format n1 copies d1's V_ID, lands in d1's vault and is listed under d1's
        // Formats.
        assertTrue(out.contains("Formats=[n1]") && out.contains("closed: ctntDocumentCreateFormat"), out);
        assertTrue(out.contains("Document n1 {V_ID=Spec") && out.contains("V_last_ci_name=plan.txt"), out);
    }

    @Test
    void createFormatOnARevisionFallsBackToCheckIn()
    {
        // A revision has no formats of its own, so create-format opens the check-in dialog
        // instead.
        type("new DocRevision r1");
        assertTrue(type("select r1", "run doccreateformat").contains("opened: ctntDocumentCheckIn"));
    }
}
