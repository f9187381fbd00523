package com.syvavia.eko.Views;

/**
 * Lets a scrollable view take an OnScrollChangedCallback for scroll reports.
 */
public interface ObservableScrollable {
    void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback);
}
