/*
 * Feeds a RecyclerView with a list of experts under sticky section headers. Each row shows an
 * avatar, a name, and either an add button or a management spinner, depending on the page type.
 * setExpertList stores the list and recomputes the per-section counts used in header labels.
 * getItemViewType records each row's type in mContactType, which createViewHolder then reads to
 * pick a layout. Add clicks and spinner choices go to the owning LeaguerManageActivity, and name
 * clicks open ProfileActivity for the row's expertId.
 */
package com.talrevik.experttool.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrevik.common.utils.StringUtils;
import com.talrevik.experttool.App;
import com.talrevik.experttool.R;
import com.talrevik.experttool.component.Analytics;
import com.talrevik.experttool.model.UserSession;
import com.talrevik.experttool.model.dto.ExpertInfo;
import com.talrevik.experttool.ui.activity.LeaguerManageActivity;
import com.talrevik.experttool.ui.activity.ProfileActivity;
import com.talrevik.experttool.utils.ExpertUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaguerMangeAdapter extends UltimateViewAdapter {
  LeaguerManageActivity mActivity;
  private List<ExpertInfo> mExperts;
  /**
   * mType is compared with the activity's typeManage, typePossible and typeMember.
   * mContactShowType is the view type for expert rows. mContactType holds the last value
   * getItemViewType returned and starts at -1.
   */
  private int mType,
      mContactType = -1,
      mContactShowType = 11;
  /**
   * pageRole holds the constructor's subType and is compared with sourceProject or
   * sourceInvestment to choose which activity call to make. myRole and myLevel describe the viewer
   * and decide spinner visibility and entries.
   */
  public int pageRole,
      myRole = 0,
      myLevel = 0;
  /**
   * Maps a section label to its number of experts; it is rebuilt in setExpertList and looked up
   * when a header is bound.
   */
  public Map<String, Integer> sectionCount = new HashMap<>();

  public class ViewHolderContact extends UltimateRecyclerviewViewHolder {
    @Bind(R.id.avatar) SimpleDraweeView mAvatar;
    @Bind(R.id.name) TextView mName;
    @Bind(R.id.action) TextView mAction;
    @Bind(R.id.spinner) Spinner mSpinner;
    @Bind(R.id.name_ll) LinearLayout mNameLl;

    /**
     * Overwritten on every bind with the row's expert and read by both click handlers, so it
     * always refers to the row the holder currently shows.
     */
    long expertId;

    public ViewHolderContact(View itemView) {
      super(itemView);

      ButterKnife.bind(this, itemView);
      // The handlers are attached once per holder and read expertId at click time, so a recycled
      // holder needs no new listeners.
      mAction.setOnClickListener(this::onActionClick);
      mNameLl.setOnClickListener(this::onNameClick);
    }

    private void onActionClick(View v) {
      // A row that bindContactHolder labelled "已添加" ignores the click and makes no add call.
      if (!mAction.getText().toString().equals("已添加")) {
        Analytics.logInvitePossibleAddCount(mActivity);
        // typeManage takes the project path whatever pageRole is; if neither condition matches,
        // the click is logged but nothing is added.
        if (pageRole == mActivity.sourceProject || mType == mActivity.typeManage) {
          mActivity.addProjectLeaguer(String.valueOf(expertId));
        } else if (pageRole == mActivity.sourceInvestment) {
          mActivity.addInvestmentLeaguer(String.valueOf(expertId));
        }
      }
    }

    private void onNameClick(View v) {
      if (pageRole == mActivity.sourceProject || mType == mActivity.typeManage) {
        Analytics.logHomepageProjectMemberList(mActivity);
      } else if (pageRole == mActivity.sourceInvestment) {
        Analytics.logHomepageGroupMemberList(mActivity);
      }
      // The expert id is sent as a long extra under the key "expertId".
      Intent intent = new Intent(mActivity, ProfileActivity.class);
      intent.putExtra("expertId", expertId);
      mActivity.startActivity(intent);
    }
  }

  public LeaguerMangeAdapter(LeaguerManageActivity activity, int type, int subType, int role,
      int level) {
    mActivity = activity;
    mType = type;
    pageRole = subType;
    myRole = role;
    myLevel = level;
  }

  public void setExpertList(List<ExpertInfo> list) {
    this.mExperts = list;
    // The same typeMember flag is passed to getSection when headers are built, so the counts are
    // grouped the same way as the header labels.
    sectionCount = ExpertUtils.countBySection(mExperts, mType == mActivity.typeMember);
    notifyDataSetChanged();
  }

  @Override
  public int getAdapterItemCount() {
    return mExperts == null ? 0 : mExperts.size();
  }

  @Override
  public int getItemViewType(int position) {
    // A base type of 0 becomes mContactShowType (11) and any other value passes through unchanged;
    // either way the result is stored for createViewHolder.
    mContactType = super.getItemViewType(position);
    if (mContactType == 0) mContactType = mContactShowType;
    return mContactType;
  }

  @Override
  public RecyclerView.ViewHolder getViewHolder(View view) {
    return wrapViewHolder(view);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
    return createViewHolder(parent);
  }

  public UltimateRecyclerviewViewHolder createViewHolder(ViewGroup parent) {
    UltimateRecyclerviewViewHolder vh;
    View v;
    // The layout is chosen from mContactType, the value left by the most recent getItemViewType call, not
    // from a position argument.
    if (mContactType == mContactShowType) {
      v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.item_contact, parent, false);
      // Only this branch creates a ViewHolderContact, and the cast in bindContactHolder depends on
      // it.
      vh = new ViewHolderContact(v);
    } else {
      v = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.recycle_default_view, parent, false);
      vh = new UltimateRecyclerviewViewHolder(v);
    }
    return vh;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindContactHolder((UltimateRecyclerviewViewHolder) holder, position);
  }

  public void bindContactHolder(UltimateRecyclerviewViewHolder holder, int position) {
    // getItemViewType is called again here, so a row is treated as an expert row only when its
    // type maps to 11.
    if (getItemViewType(position) == mContactShowType) {
      ViewHolderContact vhc = (ViewHolderContact) holder;
      // Positions include the custom header, so with a header set position 1 reads mExperts[0];
      // without one, position 0 does.
      ExpertInfo expert = mExperts.get(position - getHeaderCount());
      // An empty thumb URL sets a null URI instead of parsing an empty string.
      vhc.mAvatar.setImageURI(StringUtils.isEmpty(expert.avatarThumb) ? null : Uri.parse(expert.avatarThumb));
      vhc.mName.setText(expert.getName());
      vhc.expertId = expert.getExpertId();

      // On the manage page, an expert already in the project gets "已添加" in C6 on white; every
      // other case here gets "添加" in white on C3.
      if (mType == mActivity.typePossible || mType == mActivity.typeManage) {
        if (mType == mActivity.typeManage && expert.getInProject() == 1) {
          vhc.mAction.setText("已添加");
          vhc.mAction.setTextColor(mActivity.getResources().getColor(R.color.C6));
          vhc.mAction.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        } else {
          vhc.mAction.setText("添加");
          vhc.mAction.setTextColor(mActivity.getResources().getColor(R.color.white));
          vhc.mAction.setBackgroundColor(mActivity.getResources().getColor(R.color.C3));
        }
      } else if (mType == mActivity.typeMember) {
        // The signed-in user's id, used below to hide the spinner on the viewer's own row.
        long id = ((UserSession) App.getInstance()
            .getComponents()
            .getSessionHolder()
            .getSession()).getUserId();
        // Visibility is decided in steps, and each later check can only hide the spinner. It is
        // shown when the list holds more than one expert and the viewer has role 1 or level 1. It
        // is then hidden for the viewer's own row, for expert type 2, and for a type-1 expert when
        // the viewer has level 0 and role 1.
        if (mExperts.size() > 1 && (myRole == 1 || myLevel == 1)) {
          vhc.mSpinner.setVisibility(View.VISIBLE);
        } else {
          vhc.mSpinner.setVisibility(View.GONE);
        }
        if (id == expert.getExpertId()) {
          vhc.mSpinner.setVisibility(View.GONE);
        }
        if (expert.getExpertType() == 2) {
          vhc.mSpinner.setVisibility(View.GONE);
        }
        if (myLevel == 0 && myRole == 1 && expert.getExpertType() == 1) {
          vhc.mSpinner.setVisibility(View.GONE);
        }
        // The last entry added ("管理") is the closed-spinner hint. getCount reports one fewer than
        // the entries added, so the hint's index equals getCount.
        final ArrayAdapter<String> items =
            new ArrayAdapter<String>(mActivity, R.layout.item_spinner) {

              @Override
              public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == getCount()) {
                  ((TextView) v.findViewById(R.id.text)).setTextColor(
                      mActivity.getResources().getColor(R.color.C3));
                }
                return v;
              }

              @Override
              public int getCount() {
                return super.getCount() - 1; // you don't display last item. It is used as hint.
              }
            };
        items.setDropDownViewResource(R.layout.item_spinner);
        // Example: with level 1 and expert type 0 the entries are "设为管理员", "移除", "管理", so getCount
        // is 2 and index 2 is the hint. A case matching no branch gets only "管理", and getCount is
        // 0.
        if (myLevel == 1 && expert.getExpertType() == 0) {
          items.add("设为管理员");
          items.add("移除");
        }
        if (myLevel == 1 && expert.getExpertType() == 1) {
          items.add("解除管理员");
          items.add("移除");
        } else if (myLevel == 0 && myRole == 1 && expert.getExpertType() == 0) {
          items.add("移除");
        }
        items.add("管理");
        vhc.mSpinner.setAdapter(items);
        // Selecting index getCount makes the hint the initial selection.
        vhc.mSpinner.setSelection(items.getCount());
        vhc.mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The hint's index is skipped, so only a real entry triggers an update call.
            if (position != items.getCount()) {
              // "设为管理员" sends status 1 and "解除管理员" sends status 0, both with level 0. "移除" keeps
              // the expert's current type as its status and sends level 100.
              int status = 0, level = 0;
              if (items.getItem(position).equals("设为管理员")) {
                status = 1;
              } else if (items.getItem(position).equals("解除管理员")) {
                status = 0;
              } else if (items.getItem(position).equals("移除")) {
                status = expert.getExpertType();
                level = 100;
              }
              // As in the click handlers, pageRole picks the project or investment call; any other
              // value makes no call.
              if (pageRole == mActivity.sourceProject) {
                mActivity.updateProjectLeaguerStatus(String.valueOf(vhc.expertId), status,
                    level);
              } else if (pageRole == mActivity.sourceInvestment) {
                mActivity.updateInvestmentLeaguerStatus(String.valueOf(vhc.expertId), status,
                    level);
              }
            }
          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {

          }
        });
      }
    }
  }

  /**
   * Scans from the start for the first expert whose getFirstChar equals section. The result
   * indexes mExperts without the header offset, and -1 means no match or an empty list.
   */
  public int findSectionPosition(int section) {
    for (int i = 0; i < getAdapterItemCount(); i++) {
      if (mExperts.get(i).getFirstChar() == section) {
        return i;
      }
    }
    return -1;
  }

  // 1 when a custom header view is set, else 0
  private int getHeaderCount() {
    return customHeaderView != null ? 1 : 0;
  }

  public UltimateRecyclerviewViewHolder wrapViewHolder(View v) {
    return new UltimateRecyclerviewViewHolder(v);
  }

  @Override
  public long getHeaderId(int position) {
    long headerId;
    // Positions outside the list, or null entries, get id -1.
    if ((position - getHeaderCount()) < 0 || (position - getHeaderCount()) > mExperts.size() - 1 ||
        mExperts.get(position - getHeaderCount()) == null) {
      headerId = -1;
    } else {
      // Rows with equal section labels get equal ids, so consecutive rows of one section share a
      // sticky header. Math.abs keeps a section id from equalling the -1 used for rows outside the
      // list.
      headerId = Math.abs(
          mExperts.get(position - getHeaderCount()).getSection(mType == mActivity.typeMember)
              .hashCode());
    }
    return headerId;
  }

  @Override
  public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
    // Every sticky header uses item_stick_header with a plain holder; its text is filled in
    // onBindHeaderViewHolder.
    final View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_stick_header, parent, false);
    return new RecyclerView.ViewHolder(v) {
    };
  }

  @Override
  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    TextView sticky_header_view;
    sticky_header_view = (TextView) holder.itemView.findViewById(R.id.stick_text);

    // Out-of-range or null rows leave the header text unchanged.
    if ((position - getHeaderCount()) < 0 || (position - getHeaderCount()) > mExperts.size() - 1 ||
        mExperts.get(position - getHeaderCount()) == null) {
      return;
    }

    // Appending "" turns the section value into a String, which is then looked up in sectionCount.
    String section = mExperts.get(position - getHeaderCount())
        .getSection(mType == mActivity.typeMember) + "";

    if (sectionCount != null) {
      // For a section "A" holding three experts, the label reads "A (3人)".
      sticky_header_view.setText(section + " (" + sectionCount.get(section) + "人)");
    }
  }
}
