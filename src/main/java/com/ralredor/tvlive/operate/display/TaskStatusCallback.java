/*
 * Handles the task-status HTTP response for OperateManager2: on errCode 0, each item in data is
 * parsed into a StateTaskUser and stored in OperateManager's task-status map under its task code.
 * Whatever happens, it emits "" and completes, so the waiting chain always continues.
 */
package com.ralredor.tvlive.operate.display;

import com.ralredor.tvlive.config.HttpClientHelper;
import com.ralredor.tvlive.operate.entity.StateTaskUser;
import com.ralredor.tvlive.utils.LogUtil;
import com.google.gson.Gson;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskStatusCallback extends HttpClientHelper.SafeCallback {

    /**
     * Receives exactly one "" followed by completion, on both the failure and the response path.
     */
    final ObservableEmitter emitter;

    TaskStatusCallback(OperateManager2 operateManager2, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        emitter.onNext("");
        emitter.onComplete();
    }

    /**
     * A parse failure is only logged, so a malformed body still lets the chain go on. A later
     * entry with the same task code overwrites an earlier one.
     */
    @Override
    public void onResponseSafely(Call call, Response response) throws Exception {
        String bodyStr = response.body().string();
        try {
            JSONObject jsonObject = new JSONObject(bodyStr);
            int code = jsonObject.getInt("errCode");
            if (code == 0) {
                JSONArray array = jsonObject.getJSONArray("data");
                if (array.length() > 0) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        String statusStr = array.getString(i);
                        StateTaskUser stateTaskUser = gson.fromJson(statusStr, StateTaskUser.class);
                        OperateManager.getInstance().getTaskStatusMap().put(stateTaskUser.getTaskCode(), stateTaskUser);
                    }
                }
            }
        } catch (Exception e1) {
            LogUtil.i(e1);
        }
        emitter.onNext("");
        emitter.onComplete();
    }
}
