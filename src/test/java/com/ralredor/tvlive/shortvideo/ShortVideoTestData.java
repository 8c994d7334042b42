package com.ralredor.tvlive.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test data of the short-video, news and topic tests: a copy of a server data folder in which
 * every {MEDIA}/name.m3u8 becomes a local 10-second HLS playlist that the player stand-in opens,
 * and every {MEDIA}/name.png a light grey 1080 x 1920 picture. {CDN}/name.m3u8 is such a playlist
 * on the data's CDN host, which the server serves from static/media.
 */
public final class ShortVideoTestData {

    private ShortVideoTestData() {
    }

    public static File serverData(String folder) throws IOException {
        Path target = Files.createTempDirectory("shortvideo-data");
        Path media = Files.createDirectories(target.resolve("media"));
        Path cdn = Files.createDirectories(target.resolve("static/media"));
        Path source = new File(folder).toPath();
        try (java.util.stream.Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = target.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                    continue;
                }
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("\\{(MEDIA|CDN)\\}/([\\w-]+)\\.(m3u8|png)").matcher(text);
                while (m.find()) {
                    Path out = (m.group(1).equals("CDN") ? cdn : media).resolve(m.group(2) + "." + m.group(3));
                    if (m.group(3).equals("png")) {
                        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(1080, 1920, java.awt.image.BufferedImage.TYPE_INT_RGB);
                        java.awt.Graphics2D g = picture.createGraphics();
                        g.setColor(java.awt.Color.LIGHT_GRAY);
                        g.fillRect(0, 0, 1080, 1920);
                        g.dispose();
                        javax.imageio.ImageIO.write(picture, "png", out.toFile());
                    } else {
                        Files.write(out, ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\nseg0.ts\n"
                                + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
                text = text.replace("{MEDIA}", media.toString()).replace("{CDN}", "http://cdn.tvapp.example/media");
                Files.write(copy, text.getBytes(StandardCharsets.UTF_8));
            }
        }
        return target.toFile();
    }

    /** Signs in the server's user of this phone and code, as the program's login keeps it. */
    public static void signIn(stubs.server.StubServer server, String phone, String code) throws IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.baseUrl() + "/api/user/login")
                .post(new okhttp3.FormBody.Builder().add("pn", phone).add("code", code).build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            com.ralredor.tvlive.preference.PreferenceStore.getInstance().saveLoginResponse(new com.google.gson.Gson()
                    .fromJson(response.body().string(), com.ralredor.tvlive.entity.user.LoginResponse.class));
        }
        com.ralredor.tvlive.theme.LoginUserManager.newInstance();
    }

    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 8000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(20);
        }
    }

    public static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
