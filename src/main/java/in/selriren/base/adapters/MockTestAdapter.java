/*
 * Shows a searchable, sectioned list of tests in which header rows and test rows share
 * consolidatedList, and each item's getTestType() serves as its view type: 0 gives a category
 * header and 1 gives a test row with name, start time, question count and an attempt button.
 * consolidatedListFull holds every loaded item; addAllData and clearAllData change both lists,
 * while the filter rebuilds consolidatedList from consolidatedListFull. Searching drops the stored
 * headers and makes new ones only for categories that still have matches. Attempt taps go to the
 * hosting Context as a MockTestListener.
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
import in.selriren.base.beans.TestGeneralItem;
import in.selriren.base.beans.TestItem;
import in.selriren.base.beans.TestListItem;
import in.selriren.base.interfaces.MockTestListener;
import in.selriren.base.util.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class MockTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<MasterTestListResponse> list;
    private Context context;
    /**
     * consolidatedList is the caller's list, changed in place by updates and searches;
     * consolidatedListFull is a copy made at construction and is what searches read.
     */
    List<TestListItem> consolidatedList, consolidatedListFull;

    public MockTestAdapter(List<TestListItem> consolidatedList, Context context) {
        this.context = context;
        this.consolidatedList = consolidatedList;
        consolidatedListFull = new ArrayList<>(consolidatedList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Only view types 0 and 1 are handled; any other value leaves viewHolder null.
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.test_row_test_type, parent, false);
                viewHolder = new TestTypeViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.mock_test_row, parent, false);
                viewHolder = new GeneralViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // getType() picks the header label: 1 gives "Mock Test", 3 "DPP", 4 "Assignment";
                // other values set no text.
                final TestItem detail = (TestItem) consolidatedList.get(position);
                TestTypeViewHolder typeVH = (TestTypeViewHolder) holder;
                if (detail.getType() == 1) {
                    typeVH.txtTestType.setText("Mock Test");
                } else if (detail.getType() == 3) {
                    typeVH.txtTestType.setText("DPP");
                } else if (detail.getType() == 4) {
                    typeVH.txtTestType.setText("Assignment");
                }
                break;

            case 1:
                // Every field shown, and every value passed on a tap, comes from the record
                // returned by getPojoOfJsonArray().
                final TestGeneralItem generalItem = (TestGeneralItem) consolidatedList.get(position);
                GeneralViewHolder generalVH = (GeneralViewHolder) holder;
                generalVH.mockTestName.setText(generalItem.getPojoOfJsonArray().getName());

                Utils.setArialFontWithAutoSize(generalVH.startTime, context);
                Utils.setArialFontWithAutoSize(generalVH.countWithMin, context);

                // Cleared when there is no start time so a reused holder does not keep an earlier
                // row's time.
                if (generalItem.getPojoOfJsonArray().getStartTime()!=null)
                    generalVH.startTime.setText(Utils.convertIntoDate12HrsTime(generalItem.getPojoOfJsonArray().getStartTime()));
                else
                    generalVH.startTime.setText("");
                // For 25 questions and 60 minutes this reads "25 Questions (60 min)".
                generalVH.countWithMin.setText(String.format(Locale.ENGLISH, "%d Questions (%d min)",
                        generalItem.getPojoOfJsonArray().getNumberOfQuestions(), generalItem.getPojoOfJsonArray().getDurationInMinutes()));
                // A tap sends the test's id, name, password and class practice value to the host,
                // cast to MockTestListener at click time.
                generalVH.attempt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MockTestListener listener = (MockTestListener) context;
                        if (listener != null)
                            listener.onMockTestClick(generalItem.getPojoOfJsonArray().getId(),
                                    generalItem.getPojoOfJsonArray().getName(),
                                    generalItem.getPojoOfJsonArray().getPassword(),
                                    generalItem.getPojoOfJsonArray().getClassPracticeTest());
                    }
                });
                break;
        }
    }

    class TestTypeViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtTestType;

        public TestTypeViewHolder(View view) {
            super(view);
            txtTestType = view.findViewById(R.id.txtTestType);
        }
    }

    class GeneralViewHolder extends RecyclerView.ViewHolder {
        TextView mockTestName, startTime, attempt, countWithMin, isDownloading;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            mockTestName = itemView.findViewById(R.id.mockTestName);
            Utils.setArialFont(mockTestName, context);
            startTime = itemView.findViewById(R.id.startTime);
            Utils.setArialFont(startTime, context);
            attempt = itemView.findViewById(R.id.attempt);
            Utils.setArialFont(attempt, context);
            countWithMin = itemView.findViewById(R.id.countWithMin);
            Utils.setArialFont(countWithMin, context);

        }
    }

    @Override
    public int getItemCount() {
        return consolidatedList.size();
    }

    /**
     * Must be 0 for headers and 1 for tests to match onCreateViewHolder and onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return consolidatedList.get(position).getTestType();
    }

    public void addAllData(List<TestListItem> items) {
        if (null != items && null != consolidatedList) {
            consolidatedList.addAll(items);
            consolidatedListFull.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clearAllData() {
        if (null != consolidatedList) {
            consolidatedList.clear();
            consolidatedListFull.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * An empty query restores consolidatedListFull with its stored headers; otherwise test names
     * are matched case-insensitively.
     */
    private Filter filterTestList = new Filter() {
        protected FilterResults performFiltering(CharSequence constraint) {
            String sequence = constraint.toString().toLowerCase();
            List<TestListItem> filteredList = new ArrayList<>();
            if (sequence.length() == 0 || sequence.isEmpty()) {
                filteredList.addAll(consolidatedListFull);
            } else {
                // Only items whose getTestType() is 1 are checked, so stored headers are skipped
                // and the casts below are safe to reach. Example: [Mock header, "Physics 1"
                // (category 1), "Chem 1" (category 1), DPP header, "Physics DPP" (category 3)]
                // with query "phy" gives [new header 1, "Physics 1", new header 3, "Physics DPP"].
                // Each category's header goes where its first match falls, so an ungrouped full
                // list lets later matches of one category sit under another's header.
                boolean needMockHeader = true, needDppHeader = true, needAssignmentHeader=true;
                for (TestListItem item: consolidatedListFull) {
                    if (item.getTestType() == 1 && ((TestGeneralItem) item).getPojoOfJsonArray().getName().toLowerCase().contains(sequence)){
                        TestGeneralItem generalItem = (TestGeneralItem) item;
                        Log.d("xxxxx", ": " + generalItem.getPojoOfJsonArray().getTestType());
                        // The header for a test's category is added when the first matching test
                        // of that category is seen, so no header appears without rows under it.
                        if (generalItem.getPojoOfJsonArray().getTestType() == 1){
                            if (needMockHeader){
                                TestItem header = new TestItem();
                                header.setType(1);
                                filteredList.add(header);
                                needMockHeader = false;
                            }
                        } else if (generalItem.getPojoOfJsonArray().getTestType() == 3) {
                            if (needDppHeader){
                                TestItem header = new TestItem();
                                header.setType(3);
                                filteredList.add(header);
                                needDppHeader = false;
                            }
                        } else if (generalItem.getPojoOfJsonArray().getTestType() == 4) {
                            if (needAssignmentHeader){
                                TestItem header = new TestItem();
                                header.setType(4);
                                filteredList.add(header);
                                needAssignmentHeader = false;
                            }
                        }

                        // A match whose category is not 1, 3 or 4 is still added, with no header
                        // of its own.
                        filteredList.add(item);
                    }
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        // Swaps the shown rows for the result and redraws all of them.
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            consolidatedList.clear();
            if (filterResults != null) {
                consolidatedList.addAll((Collection) filterResults.values);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        return filterTestList;
    }
}
