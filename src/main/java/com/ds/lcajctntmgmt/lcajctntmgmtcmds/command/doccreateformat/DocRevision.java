package com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccreateformat;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.DocumentUtilities;

/**
 * Creates a format on the selected revision's document file. With no such file, it falls back to
 * check-in.
 */
public class DocRevision extends DocCommon
{

  private static final String TRACE_NAME = "LCAJCtntMgmt.LCAJCtntMgmtCmds.DocRevision.CreateFormat";

  @Override
  public void execute(CATSession session)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                           "DocRevision.CreateFormat::execute");

    try
    {

    // get the selected object
    ENOVIDataObject selectedObj = this.getSingleObject(session);

    if ( selectedObj == null )
    {
      trace.printError("ERROR! No objects");
      return;
    }

    // get the Document that this form is associated with
    ENOVIDataObject docObj = localGetDocumentFile(session, selectedObj);

    // if there is one, it replaces the objects in the parameters
    if ( docObj != null )
    {
      // The parameters are replaced first so the common dialog opens on the document file.
      LCABaseCommand.replaceParmObjects( this._parms, new ENOVIDataObject[]{ docObj } );
      super.execute(session);
    }
    else
    {
      trace.println("ERROR! This Document has no formats. So we call checkin");
      // Check-in is given this command's dialog and unchanged parameters, so it sees the original
      // selection.
      com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckin.DocRevision checkinRef =
        new com.ds.lcajctntmgmt.lcajctntmgmtcmds.command.doccheckin.DocRevision();
      checkinRef.execute( this._dialog, this._parms );
    }
    }
    finally
    {
      trace.endMethod();
    }
  }

  /**
   * Returns the document file only when the object's web type is a Document. A null result sends
   * the caller to check-in.
   */
  private static ENOVIDataObject localGetDocumentFile(CATSession session,
                                                      ENOVIDataObject docObj)
  {
    WSTrace trace                = WSTraceMgr.startMethod(
      TRACE_NAME, "DocRevision.CreateFormat::localGetDocumentFile");

    // Go get the doc.  These may or may not have a doc file attached.
    // get the Document that this form is associated with
    ENOVIDataObject  returnValue = DocumentUtilities.getDocumentFile(session, docObj);

    try
    {

      // The file is fetched before this type test, so getDocumentFile runs even when its result is
      // then dropped.
      if ( !docObj.getWebType().isA("Document") )
      {
        trace.println("ERROR! This Document has no formats.");
        returnValue = null;
      }
    }
    finally
    {
      trace.endMethod();
    }

    return returnValue;
  }
}
