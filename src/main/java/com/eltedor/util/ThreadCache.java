/*
 * Declares an empty nested Entry type with a public no-argument constructor.
 */
package com.eltedor.util;

/**
 * Per-thread cache; ThreadLocalHolder gives each thread its own Entry.
 */
final class ThreadCache {

    static class Entry {
        public Entry() {
        }
    }
}
