package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Builds the program's own protobuf messages from JSON data for the replacement backend
 * ({@link StubServer}): field names as in the .proto (or their JSON names), nested objects,
 * arrays for repeated fields, objects for map fields, enums by name or number. The fields are set
 * through the message's descriptor, and the bytes are parsed back with the message class's own
 * parser.
 */
public final class Proto {

    private Proto() {
    }

    /**
     * The message that {@code json} describes, of the program's class whose parser is given, e.g.
     * {@code build(Response.parser(), ChannelGroupOuterClass.getDescriptor().findMessageTypeByName("Response"), json)}.
     */
    public static <T> T build(Parser<T> parser, Descriptor type, JsonElement json) throws InvalidProtocolBufferException {
        DynamicMessage.Builder builder = DynamicMessage.newBuilder(type);
        fill(builder, json.getAsJsonObject());
        return parser.parseFrom(builder.build().toByteArray());
    }

    private static void fill(Message.Builder builder, JsonObject json) {
        Descriptor type = builder.getDescriptorForType();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            FieldDescriptor field = type.findFieldByName(entry.getKey());
            for (int i = 0; field == null && i < type.getFields().size(); i++) {
                if (type.getFields().get(i).getJsonName().equals(entry.getKey())) {
                    field = type.getFields().get(i);
                }
            }
            JsonElement value = entry.getValue();
            if (field == null || value.isJsonNull()) {
                continue;
            }
            if (field.isMapField()) {
                for (Map.Entry<String, JsonElement> item : value.getAsJsonObject().entrySet()) {
                    Message.Builder mapEntry = builder.newBuilderForField(field);
                    Descriptor entryType = mapEntry.getDescriptorForType();
                    mapEntry.setField(entryType.findFieldByName("key"),
                            convert(mapEntry, entryType.findFieldByName("key"), new com.google.gson.JsonPrimitive(item.getKey())));
                    mapEntry.setField(entryType.findFieldByName("value"),
                            convert(mapEntry, entryType.findFieldByName("value"), item.getValue()));
                    builder.addRepeatedField(field, mapEntry.build());
                }
            } else if (field.isRepeated()) {
                for (JsonElement item : value.getAsJsonArray()) {
                    builder.addRepeatedField(field, convert(builder, field, item));
                }
            } else {
                builder.setField(field, convert(builder, field, value));
            }
        }
    }

    private static Object convert(Message.Builder parent, FieldDescriptor field, JsonElement value) {
        switch (field.getJavaType()) {
            case MESSAGE:
                Message.Builder child = parent.newBuilderForField(field);
                fill(child, value.getAsJsonObject());
                return child.build();
            case ENUM:
                String text = value.getAsString();
                EnumValueDescriptor constant = field.getEnumType().findValueByName(text);
                return constant != null ? constant : field.getEnumType().findValueByNumber(Integer.parseInt(text));
            case INT:
                return value.getAsInt();
            case LONG:
                return value.getAsLong();
            case FLOAT:
                return value.getAsFloat();
            case DOUBLE:
                return value.getAsDouble();
            case BOOLEAN:
                return value.getAsBoolean();
            case BYTE_STRING:
                return ByteString.copyFrom(value.getAsString(), StandardCharsets.UTF_8);
            default:
                return value.getAsString();
        }
    }
}
