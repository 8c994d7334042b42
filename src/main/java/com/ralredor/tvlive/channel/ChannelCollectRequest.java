/*
 * Builds the user's favourite channel list from two sources inside one Observable: first the local
 * database rows, then the favourites loaded synchronously from the server. It saves the combined
 * list into CollectChannelCache and emits it once. HttpRequestHelper.execute subscribes and
 * delivers the list to the callback.
 */
package com.ralredor.tvlive.channel;

import androidx.annotation.NonNull;

import com.ralredor.tvlive.database.db.CollectChannelCache;
import com.ralredor.tvlive.database.db.DbManager;
import com.ralredor.tvlive.entity.db.ChannelEntity;
import com.ralredor.tvlive.manager.CollectManager;
import com.ralredor.tvlive.net.HttpCallback;
import com.ralredor.tvlive.net.HttpRequestHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ChannelCollectRequest {

    // Merges locally stored favourites with those from the server and refreshes the cache.
    public void fetchCollectChannels(final HttpCallback<List<ChannelEntity>> callback) {
        Observable<List<ChannelEntity>> observable = Observable.create(new ObservableOnSubscribe<List<ChannelEntity>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ChannelEntity>> emitter) {
                // A null from the database becomes an empty list, so the server entries always
                // have a list to join.
                List<ChannelEntity> list = DbManager.getInstance().getUserLocalCollectChannels();
                if (list == null) {
                    list = new ArrayList<>();
                }
                List<ChannelEntity> serverCollectList = CollectManager.loadCollectChannelFromServerSync();
                // Server entries are appended after the local ones without comparing them; a null
                // or empty server answer leaves only the local list.
                if (serverCollectList != null && !serverCollectList.isEmpty()) {
                    list.addAll(serverCollectList);
                }
                // The cache is updated before emission, so the cache holds the merged list by the
                // time the callback receives it.
                CollectChannelCache.updateFavorite(list);
                emitter.onNext(list);
                emitter.onComplete();
            }
        });
        HttpRequestHelper.execute(observable, callback);
    }

}
