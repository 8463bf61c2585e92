package com.dassault_systemes.catjdialog;

/** Stand-in for the host's notification handed to callbacks. */
public class CATNotification
{
}
