/*
 * Hosts a two-page pager of result screens under a tab strip, with a title bar and two dismiss
 * controls. onCreateView inflates the layout, tints the title bar from a stored preference,
 * attaches TabAdapter to the ViewPager and links the TabLayout to it, then adjusts each tab's
 * margins. The adapter creates the summary page and the top students page from their positions on
 * demand, and both dismiss controls finish the host activity.
 */
package in.selriren.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.selriren.base.R;
import in.selriren.base.util.Utils;

public class TabFragment extends Fragment {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Page count reported by TabAdapter.getCount; getItem and getPageTitle handle only positions 0
     * and 1.
     */
    public int items = 2;
    private static final String RESULT_SUMMARY = "Result Summary";
    private static final String TOP_STUDENTS = "Top Students";

    public TabFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters declared on the root element are not
        // applied.
        View v = inflater.inflate(R.layout.result_details_tab, null);
        RelativeLayout titleBar = v.findViewById(R.id.titleBar);
        String org = Utils.getPreferenceData(container.getContext(), "ORG");
        // The accent colour is applied only when the stored ORG value contains "66"; otherwise the
        // layout's own background stays.
        if (org.contains("66")) {
            titleBar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
        }
        tabLayout = v.findViewById(R.id.tabs);
        viewPager = v.findViewById(R.id.viewpager);
        ImageView cancel = (ImageView) v.findViewById(R.id.dismiss);
        TextView close = (TextView) v.findViewById(R.id.detailsResultText);

        // The child fragment manager ties the pages to this fragment's lifecycle, and once linked,
        // the tabs take their labels from the adapter's page titles.
        viewPager.setAdapter(new TabAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // no drawable resource: clears the selected tab indicator
        tabLayout.setSelectedTabIndicator(0);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Relies on the TabLayout's first child being the strip that holds one view per tab,
            // with margin-capable layout params; the margins are in pixels.
            ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
            View tab = slidingTabStrip.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            layoutParams.setMargins(5, 5, 5, 5);
            tab.requestLayout();
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        setHasOptionsMenu(true);
        return v;
    }

    class TabAdapter extends FragmentStatePagerAdapter {

        private TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new SummaryFragment();
                case 1:
                    return new TopStudentsFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return items;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return RESULT_SUMMARY;
                case 1:
                    return TOP_STUDENTS;
            }
            return null;
        }
    }

}
