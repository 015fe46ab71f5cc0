/*
 * Binds a list of category names into rows of category_layout and opens QuestionActivity when any
 * row is tapped. The launch carries no extras, so every row leads to the same screen whichever
 * category was tapped.
 */
package sanket.ticketbooking.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sanket.ticketbooking.Activities.QuestionActivity;
import sanket.ticketbooking.R;

public class CategoryAdpter extends RecyclerView.Adapter<CategoryAdpter.MyViewHolder> {

    /**
     * Holds the caller's list itself, so its size and contents at bind time decide what is shown.
     */
    private ArrayList<String> cateList;
    private Context con;

    /**
     * Caches the name text and the clickable container of one row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView categoryName;
        private RelativeLayout categoryRelative;

        public MyViewHolder(View view) {
            super(view);
            categoryName = (TextView) view.findViewById(R.id.categoryName);
            categoryRelative = (RelativeLayout) view.findViewById(R.id.categoryRelative);
        }
    }


    public CategoryAdpter(Context context, ArrayList<String> cList) {
        this.con = context;
        this.cateList = cList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_layout, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.categoryName.setText(cateList.get(position));

        // A new listener is set on each bind; the position it captures is not read when the row is
        // clicked.
        holder.categoryRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent question = new Intent(con, QuestionActivity.class);
                // NEW_TASK is needed when con is not an Activity context, for example an
                // application context.
                question.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                con.startActivity(question);
            }
        });

    }

    @Override
    public int getItemCount() {
        return cateList.size();
    }
}
