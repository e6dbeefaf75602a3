/*
 * Compares an old and a new item list for DiffUtil. The first two positions are treated as fixed
 * items, and every later item is matched as InstagramMedia by id.
 */
package com.obnera.app.interior.instagram;

import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;

import com.obnera.app.data.rest.instagram.response.InstagramMedia;

import java.util.List;

public class InstagramPostsDiffCallback extends DiffUtil.Callback {

    List<?> oldPhotos;
    List<?> newPhotos;

    public InstagramPostsDiffCallback(List<?> oldPhotos, List<?> newPhotos) {
        this.oldPhotos = oldPhotos;
        this.newPhotos = newPhotos;
    }

    @Override
    public int getOldListSize() {
        return oldPhotos.size();
    }

    @Override
    public int getNewListSize() {
        return newPhotos.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Positions 0 and 1 count as the same item whenever they sit at the same index, whatever
        // they hold.
        if (oldItemPosition == newItemPosition && oldItemPosition < 2)
            return true;

        Object oldItem = oldPhotos.get(oldItemPosition);
        Object newItem = newPhotos.get(newItemPosition);

        // Items with a matching class are cast to InstagramMedia, so any item past the fixed
        // positions must be InstagramMedia.
        return oldItem.getClass().equals(newItem.getClass())
                && ((InstagramMedia)oldItem).getId() == ((InstagramMedia)newItem).getId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Only the fixed positions report unchanged contents, so every matched media pair is
        // treated as changed and DiffUtil asks for a payload.
        return oldItemPosition == newItemPosition && oldItemPosition < 2;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // The payload is a Boolean: true for the fixed positions, otherwise whether class and id
        // match.
        if (oldItemPosition == newItemPosition && oldItemPosition < 2)
            return true;

        Object oldItem = oldPhotos.get(oldItemPosition);
        Object newItem = newPhotos.get(newItemPosition);

        return oldItem.getClass().equals(newItem.getClass())
                && ((InstagramMedia)oldItem).getId() == ((InstagramMedia)newItem).getId();
    }
}
