/*
 * Favorites response: errCode, msg and a favorites list read from the JSON key "data".
 */
package com.ralredor.tvlive.entity.resp;

import com.ralredor.tvlive.entity.Favorite;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteResponse {

    public int errCode;
    public String msg;
    @SerializedName("data")
    public List<Favorite> favorites;

}
