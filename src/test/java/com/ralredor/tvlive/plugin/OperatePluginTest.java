package com.ralredor.tvlive.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;

import com.ralredor.tvlive.operate.entity.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperatePluginTest {

    @Test
    public void withoutTheOperationsPluginAMaterialKeepsItsOwnJumpRule() {
        Context context = RuntimeEnvironment.getApplication();
        OperatePlugin plugin = OperatePlugin.getInstance();
        plugin.initOperate(context);
        Material material = new Material();
        assertSame(material, plugin.logicMaterial(material));
        assertFalse(plugin.handleClick("{}", new View(context), context));
        assertEquals("{\"a\":1}", plugin.redirectResp("{\"a\":1}"));
        assertEquals("0", plugin.getVersionNum());
        assertEquals(1501, new DsjConfigVer().fetchVerCode());
    }
}
