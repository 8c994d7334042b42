/*
 * Defines three proto3 message types with builders and converts them to and from the protobuf wire
 * format: a response with an int error code, a text message and a map from string keys to channel
 * entries, each channel holding an id and an ordered list of program records. Each type's static
 * PARSER runs a private constructor that reads tags to end of input and drops unknown fields. Each
 * builder's buildPartial hands its collections to the new message. Messages switch string fields
 * lazily between String and UTF-8 ByteString form and memoize size and hash. Descriptors and
 * reflective accessor tables come from the outer class's static initializer.
 */
package com.ralredor.tvlvie.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holder for the three message classes and their shared descriptor state, which the static block
 * at the end fills once, when this class is initialized.
 */
public final class ProgramResponseOuterClass {

    /**
     * Builder-side reader for a string field stored as either a String or a ByteString: a
     * ByteString is decoded as UTF-8 on every call and the result is not written back, unlike the
     * message getters, which cache the decoded String.
     */
    private static String stringOf(Object ref) {
        return ref instanceof String ? (String) ref : ((ByteString) ref).toStringUtf8();
    }

    /**
     * Builder-side counterpart of stringOf: a String is encoded to a new UTF-8 ByteString on each
     * call, for example "ab" gives two bytes, while a stored ByteString is returned as is.
     */
    private static ByteString bytesOf(Object ref) {
        return ref instanceof String ? ByteString.copyFromUtf8((String) ref) : (ByteString) ref;
    }

    /**
     * Protobuf type {@code ProgramResponse}
     */
    public static final class ProgramResponse extends
            GeneratedMessageV3 implements
            MessageOrBuilder {
        /**
         * Response message: errCode (field 1), msg (field 2) and the string-keyed data map (field
         * 3); instances come from ProgramResponseBuilder or the parsing constructor, and
         * afterwards only the cached string forms and memoized size and hash change.
         */
        private static final long serialVersionUID = 0L;
        private int bitField0_;

        // Use ProgramResponse.newBuilder() to construct.
        private ProgramResponse(GeneratedMessageV3.Builder<?> builder) {
            // Only base-class state comes from the builder; ProgramResponseBuilder.buildPartial
            // assigns errCode_, msg_ and data_ right after this returns.
            super(builder);
        }

        private ProgramResponse() {
            // Proto3 defaults: 0 and the empty string; data_ stays null and internalGetData then
            // serves an empty map. DEFAULT_INSTANCE and the parsing constructor both start from
            // this state.
            errCode_ = 0;
            msg_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            // Parsing skips unrecognised tags instead of collecting them, so every instance
            // reports the shared empty set.
            return UnknownFieldSet.getDefaultInstance();
        }

        private ProgramResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Starting from the defaults means any field absent from the input keeps its proto3
            // default, e.g. a payload holding only msg parses to errCode 0 and an empty map.
            this();
            // Local flags for collections created during this parse; bit 0x4 records that data_
            // has been replaced by a new map, so later entries go into that same map.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    // A tag packs field number and wire type as (number << 3) | type; readTag
                    // returns 0 at end of input, which is what ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised tags are skipped and their bytes dropped; skipField
                            // returns false on an end-group tag, which also stops reading this
                            // message.
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0 (1 << 3 | 0): errCode as a varint. A
                        // repeated occurrence overwrites the earlier value.
                        case 8: {

                            errCode_ = input.readInt32();
                            break;
                        }
                        // Tag 18 is field 2, length-delimited (2 << 3 | 2); readStringRequireUtf8
                        // throws InvalidProtocolBufferException on malformed UTF-8, so msg_
                        // receives only decoded text here.
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            msg_ = s;
                            break;
                        }
                        case 26: {
                            // Tag 26 is field 3, length-delimited (3 << 3 | 2). The first entry of
                            // the parse replaces the null data_ with a new mutable MapField; the
                            // flag keeps later entries from replacing it again.
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                data_ = MapField.newMapField(
                                        DataEntryHolder.defaultEntry);
                                mutable_bitField0_ |= 0x00000004;
                            }
                            // Each map entry arrives as its own nested message with key and value
                            // fields, parsed with the template entry's parser; a missing key or
                            // value falls back to the template's "" key or default
                            // ProgramChannelDto.
                            com.google.protobuf.MapEntry<String, ProgramChannelDto>
                                    data = input.readMessage(DataEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                            // Entries are applied in wire order, so a repeated key keeps the last
                            // value: entries ("a", X) then ("a", Y) leave one mapping from "a" to
                            // Y.
                            data_.getMutableMap().put(data.getKey(), data.getValue());
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels with the exception so callers such as the
                // builder's mergeFrom can recover the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Plain I/O failures are wrapped the same way, so this constructor only ever
                // throws InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Runs on both the normal and the exceptional exit, so the object is in the same
                // finished state whether it is returned or attached to the exception.
                this.makeExtensionsImmutable();
            }
        }

        /**
         * Reads a static field of the outer class, so the first call triggers the outer class's
         * static initializer that builds all descriptors.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return ProgramResponseOuterClass.responseDescriptor;
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMapField(int number) {
            // Reflection hook the base class uses to reach map fields by number; field 3 is the
            // only map, and any other number is reported as a RuntimeException.
            switch (number) {
                case 3:
                    return internalGetData();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // The shared accessor table is filled lazily on first use by reflecting over this
            // class and its builder; later calls return the already initialised table.
            return ProgramResponseOuterClass.responseFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ProgramResponse.class, ProgramResponseBuilder.class);
        }

        public static final int ERRCODE_FIELD_NUMBER = 1;
        /**
         * Wire field 1; 0 doubles as unset, so it is neither written by writeTo nor copied by
         * mergeFromResponse.
         */
        private int errCode_;

        /**
         * <code>int32 errCode = 1;</code>
         *
         * @return The errCode.
         */
        public int getErrCode() {
            return errCode_;
        }

        public static final int MSG_FIELD_NUMBER = 2;
        /**
         * Holds either a String or a UTF-8 ByteString; the getters below swap in whichever form
         * was last requested, and volatile makes that swap visible to other threads. Both forms
         * encode the same text, so concurrent callers at worst repeat a conversion.
         */
        private volatile Object msg_;

        /**
         * <code>string msg = 2;</code>
         *
         * @return The msg.
         */
        public String getMsg() {
            // A ByteString from parsing is decoded once and the String cached in msg_, so later
            // calls return it without decoding again.
            Object ref = msg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                msg_ = s;
                return s;
            }
        }

        /**
         * <code>string msg = 2;</code>
         *
         * @return The bytes for msg.
         */
        public ByteString
        getMsgBytes() {
            // Encodes once and caches the bytes; writeTo and getSerializedSize call this first, so
            // the write that follows reuses the cached ByteString.
            Object ref = msg_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                msg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DATA_FIELD_NUMBER = 3;

        /**
         * Lazily initialised holder for the template map entry, with "" as the default key and the
         * default ProgramChannelDto as the default value; parsing, writing and sizing of field 3
         * all build or parse entries from this template.
         */
        private static final class DataEntryHolder {
            static final com.google.protobuf.MapEntry<
                    String, ProgramChannelDto> defaultEntry =
                    com.google.protobuf.MapEntry
                            .<String, ProgramChannelDto>newDefaultInstance(
                                    ProgramResponseOuterClass.dataEntryDescriptor,
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.MESSAGE,
                                    ProgramChannelDto.getDefaultInstance());
        }

        /**
         * Null until set by the parsing constructor or buildPartial; read only through
         * internalGetData, so a null field behaves as an empty map.
         */
        private MapField<
                String, ProgramChannelDto> data_;

        private MapField<String, ProgramChannelDto>
        internalGetData() {
            // Returns an empty MapField without assigning it, so a message with null data_ reads
            // as having no entries and its field stays null.
            if (data_ == null) {
                return MapField.emptyMapField(
                        DataEntryHolder.defaultEntry);
            }
            return data_;
        }

        /**
         * Counts the entries of the map view; a null data_ gives 0.
         */
        public int getDataCount() {
            return internalGetData().getMap().size();
        }

        /**
         * <code>map&lt;string, ProgramChannelDto&gt; data = 3;</code>
         */
        public boolean containsData(
                String key) {
            // Null keys are rejected before the lookup; map keys in this message are always
            // non-null strings.
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetData().getMap().containsKey(key);
        }

        /**
         * Use {@link #getDataMap()} instead.
         */
        @Deprecated
        public Map<String, ProgramChannelDto> getData() {
            return getDataMap();
        }

        /**
         * <code>map&lt;string, ProgramChannelDto&gt; data = 3;</code>
         */

        public Map<String, ProgramChannelDto> getDataMap() {
            return internalGetData().getMap();
        }

        /**
         * <code>map&lt;string, ProgramChannelDto&gt; data = 3;</code>
         */

        public /* nullable */
        ProgramChannelDto getDataOrDefault(
                String key,
                /* nullable */
                ProgramChannelDto defaultValue) {
            // A null key throws; a missing key yields defaultValue, which may itself be null.
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, ProgramChannelDto> map =
                    internalGetData().getMap();
            // With entries {"a": X}, key "a" returns X and key "b" returns defaultValue.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        /**
         * <code>map&lt;string, ProgramChannelDto&gt; data = 3;</code>
         */

        public ProgramChannelDto getDataOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map<String, ProgramChannelDto> map =
                    internalGetData().getMap();
            // Unlike getDataOrDefault, a missing key is an IllegalArgumentException rather than a
            // fallback value.
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        /**
         * Tri-state cache: -1 not yet checked, 1 initialised, 0 not initialised. Only 1 is ever
         * stored, because this message has no required fields.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // With no required fields to check, the first call records success and returns true.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 omits fields equal to their defaults: an errCode of 0 or an empty msg adds
            // nothing to the output, and parsing restores the same defaults.
            if (errCode_ != 0) {
                output.writeInt32(1, errCode_);
            }
            // getMsgBytes caches the encoded form in msg_, so writeString below receives bytes
            // rather than encoding a String again.
            if (!getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, msg_);
            }
            // Every map entry becomes a separate field-3 record holding a key/value entry message,
            // written in the map's iteration order; an empty map writes nothing.
            for (Map.Entry<String, ProgramChannelDto> entry
                    : internalGetData().getMap().entrySet()) {
                MapEntry<String, ProgramChannelDto>
                        data = DataEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                output.writeMessage(3, data);
            }
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize starts at -1 in the base class; the first computed size is stored and
            // reused, which holds because the fields do not change after construction.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Worked size: errCode 300 costs 1 tag byte plus a 2-byte varint, 3 in total; a
            // negative errCode such as -1 is sign-extended to a 10-byte varint, 11 in total.
            if (errCode_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, errCode_);
            }
            if (!getMsgBytes().isEmpty()) {
                // String size is tag plus length prefix plus UTF-8 bytes: msg "abc" gives 1 + 1 +
                // 3 = 5.
                size += GeneratedMessageV3.computeStringSize(2, msg_);
            }
            for (Map.Entry<String, ProgramChannelDto> entry
                    : internalGetData().getMap().entrySet()) {
                // Each entry message is built here exactly as writeTo builds it, so the computed
                // size matches the bytes written.
                com.google.protobuf.MapEntry<String, ProgramChannelDto>
                        data = DataEntryHolder.defaultEntry.newBuilderForType()
                        .setKey(entry.getKey())
                        .setValue(entry.getValue())
                        .build();
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(3, data);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            // Equality compares field values only, so two messages parsed from inputs with the
            // same fields in a different order are equal.
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ProgramResponse)) {
                // Other types fall back to the base-class comparison rather than returning false
                // outright.
                return super.equals(obj);
            }
            ProgramResponse other = (ProgramResponse) obj;

            if (getErrCode()
                    != other.getErrCode()) {
                return false;
            }
            if (!getMsg()
                    .equals(other.getMsg())) {
                return false;
            }
            // The maps are compared as maps, so insertion order does not matter; a null data_
            // compares as an empty map.
            if (!internalGetData().equals(
                    other.internalGetData())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // memoizedHashCode uses 0 to mean not computed; a hash that happens to be 0 is
            // therefore recomputed on each call but stays the same value.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Seeded with the descriptor's hash, each field mixes in its number with factor 37 and
            // its value with factor 53, so equal messages of this type hash equally.
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            hash = (37 * hash) + ERRCODE_FIELD_NUMBER;
            hash = (53 * hash) + getErrCode();
            hash = (37 * hash) + MSG_FIELD_NUMBER;
            hash = (53 * hash) + getMsg().hashCode();
            // The map contributes only when non-empty, so a null data_ and an empty map hash
            // alike, as they compare alike in equals.
            if (!internalGetData().getMap().isEmpty()) {
                hash = (37 * hash) + DATA_FIELD_NUMBER;
                hash = (53 * hash) + internalGetData().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Byte-array and ByteString variants parse the whole input as one message and throw
         * InvalidProtocolBufferException for malformed data.
         */
        public static ProgramResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProgramResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProgramResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProgramResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants go through parseWithIOException, which lets genuine I/O errors surface
         * as IOException instead of the wrapped protocol exception.
         */
        public static ProgramResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ProgramResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and then only that many bytes, so several messages
         * can be read back to back from one stream; at end of stream it returns null.
         */
        public static ProgramResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ProgramResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ProgramResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ProgramResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ProgramResponseBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ProgramResponseBuilder newBuilder() {
            // New builders start from the default instance, which toBuilder turns into an empty
            // builder without merging.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ProgramResponseBuilder newBuilder(ProgramResponse prototype) {
            // Copies a prototype by merging it into an empty builder; only non-default fields and
            // the map entries are carried over, which in proto3 reproduces the prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFromResponse(prototype);
        }

        @Override
        public ProgramResponseBuilder toBuilder() {
            // Merging the default instance would change nothing, so it gets a plain new builder;
            // any other message is copied through mergeFromResponse.
            return this == DEFAULT_INSTANCE
                    ? new ProgramResponseBuilder() : new ProgramResponseBuilder().mergeFromResponse(this);
        }

        @Override
        protected ProgramResponseBuilder newBuilderForType(
                BuilderParent parent) {
            // A builder created with a parent reports its changes to that parent through
            // onChanged, for when this message is edited inside an enclosing builder.
            return new ProgramResponseBuilder(parent);
        }

        /**
         * Protobuf type {@code ProgramResponse}
         */
        public static final class ProgramResponseBuilder extends
                GeneratedMessageV3.Builder<ProgramResponseBuilder> implements
                MessageOrBuilder {

            /**
             * Read-only reflective map access for the builder; returns an empty MapField when
             * nothing has been stored yet.
             */
            @SuppressWarnings({"rawtypes"})
            protected MapField internalGetMapField(
                    int number) {
                switch (number) {
                    case 3:
                        return internalGetData();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            /**
             * Mutating reflective access: internalGetMutableData copies a frozen map before
             * handing it out, so edits do not reach an already built message.
             */
            @SuppressWarnings({"rawtypes"})
            protected MapField internalGetMutableMapField(
                    int number) {
                switch (number) {
                    case 3:
                        return internalGetMutableData();
                    default:
                        throw new RuntimeException(
                                "Invalid map field number: " + number);
                }
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Same table as the message uses; the builder class supplies the setter side of
                // reflective access.
                return ProgramResponseOuterClass.responseFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ProgramResponse.class, ProgramResponseBuilder.class);
            }

            private ProgramResponseBuilder() {
                maybeForceBuilderInitialization();
            }

            private ProgramResponseBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public ProgramResponseBuilder clear() {
                // Resets each field to its proto3 default; the map is emptied through the mutable
                // accessor, which first copies it if a built message still shares it.
                super.clear();
                errCode_ = 0;

                msg_ = "";

                internalGetMutableData().clear();
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ProgramResponseOuterClass.responseDescriptor;
            }

            @Override
            public ProgramResponse getDefaultInstanceForType() {
                return ProgramResponse.getDefaultInstance();
            }

            /**
             * isInitialized always returns true for this type, so the check never throws and build
             * returns the same message as buildPartial.
             */
            @Override
            public ProgramResponse build() {
                ProgramResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ProgramResponse buildPartial() {
                // Field values are copied into the new message; msg_ is shared by reference in
                // whichever String or ByteString form the builder holds.
                ProgramResponse result = new ProgramResponse(this);
                result.errCode_ = errCode_;
                result.msg_ = msg_;
                // The builder's MapField is handed over, not copied, and then frozen; the next
                // builder edit goes through internalGetMutableData, which sees it is immutable and
                // copies it. Example: build with key "a", then merge a response holding "b": the
                // built message still has one entry.
                result.data_ = internalGetData();
                result.data_.makeImmutable();
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public ProgramResponseBuilder clone() {
                return super.clone();
            }

            @Override
            public ProgramResponseBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ProgramResponseBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ProgramResponseBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ProgramResponseBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ProgramResponseBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ProgramResponseBuilder mergeFrom(Message other) {
                // Same-type messages take the typed merge below; other Message types use the base
                // class's reflective merge.
                if (other instanceof ProgramResponse) {
                    return mergeFromResponse((ProgramResponse) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ProgramResponseBuilder mergeFromResponse(ProgramResponse other) {
                // Returns at once for the default instance, which has nothing non-default to
                // merge.
                if (other == ProgramResponse.getDefaultInstance()) {
                    return this;
                }
                // Scalars overwrite only when the other value is non-default: builder errCode 5
                // merged with other errCode 0 stays 5, and with other errCode 7 becomes 7.
                if (other.getErrCode() != 0) {
                    setErrCode(other.getErrCode());
                }
                if (!other.getMsg().isEmpty()) {
                    // The raw msg_ object is copied, avoiding a decode and re-encode; the
                    // emptiness test above has already decoded it in the other message.
                    msg_ = other.msg_;
                    onChanged();
                }
                // Map entries merge by key: keys present in other overwrite this builder's values,
                // other keys are kept, e.g. {a:X, b:Y} merged with {b:Z} gives {a:X, b:Z}.
                internalGetMutableData().mergeFrom(
                        other.internalGetData());
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields exist, so a builder is always complete.
                return true;
            }

            @Override
            public ProgramResponseBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole message first and then merges it, so fields read from the stream
                // combine with existing builder values under the same rules as mergeFromResponse.
                ProgramResponse parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On malformed input the partly read message attached by the parsing
                    // constructor is recovered; the finally block merges it before the exception
                    // leaves, so fields read before the error are kept.
                    parsedMessage = (ProgramResponse) e.getUnfinishedMessage();
                    // unwrapIOException rethrows an underlying IOException as such, so callers see
                    // real I/O errors unwrapped.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromResponse(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copies of the fields start at the proto3 defaults; buildPartial copies them
             * into the message.
             */
            private int errCode_;

            /**
             * <code>int32 errCode = 1;</code>
             *
             * @param value The errCode to set.
             * @return This builder for chaining.
             */
            public ProgramResponseBuilder setErrCode(int value) {

                // Any int is accepted; 0 is the default and is not serialised.
                errCode_ = value;
                onChanged();
                return this;
            }

            /**
             * Holds a String from setMsg, or a ByteString from setMsgBytes or a merge; it is
             * converted only on demand by stringOf and bytesOf.
             */
            private Object msg_ = "";

            /**
             * Null until the first mutable access; after buildPartial it is shared with the built
             * message until internalGetMutableData copies it.
             */
            private MapField<
                    String, ProgramChannelDto> data_;

            private MapField<String, ProgramChannelDto>
            internalGetData() {
                if (data_ == null) {
                    return MapField.emptyMapField(
                            DataEntryHolder.defaultEntry);
                }
                return data_;
            }

            private MapField<String, ProgramChannelDto>
            internalGetMutableData() {
                // onChanged is called before each hand-out of the mutable map, since the caller
                // may alter it.
                onChanged();
                if (data_ == null) {
                    data_ = MapField.newMapField(
                            DataEntryHolder.defaultEntry);
                }
                // After buildPartial froze the map, the first later mutable access copies it, so
                // the frozen map stays with the built message.
                if (!data_.isMutable()) {
                    data_ = data_.copy();
                }
                return data_;
            }

            public int getErrCode() {
                return errCode_;
            }

            public ProgramResponseBuilder clearErrCode() {
                return setErrCode(0);
            }

            public String getMsg() {
                // Decodes on every call without caching, unlike the message getter.
                return stringOf(msg_);
            }

            public ByteString getMsgBytes() {
                return bytesOf(msg_);
            }

            public ProgramResponseBuilder setMsg(String value) {
                // Stored as given; conversion to bytes happens only when getMsgBytes or the built
                // message's writer needs it.
                msg_ = value;
                onChanged();
                return this;
            }

            public ProgramResponseBuilder setMsgBytes(ByteString value) {
                // Stored as raw bytes; decoding as UTF-8 happens only when the text is read
                // through getMsg.
                msg_ = value;
                onChanged();
                return this;
            }

            public ProgramResponseBuilder clearMsg() {
                // Setting "" restores the default, which writeTo then omits.
                return setMsg("");
            }

            @Override
            public final ProgramResponseBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // The argument is dropped and the builder returned unchanged, matching the
                // messages, whose getUnknownFields always returns the empty set.
                return this;
            }

            @Override
            public final ProgramResponseBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Also a no-op, so merging from another message brings no unknown fields in.
                return this;
            }

        }

        /**
         * Shared all-default instance; mergeFromResponse and toBuilder compare against it by
         * identity to skip work.
         */
        private static final ProgramResponse DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ProgramResponse();
        }

        public static ProgramResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stateless parser shared by every parseFrom variant and by getParserForType;
         * parsePartialFrom builds a message straight from the stream.
         */
        private static final Parser<ProgramResponse>
                PARSER = new AbstractParser<ProgramResponse>() {
            @Override
            public ProgramResponse parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The private parsing constructor does all the work, and its errors carry the
                // partial message.
                return new ProgramResponse(input, extensionRegistry);
            }
        };

        public static Parser<ProgramResponse> parser() {
            return PARSER;
        }

        @Override
        public Parser<ProgramResponse> getParserForType() {
            return PARSER;
        }

        @Override
        public ProgramResponse getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Protobuf type {@code ProgramChannelDto}
     */
    public static final class ProgramChannelDto extends
            GeneratedMessageV3 implements
            MessageOrBuilder {
        /**
         * Channel message: channelId (field 1) and an ordered, possibly empty list of ProgramDto
         * records (field 2); it is the value type of ProgramResponse's data map.
         */
        private static final long serialVersionUID = 0L;
        private int bitField0_;

        // Use ProgramChannelDto.newBuilder() to construct.
        private ProgramChannelDto(GeneratedMessageV3.Builder<?> builder) {
            // buildPartial fills channelId_ and programs_ after this base-class setup.
            super(builder);
        }

        private ProgramChannelDto() {
            channelId_ = "";
            // Starts from the shared immutable empty list, so DEFAULT_INSTANCE and messages
            // without programs allocate no list.
            programs_ = Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private ProgramChannelDto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // Bit 0x2 records that programs_ was replaced by a new ArrayList during this parse.
            int mutable_bitField0_ = 0;
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1, length-delimited (1 << 3 | 2): channelId, checked as
                        // UTF-8.
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            channelId_ = s;
                            break;
                        }
                        case 18: {
                            // The first program swaps the immutable empty list for an ArrayList;
                            // the flag makes later programs append to that same list instead of
                            // starting a new one.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                programs_ = new ArrayList<ProgramDto>();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Programs are appended in wire order, so the list keeps the sender's
                            // order; each is parsed by ProgramDto's own parser as a nested
                            // length-delimited message.
                            programs_.add(
                                    input.readMessage(ProgramDto.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                // Only a list this parse created is wrapped as unmodifiable; if no program was
                // read, the constructor's empty list remains. This also runs on error, so the
                // partial message attached to the exception holds a read-only list too.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    programs_ = Collections.unmodifiableList(programs_);
                }
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProgramResponseOuterClass.channelDtoDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ProgramResponseOuterClass.channelDtoFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ProgramChannelDto.class, ProgramChannelDtoBuilder.class);
        }

        public static final int CHANNELID_FIELD_NUMBER = 1;
        /**
         * Same dual String or ByteString storage as ProgramResponse.msg_, with caching getters
         * below.
         */
        private volatile Object channelId_;

        /**
         * <code>string channelId = 1;</code>
         *
         * @return The channelId.
         */
        public String getChannelId() {
            // A ByteString is decoded once and the String cached back into channelId_.
            Object ref = channelId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                channelId_ = s;
                return s;
            }
        }

        /**
         * <code>string channelId = 1;</code>
         *
         * @return The bytes for channelId.
         */
        public ByteString
        getChannelIdBytes() {
            Object ref = channelId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                channelId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PROGRAMS_FIELD_NUMBER = 2;
        /**
         * Read-only after construction: the constructor's empty list, a list wrapped by the
         * parsing constructor, or the list handed over by the builder's buildPartial.
         */
        private List<ProgramDto> programs_;

        /**
         * <code>repeated ProgramDto programs = 2;</code>
         */
        public
        List<ProgramDto> getProgramsList() {
            // Returns the stored list itself, without copying.
            return programs_;
        }

        /**
         * <code>repeated ProgramDto programs = 2;</code>
         */
        public
        List<? extends ProgramDtoOrBuilder>
        getProgramsOrBuilderList() {
            // The same list, typed through the read-only interface.
            return programs_;
        }

        /**
         * <code>repeated ProgramDto programs = 2;</code>
         */
        public int getProgramsCount() {
            return programs_.size();
        }

        /**
         * <code>repeated ProgramDto programs = 2;</code>
         */
        public ProgramDto getPrograms(int index) {
            // Indexes the list directly; an index outside 0 to count - 1 throws
            // IndexOutOfBoundsException.
            return programs_.get(index);
        }

        /**
         * <code>repeated ProgramDto programs = 2;</code>
         */
        public ProgramDtoOrBuilder getProgramsOrBuilder(
                int index) {
            return programs_.get(index);
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // No required fields, so the first check records success.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // An empty channelId is omitted, as proto3 does for default strings.
            if (!getChannelIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, channelId_);
            }
            // Each program is written as its own field-2 record in list order; a default
            // ProgramDto serialises to zero bytes, so it costs only a tag byte and a length byte.
            for (int i = 0; i < programs_.size(); i++) {
                output.writeMessage(2, programs_.get(i));
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getChannelIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, channelId_);
            }
            // Worked size: channelId "c1" gives 1 + 1 + 2 = 4 bytes, and two default programs add
            // 2 bytes each, 8 in total.
            for (int i = 0; i < programs_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, programs_.get(i));
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ProgramChannelDto)) {
                return super.equals(obj);
            }
            ProgramChannelDto other = (ProgramChannelDto) obj;

            if (!getChannelId()
                    .equals(other.getChannelId())) {
                return false;
            }
            // List equality is element-wise and order-sensitive, so the same programs in another
            // order make the messages unequal.
            if (!getProgramsList()
                    .equals(other.getProgramsList())) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            hash = (37 * hash) + CHANNELID_FIELD_NUMBER;
            hash = (53 * hash) + getChannelId().hashCode();
            // The list contributes only when non-empty, matching equals, where all empty lists
            // compare alike.
            if (getProgramsCount() > 0) {
                hash = (37 * hash) + PROGRAMS_FIELD_NUMBER;
                hash = (53 * hash) + getProgramsList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Same parse entry points as ProgramResponse, all delegating to this type's PARSER.
         */
        public static ProgramChannelDto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProgramChannelDto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProgramChannelDto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProgramChannelDto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProgramChannelDto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ProgramChannelDto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ProgramChannelDto parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ProgramChannelDto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ProgramChannelDto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ProgramChannelDto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ProgramChannelDtoBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ProgramChannelDtoBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ProgramChannelDtoBuilder newBuilder(ProgramChannelDto prototype) {
            // Copies a prototype by merging it into an empty builder; the prototype's program list
            // is adopted by reference rather than copied.
            return DEFAULT_INSTANCE.toBuilder().mergeFromDto(prototype);
        }

        @Override
        public ProgramChannelDtoBuilder toBuilder() {
            // The default instance gets a plain new builder; any other message is copied through
            // mergeFromDto.
            return this == DEFAULT_INSTANCE
                    ? new ProgramChannelDtoBuilder() : new ProgramChannelDtoBuilder().mergeFromDto(this);
        }

        @Override
        protected ProgramChannelDtoBuilder newBuilderForType(
                BuilderParent parent) {
            return new ProgramChannelDtoBuilder(parent);
        }

        /**
         * Protobuf type {@code ProgramChannelDto}
         */
        public static final class ProgramChannelDtoBuilder extends
                GeneratedMessageV3.Builder<ProgramChannelDtoBuilder> implements
                MessageOrBuilder {

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Same table as the message uses; the builder class supplies the setter side of
                // reflective access.
                return ProgramResponseOuterClass.channelDtoFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ProgramChannelDto.class, ProgramChannelDtoBuilder.class);
            }

            private ProgramChannelDtoBuilder() {
                maybeForceBuilderInitialization();
            }

            private ProgramChannelDtoBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                    // When the library-wide alwaysUseFieldBuilders flag is set, the builder holds
                    // programs in the RepeatedFieldBuilderV3 form from the start.
                    getProgramsFieldBuilder();
                }
            }

            @Override
            public ProgramChannelDtoBuilder clear() {
                // Resets channelId and empties programs in whichever mode is active: the plain
                // list becomes the shared empty list with the ownership bit cleared, or the field
                // builder is cleared in place.
                super.clear();
                channelId_ = "";

                if (programsBuilder_ == null) {
                    programs_ = Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                } else {
                    programsBuilder_.clear();
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ProgramResponseOuterClass.channelDtoDescriptor;
            }

            @Override
            public ProgramChannelDto getDefaultInstanceForType() {
                return ProgramChannelDto.getDefaultInstance();
            }

            @Override
            public ProgramChannelDto build() {
                // isInitialized always returns true for this type, so build returns the same
                // message as buildPartial.
                ProgramChannelDto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ProgramChannelDto buildPartial() {
                ProgramChannelDto result = new ProgramChannelDto(this);
                // channelId_ is shared by reference in whichever String or ByteString form the
                // builder holds.
                result.channelId_ = channelId_;
                if (programsBuilder_ == null) {
                    // An owned ArrayList is wrapped as unmodifiable and ownership dropped, so
                    // message and builder share one read-only list and the next builder edit
                    // copies it first. Example: add two programs, build, add a third: the built
                    // message still reports two.
                    if (((bitField0_ & 0x00000002) == 0x00000002)) {
                        programs_ = Collections.unmodifiableList(programs_);
                        bitField0_ = (bitField0_ & ~0x00000002);
                    }
                    result.programs_ = programs_;
                } else {
                    // In field-builder mode the RepeatedFieldBuilderV3 produces the list of built
                    // programs.
                    result.programs_ = programsBuilder_.build();
                }
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            @Override
            public ProgramChannelDtoBuilder clone() {
                return super.clone();
            }

            @Override
            public ProgramChannelDtoBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ProgramChannelDtoBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ProgramChannelDtoBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ProgramChannelDtoBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ProgramChannelDtoBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ProgramChannelDtoBuilder mergeFrom(Message other) {
                // Same-type messages take the typed merge below; other Message types use the base
                // class's reflective merge.
                if (other instanceof ProgramChannelDto) {
                    return mergeFromDto((ProgramChannelDto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ProgramChannelDtoBuilder mergeFromDto(ProgramChannelDto other) {
                // The default instance has nothing non-default to merge.
                if (other == ProgramChannelDto.getDefaultInstance()) {
                    return this;
                }
                // A non-empty channelId overwrites; an empty one leaves the builder's value.
                if (!other.getChannelId().isEmpty()) {
                    channelId_ = other.channelId_;
                    onChanged();
                }
                // Plain-list mode: other's programs are appended after the existing ones; when the
                // builder has none yet, other's read-only list is adopted directly and the
                // ownership bit cleared, so a later add copies it first.
                if (programsBuilder_ == null) {
                    if (!other.programs_.isEmpty()) {
                        if (programs_.isEmpty()) {
                            programs_ = other.programs_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                        } else {
                            ensureProgramsIsMutable();
                            // Example: builder holds [A] and other holds [B, C]: the builder's
                            // list is made private and becomes [A, B, C].
                            programs_.addAll(other.programs_);
                        }
                        onChanged();
                    }
                } else {
                    // Field-builder mode: an empty field builder is disposed of and other's list
                    // adopted as in plain-list mode, with the field builder recreated only when
                    // alwaysUseFieldBuilders is set; otherwise other's programs are appended as
                    // messages.
                    if (!other.programs_.isEmpty()) {
                        if (programsBuilder_.isEmpty()) {
                            programsBuilder_.dispose();
                            programsBuilder_ = null;
                            programs_ = other.programs_;
                            bitField0_ = (bitField0_ & ~0x00000002);
                            programsBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders
                                            ? getProgramsFieldBuilder() : null;
                        } else {
                            programsBuilder_.addAllMessages(other.programs_);
                        }
                    }
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ProgramChannelDtoBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole message, then merges it; on malformed input the partial message
                // is merged in the finally block before the unwrapped exception leaves.
                ProgramChannelDto parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ProgramChannelDto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromDto(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Bit 0x2 set means programs_ is an ArrayList this builder owns and may change in
             * place; clear means the list may be shared and must be copied before any change.
             */
            private int bitField0_;

            private Object channelId_ = "";

            /**
             * Starts as the shared immutable empty list; used only while programsBuilder_ is null.
             */
            private List<ProgramDto> programs_ = Collections.emptyList();

            private void ensureProgramsIsMutable() {
                // Copy-on-write step: copies the current list into a new ArrayList once and marks
                // it owned, so a list shared with a built message or another message is left
                // untouched.
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    programs_ = new ArrayList<ProgramDto>(programs_);
                    bitField0_ |= 0x00000002;
                }
            }

            /**
             * Non-null once programs have been switched to the builder-per-element form; from then
             * on programs_ is null and list operations go through this object.
             */
            private RepeatedFieldBuilderV3<
                    ProgramDto, ProgramDto.ProgramDtoBuilder, ProgramDtoOrBuilder> programsBuilder_;

            private RepeatedFieldBuilderV3<
                    ProgramDto, ProgramDto.ProgramDtoBuilder, ProgramDtoOrBuilder>
            getProgramsFieldBuilder() {
                if (programsBuilder_ == null) {
                    // Hands over the current list with its ownership flag, the parent for change
                    // notification and the clean state, then sets programs_ to null so the old
                    // list is no longer used here.
                    programsBuilder_ = new RepeatedFieldBuilderV3<
                            ProgramDto, ProgramDto.ProgramDtoBuilder, ProgramDtoOrBuilder>(
                            programs_,
                            ((bitField0_ & 0x00000002) == 0x00000002),
                            getParentForChildren(),
                            isClean());
                    programs_ = null;
                }
                return programsBuilder_;
            }

            public String getChannelId() {
                // Decodes on every call without caching, unlike the message getter.
                return stringOf(channelId_);
            }

            public ByteString getChannelIdBytes() {
                return bytesOf(channelId_);
            }

            public ProgramChannelDtoBuilder setChannelId(String value) {
                // Stored as given; conversion happens only on demand.
                channelId_ = value;
                onChanged();
                return this;
            }

            public ProgramChannelDtoBuilder setChannelIdBytes(ByteString value) {
                channelId_ = value;
                onChanged();
                return this;
            }

            public ProgramChannelDtoBuilder clearChannelId() {
                // Setting "" restores the default, which writeTo then omits.
                return setChannelId("");
            }

            public java.util.List<ProgramDto> getProgramsList() {
                // Plain-list mode returns an unmodifiable view of the current list; field-builder
                // mode returns the field builder's message list.
                if (programsBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(programs_);
                }
                return programsBuilder_.getMessageList();
            }

            public int getProgramsCount() {
                // Both accessors test programsBuilder_ first, because programs_ is null in
                // field-builder mode.
                return programsBuilder_ == null ? programs_.size() : programsBuilder_.getCount();
            }

            public ProgramDto getPrograms(int index) {
                return programsBuilder_ == null ? programs_.get(index) : programsBuilder_.getMessage(index);
            }

            public ProgramChannelDtoBuilder setPrograms(int index, ProgramDto value) {
                // Replaces the element at index after making sure the list is owned; an index
                // outside the list throws from List.set.
                if (programsBuilder_ == null) {
                    ensureProgramsIsMutable();
                    programs_.set(index, value);
                    onChanged();
                } else {
                    programsBuilder_.setMessage(index, value);
                }
                return this;
            }

            public ProgramChannelDtoBuilder addPrograms(ProgramDto value) {
                // Appends at the end; in plain-list mode the first add after a build or an
                // adopting merge copies the shared list.
                if (programsBuilder_ == null) {
                    ensureProgramsIsMutable();
                    programs_.add(value);
                    onChanged();
                } else {
                    programsBuilder_.addMessage(value);
                }
                return this;
            }

            public ProgramChannelDtoBuilder clearPrograms() {
                // Plain-list mode drops back to the shared empty list and clears the ownership
                // bit; field-builder mode clears the field builder in place.
                if (programsBuilder_ == null) {
                    programs_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000002);
                    onChanged();
                } else {
                    programsBuilder_.clear();
                }
                return this;
            }

            public ProgramDto.ProgramDtoBuilder getProgramsBuilder(int index) {
                // Asking for an element builder switches this builder to field-builder mode, where
                // it stays unless a later merge into an empty field builder drops it; the index
                // must already exist.
                return getProgramsFieldBuilder().getBuilder(index);
            }

            @Override
            public final ProgramChannelDtoBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // The argument is dropped, as the messages never store unknown fields.
                return this;
            }

            @Override
            public final ProgramChannelDtoBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        /**
         * Shared all-default instance, compared by identity in mergeFromDto and toBuilder.
         */
        private static final ProgramChannelDto DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ProgramChannelDto();
        }

        public static ProgramChannelDto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stateless parser used by every parseFrom variant of this type.
         */
        private static final Parser<ProgramChannelDto>
                PARSER = new AbstractParser<ProgramChannelDto>() {
            @Override
            public ProgramChannelDto parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ProgramChannelDto(input, extensionRegistry);
            }
        };

        public static Parser<ProgramChannelDto> parser() {
            return PARSER;
        }

        @Override
        public Parser<ProgramChannelDto> getParserForType() {
            return PARSER;
        }

        @Override
        public ProgramChannelDto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by ProgramDto and its builder; it adds nothing to MessageOrBuilder, so
     * code typed against it reaches only the generic message API.
     */
    public interface ProgramDtoOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Protobuf type {@code ProgramDto}
     */
    public static final class ProgramDto extends
            GeneratedMessageV3 implements
            ProgramDtoOrBuilder {
        /**
         * Program record with nine scalar fields numbered 1 to 9: five strings, two int64 values
         * and two int32 values, with no nested messages or collections.
         */
        private static final long serialVersionUID = 0L;

        // Use ProgramDto.newBuilder() to construct.
        private ProgramDto(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ProgramDto() {
            // Each field starts at its proto3 default, so any field missing from the input stays
            // empty or zero.
            name_ = "";
            startTime_ = 0L;
            endTime_ = 0L;
            programId_ = "";
            source_ = 0;
            openId_ = "";
            programName_ = "";
            hImage_ = "";
            isBook_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private ProgramDto(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            // There are no collection fields here, so unlike the other parsing constructors no
            // creation flags are needed.
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Tags follow (field << 3) | wire type, with type 2 for strings and type 0 for
                    // numbers, giving 10, 16, 24, 34, 40, 50, 58, 66 and 72 for fields 1 to 9; a
                    // later duplicate of a field overwrites the earlier one.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            name_ = s;
                            break;
                        }
                        // Tag 16 = 2 << 3 | 0: startTime read as a signed 64-bit varint.
                        case 16: {

                            startTime_ = input.readInt64();
                            break;
                        }
                        case 24: {

                            endTime_ = input.readInt64();
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            programId_ = s;
                            break;
                        }
                        // Tag 40 = 5 << 3 | 0: source as an int32 varint.
                        case 40: {

                            source_ = input.readInt32();
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            openId_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            programName_ = s;
                            break;
                        }
                        case 66: {
                            String s = input.readStringRequireUtf8();

                            hImage_ = s;
                            break;
                        }
                        // Tag 72 = 9 << 3 | 0: isBook as an int32 varint; any int value is kept,
                        // not only 0 and 1.
                        case 72: {

                            isBook_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message travels with the exception so a builder's mergeFrom can keep
                // the fields read so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ProgramResponseOuterClass.programDtoDescriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ProgramResponseOuterClass.programDtoFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ProgramDto.class, ProgramDtoBuilder.class);
        }

        public static final int NAME_FIELD_NUMBER = 1;
        /**
         * Like the other string fields of this type, holds a String or a UTF-8 ByteString and is
         * swapped to the requested form by its getters.
         */
        private volatile Object name_;

        /**
         * <code>string name = 1;</code>
         *
         * @return The name.
         */
        public String getName() {
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                name_ = s;
                return s;
            }
        }

        /**
         * <code>string name = 1;</code>
         *
         * @return The bytes for name.
         */
        public ByteString
        getNameBytes() {
            Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STARTTIME_FIELD_NUMBER = 2;
        /**
         * Any signed 64-bit value is kept; 0 doubles as unset and is not written.
         */
        private long startTime_;

        /**
         * <code>int64 startTime = 2;</code>
         *
         * @return The startTime.
         */
        public long getStartTime() {
            return startTime_;
        }

        public static final int ENDTIME_FIELD_NUMBER = 3;
        private long endTime_;

        /**
         * <code>int64 endTime = 3;</code>
         *
         * @return The endTime.
         */
        public long getEndTime() {
            return endTime_;
        }

        public static final int PROGRAM_ID_FIELD_NUMBER = 4;
        private volatile Object programId_;

        /**
         * <code>string program_id = 4;</code>
         *
         * @return The programId.
         */
        public String getProgramId() {
            Object ref = programId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                programId_ = s;
                return s;
            }
        }

        /**
         * <code>string program_id = 4;</code>
         *
         * @return The bytes for programId.
         */
        public ByteString
        getProgramIdBytes() {
            Object ref = programId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                programId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SOURCE_FIELD_NUMBER = 5;
        private int source_;

        /**
         * <code>int32 source = 5;</code>
         *
         * @return The source.
         */
        public int getSource() {
            return source_;
        }

        public static final int OPENID_FIELD_NUMBER = 6;
        private volatile Object openId_;

        /**
         * <code>string openId = 6;</code>
         *
         * @return The openId.
         */
        public String getOpenId() {
            Object ref = openId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                openId_ = s;
                return s;
            }
        }

        /**
         * <code>string openId = 6;</code>
         *
         * @return The bytes for openId.
         */
        public ByteString
        getOpenIdBytes() {
            Object ref = openId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                openId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PROGRAMNAME_FIELD_NUMBER = 7;
        private volatile Object programName_;

        /**
         * <code>string programName = 7;</code>
         *
         * @return The programName.
         */
        public String getProgramName() {
            Object ref = programName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                programName_ = s;
                return s;
            }
        }

        /**
         * <code>string programName = 7;</code>
         *
         * @return The bytes for programName.
         */
        public ByteString
        getProgramNameBytes() {
            Object ref = programName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                programName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int HIMAGE_FIELD_NUMBER = 8;
        private volatile Object hImage_;

        /**
         * <code>string hImage = 8;</code>
         *
         * @return The hImage.
         */
        public String getHImage() {
            Object ref = hImage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                hImage_ = s;
                return s;
            }
        }

        /**
         * <code>string hImage = 8;</code>
         *
         * @return The bytes for hImage.
         */
        public ByteString
        getHImageBytes() {
            Object ref = hImage_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                hImage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ISBOOK_FIELD_NUMBER = 9;
        private int isBook_;

        /**
         * <code>int32 isBook = 9;</code>
         *
         * @return The isBook.
         */
        public int getIsBook() {
            return isBook_;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // No required fields, so the first check records success.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fields are written in ascending number order and each default value is skipped, so
            // an all-default ProgramDto serialises to zero bytes.
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, name_);
            }
            if (startTime_ != 0L) {
                output.writeInt64(2, startTime_);
            }
            if (endTime_ != 0L) {
                output.writeInt64(3, endTime_);
            }
            if (!getProgramIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, programId_);
            }
            if (source_ != 0) {
                output.writeInt32(5, source_);
            }
            if (!getOpenIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, openId_);
            }
            if (!getProgramNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, programName_);
            }
            if (!getHImageBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 8, hImage_);
            }
            if (isBook_ != 0) {
                output.writeInt32(9, isBook_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, name_);
            }
            if (startTime_ != 0L) {
                // Worked size: startTime 1 costs 1 tag byte plus 1 varint byte, 2 in total; a
                // negative value costs 1 + 10 = 11, because negative int64 varints take ten bytes.
                size += CodedOutputStream
                        .computeInt64Size(2, startTime_);
            }
            if (endTime_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(3, endTime_);
            }
            if (!getProgramIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, programId_);
            }
            if (source_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(5, source_);
            }
            if (!getOpenIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, openId_);
            }
            if (!getProgramNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, programName_);
            }
            if (!getHImageBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(8, hImage_);
            }
            if (isBook_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, isBook_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ProgramDto)) {
                return super.equals(obj);
            }
            ProgramDto other = (ProgramDto) obj;

            // All nine fields are compared; strings through their decoded String form.
            if (!getName()
                    .equals(other.getName())) {
                return false;
            }
            if (getStartTime()
                    != other.getStartTime()) {
                return false;
            }
            if (getEndTime()
                    != other.getEndTime()) {
                return false;
            }
            if (!getProgramId()
                    .equals(other.getProgramId())) {
                return false;
            }
            if (getSource()
                    != other.getSource()) {
                return false;
            }
            if (!getOpenId()
                    .equals(other.getOpenId())) {
                return false;
            }
            if (!getProgramName()
                    .equals(other.getProgramName())) {
                return false;
            }
            if (!getHImage()
                    .equals(other.getHImage())) {
                return false;
            }
            if (getIsBook()
                    != other.getIsBook()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Unlike the other two types, each field is mixed in unconditionally, defaults
            // included.
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + getName().hashCode();
            hash = (37 * hash) + STARTTIME_FIELD_NUMBER;
            // Internal.hashLong folds a long to an int as (int)(n ^ (n >>> 32)); for n =
            // 0x100000002 the high word 1 and low word 2 give 1 ^ 2 = 3.
            hash = (53 * hash) + Internal.hashLong(
                    getStartTime());
            hash = (37 * hash) + ENDTIME_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getEndTime());
            hash = (37 * hash) + PROGRAM_ID_FIELD_NUMBER;
            hash = (53 * hash) + getProgramId().hashCode();
            hash = (37 * hash) + SOURCE_FIELD_NUMBER;
            hash = (53 * hash) + getSource();
            hash = (37 * hash) + OPENID_FIELD_NUMBER;
            hash = (53 * hash) + getOpenId().hashCode();
            hash = (37 * hash) + PROGRAMNAME_FIELD_NUMBER;
            hash = (53 * hash) + getProgramName().hashCode();
            hash = (37 * hash) + HIMAGE_FIELD_NUMBER;
            hash = (53 * hash) + getHImage().hashCode();
            hash = (37 * hash) + ISBOOK_FIELD_NUMBER;
            hash = (53 * hash) + getIsBook();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Same parse entry points as ProgramResponse, all delegating to this type's PARSER.
         */
        public static ProgramDto parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProgramDto parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProgramDto parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ProgramDto parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ProgramDto parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ProgramDto parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ProgramDto parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ProgramDto parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ProgramDto parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ProgramDto parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public ProgramDtoBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ProgramDtoBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ProgramDtoBuilder newBuilder(ProgramDto prototype) {
            // Copies a prototype by merging it into an empty builder; proto3 defaults are skipped,
            // which reproduces the prototype.
            return DEFAULT_INSTANCE.toBuilder().mergeFromDto(prototype);
        }

        @Override
        public ProgramDtoBuilder toBuilder() {
            // The default instance gets a plain new builder; any other message is copied through
            // mergeFromDto.
            return this == DEFAULT_INSTANCE
                    ? new ProgramDtoBuilder() : new ProgramDtoBuilder().mergeFromDto(this);
        }

        @Override
        protected ProgramDtoBuilder newBuilderForType(
                BuilderParent parent) {
            return new ProgramDtoBuilder(parent);
        }

        /**
         * Protobuf type {@code ProgramDto}
         */
        public static final class ProgramDtoBuilder extends
                GeneratedMessageV3.Builder<ProgramDtoBuilder> implements
                ProgramDtoOrBuilder {

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ProgramResponseOuterClass.programDtoFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ProgramDto.class, ProgramDtoBuilder.class);
            }

            private ProgramDtoBuilder() {
                maybeForceBuilderInitialization();
            }

            private ProgramDtoBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (com.google.protobuf.GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }

            @Override
            public ProgramDtoBuilder clear() {
                // Resets all nine fields to the same defaults the message's no-arg constructor
                // uses.
                super.clear();
                name_ = "";

                startTime_ = 0L;

                endTime_ = 0L;

                programId_ = "";

                source_ = 0;

                openId_ = "";

                programName_ = "";

                hImage_ = "";

                isBook_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return ProgramResponseOuterClass.programDtoDescriptor;
            }

            @Override
            public ProgramDto getDefaultInstanceForType() {
                return ProgramDto.getDefaultInstance();
            }

            @Override
            public ProgramDto build() {
                // isInitialized always returns true for this type, so build returns the same
                // message as buildPartial.
                ProgramDto result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public ProgramDto buildPartial() {
                // Copies all nine fields; strings are shared in whatever String or ByteString form
                // the builder holds.
                ProgramDto result = new ProgramDto(this);
                result.name_ = name_;
                result.startTime_ = startTime_;
                result.endTime_ = endTime_;
                result.programId_ = programId_;
                result.source_ = source_;
                result.openId_ = openId_;
                result.programName_ = programName_;
                result.hImage_ = hImage_;
                result.isBook_ = isBook_;
                onBuilt();
                return result;
            }

            @Override
            public ProgramDtoBuilder clone() {
                return super.clone();
            }

            @Override
            public ProgramDtoBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            @Override
            public ProgramDtoBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            @Override
            public ProgramDtoBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            @Override
            public ProgramDtoBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public ProgramDtoBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public ProgramDtoBuilder mergeFrom(Message other) {
                // Same-type messages take the typed merge below; other Message types use the base
                // class's reflective merge.
                if (other instanceof ProgramDto) {
                    return mergeFromDto((ProgramDto) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ProgramDtoBuilder mergeFromDto(ProgramDto other) {
                // The default instance has nothing non-default to merge.
                if (other == ProgramDto.getDefaultInstance()) {
                    return this;
                }
                // Each field is copied only when the other value is non-default, so merging can
                // never reset a field to 0 or "": builder name "x" merged with an empty name stays
                // "x".
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    onChanged();
                }
                if (other.getStartTime() != 0L) {
                    // Numeric fields go through the setters, which also call onChanged; string
                    // fields copy the raw stored object.
                    setStartTime(other.getStartTime());
                }
                if (other.getEndTime() != 0L) {
                    setEndTime(other.getEndTime());
                }
                if (!other.getProgramId().isEmpty()) {
                    programId_ = other.programId_;
                    onChanged();
                }
                if (other.getSource() != 0) {
                    setSource(other.getSource());
                }
                if (!other.getOpenId().isEmpty()) {
                    openId_ = other.openId_;
                    onChanged();
                }
                if (!other.getProgramName().isEmpty()) {
                    programName_ = other.programName_;
                    onChanged();
                }
                if (!other.getHImage().isEmpty()) {
                    hImage_ = other.hImage_;
                    onChanged();
                }
                if (other.getIsBook() != 0) {
                    setIsBook(other.getIsBook());
                }
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }

            @Override
            public ProgramDtoBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Parses a whole message, then merges it; on malformed input the partial message
                // is merged in the finally block before the unwrapped exception leaves.
                ProgramDto parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ProgramDto) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFromDto(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder storage for the nine fields, starting at the same defaults as the message;
             * string slots hold a String or a ByteString.
             */
            private Object name_ = "";

            private long startTime_;

            /**
             * <code>int64 startTime = 2;</code>
             *
             * @param value The startTime to set.
             * @return This builder for chaining.
             */
            public ProgramDtoBuilder setStartTime(long value) {

                // Any long is accepted; 0 is the default and is not serialised.
                startTime_ = value;
                onChanged();
                return this;
            }

            private long endTime_;

            /**
             * <code>int64 endTime = 3;</code>
             *
             * @param value The endTime to set.
             * @return This builder for chaining.
             */
            public ProgramDtoBuilder setEndTime(long value) {

                endTime_ = value;
                onChanged();
                return this;
            }

            private Object programId_ = "";

            private int source_;

            /**
             * <code>int32 source = 5;</code>
             *
             * @param value The source to set.
             * @return This builder for chaining.
             */
            public ProgramDtoBuilder setSource(int value) {

                source_ = value;
                onChanged();
                return this;
            }

            private Object openId_ = "";

            private Object programName_ = "";

            private Object hImage_ = "";

            private int isBook_;

            /**
             * <code>int32 isBook = 9;</code>
             *
             * @param value The isBook to set.
             * @return This builder for chaining.
             */
            public ProgramDtoBuilder setIsBook(int value) {

                isBook_ = value;
                onChanged();
                return this;
            }

            public String getName() {
                // Decodes on every call without caching back, as stringOf does.
                return stringOf(name_);
            }

            public ByteString getNameBytes() {
                return bytesOf(name_);
            }

            public ProgramDtoBuilder setName(String value) {
                // Stored as given; conversion to bytes happens only when needed.
                name_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder setNameBytes(ByteString value) {
                name_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder clearName() {
                // Setting "" restores the default, which writeTo then omits.
                return setName("");
            }

            public long getStartTime() {
                return startTime_;
            }

            public ProgramDtoBuilder clearStartTime() {
                return setStartTime(0L);
            }

            public long getEndTime() {
                return endTime_;
            }

            public ProgramDtoBuilder clearEndTime() {
                return setEndTime(0L);
            }

            public String getProgramId() {
                return stringOf(programId_);
            }

            public ByteString getProgramIdBytes() {
                return bytesOf(programId_);
            }

            public ProgramDtoBuilder setProgramId(String value) {
                programId_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder setProgramIdBytes(ByteString value) {
                programId_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder clearProgramId() {
                return setProgramId("");
            }

            public int getSource() {
                return source_;
            }

            public ProgramDtoBuilder clearSource() {
                return setSource(0);
            }

            public String getOpenId() {
                return stringOf(openId_);
            }

            public ByteString getOpenIdBytes() {
                return bytesOf(openId_);
            }

            public ProgramDtoBuilder setOpenId(String value) {
                openId_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder setOpenIdBytes(ByteString value) {
                openId_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder clearOpenId() {
                return setOpenId("");
            }

            public String getProgramName() {
                return stringOf(programName_);
            }

            public ByteString getProgramNameBytes() {
                return bytesOf(programName_);
            }

            public ProgramDtoBuilder setProgramName(String value) {
                programName_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder setProgramNameBytes(ByteString value) {
                programName_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder clearProgramName() {
                return setProgramName("");
            }

            public String getHImage() {
                return stringOf(hImage_);
            }

            public ByteString getHImageBytes() {
                return bytesOf(hImage_);
            }

            public ProgramDtoBuilder setHImage(String value) {
                hImage_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder setHImageBytes(ByteString value) {
                hImage_ = value;
                onChanged();
                return this;
            }

            public ProgramDtoBuilder clearHImage() {
                return setHImage("");
            }

            public int getIsBook() {
                return isBook_;
            }

            public ProgramDtoBuilder clearIsBook() {
                return setIsBook(0);
            }

            @Override
            public final ProgramDtoBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // The argument is dropped, as the messages never store unknown fields.
                return this;
            }

            @Override
            public final ProgramDtoBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

        }

        /**
         * Shared all-default instance, compared by identity in mergeFromDto and toBuilder.
         */
        private static final ProgramDto DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ProgramDto();
        }

        public static ProgramDto getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Stateless parser used by this type's parseFrom variants and, through parser(), by
         * ProgramChannelDto's parsing constructor for each nested program.
         */
        private static final Parser<ProgramDto>
                PARSER = new AbstractParser<ProgramDto>() {
            @Override
            public ProgramDto parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ProgramDto(input, extensionRegistry);
            }
        };

        public static Parser<ProgramDto> parser() {
            return PARSER;
        }

        @Override
        public Parser<ProgramDto> getParserForType() {
            return PARSER;
        }

        @Override
        public ProgramDto getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Descriptor and accessor-table slots for each type, assigned once by the static block below;
     * the nested classes read them through getDescriptor and internalGetFieldAccessorTable.
     */
    private static final Descriptors.Descriptor responseDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable responseFieldAccessorTable;
    private static final Descriptors.Descriptor dataEntryDescriptor;
    private static final Descriptors.Descriptor channelDtoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable channelDtoFieldAccessorTable;
    private static final Descriptors.Descriptor programDtoDescriptor;
    private static final GeneratedMessageV3.FieldAccessorTable programDtoFieldAccessorTable;

    /**
     * Calling this static method initializes the outer class first, so the static block has set
     * fileDescriptor before it is returned.
     */
    public static Descriptors.FileDescriptor getFileDescriptor() {
        return fileDescriptor;
    }

    /**
     * Not final because it is assigned inside the assigner callback rather than directly in the
     * static block.
     */
    private static Descriptors.FileDescriptor fileDescriptor;

    static {
        // Serialized form of the file's descriptor, passed unchanged to the library, which parses
        // it into a FileDescriptor.
        String[] descriptorData = {
                "\012\025ProgramResponse.proto\022\031com.ralredor.tv" +
                        "lvie.model\"\316\001\012\017ProgramResponse\022\017\012\007errCod" +
                        "e\030\001 \001(\005\022\013\012\003msg\030\002 \001(\011\022B\012\004data\030\003 \003(\01324.com" +
                        ".ralredor.tvlvie.model.ProgramResponse.D" +
                        "ataEntry\032Y\012\011DataEntry\022\013\012\003key\030\001 \001(\011\022;\012\005va" +
                        "lue\030\002 \001(\0132,.com.ralredor.tvlvie.model.Pr" +
                        "ogramChannelDto:\0028\001\"_\012\021ProgramChannelDto" +
                        "\022\021\012\011channelId\030\001 \001(\011\0227\012\010programs\030\002 \003(\0132%." +
                        "com.ralredor.tvlvie.model.ProgramDto\"\247\001\012" +
                        "\012ProgramDto\022\014\012\004name\030\001 \001(\011\022\021\012\011startTime\030\002" +
                        " \001(\003\022\017\012\007endTime\030\003 \001(\003\022\022\012\012program_id\030\004 \001(" +
                        "\011\022\016\012\006source\030\005 \001(\005\022\016\012\006openId\030\006 \001(\011\022\023\012\013pro" +
                        "gramName\030\007 \001(\011\022\016\012\006hImage\030\010 \001(\011\022\016\012\006isBook" +
                        "\030\011 \001(\005b\006proto3"
        };
        // Callback the library invokes with the built descriptor; it stores the root and returns
        // null, registering no extensions.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    @Override
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        fileDescriptor = root;
                        return null;
                    }
                };
        // Builds the descriptor with no dependency files; the assigner runs during this call, so
        // fileDescriptor is set by the time it returns.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{
                }, assigner);
        // Message types are fetched by position, 0 to 2, so these indices must stay aligned with
        // the order of messages in the serialized data and with the accessor names below.
        responseDescriptor =
                getFileDescriptor().getMessageTypes().get(0);
        // Accessor names are camel-case stems that the library combines with prefixes such as get
        // and set to find methods on the message and builder by reflection; they follow the
        // descriptor's field order.
        responseFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                responseDescriptor,
                new String[]{"ErrCode", "Msg", "Data",});
        // The map field's entry type sits at position 0 among the response's nested types;
        // DataEntryHolder uses it to build the template entry.
        dataEntryDescriptor =
                responseDescriptor.getNestedTypes().get(0);
        new GeneratedMessageV3.FieldAccessorTable(
                dataEntryDescriptor,
                new String[]{"Key", "Value",});
        // The channel type is the second message in the file, at position 1.
        channelDtoDescriptor =
                getFileDescriptor().getMessageTypes().get(1);
        channelDtoFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                channelDtoDescriptor,
                new String[]{"ChannelId", "Programs",});
        programDtoDescriptor =
                getFileDescriptor().getMessageTypes().get(2);
        // Nine names, one per ProgramDto field, in field-number order.
        programDtoFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                programDtoDescriptor,
                new String[]{"Name", "StartTime", "EndTime", "ProgramId", "Source", "OpenId", "ProgramName", "HImage", "IsBook",});
    }
}
