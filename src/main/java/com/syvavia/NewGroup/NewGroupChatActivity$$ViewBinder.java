/*
 * Connects the chat screen's group-data container and create label to their fields after the base
 * bindings, failing if either view is missing, and sets both fields back to null on unbind.
 */
package com.syvavia.NewGroup;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvavia.eko.R;

public class NewGroupChatActivity$$ViewBinder<T extends com.syvavia.NewGroup.NewGroupChatActivity> extends com.syvavia.eko.Activities.BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		View view;
		view = finder.findRequiredView(source, R.id.groupDataContainer, "field 'mGroupDataView'");
		target.mGroupDataView = view;
		view = finder.findRequiredView(source, R.id.createText, "field 'mCreateTextView'");
		// castView also checks that the found view is a TextView.
		target.mCreateTextView = finder.castView(view, R.id.createText, "field 'mCreateTextView'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.mGroupDataView = null;
		target.mCreateTextView = null;
	}
}
