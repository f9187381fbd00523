/*
 * Colours a toolbar's icons with the network's action colour. Icons on menu items inside any
 * ActionMenuView child get a tint, and the overflow and navigation icons get a colour filter. Menu
 * changes are posted to the menu view rather than made at once, so they run on a later turn of the
 * UI thread. The star item's title and hiding by id use the same walk over children and items. A
 * background without an underline can also be swapped in.
 */
package com.syvavia.eko.Views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.syvavia.App.CustomNetworkValues;
import com.syvavia.eko.R;
import com.syvavia.eko.Utils.ColorFilters;

public class ColoredToolbar extends Toolbar {
    public ColoredToolbar(Context context) {
        super(context);
    }

    public ColoredToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColoredToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calling this method will colorize all menu icons,
     * colorize overflow and back buttons.
     */
    public void colorizeIcons() {
        // The colour is read once, before the loop, so every posted tint uses the same colour even
        // though the runnables run later.
        final int color = CustomNetworkValues.ActionColor();

        for (int i = 0; i < getChildCount() ;i++) {
            View view = getChildAt(i);

            if (view instanceof ActionMenuView) {
                final ActionMenuView menu = (ActionMenuView) view;

                for (int j = 0; j < menu.getMenu().size(); j++) {
                    final MenuItem item = menu.getMenu().getItem(j);

                    Drawable icon = item.getIcon();
                    if (icon != null){
                        // Only items that had an icon when the loop ran are queued. The runnable
                        // reads the icon again when it runs, so it tints whatever icon the item
                        // holds by then.
                        menu.post(new Runnable() {
                            @Override
                            public void run() {
                                // Wrapping gives a drawable that DrawableCompat can tint, and
                                // setting it back onto the item makes the menu show the tinted
                                // result.
                                Drawable wrappedDrawable = DrawableCompat.wrap(item.getIcon());
                                DrawableCompat.setTint(wrappedDrawable, color);
                                item.setIcon(wrappedDrawable);
                            }
                        });
                    }
                }
            }
        }

        // This runs at once, unlike the posted menu tints, so the overflow and back icons are
        // coloured before the menu icons.
        colorizeBaseIcons();
    }

    private void colorizeBaseIcons() {
        final Drawable overflowIcon = getOverflowIcon();
        final Drawable navigationIcon = getNavigationIcon();

        if (overflowIcon != null) {
            overflowIcon.setColorFilter(ColorFilters.ActionColor());
        }
        if (navigationIcon != null) {
            navigationIcon.setColorFilter(ColorFilters.ActionColor());
        }
    }

    @Override
    public void setNavigationIcon(@DrawableRes int resId) {
        // The new icon must be set first, because colorizeBaseIcons reads it back through
        // getNavigationIcon.
        super.setNavigationIcon(resId);
        colorizeBaseIcons();
    }



    public void disableUnderline() {
        // setBackground exists only from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackground(getResources().getDrawable(R.drawable.toolbar_bg_no_underline));
        } else {
            //noinspection deprecation
            setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg_no_underline));
        }
    }

    /**
     * Titles the menu_star item "Remove favorite" when enable is true and "Add to favorites"
     * otherwise, so the word shows whether the user is a favorite.
     */
    public void colorizeStarIcon(final boolean enable){
        for (int i = 0; i < getChildCount() ;i++) {
            View view = getChildAt(i);

            if (view instanceof ActionMenuView) {
                final ActionMenuView menu = (ActionMenuView) view;

                for (int j = 0; j < menu.getMenu().size(); j++) {
                    final MenuItem item = menu.getMenu().getItem(j);

                    // Every item with this id is matched, not just the first, and each match gets
                    // its own posted title change.
                    if (item.getItemId() == R.id.menu_star){
                        menu.post(new Runnable() {
                            @Override
                            public void run() {
                                item.setTitle(enable ? R.string.menu_remove_favorite
                                        : R.string.menu_add_to_favorites);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Hides the item with the given id once pending UI work has run.
     */
    public void hideMenuIcon(final @IdRes int itemId){
        for (int i = 0; i < getChildCount() ;i++) {
            View view = getChildAt(i);

            if (view instanceof ActionMenuView) {
                final ActionMenuView menu = (ActionMenuView) view;

                for (int j = 0; j < menu.getMenu().size(); j++) {
                    final MenuItem item = menu.getMenu().getItem(j);

                    if (item.getItemId() == itemId){
                        menu.post(new Runnable() {
                            @Override
                            public void run() {
                                // The id is checked again when the runnable runs, so the item is
                                // hidden only if it still carries that id.
                                if (item.getItemId() == itemId){
                                    item.setVisible(false);
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
