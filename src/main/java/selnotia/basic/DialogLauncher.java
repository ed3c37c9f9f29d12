package selnotia.basic;

/**
 * A control that opens a dialog; EmptyDialogListener is the do-nothing button of such a dialog.
 */
interface DialogLauncher {
}
