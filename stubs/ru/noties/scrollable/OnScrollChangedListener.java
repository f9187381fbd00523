/* Stand-in for Scrollable (ru.noties.scrollable), written for this app: see the class comment. */
package ru.noties.scrollable;

/**
 * Stand-in for Scrollable's scroll listener: the new and old scroll y and the largest scroll y.
 */
public interface OnScrollChangedListener {
    void onScrollChanged(int y, int oldY, int maxY);
}
