package com.ralredor.tvlvie.model;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

/** The server's program-list answer (programs by channel), parsed by the program's protobuf classes. */
public class ProgramAnswerTest {

    private static byte[] program(String name, long start, long end, String id) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(out);
        c.writeString(1, name);
        c.writeInt64(2, start);
        c.writeInt64(3, end);
        c.writeString(4, id);
        c.writeInt32(9, 1);
        c.flush();
        return out.toByteArray();
    }

    @Test
    public void programsByChannel() throws Exception {
        ByteArrayOutputStream channel = new ByteArrayOutputStream();
        CodedOutputStream c = CodedOutputStream.newInstance(channel);
        c.writeString(1, "cctv1");
        c.writeByteArray(2, program("新闻联播", 1000L, 2800L, "p1"));
        c.writeByteArray(2, program("天气预报", 2800L, 3000L, "p2"));
        c.flush();
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        c = CodedOutputStream.newInstance(entry);
        c.writeString(1, "cctv1");
        c.writeByteArray(2, channel.toByteArray());
        c.flush();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        c = CodedOutputStream.newInstance(answer);
        c.writeInt32(1, 0);
        c.writeByteArray(3, entry.toByteArray());
        c.flush();

        ProgramResponseOuterClass.ProgramResponse parsed =
                ProgramResponseOuterClass.ProgramResponse.parseFrom(answer.toByteArray());

        ProgramResponseOuterClass.ProgramChannelDto dto = parsed.getDataOrThrow("cctv1");
        assertEquals(2, dto.getProgramsCount());
        assertEquals("天气预报", dto.getPrograms(1).getName());
        assertEquals(2800L, dto.getPrograms(1).getStartTime());
        assertEquals("p1", dto.getPrograms(0).getProgramId());
        assertEquals(1, dto.getPrograms(0).getIsBook());
    }
}
