/*
 * Shows one topic as a list whose header holds the author's avatar, name and time, an optional
 * title and a WebView with the topic's HTML, and whose rows are comments, with an input box to
 * post a comment or a reply. Each onResume calls loadComments, which fetches the topic with
 * 20*pageNo comments into topicResult and passes it to showTopicDetail. The first result fills the
 * header and loads the WebView. When the page finishes, showComments runs after a one-second delay
 * and fetches expert info for the comment authors before giving comments and experts to the
 * adapter. After a comment is sent, pendingReload makes the next result refresh only the comment
 * rows. The sendState, pageNo, commentList, leaguerList and expertMap fields carry state between
 * these callbacks.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.widget.VideoEnabledWebChromeClient;
import com.talrevik.common.widget.VideoEnabledWebView;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.constant.Constants;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.FileEntity;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.model.dto.TopicCommentEntity;
import com.talrevik.experttool.model.dto.TopicCommentResult;
import com.talrevik.experttool.model.dto.TopicDetailResult;
import com.talrevik.experttool.ui.adapter.TopicDetailAdapter;
import com.talrevik.experttool.utils.ExpertUtils;
import com.talrevik.experttool.widget.photoPicker.PhotoPreviewIntent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.rockerhieu.emojicon.EmojiconEditText;

import java.io.File;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;

public class TopicDetailActivity extends AppTitleBarActivity {

    private static final Logger logger = LoggerFactory.getLogger();

    /**
     * selfActivity, activityContext and this all refer to this activity, and the code uses them
     * interchangeably as the Context.
     */
    private String className = this.getClass().getSimpleName();

    Activity selfActivity = this;

    /**
     * Both fields hold the same App singleton; appContext supplies the user agent and the dp
     * conversions.
     */
    private App appInstance = App.getInstance();
    private App appContext = App.getInstance();

    VideoEnabledWebView contentWebView;
    private VideoEnabledWebChromeClient webChromeClient;
    ImageView verifiedIcon;

    public SimpleDraweeView avatarView;
    public TextView nameView;
    public TextView timeView;
    public TextView titleView2;
    public TextView noCommentView;
    public LinearLayout avatarLayout;
    public LinearLayout titleLayout;
    Activity activityContext = this;

    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;
    private TopicDetailAdapter adapter;

    /**
     * Replaced by every showTopicDetail call. showComments, showRefreshedComments and
     * showExpertInfo read it, so they assume a topic has already arrived.
     */
    private TopicDetailResult topicResult;
    /**
     * Comes from the "file_list" extra and keeps only entries of type 1. shouldOverrideUrlLoading
     * searches it by preview URL to pick the starting photo. The extra can replace this list with
     * null, and the checks allow for that.
     */
    ArrayList<FileEntity> fileList = new ArrayList<>();
    List<TopicCommentEntity> commentList;
    /**
     * Starts at 1 and only grows, through loadMoreComments. loadComments asks for 20*pageNo
     * comments, so a reload keeps every page already shown. For example, after two load-more calls
     * pageNo is 3 and a reload requests 60 comments.
     */
    private int pageNo = 1;
    private String topicId = "";
    public String commentId;
    /**
     * Stays blank until the first topic arrives, and openExpertProfile does nothing while it is
     * blank. It holds the decimal text of the topic's long expert id, so it can be parsed back.
     */
    private String expertId = "";
    private String commentContent;
    /**
     * Authors taken from the comments. Every comment load adds to it with addAll, this class never
     * clears it, and the whole list goes to getExpertInfos each time.
     */
    List<LeaguerEntity> leaguerList = new ArrayList<>();
    private Map<String, ExpertInfo> expertMap = new HashMap<>();
    /**
     * Set after a successful send. It makes the next showTopicDetail update only the comments and
     * scroll, instead of rebuilding the header and reloading the WebView. It is reset there.
     */
    private boolean pendingReload = false;
    private TextView sendButton;
    private TextView commentSumView;

    private String baseUrl = "http://www.app-site.example";

    @Bind(R.id.inputText)
    public EmojiconEditText mInputText;

    @Bind(R.id.sendText)
    TextView mSendText;

    /**
     * True only when both the "taskid" and "messageid" extras are non-blank. It is passed to every
     * getTopicDetail request.
     */
    private boolean fromTask = false;
    private boolean flagUnused = false;

    public String commentText = "";
    /**
     * 0 for a new comment and 8 for a reply to commentId. It is set on each send and reset to 0
     * after a successful one.
     */
    public int commentType = 0;
    /**
     * 1 means idle and 0 means a send is in flight. The send button refuses a second send while it
     * is 0.
     */
    int sendState = 1;
    /**
     * When the extra is 1, the keyboard opens once after the topic page finishes loading, and the
     * field then drops back to 0.
     */
    int toAddComment = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);
        ButterKnife.bind(this);

        // initView, and with it all listeners and header views, runs only when the intent has
        // extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toAddComment = bundle.getInt("toAddComment", 0);
            topicId = bundle.getString("topicId");
            commentId = bundle.getString("commentId");
            commentContent = bundle.getString("commentContent");
            fileList = bundle.getParcelableArrayList("file_list");
            if (fileList != null && fileList.size() > 0) {
                // Walks backwards so that removing an entry never shifts an index still to be
                // visited. For example, with types [1, 2, 2], indexes 2 and then 1 are removed,
                // leaving [1].
                for (int i = fileList.size() - 1; i >= 0; i--) {
                    if (fileList.get(i).getType() != 1) {
                        fileList.remove(i);
                    }
                }
            }

            String taskid = bundle.getString("taskid", "");
            String messageid = bundle.getString("messageid", "");
            if (!StringUtils.isBlank(taskid) && !StringUtils.isBlank(messageid)) {
                fromTask = true;
            }

            initView();
        }
    }

    @Override
    protected String getTitleText() {
        return "观点";
    }

    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        // Only the share item is handled; it logs the event and consumes the click. Any other item
        // returns false so the base class can handle it.
        switch (item.getItemId()) {
            case R.id.action_share:
                Analytics.logContentShareButton(selfActivity);
                return true;
        }
        return false;
    }

    /**
     * Sets the hint and moves the cursor to the end of whatever text is already typed.
     */
    public void setInputHint(String hintText) {
        mInputText.setHint(hintText);
        Editable etext = mInputText.getText();
        mInputText.setSelection(etext.length());
    }

    public void showToast(int resid) {
        viewHelper.showToast(resid);
    }

    private void initView() {
        // Wires the list, its header and WebView, fullscreen video handling, the input box and the
        // send button. It runs once from onCreate, before any topic has loaded.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TopicDetailAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Any scroll or finger-down on the list hides the keyboard, restores the default hint if
        // the box is empty, and drops focus from the input.
        mRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int i, boolean b, boolean b1) {
                ActivityUtils.hideSoftInput(TopicDetailActivity.this);
                updateInputHint();
                mInputText.clearFocus();
            }

            @Override
            public void onDownMotionEvent() {
                ActivityUtils.hideSoftInput(TopicDetailActivity.this);
                updateInputHint();
                mInputText.clearFocus();
            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {

            }
        });

        // The header is inflated against the inner RecyclerView so its layout params resolve, but
        // it is not attached; setNormalHeader adds it.
        View header = getLayoutInflater().inflate(R.layout.topic_detail_header, mRecyclerView.mRecyclerView, false);
        verifiedIcon = (ImageView) header.findViewById(R.id.verified);
        avatarView = (SimpleDraweeView) header.findViewById(R.id.avatar);
        nameView = (TextView) header.findViewById(R.id.name);
        timeView = (TextView) header.findViewById(R.id.time);
        avatarLayout = (LinearLayout) header.findViewById(R.id.avatar_ll);
        titleLayout = (LinearLayout) header.findViewById(R.id.title_ll);
        titleView2 = (TextView) header.findViewById(R.id.title);

        commentSumView = (TextView) header.findViewById(R.id.comment_sum);
        noCommentView = (TextView) header.findViewById(R.id.no_comment);

        mRecyclerView.setNormalHeader(header);
        // Pull-to-refresh uses source 2, so the result goes to onTopicRefreshed, which also stops
        // the refresh spinner.
        mRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(2);
            }
        });

        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExpertProfile();
            }
        });

        contentWebView = (VideoEnabledWebView) header.findViewById(R.id.content);
        contentWebView.getSettings().setDefaultTextEncodingName("utf-8");
        contentWebView.getSettings().setUserAgentString(appContext.getEnv().getUserAgent());
        // From KitKat on, images load at once. On older versions they stay off until
        // onPageFinished switches them on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            contentWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        contentWebView.setFocusable(false);

        View nonVideoLayout = header.findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) header.findViewById(R.id.videoLayout);
        //noinspection all
        webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, null, contentWebView)
        {

            @Override
            public void onProgressChanged(WebView view, int progress) {
            }
        };

        contentWebView.setWebChromeClient(webChromeClient);
        // Entering fullscreen video sets the fullscreen and keep-screen-on window flags and, on
        // API 14 and up, dims the system bars. Leaving it clears both flags and restores the bars.
        webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void onToggledFullscreen(boolean fullscreen) {
                if (fullscreen) {
                    // Go fullscreen and keep the screen on.
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
//noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (android.os.Build.VERSION.SDK_INT >= 14) {
//noinspection all
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            }
        });

        // The watcher enforces the 250-character limit; see textWatcher.
        mInputText.addTextChangedListener(textWatcher);
        // The text colour switches between G5 while focused and G1 otherwise.
        mInputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mInputText.setTextColor(getResources().getColor(R.color.G5));
                } else {
                    mInputText.setTextColor(getResources().getColor(R.color.G1));
                }
            }
        });

        mInputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        sendButton = (TextView) findViewById(R.id.sendText);
        // An empty box shows a toast, and so does a click while a send is in flight. Otherwise the
        // click marks a send in flight, chooses type 8 when a reply target is set and 0 if not,
        // logs the matching event and sends.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentText = mInputText.getText().toString();

                if (StringUtils.isEmpty(commentText)) {
                    viewHelper.showToast(R.string.blank_msg);
                    return;
                } else {
                    // sendState 0 marks a send in flight; it returns to 1 in onCommentSent.
                    if (sendState == 0) {
                        viewHelper.showToast(R.string.sending_last_msg);
                        return;
                    }
                }

                sendState = 0;

                if (!StringUtils.isEmpty(commentId)) {
                    Analytics.logContentReplyComment(selfActivity);
                    commentType = 8;
                } else {
                    Analytics.logContentPublishComment(selfActivity);
                    commentType = 0;
                }

                sendComment();
            }
        });

        if (!StringUtils.isEmpty(commentContent)) {
            setInputHint(commentContent);
        }
    }

    public void sendComment() {
        // commentId is passed as is; it is null or empty for a top-level comment and set for a
        // reply. The result comes back through onCommentSent.
        Observable<Boolean> o = getComponents().getProjectDomain().addComment(topicId, commentText, commentId);
        rxViewHelper.subscribe(o, result -> {
            onCommentSent(result);
        });
    }

    /**
     * On success it clears the text, the reply target and the type, hides the keyboard and reloads
     * the topic in pendingReload mode. On failure it only re-enables sending and keeps the typed
     * text.
     */
    private void onCommentSent(Boolean result) {
        if(result) {
            sendState = 1;
            mInputText.setText("");
            commentId = "";
            commentType = 0;
            mInputText.clearFocus();
            ActivityUtils.hideSoftInput(this);
            updateInputHint();

            pendingReload = true;
            loadComments(1);
        } else {
            sendState = 1;
        }
    }

    /**
     * Focuses the input and shows the keyboard 500 ms later, through a Handler on the calling
     * thread's looper.
     */
    public void showSoftinputQuick(View view) {
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {

            public void run() {
                mInputText.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) mInputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(mInputText, 0);
            }
        }, 500);
    }

    /**
     * Same as showSoftinputQuick but with a 2000 ms delay. onPageFinished uses it when the
     * activity was opened to add a comment.
     */
    public void showSoftinputSlow(View view) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            public void run() {
                mInputText.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) mInputText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(mInputText, 0);
            }
        }, 2000);
    }

    /**
     * Puts back the default prompt only when the box is empty, so a reply hint set through
     * setInputHint stays until then.
     */
    public void updateInputHint() {
        if (StringUtils.isEmpty(mInputText.getText().toString())) {
            mInputText.setHint("说说你的看法吧...");
        }
    }

    /**
     * openImage opens the photo preview with a one-item list built from the given URL, starting at
     * that item.
     */
    public final class JSInterface {
        private Activity activity;

        public JSInterface(Activity activity) {
            this.activity = activity;
        }

        /**
         * 点击图片时，打开图片浏览。
         */
        @JavascriptInterface
        public void openImage(String imageUrl) {
            PhotoPreviewIntent intent = new PhotoPreviewIntent(selfActivity);
            intent.setCurrentItem(0);

            ArrayList<FileEntity> files = new ArrayList<FileEntity>();
            FileEntity fi = new FileEntity();
            fi.setPreviewUrl(imageUrl);
            files.add(fi);
            intent.setPhotos(files);
            intent.setType(3);
            selfActivity.startActivity(intent);
        }
    }

    private void reloadComments() {
        loadComments(1);
    }

    @Override
    protected void onNavigateBack() {
        onBackPressed();
    }

    /**
     * The chrome client gets the first chance, to leave fullscreen video. Next the WebView steps
     * back through its history if it can. Only then does the activity handle back. When
     * contentWebView is null, nothing happens.
     */
    @Override
    public void onBackPressed() {
        // Notify the VideoEnabledWebChromeClient, and handle it ourselves if it doesn't handle it
        if (!webChromeClient.onBackPressed()) {
            if (contentWebView != null) {
                if (contentWebView.canGoBack()) {
                    contentWebView.goBack();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void onJsMessage(String number) {
        }
    }

    /**
     * Returns early until a topic has set expertId. Otherwise it opens the author's profile,
     * passing the id as a long.
     */
    final void openExpertProfile() {
        if(StringUtils.isBlank(expertId)) {
            return;
        }
        Analytics.logHomepageDynamicDetail(selfActivity);
        Intent i = new Intent();
        i.setClass(activityContext, ProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("expertId", Long.parseLong(expertId));
        i.putExtras(bundle);
        this.startActivityForResult(i, 1);
    }

    /**
     * Source 2 comes from pull-to-refresh and stops the spinner afterwards; every other value,
     * such as 1, only shows the result. The size 20*pageNo reloads every page loaded so far, for
     * example 40 comments when pageNo is 2.
     */
    final void loadComments(int source) {
        Observable<TopicDetailResult> o = getComponents().getProjectDomain().getTopicDetail(fromTask, topicId, 20*pageNo);
        if(source == 2) {
            rxViewHelper.subscribe(o, result -> {
                onTopicRefreshed(result);
            });
        } else {
            rxViewHelper.subscribe(o, result -> {
                onTopicLoaded(result);
            });
        }
    }

    private void onTopicRefreshed(TopicDetailResult result) {
        showTopicDetail(result);
        mRecyclerView.setRefreshing(false);
    }

    private void onTopicLoaded(TopicDetailResult result) {
        showTopicDetail(result);
    }

    /**
     * Turns on cookies and, from Lollipop, third-party cookies for the WebView. It then copies
     * each stored cookie whose name contains "stock_e" into the WebView's CookieManager as
     * "name=value; Domain=domain", keyed by its domain. showTopicDetail calls it before rendering
     * each result.
     */
    public void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
        }
        List<HttpCookie> cookies = App.getInstance().getComponents().getCookieStore().getCookies();

        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                if (cookie.getName().contains("stock_e")) {
                    String cookieString = cookie.getName() + "=" + cookie.getValue() + "; Domain=" + cookie.getDomain();
                    cookieManager.setCookie(cookie.getDomain(), cookieString);
                }
            }
        }
    }

    private void loadExpertInfo(long expertId) {
        Observable<ExpertInfo> o = getComponents().getProfileDomain().getExpertInfo(expertId, true);
        rxViewHelper.subscribe(o, result -> {
            showExpertInfo(expertId, result);
        });
    }

    /**
     * Caches the info under the decimal id. It then fills the header from the cache entry for the
     * topic's author: an authLevel of 0 hides the verified badge, and an empty avatar URL clears
     * the image through a null URI.
     */
    private void showExpertInfo(long expertId, ExpertInfo expert) {

        if (expert != null) {
            expertMap.put(String.valueOf(expertId), expert);

            if (expertMap != null) {
                ExpertInfo temp = expertMap.get(String.valueOf(topicResult.getExpertId()));
                if (temp != null) {
                    verifiedIcon.setVisibility(temp.authLevel == 0 ? View.GONE : View.VISIBLE);
                    avatarView.setImageURI(StringUtils.isEmpty(temp.getAvatarThumb()) ? null : Uri.parse(temp.getAvatarThumb()));
                    nameView.setText(temp.getName());
                }
            }
        }
    }

    /**
     * With pendingReload set, only the comment count and rows are refreshed, the list scrolls to
     * position 1, and the flag clears. Otherwise the time, author, title and WebView are rebuilt
     * and the page is reloaded, which later triggers showComments. A null result changes nothing
     * but topicResult.
     */
    private void showTopicDetail(TopicDetailResult result) {
        syncCookies();

        topicResult = result;

        if (topicResult != null) {
            if (pendingReload) {
                showRefreshedComments();
                mRecyclerView.mRecyclerView.scrollToPosition(1);
                pendingReload = false;
            } else {
                timeView.setText(StringUtils.formatTimeLabel(topicResult.getTopicDateTime()));
                expertId = String.valueOf(topicResult.getExpertId());
                loadExpertInfo(topicResult.getExpertId());

                // Type 0 shows the title row and gives the WebView 12 dp margins on the left,
                // right and bottom. Other types hide the title row and keep the WebView's existing
                // layout params.
                if (topicResult.getType() == 0) {
                    titleLayout.setVisibility(View.VISIBLE);
                    titleView2.setText(topicResult.getTitle());

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(ActivityUtils.dpToPx(appContext, 12.0F), 0, ActivityUtils.dpToPx(appContext, 12.0F), ActivityUtils.dpToPx(appContext, 12.0F));
                    contentWebView.setLayoutParams(lp);
                } else {
                    titleLayout.setVisibility(View.GONE);
                }

                contentWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Any certificate error cancels the load, so the page is never shown over
                        // a failed TLS check.
                        handler.cancel();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // The progress calls are skipped once the activity is no longer alive,
                        // since page callbacks can arrive after it closes.
                        if (ActivityUtils.isActivityAlive(activityContext)) {
                            viewHelper.showProgress(true);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // This is where images are switched on for versions below KitKat.
                        if (!contentWebView.getSettings().getLoadsImagesAutomatically()) {
                            contentWebView.getSettings().setLoadsImagesAutomatically(true);
                        }

                        if (ActivityUtils.isActivityAlive(activityContext)) {
                            viewHelper.showProgress(false);
                        }

                        // The keyboard opens only for the first page finish after the activity was
                        // opened to add a comment.
                        if(toAddComment == 1) {
                            showSoftinputSlow(mInputText);
                            toAddComment = 0;
                        }

                        // The comments are built one second after every page finish, through a
                        // Handler on the UI thread.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showComments();
                            }
                        }, 1000);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        try {
                            if (url.indexOf("tel:") < 0) {
                                String imgFlag = "fopen://pic?v=";
                                String typeFlag = "&t=";
                                int start = url.indexOf(imgFlag);
                                if (start < 0) {
                                    Intent i = new Intent();
                                    i.setClass(activityContext, URLDetailActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    i.putExtras(bundle);
                                    startActivityForResult(i, 1);
                                } else {
                                    int end = url.indexOf(typeFlag);
                                    String imgUrl = url.substring(start + imgFlag.length(), end);
                                    int fileType = Integer.valueOf(url.substring(end + typeFlag.length(), end + typeFlag.length() + 1));
                                    if (fileType == Constants.FileType.PIC.getCode()) {
                                        if (fileList != null && fileList.size() > 0) {
                                            // If no preview URL matches, the preview starts at
                                            // index 0. If fileList is null or empty, a picture
                                            // link does nothing.
                                            int idx = 0;
                                            for (int i = 0; i < fileList.size(); i++) {
                                                if (fileList.get(i).getPreviewUrl().equals(imgUrl)) {
                                                    idx = i;
                                                    break;
                                                }
                                            }
                                            previewPhotos(idx, fileList);
                                            return true;
                                        }
                                    } else {
                                        Analytics.logContentFileDownload(selfActivity);
                                        // Other file types are downloaded and opened by extension;
                                        // the name is taken from the end of the URL.
                                        submitReply(imgUrl, StringUtils.getFileNameFromUrl(imgUrl), Constants.FileType.extensionOf(fileType));
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                        return true;
                    }
                });

                // The topic's HTML is placed between two asset templates and loaded as UTF-8 text
                // with no base URL. This load triggers the WebViewClient callbacks set just above.
                contentWebView.loadDataWithBaseURL(null, StringUtils.readAssetText(activityContext, "html4stockinfo/topicdetail1.html") + topicResult.getContent() + StringUtils.readAssetText(activityContext, "html4stockinfo/topicdetail2.html"), "text/html", "utf-8", null);
            }
        }
    }

    /**
     * The download yields a local file path, which openFile opens as the given extension.
     */
    public void submitReply(String url, String fileName, String fileExt) {
        Observable<String> o =  getComponents().getProjectDomain().downloadFile(url, fileName);
        rxViewHelper.subscribe(o, result -> {
            openFile(fileExt, result);
        });
    }

    /**
     * A blank path or a missing file does nothing. The MIME type comes from the extension. If no
     * app can open the file, starting the activity throws, and a toast is shown instead.
     */
    private void openFile(String fileExt, String fileName) {
        if (!StringUtils.isBlank(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent newIntent = new Intent(Intent.ACTION_VIEW);
                String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt);
                newIntent.setDataAndType(uri, mimetype);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    selfActivity.startActivity(newIntent);
                } catch (Exception e) {
                    viewHelper.showToast("文件打开失败，请安装相应的文件阅读软件.");
                }
            }
        }
    }

    /**
     * Opens the photo preview at position idx within list.
     */
    public void previewPhotos(int idx, ArrayList<FileEntity> list) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(selfActivity);
        intent.setCurrentItem(idx);
        intent.setPhotos(list);
        intent.setType(3);
        intent.setOriginalActivity("topic_detail");
        selfActivity.startActivity(intent);
    }

    /**
     * Shows the count in brackets, for example "(12)", or hides it when the total is 0. It then
     * fetches expert info for all collected authors, and bindExperts fills the list. With no
     * comments, the no-comment view is shown and nothing is fetched.
     */
    final void showComments() {
        if (topicResult.getCommentTotal() > 0) {
            commentSumView.setText("(" + String.valueOf(topicResult.getCommentTotal()) + ")");
            commentSumView.setVisibility(View.VISIBLE);
        } else {
            commentSumView.setVisibility(View.GONE);
        }

        commentList = topicResult.getCommentList();

        // Load-more is turned on only when the first batch is full. For example, 20 comments turn
        // it on and 7 do not.
        if (commentList != null && commentList.size() >= 20) {
            mRecyclerView.enableLoadmore();

            View footer = LayoutInflater.from(selfActivity).inflate(R.layout.recycle_bottom_progressbar, null);
            adapter.setCustomLoadMoreView(footer);

            mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // Loads the next page only when the list holds more than 20 items.
                    if (itemsCount > 20) {
                        loadMoreComments();
                    }
                }
            });
        }

        if (commentList != null && commentList.size() > 0) {
            leaguerList.addAll(ExpertUtils.leaguersFromComments(commentList));
            if (leaguerList != null && leaguerList.size() > 0) {
                Observable<List<ExpertInfo>> o =  getComponents().getProfileDomain().getExpertInfos(leaguerList);
                rxViewHelper.subscribe(o, result -> {
                    bindExperts(result);
                });
            }
        } else {
            //没有评论
            noCommentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces expertMap with a fresh map built from this result and redraws every row. An empty
     * or null result leaves the list and the no-comment view as they are.
     */
    private void bindExperts(List<ExpertInfo> result) {
        if (result != null && result.size() > 0) {
            expertMap = ExpertUtils.mapById(result);
            adapter.setCommentsAndExperts(commentList, expertMap);
            adapter.notifyDataSetChanged();
            noCommentView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as showComments, but the load-more setup is left as it was. Its result goes through
     * bindRefreshedExperts.
     */
    private void showRefreshedComments() {
        if (topicResult.getCommentTotal() > 0) {
            commentSumView.setText("(" + String.valueOf(topicResult.getCommentTotal()) + ")");
            commentSumView.setVisibility(View.VISIBLE);
        } else {
            commentSumView.setVisibility(View.GONE);
        }

        commentList = topicResult.getCommentList();

        if (commentList != null && commentList.size() > 0) {
            leaguerList.addAll(ExpertUtils.leaguersFromComments(commentList));
            if (leaguerList != null && leaguerList.size() > 0) {
                Observable<List<ExpertInfo>> o =  getComponents().getProfileDomain().getExpertInfos(leaguerList);
                rxViewHelper.subscribe(o, result -> {
                    bindRefreshedExperts(result);
                });
            }
        } else {
            //没有评论
            noCommentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as bindExperts, but it notifies only item 1 instead of the whole data set.
     */
    private void bindRefreshedExperts(List<ExpertInfo> result) {
        if (result != null && result.size() > 0) {
            expertMap = ExpertUtils.mapById(result);
            adapter.setCommentsAndExperts(commentList, expertMap);
            adapter.notifyItemChanged(1);
            noCommentView.setVisibility(View.GONE);
        }
    }

    private void injectImageClickScript() {
        contentWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "    objs[i].onclick=function() " +
                "     {" +
                "          window.imagelistner.openImage(this.src);" +
                "      }" +
                "  }" +
                "})()");
    }

    /**
     * pageNo is increased before the request, so the first load-more asks for page 2 with 20
     * comments per page.
     */
    final void loadMoreComments() {
        pageNo++;

        Observable<TopicCommentResult> o =  getComponents().getProjectDomain().getTopicComments(topicId, pageNo, 20);
        rxViewHelper.subscribe(o, result -> {
            onMoreCommentsLoaded(result);
        });
    }

    private void onMoreCommentsLoaded(TopicCommentResult result) {
        appendComments(result);
    }

    /**
     * A non-empty page is appended to commentList, and expert info is then fetched again for all
     * authors. A null or empty page, or no list yet, turns load-more off and redraws the rows.
     */
    private void appendComments(TopicCommentResult result) {
        if (commentList != null && result != null && result.getCommentList() != null && result.getCommentList().size() > 0) {
            List<TopicCommentEntity> temp = result.getCommentList();
            result.getExpertMap();
            commentList.addAll(temp);
            // Authors are taken from the whole commentList, not just the new page.
            leaguerList.addAll(ExpertUtils.leaguersFromComments(commentList));
            if (leaguerList != null && leaguerList.size() > 0) {
                Observable<List<ExpertInfo>> o = getComponents().getProfileDomain().getExpertInfos(leaguerList);
                rxViewHelper.subscribe(o, result1 -> {
                    onExpertsLoaded(result1);
                });
            }
        } else {
            mRecyclerView.disableLoadmore();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces expertMap with the fetched experts and redraws every row with the grown
     * commentList. An empty or null result changes nothing.
     */
    private void onExpertsLoaded(List<ExpertInfo> experts) {
        if (experts != null && experts.size() > 0) {
            expertMap = ExpertUtils.mapById(experts);
            adapter.setCommentsAndExperts(commentList, expertMap);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enforces a 250-character limit. When the text seen in beforeTextChanged is longer than 250,
     * it removes the range from one before the selection start to the selection end, resets the
     * text and puts the cursor back. For example, with the cursor at 252 and no selection, it
     * deletes the character at index 251.
     */
    TextWatcher textWatcher = new TextWatcher() {

        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            selectionStart = mInputText.getSelectionStart();
            selectionEnd = mInputText.getSelectionEnd();
            if (previousText.length() > 250) {
                viewHelper.showToast("你输入的字数已经超过限制！");
                e.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                mInputText.setText(e);
                mInputText.setSelection(tempSelection);
            }
        }
    };

    /**
     * The topic is fetched on every resume, including the first one after onCreate. This is where
     * the initial load happens, and it also refreshes the page after returning from the profile,
     * link or preview screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        reloadComments();
        if (contentWebView != null) {
            contentWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops its page activity, such as video, while
        // hidden; onResume restarts it.
        if (contentWebView != null) {
            contentWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityUtils.clearWebViewConfigCallback();
    }
}
