/*
 * Binds the three views that TopicDetailActivity declares with @Bind: the comment list, the
 * emoji-capable input box and the send button. It fills those fields when bound and sets them to
 * null when unbound.
 */
package com.talrevik.experttool.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrevik.experttool.R;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.rockerhieu.emojicon.EmojiconEditText;

public class TopicDetailActivity$$ViewBinder<T extends TopicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in the source and cast to the field's type; the string only names
   * the field in error messages. A missing required view throws instead of leaving the field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = (UltimateRecyclerView) finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.inputText, "field 'mInputText'");
    target.mInputText = (EmojiconEditText) finder.castView(view, R.id.inputText, "field 'mInputText'");
    view = (View) finder.findRequiredView(source, R.id.sendText, "field 'mSendText'");
    target.mSendText = (TextView) finder.castView(view, R.id.sendText, "field 'mSendText'");
  }

  /**
   * Clears the bound references, and nothing else, so the target stops holding those views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mInputText = null;
    target.mSendText = null;
  }
}
