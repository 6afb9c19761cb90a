/*
 * Access-ordered map of soft bitmap references that caps itself. After any insert that pushes the
 * size past 15, LinkedHashMap drops the entry accessed longest ago.
 */
package com.torsanor.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片软引用缓存;当强引用缓存满的时候，就会准备把数据放到软引用缓存里面;
 * 
 */
class SoftReferenceMap extends LinkedHashMap<String, SoftReference<Bitmap>>
{

    private static final long serialVersionUID = 6040103833179403725L;

    final ImageMemoryCache cache;

    SoftReferenceMap(ImageMemoryCache cache, int capacity, float loadFactor, boolean accessOrder)
    {
        super(capacity, loadFactor, accessOrder);
        this.cache = cache;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest)
    {
        // The limit is a fixed 15, separate from the capacity argument, which only sizes the
        // initial table.
        if (size() > 15)
        {
            return true;
        }
        return false;
    }
}
