/*
 * Callback for a tapped list row, giving the view and its position.
 */
package sanket.ticketbooking.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);
}
