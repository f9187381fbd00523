package com.syvavia.eko.Views;

/**
 * Receives one vertical scroll change, as deltaY, from a scrollable view.
 */
public interface OnScrollChangedCallback {
    void onScroll(int deltaY);
}
