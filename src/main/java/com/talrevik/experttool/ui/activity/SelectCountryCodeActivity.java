package com.talrevik.experttool.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.talrevik.common.widget.SideAlphabetView;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.AppTitleBarActivity;
import com.talrevik.experttool.ui.adapter.SelectCountryCodeAdapter;

/**
 * Lists the countries by index letter; the picked dial code (digits only, e.g. "86") is returned
 * with RESULT_OK.
 */
public class SelectCountryCodeActivity extends AppTitleBarActivity implements SelectCountryCodeAdapter.OnCountryCodeClickListener {
    public static final String EXTRA_RAW_COUNTRY_CODE = "extra_raw_country_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country_code);
        SideAlphabetView sideAlphabetView = (SideAlphabetView) findViewById(R.id.side_alphabet_view);
        SelectCountryCodeAdapter adapter = new SelectCountryCodeAdapter(this);
        sideAlphabetView.attachRecyclerView(this, (RecyclerView) findViewById(R.id.recycler_view),
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL), adapter);
        rxViewHelper.subscribeDefault(getComponents().getAuthDomain().getSortedCountryCodes(sideAlphabetView.getLabels()),
                adapter::setCountryCodes);
    }

    @Override
    protected int getTitleResId() {
        return R.string.title_select_country_code;
    }

    @Override
    public void onCountryCodeClick(String name, String code) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RAW_COUNTRY_CODE, code));
        viewHelper.finishActivity();
    }
}
