/*
 * Shows a project's files in a sticky-header list. The list loads on every resume, on
 * pull-to-refresh and page by page on scroll. It also downloads a chosen file and hands it to a
 * viewer app. projectId from the launching intent keys every fetch. pageNumber and fileList are
 * shared between the full reloads, which replace the list, and next-page loads, which append to
 * it. downloadAndOpen keeps its arguments in fields so onRequestPermissionsResult can replay it
 * once storage permission is granted.
 */
package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.PermissionUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.model.dto.FileListResult;
import com.talrevik.experttool.ui.adapter.FileListAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 文件列表
 */
public class FileListActivity  extends AppTitleBarActivity {
    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;

    /**
     * Set only from the launching extras; it stays null when the intent has none and is passed as
     * is to every fetch.
     */
    String projectId;
    /**
     * fileId, fileName and fileExtension hold the last downloadAndOpen arguments, so a granted
     * permission retries the same file.
     */
    String fileId;
    String fileName;
    String fileExtension;//文件类型
    private String className = getClass().getSimpleName();
    private FileListActivity activity = this;
    FileListAdapter adapter = null;
    /**
     * Count of 20-item pages loaded so far; it grows with each load-more and is never reset.
     */
    private int pageNumber = 1;
    List<FileEntity> fileList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_title_recyclerview);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            projectId = bundle.getString("projectId");
        }
        setupRecyclerView();
    }

    @Override
    protected String getTitleText() {
        return "文件库";
    }

    void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FileListAdapter(activity);
        mRecyclerView.setAdapter(adapter);

        // The layout's empty view carries the text shown for a project without files.
        TextView emptyTxt = (TextView) mRecyclerView.getEmptyView().findViewById(R.id.empty_view_txt);
        emptyTxt.setText("暂无文件信息");
        // Sticky headers are drawn from the adapter, so this decoration must wrap the adapter set
        // above.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Method 2 marks a pull-to-refresh, whose result handler also stops the spinner.
                loadPage(2);
            }
        });
    }

    void refresh() {
        loadPage(1);
    }

    /**
     * The arguments are stored before the permission check so the permission callback can call
     * this again with them; the download yields a local path that openFile opens.
     */
    public void downloadAndOpen(String fileId, final String fileName, final String fileExtension){
        this.fileId = fileId;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        // Without the storage permission this asks for it, and the grant (request 2) comes back
        // here.
        if (!PermissionUtils.requestPermission(activity, "android.permission.READ_EXTERNAL_STORAGE", 2)) {
            return;
        }
        Observable<String> observable = getComponents().getProjectDomain().downloadFile(fileId, fileName);
        rxViewHelper.subscribe(observable, filePath -> openFile(fileExtension, filePath));
    }
    private void openFile(String fileExtension, String filePath){
        // With a blank path or a missing file, nothing opens and no message is shown.
        if (StringUtils.isBlank(filePath)) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            // 跳转到文件打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // MimeTypeMap takes lower-case extensions (a picture row passes its own in upper case)
            // and returns null for an unknown one, which leaves the intent with no type.
            intent.setDataAndType(path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // startActivity throws when no installed app handles the intent; the user then gets a
            // toast instead of a crash.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                viewHelper.showToast("文件打开失败，请安装相应的文件阅读软件.");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // Replays the stored request, which now passes the permission check and
                    // downloads.
                    downloadAndOpen(fileId, fileName, fileExtension);
                } else {
                    viewHelper.showToast("授予权限被拒绝");
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Both modes reload from page 1 with a page size of pageNumber * 20. After two load-mores
     * (pageNumber 3), a refresh asks for 60 items at once and keeps every row already reached.
     */
    private void loadPage(int method) {
        Observable<FileListResult> observable = getComponents().getProjectDomain().getProjectFiles(projectId, 1, pageNumber * 20);
        if (method == 2) {
            rxViewHelper.subscribe(observable, this::handleRefreshResult);
        } else {
            rxViewHelper.subscribeDefault(observable, this::handleInitialResult);
        }
    }

    /**
     * 处理下拉刷新结果
     */
    final void handleRefreshResult(FileListResult result) {
        showFileList(result);
        mRecyclerView.setRefreshing(false);
    }

    /**
     * 处理初始加载结果
     */
    private void handleInitialResult(FileListResult result){
        showFileList(result);
    }
    /**
     * pageNumber is raised before the request, so the first call fetches page 2, each of 20 items.
     */
    public void loadNextPage() {
        pageNumber++;
        Observable<FileListResult> observable = getComponents().getProjectDomain().getProjectFiles(projectId, pageNumber, 20);
        rxViewHelper.subscribe(observable, this::handleLoadMoreResult);
    }

    private void handleLoadMoreResult(FileListResult result) {
        appendFiles(result);
    }

    /**
     * Replaces the whole list; load-more is set up only when at least 20 rows came back.
     */
    private void showFileList(FileListResult result) {
        if (result != null) {
            fileList = result.getUploadFileList();
            if (fileList != null && fileList.size() >= 20) {
                mRecyclerView.enableLoadmore();
                View moreView = LayoutInflater.from(activity).inflate(R.layout.recycle_bottom_progressbar, null);
                adapter.setCustomLoadMoreView(moreView);
                mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                    @Override
                    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                        // At exactly 20 items nothing is fetched; only a count above 20 loads the
                        // next page.
                        if (itemsCount > 20) {
                            loadNextPage();
                        }
                    }
                });
            }
            adapter.setData(fileList);
        }
    }

    public void appendFiles(FileListResult result) {
        // An empty or missing page ends paging: load-more is disabled and the adapter redrawn.
        if (fileList == null || result == null || result.getUploadFileList() == null || result.getUploadFileList().size() <= 0) {
            mRecyclerView.disableLoadmore();
            adapter.notifyDataSetChanged();
            return;
        }
        ArrayList<FileEntity> list = result.getUploadFileList();
        fileList.addAll(list);
        adapter.setData(fileList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume triggers a full reload, including the return from a viewer opened by
        // openFile.
        refresh();
    }
}
