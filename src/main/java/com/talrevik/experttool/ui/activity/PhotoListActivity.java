/*
 * Shows a project's photos in a four-column grid with pull-to-refresh and paged load-more. The
 * photo lists are requested for the projectId taken from the launching intent's extras. Each
 * result also holds an upload map, keyed by a photo's upload id as a string, which supplies that
 * photo's title, comment total and topic id. Full reloads replace both the photos and the uploads.
 * Load-more merges the new upload map into uploads and adds the updated page to the end of the
 * list. A reload asks for page 1 with page*20 items.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.model.dto.FileListResult;
import com.talrevik.experttool.model.dto.UploadEntity;
import com.talrevik.experttool.ui.adapter.PhotoListAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;
import rx.functions.Action1;

public class PhotoListActivity extends AppTitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_title_recyclerview);
		ButterKnife.bind(this);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Without extras, projectId stays null and is passed as null to the photo request.
			projectId = extras.getString("projectId");
		}
		initRecyclerView();
	}

	private void initRecyclerView() {
		// spanCount is read only here, so changing it later does not change a grid that already
		// exists.
		mRecyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
		adapter = new PhotoListAdapter(this);
		mRecyclerView.setAdapter(adapter);
		((TextView) mRecyclerView.getEmptyView().findViewById(R.id.empty_view_txt)).setText("暂无照片信息");
		mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// This is the type 2 path, and its handler also ends the refresh indicator.
				fetchPhotos(2);
			}
		});
	}

	private void refresh() {
		fetchPhotos(1);
	}

	@Bind(R.id.recycler_view)
	UltimateRecyclerView mRecyclerView;

	private String tag = getClass().getSimpleName();
	private Activity activity=this;
	public int spanCount = 4;

	private final Logger logger = LoggerFactory.getLogger();
	PhotoListAdapter adapter = null;
	ArrayList<FileEntity> photos = new ArrayList<>();

	/**
	 * Upload details keyed by upload id string. A full reload replaces the map, and each appended
	 * page is merged into it.
	 */
	Map<String, UploadEntity> uploads;

	/**
	 * Counts the 20-item pages loaded so far, and sizes each full reload.
	 */
	private int page = 1;

	String projectId;

	@Override
	protected String getTitleText() {
		return "照片墙";
	}

	// type 2 comes from pull-to-refresh; reloads every page fetched so far
	private void fetchPhotos(final int type) {
		// For example, with page at 2 this asks for page 1 with 40 items.
		Observable obs = getComponents().getProjectDomain().getProjectPicList(projectId, 1, page * 20);
		if (type == 2) {
			rxViewHelper.subscribe(obs, new Action1() {
				@Override
				public void call(Object o) {
					onFirstPageLoaded((FileListResult) o);
				}
			});
		} else {
			// Only the onResume path goes through subscribeDefault; pull-to-refresh uses plain
			// subscribe.
			rxViewHelper.subscribeDefault(obs, new Action1() {
				@Override
				public void call(Object o) {
					onRefreshLoaded((FileListResult) o);
				}
			});
		}

	}

	final void onFirstPageLoaded(final FileListResult result) {
		applyPhotos(result);
		mRecyclerView.setRefreshing(false);
	}

	private void onRefreshLoaded(final FileListResult result) {
		applyPhotos(result);
	}

	private void onPageAppended(final FileListResult result) {
		appendPhotos(result);
	}

	private void applyPhotos(FileListResult result) {
		photos = result.getUploadFileList();
		// Load-more is enabled only when a reload returns at least 20 photos.
		if (photos != null && photos.size() >= 20) {
			mRecyclerView.enableLoadmore();

			adapter.setCustomLoadMoreView(LayoutInflater.from(activity).inflate(R.layout.recycle_bottom_progressbar, null));
			mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
				@Override
				public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
					// The next page is fetched only once more than 20 items are shown.
					if (itemsCount > 20) {
						loadNextPage();
					}
				}
			});
		}

		uploads = result.getUploadMap();
		if (photos != null && photos.size() > 0 && uploads != null && uploads.size() > 0) {
			for (int i = 0; i < photos.size(); i++) {
				// Each photo's upload id is turned into a string to match the map's keys, and its
				// upload's title, comment total and topic id are copied onto the photo.
				UploadEntity uploadEntity = uploads.get(String.valueOf(photos.get(i).getUploadId()));
				photos.get(i).setTitle(uploadEntity.getTitle());
				photos.get(i).setCommentTotal(uploadEntity.getCommentTotal());
				photos.get(i).setTopicId(uploadEntity.getTopicId());
			}
		}

		adapter.setPhotos(photos);
	}

	public void loadNextPage() {
		// page is incremented before the request, so the first load-more asks for page 2 with 20
		// items.
		page++;
		Observable loadMoreObs = getComponents().getProjectDomain().getProjectPicList(projectId, page, 20);
		rxViewHelper.subscribe(loadMoreObs, new Action1() {
			@Override
			public void call(Object o) {
				onPageAppended((FileListResult) o);
			}
		});
	}

	public void appendPhotos(FileListResult result) {
		// An empty or missing page turns off load-more and redraws the current photos.
		if (photos == null || result == null || result.getUploadFileList() == null || result.getUploadFileList().size() <= 0) {
			mRecyclerView.disableLoadmore();
			adapter.notifyDataSetChanged();

		} else {
			List<FileEntity> FileEntityList = result.getUploadFileList();

			Map<String, UploadEntity> uploadMap = result.getUploadMap();
			if (uploadMap != null && uploadMap.size() > 0) {
				if (uploads == null) {
					uploads = new HashMap<>();
				}
				// Merging keeps the entries from earlier pages, and a repeated key takes the new
				// page's value.
				uploads.putAll(uploadMap);
			}
			if (uploads != null && uploads.size() > 0) {

				// Only the new page's photos are updated here, because earlier photos were updated
				// when they arrived.
				for (int i = 0; i < FileEntityList.size(); i++) {
					UploadEntity uploadEntity = uploads.get(String.valueOf(FileEntityList.get(i).getUploadId()));
					FileEntityList.get(i).setTitle(uploadEntity.getTitle());
					FileEntityList.get(i).setCommentTotal(uploadEntity.getCommentTotal());
					FileEntityList.get(i).setTopicId(uploadEntity.getTopicId());
				}
			}

			// The updated page is added to the end of the list, and the whole list is given to the
			// adapter.
			photos.addAll(FileEntityList);
			adapter.setPhotos(photos);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads the photos, sized by the current page count.
		refresh();
	}
}
