/*
 * Shows a leaderboard in a RecyclerView, one row per TopStudents item with rank, name and score,
 * backed directly by the list given to the constructor.
 */
package in.selriren.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.selriren.base.R;
import in.selriren.base.beans.TopStudents;
import in.selriren.base.util.Utils;

import java.util.List;

public class TopStudentsAdapter extends RecyclerView.Adapter<TopStudentsAdapter.TopStudentsHolderView> {

    /**
     * Not copied: addAllData and clearAllData change this same object, so the caller's list
     * changes too.
     */
    private List<TopStudents> list;
    private Context context;

    public TopStudentsAdapter(List<TopStudents> list, Context context) {
        this.context = context;
        this.list = list;
    }

    @Override
    public TopStudentsHolderView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.top_students_row, viewGroup, false);
        return new TopStudentsHolderView(rootView);
    }

    @Override
    public void onBindViewHolder(TopStudentsHolderView viewHolder, int i) {

        TopStudents topStudents = list.get(i);

        viewHolder.rank.setText(String.valueOf(topStudents.getRank()));
        // When the name is null the row's name is cleared, so a reused holder does not show the
        // previous student's name.
        if (topStudents.getStudentName() != null)
            viewHolder.name.setText(topStudents.getStudentName());
        else
            viewHolder.name.setText("");
        viewHolder.score.setText(String.valueOf(topStudents.getScore()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TopStudentsHolderView extends RecyclerView.ViewHolder {
        TextView rank, name, score;

        private TopStudentsHolderView(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            // Only the name gets the auto-sizing font, applied once when the holder is created.
            Utils.setArialFontWithAutoSize(name, context);
            score = itemView.findViewById(R.id.score);

        }
    }

    /**
     * Appends rows after the existing ones and redraws the whole list; a null argument or a null
     * list changes nothing.
     */
    public void addAllData(List<TopStudents> items) {
        if (null != items && null != list) {
            list.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the list in place and redraws, leaving an empty board until addAllData adds rows
     * again.
     */
    public void clearAllData() {
        if (null != list) {
            list.clear();
            notifyDataSetChanged();
        }
    }
}
