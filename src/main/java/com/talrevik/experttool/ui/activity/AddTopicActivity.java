package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.ui.adapter.AddTopicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

/**
 * Posts a topic to the project of the "projectId" extra: a title, a text and up to maxSelectCount
 * photos. AddTopicAdapter shows the photos and, while there is room, an add cell (the
 * addPhotoPlaceholder entry) that opens PhotoPickerActivity (request 11); a photo opens
 * PhotoPreviewActivity (request 22). Both answer with the chosen paths.
 */
public class AddTopicActivity extends AppTitleBarActivity {
    public String addPhotoPlaceholder = "add_photo_placeholder";
    public int spanCount = 4;
    public int maxSelectCount = 9;

    String projectId;
    ArrayList<String> photoPaths = new ArrayList<>();
    AddTopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        projectId = getIntent().getStringExtra("projectId");

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        adapter = new AddTopicAdapter(this);
        recyclerView.setAdapter(adapter);
        updatePhotoPaths(photoPaths);
    }

    @Override
    protected String getTitleText() {
        return "发表观点";
    }

    @Override
    protected int getMenuResId() {
        return R.menu.send_text;
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            submit();
            return true;
        }
        return false;
    }

    /**
     * Shows paths, ending in the add cell while fewer than maxSelectCount photos are chosen.
     */
    public void updatePhotoPaths(ArrayList<String> paths) {
        paths.remove(addPhotoPlaceholder);
        if (paths.size() < maxSelectCount) {
            paths.add(addPhotoPlaceholder);
        }
        photoPaths = paths;
        adapter.setPhotoPaths(paths);
    }

    /**
     * The adapter takes the add cell out before it starts the picker or the preview, so the list
     * is shown again whether or not an answer came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 || requestCode == 22) {
            updatePhotoPaths(resultCode == RESULT_OK && data != null
                    ? data.getStringArrayListExtra(PhotoPickerActivity.EXTRA_RESULT) : photoPaths);
        }
    }

    /**
     * Without photos this is a text topic; otherwise each photo goes as one part ("pic0",
     * "pic1", ...) of a photo topic. The project feed reloads when it shows again.
     */
    void submit() {
        String title = ((TextView) findViewById(R.id.title)).getText().toString();
        String content = ((TextView) findViewById(R.id.content)).getText().toString();
        if (StringUtils.isBlank(title)) {
            viewHelper.showToast("请输入标题");
            return;
        }
        Map<String, File> files = new LinkedHashMap<>();
        for (String path : photoPaths) {
            if (!path.equals(addPhotoPlaceholder)) {
                files.put("pic" + files.size(), new File(path));
            }
        }
        Observable<Boolean> observable = files.isEmpty()
                ? getComponents().getProjectDomain().addTopic(title, content, projectId)
                : getComponents().getProjectDomain().addPicTopic(title, content, projectId, files);
        rxViewHelper.subscribeDefault(observable, result -> {
            if (result) {
                viewHelper.finishActivity();
            } else {
                viewHelper.showToast("发表失败");
            }
        });
    }
}
