/*
 * Shows community messages in a paged list with pull-to-refresh. onViewCreated builds the adapter
 * and a fresh expert map, and onResume loads page 1 for the session user. A first page of 20 or
 * more messages turns on load-more, which bumps the shared page counter and appends the next page.
 * Pull-to-refresh fetches page 1 again and prepends it. updateRelation changes a follow relation
 * on the server and then reloads page 1. Every page request shares the page counter and the
 * expertInfoMap created for the current view.
 */
package com.talrevik.experttool.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppBaseFragment;
import com.talrevik.experttool.model.CommunityMessageList;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.ui.adapter.CommunityMessageAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import icepick.State;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * 新的社区消息
 */
public class CommunityMessageFragment extends AppBaseFragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_message, container, false);
        // Binding must happen here because onViewCreated uses mListCommunityMessage straight
        // after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new map per view; the same instance is handed to every page request made for this
        // view.
        expertInfoMap = new HashMap<>();
        adapter = new CommunityMessageAdapter(this );
        //setup recycler
        mListCommunityMessage.setLayoutManager(new LinearLayoutManager(getActivity()));
        mListCommunityMessage.setAdapter(adapter);
        mListCommunityMessage.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshMessages();
            }
        });
    }

    @Override
    public void onResume() {
        // Each resume resets paging and reloads page 1, so pages loaded before the fragment was
        // paused are replaced.
        super.onResume();
        //load the current user's messages
        loadFirstPage(((UserSession) getComponents().getSessionHolder().getSession()).getUserId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mListCommunityMessage through the ViewBinder.
        ButterKnife.unbind(this);
    }

    private void loadFirstPage(long userId){
        // Reset to 1 so the first load-more asks for page 2.
        page=1;
        // The session user id is passed to the adapter through setCommunityId.
        adapter.setCommunityId(userId);
        Observable<CommunityMessageList> page1 = getComponents().getProjectDomain().getCommunityMessages(page, expertInfoMap);
        rxViewHelper.subscribeShowingError(page1, new Action1<CommunityMessageList>() {
            @Override
            public void call(CommunityMessageList communityMessageList) {
                showFirstPage(communityMessageList);
            }

        });
    }

    private void showFirstPage(CommunityMessageList list){
        if(list != null){
            adapter.setMessages(list.messages);
            // A full page suggests more may exist: 20 messages enables load-more, 19 does not, and
            // a null list keeps it off.
            if(list.messages != null && list.messages.size() >= 20 ){
                mListCommunityMessage.enableLoadmore();
                // Inflated with no parent, so layout params from the parent are not applied.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.recycle_bottom_progressbar, null);
                adapter.setCustomLoadMoreView(view);
                mListCommunityMessage.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener(){

                    @Override
                    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                        CommunityMessageFragment.this.onLoadMore(itemsCount, maxLastVisiblePosition);
                    }
                });
            }
        }
    }
    /**
     * Both arguments are ignored; every trigger simply requests the next page.
     */
    private void onLoadMore(int itemsCount, int maxLastVisiblePosition){
        loadNextPage();
    }



    /**
     * Saved and restored through the Icepick injector; nothing else in this class reads it.
     */
    @State
    long mLastUserId;
    private CommunityMessageAdapter adapter;
    /**
     * Always asks for page 1 and leaves the page counter untouched. The results are prepended, and
     * the Action0 passed last calls stopRefreshing to end the spinner.
     */
    final void refreshMessages(){
        Observable<CommunityMessageList> page1 = getComponents().getProjectDomain().getCommunityMessages(1, expertInfoMap);
        rxViewHelper.subscribe(page1, new Action1<CommunityMessageList>() {
                    @Override
                    public void call(CommunityMessageList messageList) {
                        appendPage(messageList);
                    }
                }, null
               , new Action0(){

                    @Override
                    public void call() {
                        stopRefreshing();
                    }
                });
    }

    private void appendPage(CommunityMessageList list){
        if(list != null){
            // The whole page is added at the top of the existing messages.
            adapter.prependMessages(list.messages);
        }
    }

    /**
     * 刷新结束, 更新界面
     */
    final void stopRefreshing(){
        mListCommunityMessage.setRefreshing(false);
    }

    private void loadNextPage(){
        // Incremented before the request, so after the first page the first load-more asks for
        // page 2, the next for page 3.
        page++;
        Observable<CommunityMessageList> page1 = getComponents().getProjectDomain().getCommunityMessages(page, expertInfoMap);

        rxViewHelper.subscribe(page1, new Action1<CommunityMessageList>() {
            @Override
            public void call(CommunityMessageList messageList) {
                addPage(messageList);
            }

        }, null
                , new Action0() {
                    @Override
                    public void call() {
                        finishLoadMore();
                    }
                });
    }

    private void addPage(CommunityMessageList list){
        if(list != null){
            adapter.appendMessages(list.messages);
            // A short or null page ends paging: if page 3 returns 7 messages, load-more is
            // disabled.
            if(list.messages == null || list.messages.size() < 20){
                mListCommunityMessage.disableLoadmore();
            }
        }
    }


    /**
     * 加载更多结束, 更新界面
     */
    final void finishLoadMore(){
        // Redraws the whole list once the load-more request ends.
        adapter.notifyDataSetChanged();
    }

    @Bind(R.id.list_community_message)
    UltimateRecyclerView mListCommunityMessage;

    private int page;
    private Map<Long, ExpertInfo> expertInfoMap ;

    /**
     * true calls addInvestmentExpert and false calls addProjectExpert. Both ids are sent as
     * strings with a fixed third argument of 0, and the result triggers a reload of page 1.
     */
    public void updateRelation(boolean userFollowCommunity, long userId, long communityId){
        Observable<Boolean> booleanObservable;
        if(userFollowCommunity){
            booleanObservable = getComponents().getProjectDomain().addInvestmentExpert(String.valueOf(userId),
                    String.valueOf(communityId), 0);
        }else{
            booleanObservable = getComponents().getProjectDomain().addProjectExpert(String.valueOf(userId),
                    String.valueOf(communityId), 0);
        }
        rxViewHelper.subscribeDefault(booleanObservable, new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                onSessionChanged(aBoolean);
            }
        });
    }

    /**
     * The Boolean is ignored; the first page is reloaded for whoever is currently in the session.
     */
    private void onSessionChanged(Boolean relationChanged){
        loadFirstPage(((UserSession) getComponents().getSessionHolder().getSession()).getUserId());
    }

}
