package com.sohu.focus.framework.volley;

/**
 * Stored responses.
 */
public interface Cache {

    /**
     * One stored response body with the time it was received and the time it expires.
     */
    class Entry {

        public final byte[] data;

        /** When the response was received, in milliseconds since the epoch. */
        public final long receivedTime;

        /** When the entry stops being valid, in milliseconds since the epoch. */
        public final long ttl;

        public Entry(byte[] data, long receivedTime, long ttl) {
            this.data = data;
            this.receivedTime = receivedTime;
            this.ttl = ttl;
        }

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }
    }
}
