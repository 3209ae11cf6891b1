/*
 * Flips the favorite flag of the BizType kept in the clicked view's tag, saves it through the
 * activity's bizTypeDao and then clears the activity cache.
 */
package com.cyvimex.activity.main;

import android.view.View;

import com.cyvimex.domain.BizType;

class FavoriteClickListener implements View.OnClickListener {
    final ShortcutAdapter adapter;

    FavoriteClickListener(ShortcutAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        BizType bizType = (BizType) v.getTag();
        // Only "1" becomes "0"; any other value, null included, becomes "1".
        if ("1".equals(bizType.getFavorite())) {
            bizType.setFavorite("0");
        } else {
            bizType.setFavorite("1");
        }

        adapter.activity.bizTypeDao.update2(bizType);
        adapter.activity.clearCache();
    }
}
