/*
 * Holds a song switch, a type and a value, plus two flutter flags that default to true. click
 * turns the type and value into a default Material and passes it to MaterialJumper with a
 * listener. The jump runs only when song_switch is true. If the listener's loadLogin callback
 * fires, a MaterialLoginEvent built from the click's own material, with type 59, is posted on the
 * default EventBus; the other two callbacks do nothing.
 */
package com.ralredor.tvlive.entity;

import android.content.Context;

import com.ralredor.tvlive.entity.event.MaterialLoginEvent;
import com.ralredor.tvlive.operate.listener.MaterialListener;
import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.display.OperateManager2;
import com.ralredor.tvlive.operate.entity.Material;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SongConfig implements Serializable {
    private boolean song_switch = false;
    /**
     * Defaults to -1 and is passed unchanged to createDefaultMaterial together with value.
     */
    private int type = -1;
    private String value;

    private boolean switch_flutter = true;

    private boolean switch_flutter2 = true;

    public boolean isSwitch_flutter() {
        return switch_flutter;
    }

    public void setSwitch_flutter(boolean switch_flutter) {
        this.switch_flutter = switch_flutter;
    }

    public boolean isSwitch_flutter2() {
        return switch_flutter2;
    }

    public void setSwitch_flutter2(boolean switch_flutter2) {
        this.switch_flutter2 = switch_flutter2;
    }

    public boolean isSong_switch() {
        return song_switch;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setSong_switch(boolean song_switch) {
        this.song_switch = song_switch;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void click(Context context) {
        // song_switch defaults to false, so click does nothing until it is set true.
        if (!isSong_switch()) return;
        Material material = OperateManager2.getInstance().createDefaultMaterial(getType(), getValue());
        MaterialJumper.doJump(context, "点歌台", material, new MaterialListener() {
            @Override
            public void loadMaterial(List<Material> materials) {

            }

            @Override
            public void loadHomeIcon(List<Material> materials) {

            }

            @Override
            public void loadLogin(Material loginMaterial) {
                // 登录事件携带的是点击时创建的物料
                MaterialLoginEvent event = new MaterialLoginEvent(material);
                event.setType(59);

                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });


    }
}
