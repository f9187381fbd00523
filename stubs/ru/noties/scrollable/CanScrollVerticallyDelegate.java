/* Stand-in for Scrollable (ru.noties.scrollable), written for this app: see the class comment. */
package ru.noties.scrollable;

/**
 * Stand-in for Scrollable's delegate that says whether the inner content can still scroll in a
 * direction (negative: up, towards its top).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
