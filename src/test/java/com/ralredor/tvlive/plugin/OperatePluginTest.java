package com.ralredor.tvlive.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.ralredor.tvlive.operate.display.MaterialJumper;
import com.ralredor.tvlive.operate.entity.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperatePluginTest {

    @Test
    public void withoutTheOperationsPluginAClickedMaterialFollowsItsOwnJumpRule() {
        Application context = RuntimeEnvironment.getApplication();
        OperatePlugin plugin = OperatePlugin.getInstance();
        plugin.initOperate(context);

        // a material clicked on an operations slot: the plugin may swap it, here it is kept
        Material material = new Material();
        material.setName("活动");
        material.setJumpType(1);
        material.setJumpValue("http://h5.example/act/1.html");
        MaterialJumper.doJump(context, "c1", material, null);
        Intent web = shadowOf(context).getNextStartedActivity();
        assertNotNull("the web page of the material did not open", web);
        assertTrue(web.getStringExtra("URL").startsWith("http://h5.example/act/1.html"));
        assertEquals("活动", web.getStringExtra("title"));

        assertFalse(plugin.handleClick("{}", new View(context), context));
        assertEquals("{\"a\":1}", plugin.redirectResp("{\"a\":1}"));
        assertEquals("0", plugin.getVersionNum());
        assertEquals(1501, new DsjConfigVer().fetchVerCode());
    }
}
