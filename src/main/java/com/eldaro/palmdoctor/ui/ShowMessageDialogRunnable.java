/*
 * Sets the fragment's progressDialog message and whether the back key may cancel it, always blocks
 * cancelling by an outside touch, and then shows the dialog.
 */
package com.eldaro.palmdoctor.ui;

class ShowMessageDialogRunnable implements Runnable {
    final FragmentBase fragment;
    final String message;
    final boolean cancelable;

    ShowMessageDialogRunnable(FragmentBase fragment, String message, boolean cancelable) {
        this.fragment = fragment;
        this.message = message;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        fragment.progressDialog.setMessage(message);
        fragment.progressDialog.setCancelable(cancelable);
        fragment.progressDialog.setCanceledOnTouchOutside(false);
        fragment.progressDialog.show();
    }
}
