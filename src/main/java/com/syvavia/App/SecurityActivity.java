package com.syvavia.App;

/**
 * Marks the security-gate screens (rooted device, forced upgrade, suspended user, PIN lock), so
 * the app can tell when one of them is already in front. Declares no members.
 */
public interface SecurityActivity {
}
