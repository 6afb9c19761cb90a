/*
 * Gives each thread its own ThreadCache.Entry, made through createInstance on that thread's first
 * get().
 */
package com.eltedor.util;

final class ThreadLocalHolder extends ThreadLocal {
    @Override
    protected Object initialValue() {
        return createInstance();
    }

    protected ThreadCache.Entry createInstance() {
        return new ThreadCache.Entry();
    }
}
