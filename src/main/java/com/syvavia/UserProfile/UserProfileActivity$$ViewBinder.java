/*
 * Binds and clears the three @Bind view fields of UserProfileActivity for ButterKnife. bind first
 * lets the BaseActivity binder fill its own fields, then looks up titleContainer, emailContainer
 * and the integration-point container by id. unbind calls the base unbind and then nulls the same
 * three fields.
 */
package com.syvavia.UserProfile;

import butterknife.ButterKnife;

import com.syvavia.eko.Activities.BaseActivity$$ViewBinder;
import com.syvavia.eko.R;

public class UserProfileActivity$$ViewBinder<T extends com.syvavia.UserProfile.UserProfileActivity> extends BaseActivity$$ViewBinder<T> {
	@Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
		super.bind(finder, target, source);

		target.titleContainer = finder.findRequiredView(source, R.id.titleContainer, "field 'titleContainer'");
		target.emailContainer = finder.findRequiredView(source, R.id.emailContainer, "field 'emailContainer'");
		// castView converts the found view to the field's declared LinearLayout type, reporting
		// the quoted field description if the cast fails.
		target.viewIntegrationPointContainer = finder.castView(finder.findRequiredView(source, R.id.view_integration_point_container, "field 'viewIntegrationPointContainer'"), R.id.view_integration_point_container, "field 'viewIntegrationPointContainer'");
	}

	@Override public void unbind(T target) {
		super.unbind(target);

		target.titleContainer = null;
		target.emailContainer = null;
		target.viewIntegrationPointContainer = null;
	}
}
