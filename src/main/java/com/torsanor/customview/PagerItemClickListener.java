/*
 * Click handler shared by the carousel pages: it reduces the raw page position in the view's tag
 * modulo the image count and passes that index to onImageClick; e.g. tag 10 with 4 images gives
 * index 2.
 */
package com.torsanor.customview;

import android.view.View;

class PagerItemClickListener implements View.OnClickListener {

    final CycleImageLayout.CycleAdapter adapter;

    PagerItemClickListener(CycleImageLayout.CycleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int index = ((Integer) v.getTag()).intValue() % adapter.data.size();
        adapter.callback.onImageClick(index, v);
    }
}
