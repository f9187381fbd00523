package com.syvavia.Models;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Client-made id in the server's 24-hex-digit form: 4 bytes of seconds since the epoch, 5 random
 * bytes fixed for the process and a 3-byte counter, so ids made here sort by time and do not
 * collide with each other.
 */
public class ObjectId {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long PROCESS_PART = RANDOM.nextLong() & 0xFFFFFFFFFFL;
    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt());

    private final String hex;

    public ObjectId() {
        long seconds = System.currentTimeMillis() / 1000L;
        int count = COUNTER.getAndIncrement() & 0xFFFFFF;
        hex = String.format("%08x%010x%06x", seconds & 0xFFFFFFFFL, PROCESS_PART, count);
    }

    @Override
    public String toString() {
        return hex;
    }
}
