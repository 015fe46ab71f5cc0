package sanket.ticketbooking.Volley;

import android.app.AlertDialog;
import android.view.View;

/**
 * Listener interface to know which button is clicked on Alert Dialog.
 */
public interface OnAlertDialogButtonClickListener {
    void onButtonClick(AlertDialog mAlertDialog, View view, int buttonPosition, int value);
}
