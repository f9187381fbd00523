/*
 * View contract through which the presenter pushes a looked-up manager record to the screen.
 */
package com.syvavia.perform.staff.view;

import com.syvavia.Models.UserDB;
import com.syvavia.perform.common.view.PerformBaseView;

public interface PerformManagerChooserView extends PerformBaseView {

  void showManagerDetail(UserDB userDB);
}
