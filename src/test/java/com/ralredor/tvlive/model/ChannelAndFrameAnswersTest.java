package com.ralredor.tvlive.model;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

/** The channel-group and content-frame answers of the server, parsed by the program's protobuf classes. */
public class ChannelAndFrameAnswersTest {

    /** Writes the given fields: Integer as int32, Long as int64, String, or byte[] as a nested message. */
    private static byte[] message(Object... numberAndValue) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(out);
        for (int i = 0; i < numberAndValue.length; i += 2) {
            int n = (Integer) numberAndValue[i];
            Object v = numberAndValue[i + 1];
            if (v instanceof Integer) c.writeInt32(n, (Integer) v);
            else if (v instanceof Long) c.writeInt64(n, (Long) v);
            else if (v instanceof String) c.writeString(n, (String) v);
            else c.writeByteArray(n, (byte[]) v);
        }
        c.flush();
        return out.toByteArray();
    }

    @Test
    public void channelGroupsWithTheirChannels() throws Exception {
        byte[] cctv1 = message(1, "cctv1", 2, "CCTV-1", 3, 1);
        byte[] cctv2 = message(1, "cctv2", 2, "CCTV-2", 3, 2);
        byte[] group = message(1, 7, 2, "央视", 5, cctv1, 5, cctv2);

        ChannelGroupOuterClass.Response answer =
                ChannelGroupOuterClass.Response.parseFrom(message(1, 0, 2, "ok", 3, group));

        assertEquals(0, answer.getErrCode());
        assertEquals(1, answer.getDataCount());
        ChannelGroupOuterClass.ChannelGroup parsed = answer.getData(0);
        assertEquals(7, parsed.getId());
        assertEquals("央视", parsed.getName());
        assertEquals(2, parsed.getChannelsCount());
        assertEquals("CCTV-2", parsed.getChannels(1).getName());
        assertEquals(2, parsed.getChannels(1).getNum());
    }

    @Test
    public void contentFramesByKey() throws Exception {
        byte[] jump = message(1, "http://127.0.0.1/page");
        byte[] content = message(1, "c1", 3, "晚会", 8, jump, 10, 1700000000L);
        byte[] contents = message(1, 2, 3, "推荐", 7, content);
        byte[] data = message(1, "首页", 3, contents);

        ContentFrame.ContentFrameResp answer =
                ContentFrame.ContentFrameResp.parseFrom(message(1, 0, 3, message(1, "home", 2, data)));

        ContentFrame.ContentFrameData frame = answer.getDataOrThrow("home");
        assertEquals("首页", frame.getTitle());
        ContentFrame.Content parsed = frame.getContents(0).getContents(0);
        assertEquals("晚会", parsed.getTitle());
        assertEquals("http://127.0.0.1/page", parsed.getJumpValue().getH5Url());
        assertEquals(1700000000L, parsed.getStartTime());
    }
}
