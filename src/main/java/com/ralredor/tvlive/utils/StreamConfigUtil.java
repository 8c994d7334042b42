/*
 * Looks up a channel's playable streams from the bundled "streams" asset. The asset is parsed into
 * a JSON array on first use and kept in a static field. Each later call scans that array for the
 * object whose "id" equals the channel id, and converts its "streams" array to StreamEntity
 * objects with Gson.
 */
package com.ralredor.tvlive.utils;

import android.text.TextUtils;

import com.ralredor.tvlive.GlobalApplication;
import com.ralredor.tvlive.entity.channel.StreamEntity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamConfigUtil{
    /**
     * Stays null until the first successful parse and is then reused for every lookup.
     */
    private static JSONArray cachedStreams;

    /**
     * Returns null when no item matches, when the match has no streams array, or when JSON parsing
     * throws. Only JSONException is caught. The first match with a streams array ends the scan.
     */
    public static List<StreamEntity> getStreamsByChannelId(String channelID){
        List<StreamEntity> entityList=null;
        try {
            if (cachedStreams == null) {
                String originalData=DownloadFileUtils.readAssetFile(GlobalApplication.getAppInstance(),"streams");
                LogUtil.debug("WY","originalData---->"+originalData);
                cachedStreams = new JSONArray(originalData);
            }

            if(cachedStreams!=null){
                for(int i=0;i<cachedStreams.length();i++){
                    JSONObject item=(JSONObject)cachedStreams.get(i);
                    if(item!=null&&!TextUtils.isEmpty(item.optString("id"))){
                        if(item.optString("id").equals(channelID)){
                            JSONArray streams= item.optJSONArray("streams");
                            if(streams!=null){
                                Type streamList=new TypeToken<List<StreamEntity>>(){}.getType();
                                entityList= GsonUtil.getInstance().getGson().fromJson(streams.toString(),streamList);
                                break;
                            }
                        }
                    }

                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return entityList;

    }


}
