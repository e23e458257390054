/*
 * Shows the ranked top students for the current test, fetched from the server by the test id
 * stored in the local result table. onCreateView binds the views and calls apiCall straight away;
 * the retry button calls it again after a connectivity check and after showing progress. apiCall
 * reads testId from the first row of DBHelper.getDataForTestResult and finishes the activity when
 * it is 0. Otherwise it enqueues getTopStudents, whose callback switches between the list with its
 * header and the retry panel. Progress is dismissed when the response arrives or fails, and again
 * on teardown.
 */
package in.selriren.base.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.selriren.base.DBHelper;
import in.selriren.base.R;
import in.selriren.base.adapters.TopStudentsAdapter;
import in.selriren.base.base.BaseFragment;
import in.selriren.base.beans.TopStudentList;
import in.selriren.base.services.RetrofitBuilder;
import in.selriren.base.services.RetrofitServices;
import in.selriren.base.util.Constants;
import in.selriren.base.util.Utils;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopStudentsFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TopStudentsAdapter adapter;
    /**
     * These groups take turns being visible: header with recyclerView for results, and retryLayout
     * with rankError for failures or an empty list.
     */
    private LinearLayout header, retryLayout;
    private TextView rankError;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topper_students, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        header = (LinearLayout) view.findViewById(R.id.header);
        rankError = (TextView) view.findViewById(R.id.rankError);
        retryLayout = (LinearLayout) view.findViewById(R.id.retryLayout);
        Button retry=(Button) view.findViewById(R.id.retry);
        apiCall();
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.sleepView(v);
                // With no activity attached, the connectivity check is skipped and the request
                // goes ahead; when offline, only a snackbar appears and nothing is sent.
                if (getActivity() != null &&!Utils.isNetworkConnected(getActivity())) {
                    Utils.showSnackToast(retryLayout, "No connection");
                } else {
                    // The first request, from onCreateView, runs without this progress indicator;
                    // only retries show it.
                    showProgress(getActivity(), " Collecting Toppers");
                    apiCall();
                }
            }
        });
        return view;
    }

    private void apiCall() {
        String jAuth= Utils.getJAuth(getActivity());
        Cursor c = DBHelper.getInstance(getActivity()).getDataForTestResult();
        int testId = 0;
        // Reads the same first row as SummaryFragment, so both tabs refer to the same result; a
        // null or empty cursor leaves testId at 0.
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            testId = c.getInt(c.getColumnIndex("testId"));
        }
        Utils.closeResultSet(c);
        // A testId of 0 finishes the activity, and no request is sent.
        if (testId == 0) {
            Toast.makeText(getActivity(), "Server is unable to generate ranks for now! Please try after some times.", Toast.LENGTH_SHORT).show();
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        String contentType= Utils.getContentType(Constants.JSON);
        RetrofitServices apiService = RetrofitBuilder.getClient(60, false).create(RetrofitServices.class);
        apiService.getTopStudents(jAuth,contentType,testId).enqueue(new Callback<TopStudentList>() {
            @Override
            public void onResponse(Call<TopStudentList> call, Response<TopStudentList> response) {
                // Both checks must pass; any other status falls to the error branch below, which
                // shows the connection message.
                if (response.code() == HttpURLConnection.HTTP_OK && response.isSuccessful()) {
                    TopStudentList topStudentList = response.body();
                    System.out.println("Master Response:" + topStudentList);
                    // A null body only dismisses progress and leaves the panels as they were.
                    if (topStudentList != null) {
                        if (!topStudentList.getBatchWise().isEmpty()) {
                            header.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            retryLayout.setVisibility(View.GONE);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            // A fresh adapter and list are built on every successful response, so
                            // a retry replaces the shown rows rather than appending to them.
                            adapter = new TopStudentsAdapter(new ArrayList<>(), getActivity());
                            adapter.addAllData(topStudentList.getBatchWise());
                            recyclerView.setAdapter(adapter);
                        } else {
                            // An empty batch-wise list shows the retry panel but keeps whatever
                            // text rankError already had.
                            header.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    dismissProgress();
                } else {
                    dismissProgress();
                    header.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.VISIBLE);
                    rankError.setText("Please check your internet connection!");
                }
            }

            @Override
            public void onFailure(Call<TopStudentList> call, Throwable t) {
                dismissProgress();
                header.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                retryLayout.setVisibility(View.VISIBLE);
                rankError.setText("Please check your internet connection!");
            }
        });
    }
    @Override
    public void onDestroy() {
        // Teardown also dismisses progress, since a retry may have shown it while the request was
        // still pending.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        dismissProgress();
        super.onDestroyView();
    }

}
