/*
 * Binds a list of UnitContent, owned and changed by the caller, to item_unit_details rows in a
 * RecyclerView. Each bind formats the live window with one SimpleDateFormat kept per adapter and
 * chooses one of four state texts. It also sets a click listener that hands the unit and its
 * position to UnitDetailsCallBacks. Download flags and progress are read straight from the
 * UnitContent objects, so the caller updates those objects and notifies the adapter to redraw a
 * row.
 */
package com.selriren.content.classic.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selriren.content.classic.Interfaces.UnitDetailsCallBacks;
import com.selriren.content.classic.model.UnitContent;
import com.selriren.content.classic.utils.ConstantVariables;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import in.selriren.base.R;

/**
 * Rows of the live units: name, live window and state (stream / downloaded / downloading with its
 * percentage / not downloaded). A tap goes to UnitDetailsCallBacks.onUnitContentSelected.
 */
public class UnitDetailsAdapter extends RecyclerView.Adapter<UnitDetailsAdapter.ViewHolder> {
    /**
     * The same list object the caller passed in, not a copy, so the caller's changes appear after
     * a notify call.
     */
    private final ArrayList<UnitContent> unitContents;
    private final Context context;
    private final UnitDetailsCallBacks unitDetailsCallBacks;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(ConstantVariables.SIMPLE_DATE_FORMAT,
            ConstantVariables.LOCALE_USE_DATEFORMAT);

    public UnitDetailsAdapter(ArrayList<UnitContent> unitContents, Context context, UnitDetailsCallBacks unitDetailsCallBacks) {
        this.unitContents = unitContents;
        this.context = context;
        this.unitDetailsCallBacks = unitDetailsCallBacks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_unit_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final UnitContent unitContent = unitContents.get(position);
        holder.unitName.setText(unitContent.getUnitTitle());
        holder.unitLiveTime.setText(context.getString(R.string.content_live_time,
                dateFormat.format(new Date(unitContent.getLiveFromTimestamp())),
                dateFormat.format(new Date(unitContent.getLiveTillTimestamp()))));
        // Rows are recycled, so the progress bar is hidden first and only the downloading branch
        // shows it again.
        holder.unitProgress.setVisibility(View.GONE);
        // A youtube unit always shows the stream state, even when its download flags are set. The
        // type test ignores case.
        if (unitContent.getType().equalsIgnoreCase(ConstantVariables.YOUTUBE)) {
            holder.unitState.setText(R.string.content_state_stream);
        } else if (unitContent.isDownloading()) {
            // Progress is the percentage from the download service. For example, 42 appears in the
            // text and fills 42 of the bar's default maximum of 100.
            holder.unitState.setText(context.getString(R.string.content_state_downloading, unitContent.getProgress()));
            holder.unitProgress.setVisibility(View.VISIBLE);
            holder.unitProgress.setProgress((int) unitContent.getProgress());
        } else if (unitContent.isDownloaded()) {
            holder.unitState.setText(R.string.content_state_downloaded);
        } else {
            holder.unitState.setText(R.string.content_state_not_downloaded);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when the row was bound, together with the unit.
                unitDetailsCallBacks.onUnitContentSelected(unitContent, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return unitContents.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView unitName;
        TextView unitLiveTime;
        TextView unitState;
        ProgressBar unitProgress;

        ViewHolder(View itemView) {
            super(itemView);
            unitName = itemView.findViewById(R.id.unitName);
            unitLiveTime = itemView.findViewById(R.id.unitLiveTime);
            unitState = itemView.findViewById(R.id.unitState);
            unitProgress = itemView.findViewById(R.id.unitProgress);
        }
    }
}
