package com.dassault_systemes.pprnblcabase.controller;

/** Stand-in for the host's controller of a dialog window. */
public class LCABaseDialogController extends LCABaseController
{
}
