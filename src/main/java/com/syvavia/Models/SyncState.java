/*
 * Integer codes for sync status, with five distinct values from 0 to 4.
 */
package com.syvavia.Models;

public class SyncState {
    public static final int Synced = 0;
    public static final int SyncNeeded = 1;
    public static final int Syncing = 2;
    public static final int Failed = 3;
    public static final int Fetching = 4;
}
