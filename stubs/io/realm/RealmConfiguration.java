/* Part of the in-memory Realm stand-in (stubs/io/realm); the class comment says what this piece does. */
package io.realm;

import java.util.Arrays;

/**
 * Stand-in for Realm's configuration. The name is the key of the in-memory store, so two
 * configurations with one name share their data. The encryption key is kept for
 * writeEncryptedCopyTo-style callers; the in-memory data itself is not encrypted.
 */
public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;
    private final byte[] encryptionKey;
    private final boolean deleteRealmIfMigrationNeeded;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.name;
        this.encryptionKey = builder.key;
        this.deleteRealmIfMigrationNeeded = builder.deleteIfMigrationNeeded;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    public byte[] getEncryptionKey() {
        return encryptionKey == null ? null : encryptionKey.clone();
    }

    public boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RealmConfiguration)) {
            return false;
        }
        RealmConfiguration other = (RealmConfiguration) o;
        return realmFileName.equals(other.realmFileName) && Arrays.equals(encryptionKey, other.encryptionKey)
                && deleteRealmIfMigrationNeeded == other.deleteRealmIfMigrationNeeded;
    }

    @Override
    public int hashCode() {
        return realmFileName.hashCode() * 31 + Arrays.hashCode(encryptionKey);
    }

    @Override
    public String toString() {
        return "RealmConfiguration(" + realmFileName + (encryptionKey != null ? ", encrypted" : "")
                + (deleteRealmIfMigrationNeeded ? ", deleteRealmIfMigrationNeeded" : "") + ")";
    }

    /**
     * Builds a configuration; without name() it is the default realm.
     */
    public static class Builder {
        private String name = DEFAULT_REALM_NAME;
        private byte[] key;
        private boolean deleteIfMigrationNeeded;

        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /** Like Realm, takes a 64-byte key. */
        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            }
            this.key = key.clone();
            return this;
        }

        /** There is no schema to migrate in memory; the flag is only kept. */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
