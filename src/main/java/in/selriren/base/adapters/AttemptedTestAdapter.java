/*
 * Shows a searchable list of attempted tests, one row per MasterTestListResponse with name, exam
 * date and duration, score, and two buttons that hand the row's item to the hosting Context as an
 * AttemptedTestListener. Two lists are kept: list is what the rows show, and consolidatedListFull
 * holds every loaded item so a search can be undone. addAllData and clearAllData change both lists
 * together, while the filter only rewrites list from consolidatedListFull.
 */
package in.selriren.base.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.selriren.base.R;
import in.selriren.base.beans.MasterTestListResponse;
import in.selriren.base.interfaces.AttemptedTestListener;
import in.selriren.base.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class AttemptedTestAdapter extends RecyclerView.Adapter<AttemptedTestAdapter.AttemptedTestHolderView> implements Filterable {

    /**
     * The caller's own list object, not a copy: addAllData, clearAllData and publishResults change
     * it in place, so the caller sees those changes.
     */
    private List<MasterTestListResponse> list;
    private Context context;
    /**
     * Copy made at construction and kept in step by addAllData and clearAllData; searches read
     * this list, never list, so a narrowed view can be widened again.
     */
    List<MasterTestListResponse> consolidatedListFull;

    public AttemptedTestAdapter(List<MasterTestListResponse> list, Context context) {
        this.context = context;
        this.list = list;
        consolidatedListFull = new ArrayList<>(list);
    }

    @Override
    public AttemptedTestHolderView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.attemp_test_row, viewGroup, false);
        return new AttemptedTestHolderView(rootView);
    }

    @Override
    public void onBindViewHolder(AttemptedTestHolderView viewHolder, int i) {

        MasterTestListResponse itemResponse = list.get(i);

        Utils.setArialFontWithAutoSize(viewHolder.viewSolutions, context);
        Utils.setArialFontWithAutoSize(viewHolder.regenerateResult, context);

        viewHolder.mockTestName.setText(itemResponse.getName());

        // Only the first ten characters of the date are shown, so a value shaped like
        // YYYY-MM-DDThh:mm appears as YYYY-MM-DD; a shorter non-null value would throw
        // StringIndexOutOfBoundsException. With 90 minutes the row reads "  YYYY-MM-DD ( Duration
        // 90 min )".
        if (itemResponse.getStrExamDate()!=null) {
            viewHolder.examDate.setText(String.format(Locale.ENGLISH, "  %s ( Duration %d min )",
                    itemResponse.getStrExamDate().substring(0, 10), itemResponse.getDurationInMinutes()));
        }

        // getScore() and getBonus() are combined with + and printed through %s, against
        // getOutOfScore() printed as an integer.
        viewHolder.testScore.setText(String.format(Locale.ENGLISH, "%s out of %d",
                itemResponse.getScore() + itemResponse.getBonus(), itemResponse.getOutOfScore()));

        // The host Context is cast to AttemptedTestListener at click time, and the item bound here
        // is captured, so a tap reports this row's test for analysis.
        viewHolder.viewSolutions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.sleepView(view);
                AttemptedTestListener listener = (AttemptedTestListener) context;
                if (listener != null)
                    listener.onClickAnalyse(itemResponse);

            }
        });
        // Same lookup, but asks the host to regenerate this row's result.
        viewHolder.regenerateResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.sleepView(view);
                AttemptedTestListener listener = (AttemptedTestListener) context;
                if (listener != null)
                    listener.onRegenerate(itemResponse);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AttemptedTestHolderView extends RecyclerView.ViewHolder {
        TextView mockTestName, examDate, testScore, viewSolutions, regenerateResult;
        private AttemptedTestHolderView(View itemView) {
            super(itemView);
            mockTestName = itemView.findViewById(R.id.mockTestName);
            examDate = itemView.findViewById(R.id.examDate);
            Utils.setArialFontWithAutoSize(examDate, context);
            testScore = itemView.findViewById(R.id.testScore);
            Utils.setArialFont(testScore, context);
            viewSolutions = itemView.findViewById(R.id.viewSolutions);
            regenerateResult = itemView.findViewById(R.id.regenerateResult);
        }
    }

    public void addAllData(List<MasterTestListResponse> items) {
        if (null != items) {
            list.addAll(items);
            consolidatedListFull.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clearAllData() {
        if (null != list) {
            list.clear();
            consolidatedListFull.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Case-insensitive substring match on the test name: the query "PHY" keeps "Physics Mock 2"
     * and drops "Chemistry". An empty query restores every item.
     */
    private Filter filterTestList = new Filter() {
        protected FilterResults performFiltering(CharSequence constraint) {
            String sequence = constraint.toString().toLowerCase();
            List<MasterTestListResponse> filteredList = new ArrayList<>();
            if (sequence.length() == 0 || sequence.isEmpty()) {
                filteredList.addAll(consolidatedListFull);
            } else {
                for (MasterTestListResponse testListResponse : consolidatedListFull) {

                    if (testListResponse.getName().toLowerCase().contains(sequence)){
                        filteredList.add(testListResponse);
                        Log.d("?xxxxx", "performFiltering: "+testListResponse.getName());
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        // Replaces the shown rows with the result and redraws all of them.
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            list.clear();
            if (filterResults != null) {
                Log.d("?xxxxx", "performFiltering: f"+filterResults.values);
                list.addAll((Collection) filterResults.values);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filterTestList;
    }
}
