/*
 * Builds a PopupMenu from a menu resource, shows it, then reaches the ListPopupWindow behind it
 * through the drag-to-open listener and moves it so that it sits over the anchor. The returned
 * menu is already on screen when the caller gets it.
 */
package com.syvavia.common.view;

import android.content.Context;
import android.support.annotation.MenuRes;
import android.support.annotation.NonNull;
import android.support.v7.view.menu.ShowableListMenu;
import android.support.v7.widget.ForwardingListener;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.PopupMenu;
import android.view.View;

import timber.log.Timber;

public class PopupMenus {

    public static PopupMenu create(@NonNull Context context, @NonNull View anchor, @MenuRes int popupMenuResId) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.getMenuInflater().inflate(popupMenuResId, popupMenu.getMenu());
        popupMenu.show();

        // The drag-to-open listener gives access to the underlying ListPopupWindow
        android.view.View.OnTouchListener dragToOpenListener = popupMenu.getDragToOpenListener();

        // When the listener is not a ForwardingListener, or its popup is not a ListPopupWindow,
        // the menu keeps its default position below the anchor.
        if (dragToOpenListener instanceof ForwardingListener) {
            Timber.i("%s: dragToOpenListener: %s", PopupMenus.class.getSimpleName(), dragToOpenListener);
            ShowableListMenu popup = ((ForwardingListener) dragToOpenListener).getPopup();
            ListPopupWindow listPopupWindow = popup instanceof ListPopupWindow ? (ListPopupWindow) popup : null;

            if (listPopupWindow != null) {
                Timber.i("%s: ListPopupWindow: %s", PopupMenus.class.getSimpleName(), listPopupWindow);
                // Move the popup so that it overlaps the anchor, aligned to its right edge
                listPopupWindow.setVerticalOffset(-(anchor.getHeight() + anchor.getPaddingTop()));
                // Example: a 200px popup over a 48px anchor with 8px right padding gets -(200 - 48
                // + 8) = -160; a 48px anchor with 8px top padding gets a vertical offset of -56.
                listPopupWindow.setHorizontalOffset(-(listPopupWindow.getWidth() - anchor.getWidth() + anchor.getPaddingRight()));
                // Calling show again applies the new offsets to the window that is already open.
                listPopupWindow.show();
            }
        }
        return popupMenu;
    }
}
