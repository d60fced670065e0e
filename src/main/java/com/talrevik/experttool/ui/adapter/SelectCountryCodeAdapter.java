/*
 * Lists country codes for an alphabet-indexed picker, shows a letter heading above the first row
 * of each letter group, and reports taps to a listener. setCountryCodes replaces the data, and
 * setLabels supplies the label set that getLabelForPosition passes to each CountryCode.
 * getPositionForLabel finds the first row under a given label. Each holder keeps the name and code
 * from its latest bind, so a tap reports that row.
 */
package com.talrevik.experttool.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevik.common.widget.SideAlphabetView;
import com.talrevik.experttool.R;
import com.talrevik.experttool.model.CountryCode;

import java.util.List;

public class SelectCountryCodeAdapter extends SideAlphabetView.Adapter<SelectCountryCodeAdapter.ViewHolder> {
    private List<CountryCode> countryCodes;
    /**
     * getLabelForPosition passes this array to getIndexLetter on every call, including while it is
     * still null before setLabels runs.
     */
    private String[] labels;
    private OnCountryCodeClickListener listener;

    public SelectCountryCodeAdapter(OnCountryCodeClickListener listener) {
        this.listener = listener;
    }

    public void setCountryCodes(List<CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
        notifyDataSetChanged();
    }

    @Override
    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    @Override
    public int getPositionForLabel(String label) {
        // A linear scan that returns the first position whose label equals the argument, or -1
        // when there is no data or no match. The label argument must not be null.
        if (countryCodes != null) {
            for (int i = 0; i < countryCodes.size(); ++i) {
                if (label.equals(getLabelForPosition(i))) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public String getLabelForPosition(int position) {
        // Positions outside the list throw IndexOutOfBoundsException from List.get.
        return countryCodes.get(position).getIndexLetter(labels);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindCountry(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCountryViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return countryCodes == null ? 0 : countryCodes.size();
    }

    public ViewHolder createCountryViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_country_code, parent, false);
        ViewHolder h = new ViewHolder(view);

        return h;
    }

    public void bindCountry(ViewHolder holder, int position) {
        CountryCode city = countryCodes.get(position);

        holder.mTextCountryName.setText(city.code);
        String countryCode = "+" + city.name;
        holder.mTextCountryCode.setText(countryCode);

        String label = getLabelForPosition(position);
        // A heading appears on the first row and wherever the label differs from the previous
        // row's. For example, labels A, A, B show headings on rows 0 and 2 and hide it on row 1.
        // This groups correctly only when rows that share a label are adjacent.
        if (position == 0) {

            holder.mTextSelectCountryCodeLabel.setText(label);
            holder.mTextSelectCountryCodeLabel.setVisibility(View.VISIBLE);

        } else if (!getLabelForPosition(position - 1).equals(label)) {

            holder.mTextSelectCountryCodeLabel.setText(label);
            holder.mTextSelectCountryCodeLabel.setVisibility(View.VISIBLE);

        } else {

            // GONE rather than INVISIBLE, so the row reserves no space for the heading. It has to
            // be set on every bind because holders are recycled.
            holder.mTextSelectCountryCodeLabel.setVisibility(View.GONE);

        }

        // Saved for onClick, which passes them to the listener as name and code.
        holder.countryName = city.code;
        holder.countryCode = city.name;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.text_select_country_code_label)
        TextView mTextSelectCountryCodeLabel;
        @Bind(R.id.text_country_name)
        TextView mTextCountryName;
        @Bind(R.id.text_country_code)
        TextView mTextCountryCode;
        @Bind(R.id.name_ll)
        LinearLayout mNameLl;

        String countryName, countryCode;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.name_ll)
        void onClick() {
            // Calls the listener given to the constructor, which the adapter never checks for
            // null.
            listener.onCountryCodeClick(countryName, countryCode);
        }
    }

    public interface OnCountryCodeClickListener {
        void onCountryCodeClick(String name, String code);
    }
}
