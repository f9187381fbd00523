/*
 * Keeps the PIN-lock suspension length on the user of the first AccountDB record, making it longer
 * on repeated suspensions and clearing it on release. Both branches of suspend do their work
 * inside a transaction passed to RealmUtil.executeTransactionAsync with the RealmLogger
 * configuration. The suspending path reads and then updates the shared timestamp held by
 * PinLockSuspendedUser.lastUpdate(). The clearing path leaves that timestamp alone, so the next
 * suspension still measures its gap from the last time the length grew.
 */
package com.syvavia.thread_.model;

import com.syvavia.App.RealmLogger;
import com.syvavia.Models.AccountDB;
import com.syvavia.Models.UserDB;
import com.syvavia.eko.Utils.RealmUtil;
import com.syvavia.suspension.PinLockSuspendedUser;

import io.realm.Realm;

public class Account {

    /**
     * With true, sets a suspension in milliseconds that starts at 60000 and grows by 60000 per
     * call unless enough time has passed; with false, resets it to 0.
     */
    public static void suspend(boolean value) {
        if (value) {
            RealmUtil.executeTransactionAsync
                    (RealmLogger.getConfig(),
                            new RealmUtil.BetterTransaction() {
                                @Override
                                public void execute(Realm realm) throws Exception {
                                    final UserDB currentUser = realm
                                            .where(AccountDB.class)
                                            .findFirst()
                                            .getUser();

                                    // Zero means not suspended; a value of zero or less falls to
                                    // the final branch and starts a 60000 suspension.
                                    long suspendTime = currentUser.getPinLockSuspensionTime();
                                    long lastAccessTime = PinLockSuspendedUser.lastUpdate().get();
                                    long currentTime = System.currentTimeMillis();

                                    // Above three minutes, the reset window is twice the excess
                                    // over three minutes: at 240000, a gap of more than 120000
                                    // since the last update resets to 60000, otherwise the length
                                    // becomes 300000.
                                    if (suspendTime > 180000) { // = 3 minutes
                                        // Reset to one minute if enough time has passed since the last update, otherwise extend by one minute
                                        if (currentTime - lastAccessTime > (suspendTime - 180000) * 2) {
                                            currentUser.setPinLockSuspensionTime(60000);
                                        } else {
                                            currentUser.setPinLockSuspensionTime(suspendTime + 60000);
                                        }
                                    } else if (suspendTime > 0) {
                                        // Reset to one minute if the suspension has passed, otherwise extend by one minute
                                        if (currentTime - lastAccessTime > suspendTime) {
                                            currentUser.setPinLockSuspensionTime(60000);
                                        } else {
                                            currentUser.setPinLockSuspensionTime(suspendTime + 60000);
                                        }
                                    } else {
                                        // Not suspended yet, suspend the user for one minute
                                        currentUser.setPinLockSuspensionTime(60000);
                                    }

                                    // Recorded after every branch, so the next call measures its
                                    // gap from this moment.
                                    PinLockSuspendedUser.lastUpdate().set(currentTime);
                                }
                            });
        } else {
            RealmUtil.executeTransactionAsync
                    (RealmLogger.getConfig(),
                            new RealmUtil.BetterTransaction() {
                                @Override
                                public void execute(Realm realm) throws Exception {
                                    final UserDB currentUser = realm
                                            .where(AccountDB.class).findFirst()
                                            .getUser();

                                    // The check skips the write when the value is already 0.
                                    if (currentUser.getPinLockSuspensionTime() != 0) {
                                        // No modification to the last access time
                                        currentUser.setPinLockSuspensionTime(0);
                                    }
                                }
                            });
        }
    }
}
