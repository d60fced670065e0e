package com.talrevik.experttool.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.talrevik.common.utils.HanziToPinyinUtils;
import com.talrevik.common.utils.PermissionUtils;
import com.talrevik.common.widget.SideBar;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.model.dto.ContactEntity;
import com.talrevik.experttool.model.dto.ContactStatusEntity;
import com.talrevik.experttool.model.dto.ContactStatusResult;
import com.talrevik.experttool.ui.adapter.SearchContactAdapter;
import com.talrevik.experttool.utils.SearchContactUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * Lists the phone's contacts A-Z, marks those the server knows as experts, and adds them to the
 * project (projectId extra) or the circle (investmentId extra), or invites the others by SMS.
 */
public class SearchContactActivity extends AppTitleBarActivity {

    public int addMode = 1;              // 添加到项目
    public int alternateAddMode = 2;     // 添加到投资圈
    private int mode;

    private String projectId, investmentId;
    private ArrayList<ContactEntity> contacts = new ArrayList<>();
    private SearchContactAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EditText mSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        projectId = getIntent().getStringExtra("projectId");
        investmentId = getIntent().getStringExtra("investmentId");
        mode = TextUtils.isEmpty(projectId) ? alternateAddMode : addMode;

        UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchContactAdapter(this, mode);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

        SideBar sideBar = (SideBar) findViewById(R.id.side_bar);
        sideBar.setVisibility(View.VISIBLE);
        sideBar.setOnTouchingLetterChangedListener(letter -> {
            int position = adapter.positionOfFirstChar(letter.charAt(0));
            if (position != -1) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });

        mSearch = (EditText) findViewById(R.id.mobile);
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showContacts();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        if (PermissionUtils.requestPermission(this, Manifest.permission.READ_CONTACTS, 1)) {
            loadContacts();
        }
    }

    @Override
    protected String getTitleText() {
        return "手机通讯录";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.verifyPermissions(grantResults)) {
            loadContacts();
        } else {
            viewHelper.showToast("授予权限被拒绝");
        }
    }

    /**
     * Sends the contacts, sorted by first letter, as a JSON list of {displayName, phoneNum}; the
     * server answers one status per contact in the same order (expertId 0 for a number no expert
     * has, isJoined 1 for one already in the project or circle).
     */
    private void loadContacts() {
        Observable<ArrayList<ContactEntity>> observable = Observable.fromCallable(this::readContacts)
                .flatMap(list -> (mode == addMode
                        ? getComponents().getProjectDomain().updateProjectContactList(projectId, JSON.toJSONString(list))
                        : getComponents().getProjectDomain().updateInvestmentContactList(investmentId, JSON.toJSONString(list)))
                        .map(result -> mergeStatus(list, result)));
        rxViewHelper.subscribeDefault(observable, list -> {
            contacts = list;
            showContacts();
        });
    }

    private ArrayList<ContactEntity> readContacts() {
        ArrayList<ContactEntity> list = new ArrayList<>();
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9+]", "");
            if (number.isEmpty()) {
                continue;
            }
            ContactEntity contact = new ContactEntity();
            contact.setPhoneNum(number);
            contact.setDisplayName(TextUtils.isEmpty(cursor.getString(0)) ? number : cursor.getString(0));
            String first = (HanziToPinyinUtils.toPinyin(contact.getDisplayName()) + "#").substring(0, 1).toUpperCase();
            contact.setFirstChar(first.matches("[A-Z]") ? first.charAt(0) : '#');
            list.add(contact);
        }
        if (cursor != null) {
            cursor.close();
        }
        Collections.sort(list, (lhs, rhs) -> lhs.getFirstChar() - rhs.getFirstChar());
        return list;
    }

    private ArrayList<ContactEntity> mergeStatus(ArrayList<ContactEntity> list, ContactStatusResult result) {
        List<ContactStatusEntity> states = result == null ? null : result.getContactList();
        for (int i = 0; states != null && i < states.size() && i < list.size(); i++) {
            list.get(i).setExpertId(states.get(i).getExpertId());
            list.get(i).setIsJoined(states.get(i).getIsJoined());
        }
        return list;
    }

    private void showContacts() {
        String keyword = mSearch.getText().toString().trim();
        adapter.setContacts(keyword.isEmpty() ? contacts : SearchContactUtils.searchContacts(keyword, contacts));
    }

    public void addExpert(String expertId) {
        rxViewHelper.subscribeDefault(getComponents().getProjectDomain().addProjectExpert(expertId, projectId, 0), this::onAdded);
    }

    public void addExpertAlternate(String expertId) {
        rxViewHelper.subscribeDefault(getComponents().getProjectDomain().addInvestmentExpert(expertId, investmentId, 0), this::onAdded);
    }

    private void onAdded(Boolean result) {
        viewHelper.showToast(result ? "添加成功" : "添加失败");
        loadContacts();
    }

    /**
     * Asks the server for the invitation text, then opens the SMS app with it for this number.
     */
    public void invite(String phone) {
        rxViewHelper.subscribeDefault(getComponents().getProjectDomain().getInvite(projectId, investmentId, phone),
                entity -> startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone))
                        .putExtra("sms_body", entity.getMessage())));
    }
}
