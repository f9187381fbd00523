/*
 * Checks two things: a realm key wrapped with encryptKey comes back intact only under the same
 * wrapping key, and the stored realm file choice starts at REALM_1 and keeps a value set later.
 */
package com.syvavia.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.GeneralSecurityException;

/** The realm key is kept wrapped under another key; key rotation (N7) rests on this round trip. */
@RunWith(RobolectricTestRunner.class)
public class RealmEncryptionTest {

    @Test
    public void wrappedKeyUnwrapsOnlyWithItsKey() throws Exception {
        // A 32-byte wrapping key that differs from otherKek below in its first byte.
        byte[] kek = new byte[32];
        kek[0] = 7;
        byte[] realmKey = RealmEncryption.initKey();
        assertEquals(RealmEncryption.KEY_LEN_IN_BYTE, realmKey.length);

        String wrapped = RealmEncryption.encryptKey(kek, realmKey);
        // The wrapped key is a String and must stay on a single line.
        assertFalse(wrapped.contains("\n"));
        // Unwrapping with the same key must give back the exact bytes initKey produced.
        assertArrayEquals(realmKey, RealmEncryption.decryptKey(kek, wrapped));

        byte[] otherKek = new byte[32];
        // A wrong key may fail in either of two ways. decryptKey can throw, which the catch
        // accepts, or it can return bytes, which must not equal the realm key.
        try {
            assertFalse(java.util.Arrays.equals(realmKey, RealmEncryption.decryptKey(otherKek, wrapped)));
        } catch (GeneralSecurityException expected) {
            // a wrong key usually fails the padding check
        }
    }

    @Test
    public void realmFileDefaultsToFirstFileUntilAnotherIsStored() {
        // Nothing has been stored yet, so the default REALM_1 comes back.
        assertEquals(RealmEncryption.REALM_1, RealmEncryption.realmFile(RuntimeEnvironment.getApplication()).get());
        // Each call fetches a new realmFile handle, so the get below shows that the stored value
        // outlives the handle that set it.
        RealmEncryption.realmFile(RuntimeEnvironment.getApplication()).set(RealmEncryption.REALM_2);
        assertEquals(RealmEncryption.REALM_2, RealmEncryption.realmFile(RuntimeEnvironment.getApplication()).get());
    }
}
