/*
 * Shows a list of files, each under a sticky header whose text and id both come from the file's
 * creation-time string; an optional custom header row shifts positions by one. Only one data row
 * type exists, and getItemViewType stores it in a field that onCreateViewHolder reads. Binding
 * fills each holder with an icon label and colour derived from the file's type code, the display
 * name, and the download details that a tap passes to FileListActivity.downloadAndOpen.
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.ui.activity.FileListActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class FileListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder> {

    /**
     * Held by reference as passed to setData, with null meaning no rows. getHeaderId hashes each
     * file's creation time, widening to long before taking the absolute value. Consecutive files
     * with equal creation-time strings therefore share a header, and out-of-range positions get
     * -1.
     */
    private List<FileEntity> files;
    // Last type returned by getItemViewType, read by onCreateViewHolder
    private int viewType = -1;
    /**
     * Replaces the base class's 0 for data rows.
     */
    private int fileViewType = 11;
    /**
     * The concrete activity type is required because taps call its downloadAndOpen.
     */
    private FileListActivity activity;

    public FileListAdapter(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    public void setData(List<FileEntity> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return files == null ? 0 : files.size();
    }

    @Override
    public int getItemViewType(int position) {
        viewType = super.getItemViewType(position);
        if (viewType == 0) {
            // Every data row becomes a file row; any other code from the base class is kept.
            viewType = fileViewType;
        }
        return viewType;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        UltimateRecyclerviewViewHolder vh;
        // Any other code gets the default layout.
        if (this.viewType == fileViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, parent, false);
            vh = new FileViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_default_view, parent, false);
            vh = new UltimateRecyclerviewViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        if (getItemViewType(position) == fileViewType) {
            FileViewHolder h = (FileViewHolder) holder;
            // Subtracting the header gives the list index; with a header, position 1 is
            // files.get(0).
            FileEntity file = files.get(position - headerCount());
            String fileType;
            // Type 1 shows the file extension in upper case. Other types show the label from
            // Constants, and a tap opens them by the extension of their type code.
            if (file.getType() == 1) {
                fileType = file.getFileExt().toUpperCase();
            } else {
                fileType = Constants.FileType.getTypeNameByCode(file.getType());
            }
            h.mIcon.setText(fileType);
            // The colour depends on the type code alone, so every type-1 file gets the same colour
            // whatever its extension.
            int fileTypeColor = Constants.FileTypeColor.getColorResIdByCode(file.getType());
            h.mIcon.setBackgroundResource(fileTypeColor);
            h.mName.setText(file.getFileName());
            h.downloadUrl = file.getDownloadUrl();
            // The name passed on is parsed from the download URL, not taken from the displayed
            // getFileName value.
            h.fileNameFromUrl = StringUtils.getFileNameFromUrl(file.getDownloadUrl());
            // Example: a type-1 file with extension "pdf" passes "PDF", the same text shown on its
            // icon.
            h.fileExtension = file.getType() == 1 ? fileType : Constants.FileType.extensionOf(file.getType());
        }
    }

    private int headerCount() {
        return customHeaderView != null ? 1 : 0;
    }

    // Needed for Sticky headers
    @Override
    public long getHeaderId(int position) {
        // here position has to be adjusted for caption-header in first index

        return files != null && position - headerCount() >= 0 && position - headerCount() <= (files.size() - 1) && files.get(position - headerCount()) != null ? Math.abs((long) files.get(position - headerCount()).getCreateTime().hashCode()) : -1;
    }

    // Need to inflate a different layout (item_stick_header) for the headerViews
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_stick_header, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        // The header shows the file's creation-time string, so files group by that exact text.
        TextView textView = (TextView) headerViewHolder.itemView.findViewById(R.id.stick_text);
        if (position - headerCount() <= (files.size() - 1) && files.get(position - headerCount()) != null) {
            textView.setText(files.get(position - headerCount()).getCreateTime());
        }
    }

    /**
     * Holder whose tap forwards its three stored strings; each bind overwrites them.
     */
    public class FileViewHolder extends UltimateRecyclerviewViewHolder {
        @Bind(R.id.icon)
        TextView mIcon;
        @Bind(R.id.name)
        TextView mName;

        String downloadUrl;
        String fileNameFromUrl;
        String fileExtension;

        public FileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Downloading and opening are left entirely to the activity; the holder only supplies the
         * values from its last bind.
         */
        private void onItemClick(View v) {
            activity.downloadAndOpen(downloadUrl, fileNameFromUrl, fileExtension);
        }
    }

}
