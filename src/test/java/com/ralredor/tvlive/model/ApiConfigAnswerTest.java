package com.ralredor.tvlive.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

/** The server's API configuration answer, parsed by the program's protobuf classes. */
public class ApiConfigAnswerTest {

    private static byte[] dto(int status, int type, String host) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(out);
        c.writeInt32(1, status);
        c.writeInt32(2, type);
        c.writeString(4, host);
        c.flush();
        return out.toByteArray();
    }

    private static byte[] entry(String key, byte[] value) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(out);
        c.writeString(1, key);
        c.writeBytes(2, ByteString.copyFrom(value));
        c.flush();
        return out.toByteArray();
    }

    @Test
    public void parsesErrorCodeMessageAndHostMap() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(out);
        c.writeInt32(1, 0);
        c.writeString(2, "ok");
        c.writeBytes(3, ByteString.copyFrom(entry("live", dto(1, 2, "http://127.0.0.1:8080"))));
        c.writeBytes(3, ByteString.copyFrom(entry("epg", dto(0, 1, "http://127.0.0.1:8081"))));
        c.flush();

        ApiConfigDtoOuterClass.ResponseApi answer =
                ApiConfigDtoOuterClass.ResponseApi.parseFrom(out.toByteArray());

        assertEquals(0, answer.getErrCode());
        assertEquals("ok", answer.getMsg());
        assertEquals(2, answer.getDataCount());
        ApiConfigDtoOuterClass.ApiConfigDto live = answer.getDataOrThrow("live");
        assertEquals(1, live.getStatus());
        assertEquals(2, live.getType());
        assertEquals("http://127.0.0.1:8080", live.getProtocolAndHost());
        assertFalse(answer.containsData("vod"));
    }
}
