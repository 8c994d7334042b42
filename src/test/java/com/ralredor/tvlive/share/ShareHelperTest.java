package com.ralredor.tvlive.share;

import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.idle;
import static com.ralredor.tvlive.shortvideo.ShortVideoTestData.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.ralredor.tvlive.R;
import com.ralredor.tvlive.share.lib.ShareImage;
import com.ralredor.tvlive.shortvideo.ShortVideoTestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** Share sheets and the payloads ShareHelper builds from the backend's share texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHelperTest {

    private StubServer server;
    private AppCompatActivity host;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(ShortVideoTestData.serverData("src/test/resources/server/share"));
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void theSheetTellsThatWeChatIsNotInstalled() {
        ShareDialogManager.getInstance().showPortraitSharePage(host.getSupportFragmentManager(), "一起看", "我在看直播");
        Fragment page = host.getSupportFragmentManager().getFragments().get(0);
        page.getView().findViewById(R.id.rfriend).performClick();
        idle(50);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isAdded());
    }

    @Test
    public void aTextShareAndAPosterWithTheInviteCode() throws Exception {
        List<Object> results = new ArrayList<>();
        ShareHelper.ShareCallback keep = new ShareHelper.ShareCallback() {
            @Override
            public void onError(Throwable throwable) {
                results.add(throwable);
            }

            @Override
            public void onShare(String title, String content, String url) {
                results.add(title + "|" + content + "|" + url);
            }

            @Override
            public void onResult(ShareImage shareImage) {
                results.add(shareImage);
            }
        };
        ShareHelper.shareActivity(host, "playDetail", keep);
        waitFor(() -> results.size() == 1);
        assertEquals("一起看电视|我在看直播，快来一起看吧|https://share.example/tv?from=play", results.get(0));

        ShareHelper.shareActivity(host, "shareTask", keep);
        waitFor(() -> results.size() == 2);
        ShareImage poster = (ShareImage) results.get(1);
        Bitmap image = poster.getFile() != null ? BitmapFactory.decodeFile(poster.getFile().getPath()) : poster.getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        assertEquals("https://share.example/invite?code=A1B2", code);

        ShareHelper.shareActivity(host, "nowhere", keep);
        waitFor(() -> results.size() == 3);
        assertEquals(java.io.IOException.class, results.get(2).getClass());
    }
}
