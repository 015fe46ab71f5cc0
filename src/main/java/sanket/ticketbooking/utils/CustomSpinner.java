/*
 * An AppCompatSpinner with only the code and XML-inflation constructors; it adds no behaviour of
 * its own.
 */
package sanket.ticketbooking.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

public class CustomSpinner extends AppCompatSpinner {

    public CustomSpinner(Context context) {
        super(context);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
