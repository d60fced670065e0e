/*
 * Shows the experts linked to a project or an investor in one of three list types, and lets the
 * user filter the list, jump to a letter, add people and change member status. onCreate reads the
 * intent extras, derives sourceMode from them and builds the adapter with both. onResume calls
 * refresh, which routes through loadData to one of four domain calls. Each result handler stores
 * leaguers and passes them to fetchExpertInfo, whose expert list reaches the adapter through
 * showExperts. The experts field keeps the full ordered list, the text watchers show filtered
 * copies of it, and each successful add or status update ends in refresh.
 */
package com.talrevik.experttool.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.ActivityUtils;
import com.talrevik.common.utils.HanziToPinyinUtils;
import com.talrevik.common.utils.StringUtils;
import com.talrevik.common.widget.LoginEditText;
import com.talrevik.common.widget.SideBar;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ConnectionsListResult;
import com.talrevik.experttool.model.dto.ContactEntity;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.model.dto.LeaguerEntity;
import com.talrevik.experttool.model.dto.LeaguerListResult;
import com.talrevik.experttool.ui.adapter.LeaguerMangeAdapter;
import com.talrevik.experttool.utils.ExpertUtils;
import com.talrevik.experttool.utils.SearchContactUtils;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

import rx.Observable;

/**
 * 联接管理页面
 */
public class LeaguerManageActivity extends AppTitleBarActivity
        implements TextWatcher, SideBar.OnTouchingLetterChangedListener {
    private String tag = getClass().getSimpleName();
    private final Logger logger = LoggerFactory.getLogger();

    /**
     * Used as the Intent context in onToolbarMenuItemClick; set in onCreate before any menu click
     * can arrive.
     */
    private Activity activity;

    @Bind(R.id.mobile)
    LoginEditText mMobile;
    @Bind(R.id.button_navigate)
    ImageView mButtonNavigate;
    @Bind(R.id.text_title)
    TextView mTextTitle;
    @Bind(R.id.recycler_view)
    UltimateRecyclerView mRecyclerView;
    @Bind(R.id.side_bar)
    SideBar mSideBar;

    /**
     * Either id falls back to an empty string when its extra is missing, and onCreate picks
     * sourceMode by which one is non-blank.
     */
    private String investmentId, projectId;

    /**
     * Null until onCreate builds it, which is why onLetterChanged and onTextChanged check it.
     */
    LeaguerMangeAdapter adapter = null;
    LinearLayoutManager layoutManager;

    String searchKeyword;

    /**
     * Replaced whole by each result handler, never appended to.
     */
    private List<LeaguerEntity> leaguers = new ArrayList<>();
    /**
     * Full list from the latest load, in the order showExperts gives it; the search code filters
     * copies so a blank box can restore it.
     */
    List<ExpertInfo> experts = new ArrayList<>();

    /**
     * Compared with typePossible, typeMember and typeManage; it stays 0, matching none of them,
     * when the activity starts without extras.
     */
    int leaguerType;
    public int typePossible = 1;        // 可能认识的人
    public int typeMember = 2;          // 项目/投资人成员
    public int typeManage = 3;          // 项目/投资人成员的列表管理


    /**
     * 联接对象来源，通过项目或者投资人查看
     */
    public int sourceMode;
    /**
     * sourceMode stays 0 when neither id is given and typeManage is not requested, and loadData
     * then makes no call.
     */
    public int sourceProject = 1;
    public int sourceInvestment = 2;

    /**
     * Both flags go to the adapter unchanged and default to 0 when the extra is missing.
     */
    public int isManager = 0;           // 当前专家在项目中的管理标识
    public int isOwner = 0;             // 当前专家在项目中的归属标识
    public String title;

    /**
     * 入口
     */
    public static void start(Context context, String investmentId, String projectId,
                             int leaguerType, int isManager, int isOwner, String title) {
        // The extra keys must match the ones onCreate reads; renaming one side alone makes
        // onCreate fall back to its default.
        Intent intent = new Intent(context, LeaguerManageActivity.class);
        intent.putExtra("investmentId", investmentId);
        intent.putExtra("projectId", projectId);
        intent.putExtra("leaguer_type", leaguerType);
        intent.putExtra("isManager", isManager);
        intent.putExtra("isOwner", isOwner);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        ButterKnife.bind(this);

        activity = this;

        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default, so leaguerType and sourceMode stay 0 and
        // nothing loads.
        if (bundle != null) {
            investmentId = bundle.getString("investmentId", "");
            projectId = bundle.getString("projectId", "");
            leaguerType = bundle.getInt("leaguer_type", 1);
            isManager = bundle.getInt("isManager", 0);
            isOwner = bundle.getInt("isOwner", 0);
            title = bundle.getString("title", "");

            // typeManage always uses the investor source even when a projectId was passed;
            // otherwise projectId wins. Example: ids i1 and p1 with type 2 give sourceProject,
            // while the same ids with type 3 give sourceInvestment.
            if (leaguerType == typeManage) {
                sourceMode = sourceInvestment;
            } else if (!StringUtils.isBlank(projectId)) {
                sourceMode = sourceProject;
            } else if (!StringUtils.isBlank(investmentId)) {
                sourceMode = sourceInvestment;
            }
        }

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Must follow the sourceMode choice above, since the adapter receives sourceMode when it
        // is constructed.
        adapter = new LeaguerMangeAdapter(this, leaguerType, sourceMode, isManager, isOwner);
        mRecyclerView.setAdapter(adapter);

        // 可能认识的人不显示分组头和侧边栏
        if (leaguerType != typePossible) {
            // Sticky group headers are drawn from the adapter's own header data.
            StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
            mRecyclerView.addItemDecoration(headersDecoration);

            mSideBar.setVisibility(View.VISIBLE);
        }

        // Attached for every type; for typePossible this code never makes the side bar visible.
        mSideBar.setOnTouchingLetterChangedListener(this);

        // Edits in the search box are handled by searchWatcher.
        mMobile.addTextChangedListener(searchWatcher);

        mMobile.setOnTouchListener(new MyOnTouchListener());

        // Any scroll or finger-down on the list closes the keyboard and shows the side bar again
        // after MyOnTouchListener hid it, except in the typePossible list.
        mRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState state) {
            }

            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                ActivityUtils.hideSoftInput(LeaguerManageActivity.this);
                if (leaguerType != typePossible) {
                    mSideBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownMotionEvent() {
                ActivityUtils.hideSoftInput(LeaguerManageActivity.this);
                if (leaguerType != typePossible) {
                    mSideBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only the manage list gets the add menu, and its clicks go to onToolbarMenuItemClick.
        if (leaguerType == typeManage)
        {
            toolbar.inflateMenu(R.menu.add_icon);
            toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        }
    }

    /**
     * 动作栏事件处理
     */
    @Override
    protected boolean onToolbarMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // Only investmentId is passed to AddLeaguerActivity; when the user comes back,
                // onResume reloads the list.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("investmentId", investmentId);
                intent.putExtras(bundle);
                intent.setClass(activity, AddLeaguerActivity.class);
                startActivity(intent);
                return true;
        }

        // Any other menu item is reported as not handled.
        return false;
    }

    void refresh() {
        // Reloads the list from page 1.
        loadData(1);
    }

    private void loadData(int pageNum) {
        // Routes by sourceMode, then by leaguerType: project with typePossible calls
        // getConnections, project with typeMember calls getLeaguers, investor with typePossible
        // calls getInvestmentConnectionsList, and investor with typeMember or typeManage calls
        // getLeaguerList with both ids. Project with typeManage cannot occur because onCreate maps
        // typeManage to the investor source; any other combination makes no call.
        if (sourceMode == sourceProject) {
            if (leaguerType == typePossible) {
                Observable<ConnectionsListResult> observable =
                        getComponents().getProjectDomain().getConnections(projectId);

                rxViewHelper.subscribeDefault(observable, this::handleConnectionsResult);
            } else if (leaguerType == typeMember) {
                Observable<LeaguerListResult> observable =
                        getComponents().getProjectDomain().getLeaguers(projectId);

                rxViewHelper.subscribeDefault(observable, this::handleLeaguerListResult);
            }
        } else if (sourceMode == sourceInvestment) {
            if (leaguerType == typePossible) {
                Observable<ConnectionsListResult> observable =
                        getComponents().getProjectDomain().getInvestmentConnectionsList(investmentId);

                rxViewHelper.subscribeDefault(observable, this::updateConnectionsResult);
            } else if (leaguerType == typeMember || leaguerType == typeManage) {
                Observable<LeaguerListResult> observable =
                        getComponents().getProjectDomain().getLeaguerList(investmentId, projectId);

                rxViewHelper.subscribeDefault(observable, this::updateLeaguerListResult);
            }
        }
    }

    /**
     * 处理项目的可能认识的人列表
     */
    private void handleConnectionsResult(ConnectionsListResult result) {
        // Connection targets become LeaguerEntity objects, so every load path hands
        // fetchExpertInfo the same type.
        this.leaguers = ExpertUtils.leaguersFromTargets(result.getConnectionsList());

        fetchExpertInfo(this.leaguers);
    }

    /**
     * 处理项目成员列表
     */
    private void handleLeaguerListResult(LeaguerListResult result) {
        this.leaguers = result.getLeaguerList();

        fetchExpertInfo(this.leaguers);
    }

    /**
     * 处理投资人的可能认识的人列表
     */
    private void updateConnectionsResult(ConnectionsListResult result) {
        this.leaguers = ExpertUtils.leaguersFromTargets(result.getConnectionsList());

        fetchExpertInfo(this.leaguers);
    }

    /**
     * 处理投资人成员列表
     */
    private void updateLeaguerListResult(LeaguerListResult result) {
        this.leaguers = result.getLeaguerList();

        fetchExpertInfo(this.leaguers);
    }

    /**
     * 获取专家用户信息
     */
    private void fetchExpertInfo(List<LeaguerEntity> leaguers) {
        // With a null or empty list the side bar is hidden and the adapter is not updated, so it
        // keeps the list it last showed.
        if (leaguers != null && leaguers.size() > 0) {
            Observable<List<ExpertInfo>> observable = getComponents().getProfileDomain()
                    .getExpertInfos(leaguers);

            rxViewHelper.subscribe(observable, this::showExperts);
        } else {
            mSideBar.setVisibility(View.GONE);
        }
    }

    /**
     * 将用户数据呈现到UI
     */
    private void showExperts(List applies) {
        // Assigns the list it receives without copying, so the removals below change that list as
        // well.
        this.experts = applies;

        // 按照角色类型排序：类型2在前，类型1其次，其余按首字母排序
        if (leaguerType != typePossible) {
            List<ExpertInfo> investorList = new ArrayList<>();
            List<ExpertInfo> projectManagerList = new ArrayList<>();
            // Walks backwards so remove(i) does not shift indexes still to visit. Example: types
            // 1, 2, 1, 0 for A, B, C, D give investorList C, A, projectManagerList B and experts
            // D; after sorting and the two inserts the order is B, C, A, D, so type-1 entries end
            // up in reverse of their received order.
            for (int i = experts.size() - 1; i >= 0; i--) {
                int expertType = experts.get(i).getExpertType();
                if (expertType == 1) {
                    investorList.add(experts.get(i));
                    experts.remove(i);
                } else if (expertType == 2) {
                    projectManagerList.add(experts.get(i));
                    experts.remove(i);
                }
            }

            // Ascending by getFirstChar; entries with the same value keep their order because
            // Collections.sort is stable.
            Collections.sort(experts, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return ((ExpertInfo) lhs).getFirstChar()
                            - ((ExpertInfo) rhs).getFirstChar();
                }
            });
            // Both lists are inserted at index 0, so the one added second, type 2, ends up ahead
            // of type 1.
            experts.addAll(0, investorList);
            experts.addAll(0, projectManagerList);
        }

        // The adapter receives the same list object that experts holds.
        adapter.setExpertList(experts);
    }

    /**
     * 添加可能认识的人到项目成员列表
     *
     * @param followId 专家ID
     */
    public void addProjectLeaguer(String followId) {
        Observable<Boolean> observable = getComponents().getProjectDomain()
                .addProjectExpert(followId, projectId, 0);

        // On success refresh reloads the current list type.
        rxViewHelper.subscribeDefault(observable, this::onProjectLeaguerAdded);
    }

    private void onProjectLeaguerAdded(Boolean result) {
        // A false result shows only a toast and leaves the list unchanged.
        if (result) {
            viewHelper.showToast("\u6dfb\u52a0\u6210\u529f");
            refresh();
        } else {
            viewHelper.showToast("\u6dfb\u52a0\u5931\u8d25");
        }
    }

    /**
     * 添加可能认识的人到投资人成员列表
     *
     * @param followId 专家ID
     */
    public void addInvestmentLeaguer(String followId) {
        Observable<Boolean> observable = getComponents().getProjectDomain()
                .addInvestmentExpert(followId, investmentId, 0);

        rxViewHelper.subscribeDefault(observable, this::onInvestmentLeaguerAdded);
    }

    private void onInvestmentLeaguerAdded(Boolean result) {
        if (result) {
            viewHelper.showToast("\u6dfb\u52a0\u6210\u529f");
            refresh();
        } else {
            viewHelper.showToast("\u6dfb\u52a0\u5931\u8d25");
        }
    }

    /**
     * 更新项目成员状态
     *
     * @param followId 专家ID
     * @param type     1 设置，0 取消
     * @param value    为100时表示移除
     */
    public void updateProjectLeaguerStatus(String followId, int type, int value) {
        Observable<Boolean> observable = getComponents().getProjectDomain()
                .updateProjectExpert(followId, projectId, type, value);

        // The lambda captures value and type so the callback can choose its message.
        rxViewHelper.subscribeDefault(observable, result -> onProjectLeaguerUpdated(value, type, result));
    }

    private void onProjectLeaguerUpdated(int value, int type, Boolean result) {
        if (result) {
            // value 100 is checked first, so a removal gets its own message whatever type is; a
            // type other than 0 or 1 shows no message but the list still reloads.
            if (value == 100) {
                viewHelper.showToast("\u6210\u5458\u5df2\u79fb\u9664");
            } else if (type == 1) {
                viewHelper.showToast("\u8bbe\u7f6e\u6210\u529f");
            } else if (type == 0) {
                viewHelper.showToast("\u53d6\u6d88\u6210\u529f");
            }

            refresh();
        } else {
            viewHelper.showToast("\u64cd\u4f5c\u5931\u8d25");
        }
    }

    /**
     * 更新投资人成员状态
     *
     * @param followId 专家ID
     * @param type     1 设置，0 取消
     * @param value    为100时表示移除
     */
    public void updateInvestmentLeaguerStatus(String followId, int type, int value) {
        Observable<Boolean> observable = getComponents().getProjectDomain()
                .updateInvestmentExpert(followId, investmentId, type, value);

        rxViewHelper.subscribeDefault(observable, result -> onInvestmentLeaguerUpdated(value, type, result));
    }

    /**
     * Chooses messages for the investor-side update by the same rules as onProjectLeaguerUpdated.
     */
    private void onInvestmentLeaguerUpdated(int value, int type, Boolean result) {
        if (result) {
            if (value == 100) {
                viewHelper.showToast("\u6210\u5458\u5df2\u79fb\u9664");
            } else if (type == 1) {
                viewHelper.showToast("\u8bbe\u7f6e\u6210\u529f");
            } else if (type == 0) {
                viewHelper.showToast("\u53d6\u6d88\u6210\u529f");
            }

            refresh();
        } else {
            viewHelper.showToast("\u64cd\u4f5c\u5931\u8d25");
        }
    }

    @Override
    protected String getTitleText() {
        // The possible and member lists use fixed titles and overwrite the title field; typeManage
        // shows the title read from the extras.
        if (leaguerType == typePossible) {
            title = "\u53ef\u80fd\u8ba4\u8bc6\u7684\u4eba";
        } else if (leaguerType == typeMember) {
            title = "\u6210\u5458\u5217\u8868";
        }
        return title;
    }

    /**
     * 侧边栏字母变化时滚动到对应分组
     */
    @Override
    public void onLetterChanged(String s) {
        // Starts at 0, so with no adapter the list scrolls to the top. The letter must be
        // non-empty because its first char is read.
        int position = 0;
        if (adapter != null) {
            position = (adapter).findSectionPosition(s.charAt(0));
        }

        // findSectionPosition returns -1 for a letter with no section; then the list only moves if
        // the letter contains #, which scrolls to the top.
        if (position != -1) {
            layoutManager.scrollToPosition(position);
        } else if (s.contains("#")) {
            layoutManager.scrollToPosition(0);
        }
    }

    public final class MyOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // 0 and 2 are MotionEvent.ACTION_DOWN and ACTION_MOVE, so touching or dragging in the
            // search box hides the side bar until the list's scroll callbacks show it again.
            if (action == 0 || action == 2) {
                mSideBar.setVisibility(View.GONE);
            }
            // Returning false does not consume the event, so the edit text still handles the touch
            // itself.
            return false;
        }
    }

    /**
     * 输入框搜索
     */
    final private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            searchKeyword = mMobile.getText().toString();
            // A blank or whitespace-only box restores the full ordered list.
            if (StringUtils.isBlank(searchKeyword)) {
                adapter.setExpertList(experts);
                return;
            }

            // With no experts loaded the adapter is left as it is. Each expert is wrapped as a
            // ContactEntity with mobile, name and id only so SearchContactUtils can match it, and
            // the matches are mapped back by expert id.
            if (experts != null && experts.size() > 0) {
                ArrayList<ContactEntity> contacts = new ArrayList<>();
                for (ExpertInfo expert : experts) {
                    ContactEntity entity = new ContactEntity();
                    entity.setPhoneNum(expert.getMobile());
                    entity.setDisplayName(expert.getName());
                    entity.setExpertId(expert.getExpertId());
                    contacts.add(entity);
                }

                ArrayList<ContactEntity> searchResults =
                        SearchContactUtils.searchContacts(searchKeyword, contacts);

                // Filters a copy so experts stays whole for the next keystroke; walking backwards
                // keeps remove(i) indexes valid and keeps the order from showExperts. Example:
                // experts B, C, A, D with matches A and D shows A, D.
                List<ExpertInfo> newExperts = new ArrayList<>(experts);

                // contains on this list is a linear scan, so each expert is checked against every
                // match.
                List<Long> searchIds = new ArrayList<>();
                for (ContactEntity entity : searchResults) {
                    searchIds.add(entity.getExpertId());
                }

                for (int i = newExperts.size() - 1; i >= 0; i--) {
                    ExpertInfo expert = newExperts.get(i);
                    if (!searchIds.contains(expert.getExpertId())) {
                        newExperts.remove(i);
                    }
                }

                adapter.setExpertList(newExperts);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps an expert when its name, or HanziToPinyinUtils.toPinyin of its name, contains s;
        // String.contains makes this case-sensitive, and filtering a copy leaves experts intact.
        List<ExpertInfo> newExperts = new ArrayList<>(experts);

        for (int i = newExperts.size() - 1; i >= 0; i--) {
            ExpertInfo expert = newExperts.get(i);
            if (expert.getName().contains(s)
                    || HanziToPinyinUtils.toPinyin(expert.getName()).contains(s)) {
                continue;
            }

            newExperts.remove(i);
        }

        // Checked because the adapter is only set in onCreate.
        if (adapter != null) {
            adapter.setExpertList(newExperts);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate and each return from
        // AddLeaguerActivity, so the list reflects changes made elsewhere.
        refresh();
    }
}
