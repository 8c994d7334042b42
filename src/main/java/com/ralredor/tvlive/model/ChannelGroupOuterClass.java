package com.ralredor.tvlive.model;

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
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

public final class ChannelGroupOuterClass {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor responseDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            responseFieldAccessorTable;
    private static final Descriptors.Descriptor channelGroupDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            channelGroupFieldAccessorTable;
    private static final Descriptors.Descriptor channelDescriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            channelFieldAccessorTable;

    static {
        String[] descriptorData = {
                "\n\u0012ChannelGroup.proto\u0012\u001bcom.dianshijia.tvlive.model\"a\n\bResponse\u0012\u000f\n\u0007errCode\u0018\u0001 \u0001(\u0005\u0012\u000b\n\u0003msg\u0018\u0002 \u0001(\t\u00127\n\u0004data\u0018\u0003 \u0003(\u000b2).com.dianshijia.tvlive.model.ChannelGroup\"\u0085\u0002\n\fChannelGroup\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\f\n\u0004type\u0018\u0003 \u0001(\t\u0012\u0012\n\ndeviceMask\u0018\u0004 \u0001(\u0005\u00126\n\bchannels\u0018\u0005 \u0003(\u000b2$.com.dianshijia.tvlive.model.Channel\u0012\r\n\u0005isVip\u0018\u0006 \u0001(\b\u0012\u0014\n\fchannelCount\u0018\u0007 \u0001(\u0005\u0012\u0017\n\u000fvipChannelCount\u0018\b \u0001(\u0005\u0012\u0011\n\taliasName\u0018\t \u0001(\t\u0012\f\n\u0004sort\u0018\n \u0001(\u0005\u0012\u000e\n\u0006isRisk\u0018\u000b \u0001(\b\u0012\u0012\n\nreportCode\u0018\r \u0001(\t\"\u00b2\u0003\n\u0007Channel\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u000b\n\u0003num\u0018\u0003 \u0001(\u0005\u0012\f\n\u0004area\u0018\u0004 \u0001(\t\u0012\f\n\u0004icon\u0018\u0005 \u0001(\t\u0012\u0013\n\u000bcornerImage\u0018\u0006 \u0001(\t\u0012\u000f\n\u0007adImage\u0018\u0007 \u0001(\t\u0012\u0014\n\fadImageWidth\u0018\b \u0001(\u0005\u0012\u0015\n\radImageHeight\u0018\t \u0001(\u0005\u0012\u0012\n\ndeviceMask\u0018\n \u0001(\u0005\u0012\u0013\n\u000bisTimeShift\u0018\u000b \u0001(\b\u0012\r\n\u0005isVip\u0018\f \u0001(\b\u0012\u0010\n\bdelayDay\u0018\r \u0001(\u0005\u0012\u0011\n\tchannelHd\u0018\u000e \u0001(\t\u0012\u0014\n\fhasVipStream\u0018\u000f \u0001(\b\u0012\u000f\n\u0007tagCode\u0018\u0010 \u0001(\t\u0012\u000e\n\u0006poster\u0018\u0011 \u0001(\t\u0012\u000f\n\u0007subName\u0018\u0012 \u0001(\t\u0012\u0011\n\tshortName\u0018\u0013 \u0001(\t\u0012\u0013\n\u000bhasTsAdFree\u0018\u0014 \u0001(\b\u0012\f\n\u0004city\u0018\u0015 \u0001(\t\u0012\u000e\n\u0006isRisk\u0018\u0016 \u0001(\b\u0012\u0011\n\tisAdvance\u0018\u0017 \u0001(\b\u0012\u0013\n\u000bchannelFunc\u0018\u0018 \u0001(\u0005b\u0006proto3"
        };

        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{}, assigner);
        responseDescriptor = getDescriptor().getMessageTypes().get(0);
        responseFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(responseDescriptor,
                new String[]{"ErrCode", "Msg", "Data",});
        channelGroupDescriptor = getDescriptor().getMessageTypes().get(1);
        channelGroupFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(channelGroupDescriptor,
                new String[]{"Id", "Name", "Type", "DeviceMask", "Channels", "IsVip", "ChannelCount", "VipChannelCount", "AliasName", "Sort", "IsRisk", "ReportCode",});
        channelDescriptor = getDescriptor().getMessageTypes().get(2);
        channelFieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(channelDescriptor,
                new String[]{"Id", "Name", "Num", "Area", "Icon", "CornerImage", "AdImage", "AdImageWidth", "AdImageHeight", "DeviceMask", "IsTimeShift", "IsVip", "DelayDay", "ChannelHd", "HasVipStream", "TagCode", "Poster", "SubName", "ShortName", "HasTsAdFree", "City", "IsRisk", "IsAdvance", "ChannelFunc",});
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static String stringOf(Object ref) {
        return ref instanceof String ? (String) ref : ((ByteString) ref).toStringUtf8();
    }

    private static ByteString bytesOf(Object ref) {
        return ref instanceof String ? ByteString.copyFromUtf8((String) ref) : (ByteString) ref;
    }

    /**
     * Protobuf type {@code com.ralredor.tvlive.model.Response}
     */
    public static final class Response extends
            GeneratedMessageV3 implements
            MessageOrBuilder {
        private static final long serialVersionUID = 0L;

        private Response(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Response() {
            errCode_ = 0;
            msg_ = "";
            data_ = java.util.Collections.emptyList();
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private Response(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                        case 8: {

                            errCode_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            msg_ = s;
                            break;
                        }
                        case 26: {
                            if (!((mutable_bitField0_ & 0x00000004) ==
                                    0x00000004)) {
                                data_ = new java.util.ArrayList<ChannelGroup>();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            data_.add(
                                    input.readMessage(ChannelGroup.parser(), extensionRegistry));
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000004) ==
                        0x00000004)) {
                    data_ = java.util.Collections.unmodifiableList(data_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ChannelGroupOuterClass.responseDescriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ChannelGroupOuterClass.responseFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Response.class, ResponseBuilder.class);
        }

        private int bitField0_;
        public static final int ERRCODE_FIELD_NUMBER = 1;
        private int errCode_;

        public int getErrCode() {
            return errCode_;
        }

        public static final int MSG_FIELD_NUMBER = 2;
        private volatile Object msg_;

        public String getMsg() {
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

        public ByteString
        getMsgBytes() {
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
        private java.util.List<ChannelGroup> data_;

        public java.util.List<ChannelGroup> getDataList() {
            return data_;
        }

        public java.util.List<? extends ChannelGroupOrBuilder>
        getDataOrBuilderList() {
            return data_;
        }

        public int getDataCount() {
            return data_.size();
        }

        public ChannelGroup getData(int index) {
            return data_.get(index);
        }

        public ChannelGroupOrBuilder getDataOrBuilder(
                int index) {
            return data_.get(index);
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (errCode_ != 0) {
                output.writeInt32(1, errCode_);
            }
            if (!getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, msg_);
            }
            for (int i = 0; i < data_.size(); i++) {
                output.writeMessage(3, data_.get(i));
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (errCode_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, errCode_);
            }
            if (!getMsgBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, msg_);
            }
            for (int i = 0; i < data_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, data_.get(i));
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Response)) {
                return super.equals(obj);
            }
            Response other = (Response) obj;

            boolean result = true;
            result = result && (getErrCode()
                    == other.getErrCode());
            result = result && getMsg()
                    .equals(other.getMsg());
            result = result && getDataList()
                    .equals(other.getDataList());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            hash = (37 * hash) + ERRCODE_FIELD_NUMBER;
            hash = (53 * hash) + getErrCode();
            hash = (37 * hash) + MSG_FIELD_NUMBER;
            hash = (53 * hash) + getMsg().hashCode();
            if (getDataCount() > 0) {
                hash = (37 * hash) + DATA_FIELD_NUMBER;
                hash = (53 * hash) + getDataList().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static Response parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Response parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Response parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Response parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Response parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Response parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Response parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Response parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Response parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Response parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ResponseBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ResponseBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ResponseBuilder newBuilder(Response prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ResponseBuilder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new ResponseBuilder() : new ResponseBuilder().mergeFrom(this);
        }

        @Override
        protected ResponseBuilder newBuilderForType(
                BuilderParent parent) {
            ResponseBuilder builder = new ResponseBuilder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.ralredor.tvlive.model.Response}
         */
        public static final class ResponseBuilder extends
                GeneratedMessageV3.Builder<ResponseBuilder> implements
                MessageOrBuilder {
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ChannelGroupOuterClass.responseFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Response.class, ResponseBuilder.class);
            }

            // Construct using com.ralredor.tvlive.model.ChannelGroupOuterClass.Response.newBuilder()
            private ResponseBuilder() {
                maybeForceBuilderInitialization();
            }

            private ResponseBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getDataFieldBuilder();
                }
            }

            public ResponseBuilder clear() {
                super.clear();
                errCode_ = 0;

                msg_ = "";

                if (dataBuilder_ == null) {
                    data_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                } else {
                    dataBuilder_.clear();
                }
                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return ChannelGroupOuterClass.responseDescriptor;
            }

            public Response getDefaultInstanceForType() {
                return Response.getDefaultInstance();
            }

            public Response build() {
                Response result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Response buildPartial() {
                Response result = new Response(this);
                result.errCode_ = errCode_;
                result.msg_ = msg_;
                if (dataBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) ==
                            0x00000004)) {
                        data_ = java.util.Collections.unmodifiableList(data_);
                        bitField0_ = (bitField0_ & ~0x00000004);
                    }
                    result.data_ = data_;
                } else {
                    result.data_ = dataBuilder_.build();
                }
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public ResponseBuilder clone() {
                return super.clone();
            }

            public ResponseBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public ResponseBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public ResponseBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public ResponseBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public ResponseBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public ResponseBuilder mergeFrom(Message other) {
                if (other instanceof Response) {
                    return mergeFrom((Response) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ResponseBuilder mergeFrom(Response other) {
                if (other == Response.getDefaultInstance()) {
                    return this;
                }
                if (other.getErrCode() != 0) {
                    setErrCode(other.getErrCode());
                }
                if (!other.getMsg().isEmpty()) {
                    msg_ = other.msg_;
                    onChanged();
                }
                if (dataBuilder_ == null) {
                    if (!other.data_.isEmpty()) {
                        if (data_.isEmpty()) {
                            data_ = other.data_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                        } else {
                            ensureDataIsMutable();
                            data_.addAll(other.data_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.data_.isEmpty()) {
                        if (dataBuilder_.isEmpty()) {
                            dataBuilder_.dispose();
                            dataBuilder_ = null;
                            data_ = other.data_;
                            bitField0_ = (bitField0_ & ~0x00000004);
                            dataBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getDataFieldBuilder() : null;
                        } else {
                            dataBuilder_.addAllMessages(other.data_);
                        }
                    }
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public ResponseBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Response parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Response) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int errCode_;

            public ResponseBuilder setErrCode(int value) {

                errCode_ = value;
                onChanged();
                return this;
            }

            private Object msg_ = "";

            private java.util.List<ChannelGroup> data_ =
                    java.util.Collections.emptyList();

            private void ensureDataIsMutable() {
                if (!((bitField0_ & 0x00000004) ==
                        0x00000004)) {
                    data_ = new java.util.ArrayList<ChannelGroup>(data_);
                    bitField0_ |= 0x00000004;
                }
            }

            private RepeatedFieldBuilderV3<
                    ChannelGroup, ChannelGroup.ChannelGroupBuilder, ChannelGroupOrBuilder> dataBuilder_;

            private RepeatedFieldBuilderV3<
                    ChannelGroup, ChannelGroup.ChannelGroupBuilder, ChannelGroupOrBuilder>
            getDataFieldBuilder() {
                if (dataBuilder_ == null) {
                    dataBuilder_ = new RepeatedFieldBuilderV3<

                            ChannelGroup, ChannelGroup.ChannelGroupBuilder, ChannelGroupOrBuilder>(
                            data_,
                            ((bitField0_ & 0x00000004) ==
                                    0x00000004),
                            getParentForChildren(),
                            isClean());
                    data_ = null;
                }
                return dataBuilder_;
            }

            public int getErrCode() {
                return errCode_;
            }

            public ResponseBuilder clearErrCode() {
                return setErrCode(0);
            }

            public String getMsg() {
                return stringOf(msg_);
            }

            public ByteString getMsgBytes() {
                return bytesOf(msg_);
            }

            public ResponseBuilder setMsg(String value) {
                msg_ = value;
                onChanged();
                return this;
            }

            public ResponseBuilder setMsgBytes(ByteString value) {
                msg_ = value;
                onChanged();
                return this;
            }

            public ResponseBuilder clearMsg() {
                return setMsg("");
            }

            public java.util.List<ChannelGroup> getDataList() {
                if (dataBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(data_);
                }
                return dataBuilder_.getMessageList();
            }

            public int getDataCount() {
                return dataBuilder_ == null ? data_.size() : dataBuilder_.getCount();
            }

            public ChannelGroup getData(int index) {
                return dataBuilder_ == null ? data_.get(index) : dataBuilder_.getMessage(index);
            }

            public ResponseBuilder setData(int index, ChannelGroup value) {
                if (dataBuilder_ == null) {
                    ensureDataIsMutable();
                    data_.set(index, value);
                    onChanged();
                } else {
                    dataBuilder_.setMessage(index, value);
                }
                return this;
            }

            public ResponseBuilder addData(ChannelGroup value) {
                if (dataBuilder_ == null) {
                    ensureDataIsMutable();
                    data_.add(value);
                    onChanged();
                } else {
                    dataBuilder_.addMessage(value);
                }
                return this;
            }

            public ResponseBuilder clearData() {
                if (dataBuilder_ == null) {
                    data_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000004);
                    onChanged();
                } else {
                    dataBuilder_.clear();
                }
                return this;
            }

            public ChannelGroup.ChannelGroupBuilder getDataBuilder(int index) {
                return getDataFieldBuilder().getBuilder(index);
            }

            public final ResponseBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final ResponseBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }

        private static final Response DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Response();
        }

        public static Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<Response>
                PARSER = new AbstractParser<Response>() {
            public Response parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Response(input, extensionRegistry);
            }
        };

        public static Parser<Response> parser() {
            return PARSER;
        }

        @Override
        public Parser<Response> getParserForType() {
            return PARSER;
        }

        public Response getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public interface ChannelGroupOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Protobuf type {@code com.ralredor.tvlive.model.ChannelGroup}
     */
    public static final class ChannelGroup extends
            GeneratedMessageV3 implements
            ChannelGroupOrBuilder {
        private static final long serialVersionUID = 0L;

        private ChannelGroup(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ChannelGroup() {
            id_ = 0;
            name_ = "";
            type_ = "";
            deviceMask_ = 0;
            channels_ = java.util.Collections.emptyList();
            isVip_ = false;
            channelCount_ = 0;
            vipChannelCount_ = 0;
            aliasName_ = "";
            sort_ = 0;
            isRisk_ = false;
            reportCode_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private ChannelGroup(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                        case 8: {

                            id_ = input.readInt32();
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            name_ = s;
                            break;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();

                            type_ = s;
                            break;
                        }
                        case 32: {

                            deviceMask_ = input.readInt32();
                            break;
                        }
                        case 42: {
                            if (!((mutable_bitField0_ & 0x00000010) ==
                                    0x00000010)) {
                                channels_ = new java.util.ArrayList<Channel>();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            channels_.add(
                                    input.readMessage(Channel.parser(), extensionRegistry));
                            break;
                        }
                        case 48: {

                            isVip_ = input.readBool();
                            break;
                        }
                        case 56: {

                            channelCount_ = input.readInt32();
                            break;
                        }
                        case 64: {

                            vipChannelCount_ = input.readInt32();
                            break;
                        }
                        case 74: {
                            String s = input.readStringRequireUtf8();

                            aliasName_ = s;
                            break;
                        }
                        case 80: {

                            sort_ = input.readInt32();
                            break;
                        }
                        case 88: {

                            isRisk_ = input.readBool();
                            break;
                        }
                        case 106: {
                            String s = input.readStringRequireUtf8();

                            reportCode_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                if (((mutable_bitField0_ & 0x00000010) ==
                        0x00000010)) {
                    channels_ = java.util.Collections.unmodifiableList(channels_);
                }
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ChannelGroupOuterClass.channelGroupDescriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ChannelGroupOuterClass.channelGroupFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ChannelGroup.class, ChannelGroupBuilder.class);
        }

        private int bitField0_;
        public static final int ID_FIELD_NUMBER = 1;
        private int id_;

        public int getId() {
            return id_;
        }

        public static final int NAME_FIELD_NUMBER = 2;
        private volatile Object name_;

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

        public static final int TYPE_FIELD_NUMBER = 3;
        private volatile Object type_;

        public String getType() {
            Object ref = type_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                type_ = s;
                return s;
            }
        }

        public ByteString
        getTypeBytes() {
            Object ref = type_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                type_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int DEVICEMASK_FIELD_NUMBER = 4;
        private int deviceMask_;

        public int getDeviceMask() {
            return deviceMask_;
        }

        public static final int CHANNELS_FIELD_NUMBER = 5;
        private java.util.List<Channel> channels_;

        public java.util.List<Channel> getChannelsList() {
            return channels_;
        }

        public java.util.List<? extends ChannelOrBuilder>
        getChannelsOrBuilderList() {
            return channels_;
        }

        public int getChannelsCount() {
            return channels_.size();
        }

        public Channel getChannels(int index) {
            return channels_.get(index);
        }

        public ChannelOrBuilder getChannelsOrBuilder(
                int index) {
            return channels_.get(index);
        }

        public static final int ISVIP_FIELD_NUMBER = 6;
        private boolean isVip_;

        public boolean getIsVip() {
            return isVip_;
        }

        public static final int CHANNELCOUNT_FIELD_NUMBER = 7;
        private int channelCount_;

        public int getChannelCount() {
            return channelCount_;
        }

        public static final int VIPCHANNELCOUNT_FIELD_NUMBER = 8;
        private int vipChannelCount_;

        public int getVipChannelCount() {
            return vipChannelCount_;
        }

        public static final int ALIASNAME_FIELD_NUMBER = 9;
        private volatile Object aliasName_;

        public String getAliasName() {
            Object ref = aliasName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                aliasName_ = s;
                return s;
            }
        }

        public ByteString
        getAliasNameBytes() {
            Object ref = aliasName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                aliasName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SORT_FIELD_NUMBER = 10;
        private int sort_;

        public int getSort() {
            return sort_;
        }

        public static final int ISRISK_FIELD_NUMBER = 11;
        private boolean isRisk_;

        public boolean getIsRisk() {
            return isRisk_;
        }

        public static final int REPORTCODE_FIELD_NUMBER = 13;
        private volatile Object reportCode_;

        public String getReportCode() {
            Object ref = reportCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                reportCode_ = s;
                return s;
            }
        }

        public ByteString
        getReportCodeBytes() {
            Object ref = reportCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                reportCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (id_ != 0) {
                output.writeInt32(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (!getTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, type_);
            }
            if (deviceMask_ != 0) {
                output.writeInt32(4, deviceMask_);
            }
            for (int i = 0; i < channels_.size(); i++) {
                output.writeMessage(5, channels_.get(i));
            }
            if (isVip_ != false) {
                output.writeBool(6, isVip_);
            }
            if (channelCount_ != 0) {
                output.writeInt32(7, channelCount_);
            }
            if (vipChannelCount_ != 0) {
                output.writeInt32(8, vipChannelCount_);
            }
            if (!getAliasNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 9, aliasName_);
            }
            if (sort_ != 0) {
                output.writeInt32(10, sort_);
            }
            if (isRisk_ != false) {
                output.writeBool(11, isRisk_);
            }
            if (!getReportCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 13, reportCode_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (id_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (!getTypeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(3, type_);
            }
            if (deviceMask_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(4, deviceMask_);
            }
            for (int i = 0; i < channels_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, channels_.get(i));
            }
            if (isVip_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(6, isVip_);
            }
            if (channelCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(7, channelCount_);
            }
            if (vipChannelCount_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(8, vipChannelCount_);
            }
            if (!getAliasNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(9, aliasName_);
            }
            if (sort_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(10, sort_);
            }
            if (isRisk_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(11, isRisk_);
            }
            if (!getReportCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(13, reportCode_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ChannelGroup)) {
                return super.equals(obj);
            }
            ChannelGroup other = (ChannelGroup) obj;

            boolean result = true;
            result = result && (getId()
                    == other.getId());
            result = result && getName()
                    .equals(other.getName());
            result = result && getType()
                    .equals(other.getType());
            result = result && (getDeviceMask()
                    == other.getDeviceMask());
            result = result && getChannelsList()
                    .equals(other.getChannelsList());
            result = result && (getIsVip()
                    == other.getIsVip());
            result = result && (getChannelCount()
                    == other.getChannelCount());
            result = result && (getVipChannelCount()
                    == other.getVipChannelCount());
            result = result && getAliasName()
                    .equals(other.getAliasName());
            result = result && (getSort()
                    == other.getSort());
            result = result && (getIsRisk()
                    == other.getIsRisk());
            result = result && getReportCode()
                    .equals(other.getReportCode());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + getId();
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + getName().hashCode();
            hash = (37 * hash) + TYPE_FIELD_NUMBER;
            hash = (53 * hash) + getType().hashCode();
            hash = (37 * hash) + DEVICEMASK_FIELD_NUMBER;
            hash = (53 * hash) + getDeviceMask();
            if (getChannelsCount() > 0) {
                hash = (37 * hash) + CHANNELS_FIELD_NUMBER;
                hash = (53 * hash) + getChannelsList().hashCode();
            }
            hash = (37 * hash) + ISVIP_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsVip());
            hash = (37 * hash) + CHANNELCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getChannelCount();
            hash = (37 * hash) + VIPCHANNELCOUNT_FIELD_NUMBER;
            hash = (53 * hash) + getVipChannelCount();
            hash = (37 * hash) + ALIASNAME_FIELD_NUMBER;
            hash = (53 * hash) + getAliasName().hashCode();
            hash = (37 * hash) + SORT_FIELD_NUMBER;
            hash = (53 * hash) + getSort();
            hash = (37 * hash) + ISRISK_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsRisk());
            hash = (37 * hash) + REPORTCODE_FIELD_NUMBER;
            hash = (53 * hash) + getReportCode().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static ChannelGroup parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ChannelGroup parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChannelGroup parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ChannelGroup parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChannelGroup parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ChannelGroup parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ChannelGroup parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static ChannelGroup parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ChannelGroup parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static ChannelGroup parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ChannelGroupBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ChannelGroupBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ChannelGroupBuilder newBuilder(ChannelGroup prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ChannelGroupBuilder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new ChannelGroupBuilder() : new ChannelGroupBuilder().mergeFrom(this);
        }

        @Override
        protected ChannelGroupBuilder newBuilderForType(
                BuilderParent parent) {
            ChannelGroupBuilder builder = new ChannelGroupBuilder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.ralredor.tvlive.model.ChannelGroup}
         */
        public static final class ChannelGroupBuilder extends
                GeneratedMessageV3.Builder<ChannelGroupBuilder> implements
                ChannelGroupOrBuilder {
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ChannelGroupOuterClass.channelGroupFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ChannelGroup.class, ChannelGroupBuilder.class);
            }

            // Construct using com.ralredor.tvlive.model.ChannelGroupOuterClass.ChannelGroup.newBuilder()
            private ChannelGroupBuilder() {
                maybeForceBuilderInitialization();
            }

            private ChannelGroupBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getChannelsFieldBuilder();
                }
            }

            public ChannelGroupBuilder clear() {
                super.clear();
                id_ = 0;

                name_ = "";

                type_ = "";

                deviceMask_ = 0;

                if (channelsBuilder_ == null) {
                    channels_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    channelsBuilder_.clear();
                }
                isVip_ = false;

                channelCount_ = 0;

                vipChannelCount_ = 0;

                aliasName_ = "";

                sort_ = 0;

                isRisk_ = false;

                reportCode_ = "";

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return ChannelGroupOuterClass.channelGroupDescriptor;
            }

            public ChannelGroup getDefaultInstanceForType() {
                return ChannelGroup.getDefaultInstance();
            }

            public ChannelGroup build() {
                ChannelGroup result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public ChannelGroup buildPartial() {
                ChannelGroup result = new ChannelGroup(this);
                result.id_ = id_;
                result.name_ = name_;
                result.type_ = type_;
                result.deviceMask_ = deviceMask_;
                if (channelsBuilder_ == null) {
                    if (((bitField0_ & 0x00000010) ==
                            0x00000010)) {
                        channels_ = java.util.Collections.unmodifiableList(channels_);
                        bitField0_ = (bitField0_ & ~0x00000010);
                    }
                    result.channels_ = channels_;
                } else {
                    result.channels_ = channelsBuilder_.build();
                }
                result.isVip_ = isVip_;
                result.channelCount_ = channelCount_;
                result.vipChannelCount_ = vipChannelCount_;
                result.aliasName_ = aliasName_;
                result.sort_ = sort_;
                result.isRisk_ = isRisk_;
                result.reportCode_ = reportCode_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public ChannelGroupBuilder clone() {
                return super.clone();
            }

            public ChannelGroupBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public ChannelGroupBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public ChannelGroupBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public ChannelGroupBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public ChannelGroupBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public ChannelGroupBuilder mergeFrom(Message other) {
                if (other instanceof ChannelGroup) {
                    return mergeFrom((ChannelGroup) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ChannelGroupBuilder mergeFrom(ChannelGroup other) {
                if (other == ChannelGroup.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    onChanged();
                }
                if (!other.getType().isEmpty()) {
                    type_ = other.type_;
                    onChanged();
                }
                if (other.getDeviceMask() != 0) {
                    setDeviceMask(other.getDeviceMask());
                }
                if (channelsBuilder_ == null) {
                    if (!other.channels_.isEmpty()) {
                        if (channels_.isEmpty()) {
                            channels_ = other.channels_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                        } else {
                            ensureChannelsIsMutable();
                            channels_.addAll(other.channels_);
                        }
                        onChanged();
                    }
                } else {
                    if (!other.channels_.isEmpty()) {
                        if (channelsBuilder_.isEmpty()) {
                            channelsBuilder_.dispose();
                            channelsBuilder_ = null;
                            channels_ = other.channels_;
                            bitField0_ = (bitField0_ & ~0x00000010);
                            channelsBuilder_ =
                                    GeneratedMessageV3.alwaysUseFieldBuilders ?
                                            getChannelsFieldBuilder() : null;
                        } else {
                            channelsBuilder_.addAllMessages(other.channels_);
                        }
                    }
                }
                if (other.getIsVip() != false) {
                    setIsVip(other.getIsVip());
                }
                if (other.getChannelCount() != 0) {
                    setChannelCount(other.getChannelCount());
                }
                if (other.getVipChannelCount() != 0) {
                    setVipChannelCount(other.getVipChannelCount());
                }
                if (!other.getAliasName().isEmpty()) {
                    aliasName_ = other.aliasName_;
                    onChanged();
                }
                if (other.getSort() != 0) {
                    setSort(other.getSort());
                }
                if (other.getIsRisk() != false) {
                    setIsRisk(other.getIsRisk());
                }
                if (!other.getReportCode().isEmpty()) {
                    reportCode_ = other.reportCode_;
                    onChanged();
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public ChannelGroupBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                ChannelGroup parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ChannelGroup) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int id_;

            public ChannelGroupBuilder setId(int value) {

                id_ = value;
                onChanged();
                return this;
            }

            private Object name_ = "";

            private Object type_ = "";

            public String getType() {
                Object ref = type_;
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    type_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            private int deviceMask_;

            public ChannelGroupBuilder setDeviceMask(int value) {

                deviceMask_ = value;
                onChanged();
                return this;
            }

            private java.util.List<Channel> channels_ =
                    java.util.Collections.emptyList();

            private void ensureChannelsIsMutable() {
                if (!((bitField0_ & 0x00000010) ==
                        0x00000010)) {
                    channels_ = new java.util.ArrayList<Channel>(channels_);
                    bitField0_ |= 0x00000010;
                }
            }

            private RepeatedFieldBuilderV3<
                    Channel, Channel.ChannelBuilder, ChannelOrBuilder> channelsBuilder_;

            private RepeatedFieldBuilderV3<
                    Channel, Channel.ChannelBuilder, ChannelOrBuilder>
            getChannelsFieldBuilder() {
                if (channelsBuilder_ == null) {
                    channelsBuilder_ = new RepeatedFieldBuilderV3<

                            Channel, Channel.ChannelBuilder, ChannelOrBuilder>(
                            channels_,
                            ((bitField0_ & 0x00000010) ==
                                    0x00000010),
                            getParentForChildren(),
                            isClean());
                    channels_ = null;
                }
                return channelsBuilder_;
            }

            private boolean isVip_;

            public ChannelGroupBuilder setIsVip(boolean value) {

                isVip_ = value;
                onChanged();
                return this;
            }

            private int channelCount_;

            public ChannelGroupBuilder setChannelCount(int value) {

                channelCount_ = value;
                onChanged();
                return this;
            }

            private int vipChannelCount_;

            public ChannelGroupBuilder setVipChannelCount(int value) {

                vipChannelCount_ = value;
                onChanged();
                return this;
            }

            private Object aliasName_ = "";

            private int sort_;

            public ChannelGroupBuilder setSort(int value) {

                sort_ = value;
                onChanged();
                return this;
            }

            private boolean isRisk_;

            public ChannelGroupBuilder setIsRisk(boolean value) {

                isRisk_ = value;
                onChanged();
                return this;
            }

            private Object reportCode_ = "";

            public int getId() {
                return id_;
            }

            public ChannelGroupBuilder clearId() {
                return setId(0);
            }

            public String getName() {
                return stringOf(name_);
            }

            public ByteString getNameBytes() {
                return bytesOf(name_);
            }

            public ChannelGroupBuilder setName(String value) {
                name_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder setNameBytes(ByteString value) {
                name_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder clearName() {
                return setName("");
            }

            public ByteString getTypeBytes() {
                return bytesOf(type_);
            }

            public ChannelGroupBuilder setType(String value) {
                type_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder setTypeBytes(ByteString value) {
                type_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder clearType() {
                return setType("");
            }

            public int getDeviceMask() {
                return deviceMask_;
            }

            public ChannelGroupBuilder clearDeviceMask() {
                return setDeviceMask(0);
            }

            public java.util.List<Channel> getChannelsList() {
                if (channelsBuilder_ == null) {
                    return java.util.Collections.unmodifiableList(channels_);
                }
                return channelsBuilder_.getMessageList();
            }

            public int getChannelsCount() {
                return channelsBuilder_ == null ? channels_.size() : channelsBuilder_.getCount();
            }

            public Channel getChannels(int index) {
                return channelsBuilder_ == null ? channels_.get(index) : channelsBuilder_.getMessage(index);
            }

            public ChannelGroupBuilder setChannels(int index, Channel value) {
                if (channelsBuilder_ == null) {
                    ensureChannelsIsMutable();
                    channels_.set(index, value);
                    onChanged();
                } else {
                    channelsBuilder_.setMessage(index, value);
                }
                return this;
            }

            public ChannelGroupBuilder addChannels(Channel value) {
                if (channelsBuilder_ == null) {
                    ensureChannelsIsMutable();
                    channels_.add(value);
                    onChanged();
                } else {
                    channelsBuilder_.addMessage(value);
                }
                return this;
            }

            public ChannelGroupBuilder clearChannels() {
                if (channelsBuilder_ == null) {
                    channels_ = java.util.Collections.emptyList();
                    bitField0_ = (bitField0_ & ~0x00000010);
                    onChanged();
                } else {
                    channelsBuilder_.clear();
                }
                return this;
            }

            public Channel.ChannelBuilder getChannelsBuilder(int index) {
                return getChannelsFieldBuilder().getBuilder(index);
            }

            public boolean getIsVip() {
                return isVip_;
            }

            public ChannelGroupBuilder clearIsVip() {
                return setIsVip(false);
            }

            public int getChannelCount() {
                return channelCount_;
            }

            public ChannelGroupBuilder clearChannelCount() {
                return setChannelCount(0);
            }

            public int getVipChannelCount() {
                return vipChannelCount_;
            }

            public ChannelGroupBuilder clearVipChannelCount() {
                return setVipChannelCount(0);
            }

            public String getAliasName() {
                return stringOf(aliasName_);
            }

            public ByteString getAliasNameBytes() {
                return bytesOf(aliasName_);
            }

            public ChannelGroupBuilder setAliasName(String value) {
                aliasName_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder setAliasNameBytes(ByteString value) {
                aliasName_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder clearAliasName() {
                return setAliasName("");
            }

            public int getSort() {
                return sort_;
            }

            public ChannelGroupBuilder clearSort() {
                return setSort(0);
            }

            public boolean getIsRisk() {
                return isRisk_;
            }

            public ChannelGroupBuilder clearIsRisk() {
                return setIsRisk(false);
            }

            public String getReportCode() {
                return stringOf(reportCode_);
            }

            public ByteString getReportCodeBytes() {
                return bytesOf(reportCode_);
            }

            public ChannelGroupBuilder setReportCode(String value) {
                reportCode_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder setReportCodeBytes(ByteString value) {
                reportCode_ = value;
                onChanged();
                return this;
            }

            public ChannelGroupBuilder clearReportCode() {
                return setReportCode("");
            }

            public final ChannelGroupBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final ChannelGroupBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }

        private static final ChannelGroup DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ChannelGroup();
        }

        public static ChannelGroup getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<ChannelGroup>
                PARSER = new AbstractParser<ChannelGroup>() {
            public ChannelGroup parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ChannelGroup(input, extensionRegistry);
            }
        };

        public static Parser<ChannelGroup> parser() {
            return PARSER;
        }

        @Override
        public Parser<ChannelGroup> getParserForType() {
            return PARSER;
        }

        public ChannelGroup getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }

    public interface ChannelOrBuilder extends
            MessageOrBuilder {
    }

    /**
     * Protobuf type {@code com.ralredor.tvlive.model.Channel}
     */
    public static final class Channel extends
            GeneratedMessageV3 implements
            ChannelOrBuilder {
        private static final long serialVersionUID = 0L;

        private Channel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Channel() {
            id_ = "";
            name_ = "";
            num_ = 0;
            area_ = "";
            icon_ = "";
            cornerImage_ = "";
            adImage_ = "";
            adImageWidth_ = 0;
            adImageHeight_ = 0;
            deviceMask_ = 0;
            isTimeShift_ = false;
            isVip_ = false;
            delayDay_ = 0;
            channelHd_ = "";
            hasVipStream_ = false;
            tagCode_ = "";
            poster_ = "";
            subName_ = "";
            shortName_ = "";
            hasTsAdFree_ = false;
            city_ = "";
            isRisk_ = false;
            isAdvance_ = false;
            channelFunc_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private Channel(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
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
                        case 10: {
                            String s = input.readStringRequireUtf8();

                            id_ = s;
                            break;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();

                            name_ = s;
                            break;
                        }
                        case 24: {

                            num_ = input.readInt32();
                            break;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();

                            area_ = s;
                            break;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();

                            icon_ = s;
                            break;
                        }
                        case 50: {
                            String s = input.readStringRequireUtf8();

                            cornerImage_ = s;
                            break;
                        }
                        case 58: {
                            String s = input.readStringRequireUtf8();

                            adImage_ = s;
                            break;
                        }
                        case 64: {

                            adImageWidth_ = input.readInt32();
                            break;
                        }
                        case 72: {

                            adImageHeight_ = input.readInt32();
                            break;
                        }
                        case 80: {

                            deviceMask_ = input.readInt32();
                            break;
                        }
                        case 88: {

                            isTimeShift_ = input.readBool();
                            break;
                        }
                        case 96: {

                            isVip_ = input.readBool();
                            break;
                        }
                        case 104: {

                            delayDay_ = input.readInt32();
                            break;
                        }
                        case 114: {
                            String s = input.readStringRequireUtf8();

                            channelHd_ = s;
                            break;
                        }
                        case 120: {

                            hasVipStream_ = input.readBool();
                            break;
                        }
                        case 130: {
                            String s = input.readStringRequireUtf8();

                            tagCode_ = s;
                            break;
                        }
                        case 138: {
                            String s = input.readStringRequireUtf8();

                            poster_ = s;
                            break;
                        }
                        case 146: {
                            String s = input.readStringRequireUtf8();

                            subName_ = s;
                            break;
                        }
                        case 154: {
                            String s = input.readStringRequireUtf8();

                            shortName_ = s;
                            break;
                        }
                        case 160: {

                            hasTsAdFree_ = input.readBool();
                            break;
                        }
                        case 170: {
                            String s = input.readStringRequireUtf8();

                            city_ = s;
                            break;
                        }
                        case 176: {

                            isRisk_ = input.readBool();
                            break;
                        }
                        case 184: {

                            isAdvance_ = input.readBool();
                            break;
                        }
                        case 192: {

                            channelFunc_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return ChannelGroupOuterClass.channelDescriptor;
        }

        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return ChannelGroupOuterClass.channelFieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Channel.class, ChannelBuilder.class);
        }

        public static final int ID_FIELD_NUMBER = 1;
        private volatile Object id_;

        public String getId() {
            Object ref = id_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                id_ = s;
                return s;
            }
        }

        public ByteString
        getIdBytes() {
            Object ref = id_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                id_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int NAME_FIELD_NUMBER = 2;
        private volatile Object name_;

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

        public static final int NUM_FIELD_NUMBER = 3;
        private int num_;

        public int getNum() {
            return num_;
        }

        public static final int AREA_FIELD_NUMBER = 4;
        private volatile Object area_;

        public String getArea() {
            Object ref = area_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                area_ = s;
                return s;
            }
        }

        public ByteString
        getAreaBytes() {
            Object ref = area_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                area_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ICON_FIELD_NUMBER = 5;
        private volatile Object icon_;

        public String getIcon() {
            Object ref = icon_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                icon_ = s;
                return s;
            }
        }

        public ByteString
        getIconBytes() {
            Object ref = icon_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                icon_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int CORNERIMAGE_FIELD_NUMBER = 6;
        private volatile Object cornerImage_;

        public String getCornerImage() {
            Object ref = cornerImage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                cornerImage_ = s;
                return s;
            }
        }

        public ByteString
        getCornerImageBytes() {
            Object ref = cornerImage_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                cornerImage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ADIMAGE_FIELD_NUMBER = 7;
        private volatile Object adImage_;

        public String getAdImage() {
            Object ref = adImage_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                adImage_ = s;
                return s;
            }
        }

        public ByteString
        getAdImageBytes() {
            Object ref = adImage_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                adImage_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ADIMAGEWIDTH_FIELD_NUMBER = 8;
        private int adImageWidth_;

        public int getAdImageWidth() {
            return adImageWidth_;
        }

        public static final int ADIMAGEHEIGHT_FIELD_NUMBER = 9;
        private int adImageHeight_;

        public int getAdImageHeight() {
            return adImageHeight_;
        }

        public static final int DEVICEMASK_FIELD_NUMBER = 10;
        private int deviceMask_;

        public int getDeviceMask() {
            return deviceMask_;
        }

        public static final int ISTIMESHIFT_FIELD_NUMBER = 11;
        private boolean isTimeShift_;

        public boolean getIsTimeShift() {
            return isTimeShift_;
        }

        public static final int ISVIP_FIELD_NUMBER = 12;
        private boolean isVip_;

        public boolean getIsVip() {
            return isVip_;
        }

        public static final int DELAYDAY_FIELD_NUMBER = 13;
        private int delayDay_;

        public int getDelayDay() {
            return delayDay_;
        }

        public static final int CHANNELHD_FIELD_NUMBER = 14;
        private volatile Object channelHd_;

        public String getChannelHd() {
            Object ref = channelHd_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                channelHd_ = s;
                return s;
            }
        }

        public ByteString
        getChannelHdBytes() {
            Object ref = channelHd_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                channelHd_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int HASVIPSTREAM_FIELD_NUMBER = 15;
        private boolean hasVipStream_;

        public boolean getHasVipStream() {
            return hasVipStream_;
        }

        public static final int TAGCODE_FIELD_NUMBER = 16;
        private volatile Object tagCode_;

        public String getTagCode() {
            Object ref = tagCode_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                tagCode_ = s;
                return s;
            }
        }

        public ByteString
        getTagCodeBytes() {
            Object ref = tagCode_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                tagCode_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int POSTER_FIELD_NUMBER = 17;
        private volatile Object poster_;

        public String getPoster() {
            Object ref = poster_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                poster_ = s;
                return s;
            }
        }

        public ByteString
        getPosterBytes() {
            Object ref = poster_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                poster_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SUBNAME_FIELD_NUMBER = 18;
        private volatile Object subName_;

        public String getSubName() {
            Object ref = subName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                subName_ = s;
                return s;
            }
        }

        public ByteString
        getSubNameBytes() {
            Object ref = subName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                subName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int SHORTNAME_FIELD_NUMBER = 19;
        private volatile Object shortName_;

        public String getShortName() {
            Object ref = shortName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                shortName_ = s;
                return s;
            }
        }

        public ByteString
        getShortNameBytes() {
            Object ref = shortName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                shortName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int HASTSADFREE_FIELD_NUMBER = 20;
        private boolean hasTsAdFree_;

        public boolean getHasTsAdFree() {
            return hasTsAdFree_;
        }

        public static final int CITY_FIELD_NUMBER = 21;
        private volatile Object city_;

        public String getCity() {
            Object ref = city_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                city_ = s;
                return s;
            }
        }

        public ByteString
        getCityBytes() {
            Object ref = city_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                city_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ISRISK_FIELD_NUMBER = 22;
        private boolean isRisk_;

        public boolean getIsRisk() {
            return isRisk_;
        }

        public static final int ISADVANCE_FIELD_NUMBER = 23;
        private boolean isAdvance_;

        public boolean getIsAdvance() {
            return isAdvance_;
        }

        public static final int CHANNELFUNC_FIELD_NUMBER = 24;
        private int channelFunc_;

        public int getChannelFunc() {
            return channelFunc_;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            if (!getIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, name_);
            }
            if (num_ != 0) {
                output.writeInt32(3, num_);
            }
            if (!getAreaBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, area_);
            }
            if (!getIconBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, icon_);
            }
            if (!getCornerImageBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, cornerImage_);
            }
            if (!getAdImageBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, adImage_);
            }
            if (adImageWidth_ != 0) {
                output.writeInt32(8, adImageWidth_);
            }
            if (adImageHeight_ != 0) {
                output.writeInt32(9, adImageHeight_);
            }
            if (deviceMask_ != 0) {
                output.writeInt32(10, deviceMask_);
            }
            if (isTimeShift_ != false) {
                output.writeBool(11, isTimeShift_);
            }
            if (isVip_ != false) {
                output.writeBool(12, isVip_);
            }
            if (delayDay_ != 0) {
                output.writeInt32(13, delayDay_);
            }
            if (!getChannelHdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, channelHd_);
            }
            if (hasVipStream_ != false) {
                output.writeBool(15, hasVipStream_);
            }
            if (!getTagCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 16, tagCode_);
            }
            if (!getPosterBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 17, poster_);
            }
            if (!getSubNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 18, subName_);
            }
            if (!getShortNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 19, shortName_);
            }
            if (hasTsAdFree_ != false) {
                output.writeBool(20, hasTsAdFree_);
            }
            if (!getCityBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 21, city_);
            }
            if (isRisk_ != false) {
                output.writeBool(22, isRisk_);
            }
            if (isAdvance_ != false) {
                output.writeBool(23, isAdvance_);
            }
            if (channelFunc_ != 0) {
                output.writeInt32(24, channelFunc_);
            }
        }

        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (!getIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, id_);
            }
            if (!getNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, name_);
            }
            if (num_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(3, num_);
            }
            if (!getAreaBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, area_);
            }
            if (!getIconBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, icon_);
            }
            if (!getCornerImageBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(6, cornerImage_);
            }
            if (!getAdImageBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(7, adImage_);
            }
            if (adImageWidth_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(8, adImageWidth_);
            }
            if (adImageHeight_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(9, adImageHeight_);
            }
            if (deviceMask_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(10, deviceMask_);
            }
            if (isTimeShift_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(11, isTimeShift_);
            }
            if (isVip_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(12, isVip_);
            }
            if (delayDay_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(13, delayDay_);
            }
            if (!getChannelHdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(14, channelHd_);
            }
            if (hasVipStream_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(15, hasVipStream_);
            }
            if (!getTagCodeBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(16, tagCode_);
            }
            if (!getPosterBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(17, poster_);
            }
            if (!getSubNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(18, subName_);
            }
            if (!getShortNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(19, shortName_);
            }
            if (hasTsAdFree_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(20, hasTsAdFree_);
            }
            if (!getCityBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(21, city_);
            }
            if (isRisk_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(22, isRisk_);
            }
            if (isAdvance_ != false) {
                size += CodedOutputStream
                        .computeBoolSize(23, isAdvance_);
            }
            if (channelFunc_ != 0) {
                size += CodedOutputStream
                        .computeInt32Size(24, channelFunc_);
            }
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Channel)) {
                return super.equals(obj);
            }
            Channel other = (Channel) obj;

            boolean result = true;
            result = result && getId()
                    .equals(other.getId());
            result = result && getName()
                    .equals(other.getName());
            result = result && (getNum()
                    == other.getNum());
            result = result && getArea()
                    .equals(other.getArea());
            result = result && getIcon()
                    .equals(other.getIcon());
            result = result && getCornerImage()
                    .equals(other.getCornerImage());
            result = result && getAdImage()
                    .equals(other.getAdImage());
            result = result && (getAdImageWidth()
                    == other.getAdImageWidth());
            result = result && (getAdImageHeight()
                    == other.getAdImageHeight());
            result = result && (getDeviceMask()
                    == other.getDeviceMask());
            result = result && (getIsTimeShift()
                    == other.getIsTimeShift());
            result = result && (getIsVip()
                    == other.getIsVip());
            result = result && (getDelayDay()
                    == other.getDelayDay());
            result = result && getChannelHd()
                    .equals(other.getChannelHd());
            result = result && (getHasVipStream()
                    == other.getHasVipStream());
            result = result && getTagCode()
                    .equals(other.getTagCode());
            result = result && getPoster()
                    .equals(other.getPoster());
            result = result && getSubName()
                    .equals(other.getSubName());
            result = result && getShortName()
                    .equals(other.getShortName());
            result = result && (getHasTsAdFree()
                    == other.getHasTsAdFree());
            result = result && getCity()
                    .equals(other.getCity());
            result = result && (getIsRisk()
                    == other.getIsRisk());
            result = result && (getIsAdvance()
                    == other.getIsAdvance());
            result = result && (getChannelFunc()
                    == other.getChannelFunc());
            return result;
        }

        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptorForType().hashCode();
            hash = (37 * hash) + ID_FIELD_NUMBER;
            hash = (53 * hash) + getId().hashCode();
            hash = (37 * hash) + NAME_FIELD_NUMBER;
            hash = (53 * hash) + getName().hashCode();
            hash = (37 * hash) + NUM_FIELD_NUMBER;
            hash = (53 * hash) + getNum();
            hash = (37 * hash) + AREA_FIELD_NUMBER;
            hash = (53 * hash) + getArea().hashCode();
            hash = (37 * hash) + ICON_FIELD_NUMBER;
            hash = (53 * hash) + getIcon().hashCode();
            hash = (37 * hash) + CORNERIMAGE_FIELD_NUMBER;
            hash = (53 * hash) + getCornerImage().hashCode();
            hash = (37 * hash) + ADIMAGE_FIELD_NUMBER;
            hash = (53 * hash) + getAdImage().hashCode();
            hash = (37 * hash) + ADIMAGEWIDTH_FIELD_NUMBER;
            hash = (53 * hash) + getAdImageWidth();
            hash = (37 * hash) + ADIMAGEHEIGHT_FIELD_NUMBER;
            hash = (53 * hash) + getAdImageHeight();
            hash = (37 * hash) + DEVICEMASK_FIELD_NUMBER;
            hash = (53 * hash) + getDeviceMask();
            hash = (37 * hash) + ISTIMESHIFT_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsTimeShift());
            hash = (37 * hash) + ISVIP_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsVip());
            hash = (37 * hash) + DELAYDAY_FIELD_NUMBER;
            hash = (53 * hash) + getDelayDay();
            hash = (37 * hash) + CHANNELHD_FIELD_NUMBER;
            hash = (53 * hash) + getChannelHd().hashCode();
            hash = (37 * hash) + HASVIPSTREAM_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getHasVipStream());
            hash = (37 * hash) + TAGCODE_FIELD_NUMBER;
            hash = (53 * hash) + getTagCode().hashCode();
            hash = (37 * hash) + POSTER_FIELD_NUMBER;
            hash = (53 * hash) + getPoster().hashCode();
            hash = (37 * hash) + SUBNAME_FIELD_NUMBER;
            hash = (53 * hash) + getSubName().hashCode();
            hash = (37 * hash) + SHORTNAME_FIELD_NUMBER;
            hash = (53 * hash) + getShortName().hashCode();
            hash = (37 * hash) + HASTSADFREE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getHasTsAdFree());
            hash = (37 * hash) + CITY_FIELD_NUMBER;
            hash = (53 * hash) + getCity().hashCode();
            hash = (37 * hash) + ISRISK_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsRisk());
            hash = (37 * hash) + ISADVANCE_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashBoolean(
                    getIsAdvance());
            hash = (37 * hash) + CHANNELFUNC_FIELD_NUMBER;
            hash = (53 * hash) + getChannelFunc();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        public static Channel parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Channel parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Channel parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Channel parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Channel parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Channel parseFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Channel parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static Channel parseDelimitedFrom(
                java.io.InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Channel parseFrom(
                CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static Channel parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ChannelBuilder newBuilderForType() {
            return newBuilder();
        }

        public static ChannelBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ChannelBuilder newBuilder(Channel prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ChannelBuilder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new ChannelBuilder() : new ChannelBuilder().mergeFrom(this);
        }

        @Override
        protected ChannelBuilder newBuilderForType(
                BuilderParent parent) {
            ChannelBuilder builder = new ChannelBuilder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.ralredor.tvlive.model.Channel}
         */
        public static final class ChannelBuilder extends
                GeneratedMessageV3.Builder<ChannelBuilder> implements
                ChannelOrBuilder {
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return ChannelGroupOuterClass.channelFieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                Channel.class, ChannelBuilder.class);
            }

            // Construct using com.ralredor.tvlive.model.ChannelGroupOuterClass.Channel.newBuilder()
            private ChannelBuilder() {
                maybeForceBuilderInitialization();
            }

            private ChannelBuilder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public ChannelBuilder clear() {
                super.clear();
                id_ = "";

                name_ = "";

                num_ = 0;

                area_ = "";

                icon_ = "";

                cornerImage_ = "";

                adImage_ = "";

                adImageWidth_ = 0;

                adImageHeight_ = 0;

                deviceMask_ = 0;

                isTimeShift_ = false;

                isVip_ = false;

                delayDay_ = 0;

                channelHd_ = "";

                hasVipStream_ = false;

                tagCode_ = "";

                poster_ = "";

                subName_ = "";

                shortName_ = "";

                hasTsAdFree_ = false;

                city_ = "";

                isRisk_ = false;

                isAdvance_ = false;

                channelFunc_ = 0;

                return this;
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return ChannelGroupOuterClass.channelDescriptor;
            }

            public Channel getDefaultInstanceForType() {
                return Channel.getDefaultInstance();
            }

            public Channel build() {
                Channel result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public Channel buildPartial() {
                Channel result = new Channel(this);
                result.id_ = id_;
                result.name_ = name_;
                result.num_ = num_;
                result.area_ = area_;
                result.icon_ = icon_;
                result.cornerImage_ = cornerImage_;
                result.adImage_ = adImage_;
                result.adImageWidth_ = adImageWidth_;
                result.adImageHeight_ = adImageHeight_;
                result.deviceMask_ = deviceMask_;
                result.isTimeShift_ = isTimeShift_;
                result.isVip_ = isVip_;
                result.delayDay_ = delayDay_;
                result.channelHd_ = channelHd_;
                result.hasVipStream_ = hasVipStream_;
                result.tagCode_ = tagCode_;
                result.poster_ = poster_;
                result.subName_ = subName_;
                result.shortName_ = shortName_;
                result.hasTsAdFree_ = hasTsAdFree_;
                result.city_ = city_;
                result.isRisk_ = isRisk_;
                result.isAdvance_ = isAdvance_;
                result.channelFunc_ = channelFunc_;
                onBuilt();
                return result;
            }

            public ChannelBuilder clone() {
                return super.clone();
            }

            public ChannelBuilder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }

            public ChannelBuilder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public ChannelBuilder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public ChannelBuilder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public ChannelBuilder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }

            public ChannelBuilder mergeFrom(Message other) {
                if (other instanceof Channel) {
                    return mergeFrom((Channel) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ChannelBuilder mergeFrom(Channel other) {
                if (other == Channel.getDefaultInstance()) {
                    return this;
                }
                if (!other.getId().isEmpty()) {
                    id_ = other.id_;
                    onChanged();
                }
                if (!other.getName().isEmpty()) {
                    name_ = other.name_;
                    onChanged();
                }
                if (other.getNum() != 0) {
                    setNum(other.getNum());
                }
                if (!other.getArea().isEmpty()) {
                    area_ = other.area_;
                    onChanged();
                }
                if (!other.getIcon().isEmpty()) {
                    icon_ = other.icon_;
                    onChanged();
                }
                if (!other.getCornerImage().isEmpty()) {
                    cornerImage_ = other.cornerImage_;
                    onChanged();
                }
                if (!other.getAdImage().isEmpty()) {
                    adImage_ = other.adImage_;
                    onChanged();
                }
                if (other.getAdImageWidth() != 0) {
                    setAdImageWidth(other.getAdImageWidth());
                }
                if (other.getAdImageHeight() != 0) {
                    setAdImageHeight(other.getAdImageHeight());
                }
                if (other.getDeviceMask() != 0) {
                    setDeviceMask(other.getDeviceMask());
                }
                if (other.getIsTimeShift() != false) {
                    setIsTimeShift(other.getIsTimeShift());
                }
                if (other.getIsVip() != false) {
                    setIsVip(other.getIsVip());
                }
                if (other.getDelayDay() != 0) {
                    setDelayDay(other.getDelayDay());
                }
                if (!other.getChannelHd().isEmpty()) {
                    channelHd_ = other.channelHd_;
                    onChanged();
                }
                if (other.getHasVipStream() != false) {
                    setHasVipStream(other.getHasVipStream());
                }
                if (!other.getTagCode().isEmpty()) {
                    tagCode_ = other.tagCode_;
                    onChanged();
                }
                if (!other.getPoster().isEmpty()) {
                    poster_ = other.poster_;
                    onChanged();
                }
                if (!other.getSubName().isEmpty()) {
                    subName_ = other.subName_;
                    onChanged();
                }
                if (!other.getShortName().isEmpty()) {
                    shortName_ = other.shortName_;
                    onChanged();
                }
                if (other.getHasTsAdFree() != false) {
                    setHasTsAdFree(other.getHasTsAdFree());
                }
                if (!other.getCity().isEmpty()) {
                    city_ = other.city_;
                    onChanged();
                }
                if (other.getIsRisk() != false) {
                    setIsRisk(other.getIsRisk());
                }
                if (other.getIsAdvance() != false) {
                    setIsAdvance(other.getIsAdvance());
                }
                if (other.getChannelFunc() != 0) {
                    setChannelFunc(other.getChannelFunc());
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public ChannelBuilder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                Channel parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (Channel) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            private Object id_ = "";

            private Object name_ = "";

            private int num_;

            public ChannelBuilder setNum(int value) {

                num_ = value;
                onChanged();
                return this;
            }

            private Object area_ = "";

            private Object icon_ = "";

            private Object cornerImage_ = "";

            private Object adImage_ = "";

            private int adImageWidth_;

            public ChannelBuilder setAdImageWidth(int value) {

                adImageWidth_ = value;
                onChanged();
                return this;
            }

            private int adImageHeight_;

            public ChannelBuilder setAdImageHeight(int value) {

                adImageHeight_ = value;
                onChanged();
                return this;
            }

            private int deviceMask_;

            public ChannelBuilder setDeviceMask(int value) {

                deviceMask_ = value;
                onChanged();
                return this;
            }

            private boolean isTimeShift_;

            public ChannelBuilder setIsTimeShift(boolean value) {

                isTimeShift_ = value;
                onChanged();
                return this;
            }

            private boolean isVip_;

            public ChannelBuilder setIsVip(boolean value) {

                isVip_ = value;
                onChanged();
                return this;
            }

            private int delayDay_;

            public ChannelBuilder setDelayDay(int value) {

                delayDay_ = value;
                onChanged();
                return this;
            }

            private Object channelHd_ = "";

            private boolean hasVipStream_;

            public ChannelBuilder setHasVipStream(boolean value) {

                hasVipStream_ = value;
                onChanged();
                return this;
            }

            private Object tagCode_ = "";

            private Object poster_ = "";

            private Object subName_ = "";

            private Object shortName_ = "";

            private boolean hasTsAdFree_;

            public ChannelBuilder setHasTsAdFree(boolean value) {

                hasTsAdFree_ = value;
                onChanged();
                return this;
            }

            private Object city_ = "";

            private boolean isRisk_;

            public ChannelBuilder setIsRisk(boolean value) {

                isRisk_ = value;
                onChanged();
                return this;
            }

            private boolean isAdvance_;

            public ChannelBuilder setIsAdvance(boolean value) {

                isAdvance_ = value;
                onChanged();
                return this;
            }

            private int channelFunc_;

            public ChannelBuilder setChannelFunc(int value) {

                channelFunc_ = value;
                onChanged();
                return this;
            }

            public String getId() {
                return stringOf(id_);
            }

            public ByteString getIdBytes() {
                return bytesOf(id_);
            }

            public ChannelBuilder setId(String value) {
                id_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setIdBytes(ByteString value) {
                id_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearId() {
                return setId("");
            }

            public String getName() {
                return stringOf(name_);
            }

            public ByteString getNameBytes() {
                return bytesOf(name_);
            }

            public ChannelBuilder setName(String value) {
                name_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setNameBytes(ByteString value) {
                name_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearName() {
                return setName("");
            }

            public int getNum() {
                return num_;
            }

            public ChannelBuilder clearNum() {
                return setNum(0);
            }

            public String getArea() {
                return stringOf(area_);
            }

            public ByteString getAreaBytes() {
                return bytesOf(area_);
            }

            public ChannelBuilder setArea(String value) {
                area_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setAreaBytes(ByteString value) {
                area_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearArea() {
                return setArea("");
            }

            public String getIcon() {
                return stringOf(icon_);
            }

            public ByteString getIconBytes() {
                return bytesOf(icon_);
            }

            public ChannelBuilder setIcon(String value) {
                icon_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setIconBytes(ByteString value) {
                icon_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearIcon() {
                return setIcon("");
            }

            public String getCornerImage() {
                return stringOf(cornerImage_);
            }

            public ByteString getCornerImageBytes() {
                return bytesOf(cornerImage_);
            }

            public ChannelBuilder setCornerImage(String value) {
                cornerImage_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setCornerImageBytes(ByteString value) {
                cornerImage_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearCornerImage() {
                return setCornerImage("");
            }

            public String getAdImage() {
                return stringOf(adImage_);
            }

            public ByteString getAdImageBytes() {
                return bytesOf(adImage_);
            }

            public ChannelBuilder setAdImage(String value) {
                adImage_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setAdImageBytes(ByteString value) {
                adImage_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearAdImage() {
                return setAdImage("");
            }

            public int getAdImageWidth() {
                return adImageWidth_;
            }

            public ChannelBuilder clearAdImageWidth() {
                return setAdImageWidth(0);
            }

            public int getAdImageHeight() {
                return adImageHeight_;
            }

            public ChannelBuilder clearAdImageHeight() {
                return setAdImageHeight(0);
            }

            public int getDeviceMask() {
                return deviceMask_;
            }

            public ChannelBuilder clearDeviceMask() {
                return setDeviceMask(0);
            }

            public boolean getIsTimeShift() {
                return isTimeShift_;
            }

            public ChannelBuilder clearIsTimeShift() {
                return setIsTimeShift(false);
            }

            public boolean getIsVip() {
                return isVip_;
            }

            public ChannelBuilder clearIsVip() {
                return setIsVip(false);
            }

            public int getDelayDay() {
                return delayDay_;
            }

            public ChannelBuilder clearDelayDay() {
                return setDelayDay(0);
            }

            public String getChannelHd() {
                return stringOf(channelHd_);
            }

            public ByteString getChannelHdBytes() {
                return bytesOf(channelHd_);
            }

            public ChannelBuilder setChannelHd(String value) {
                channelHd_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setChannelHdBytes(ByteString value) {
                channelHd_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearChannelHd() {
                return setChannelHd("");
            }

            public boolean getHasVipStream() {
                return hasVipStream_;
            }

            public ChannelBuilder clearHasVipStream() {
                return setHasVipStream(false);
            }

            public String getTagCode() {
                return stringOf(tagCode_);
            }

            public ByteString getTagCodeBytes() {
                return bytesOf(tagCode_);
            }

            public ChannelBuilder setTagCode(String value) {
                tagCode_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setTagCodeBytes(ByteString value) {
                tagCode_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearTagCode() {
                return setTagCode("");
            }

            public String getPoster() {
                return stringOf(poster_);
            }

            public ByteString getPosterBytes() {
                return bytesOf(poster_);
            }

            public ChannelBuilder setPoster(String value) {
                poster_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setPosterBytes(ByteString value) {
                poster_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearPoster() {
                return setPoster("");
            }

            public String getSubName() {
                return stringOf(subName_);
            }

            public ByteString getSubNameBytes() {
                return bytesOf(subName_);
            }

            public ChannelBuilder setSubName(String value) {
                subName_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setSubNameBytes(ByteString value) {
                subName_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearSubName() {
                return setSubName("");
            }

            public String getShortName() {
                return stringOf(shortName_);
            }

            public ByteString getShortNameBytes() {
                return bytesOf(shortName_);
            }

            public ChannelBuilder setShortName(String value) {
                shortName_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setShortNameBytes(ByteString value) {
                shortName_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearShortName() {
                return setShortName("");
            }

            public boolean getHasTsAdFree() {
                return hasTsAdFree_;
            }

            public ChannelBuilder clearHasTsAdFree() {
                return setHasTsAdFree(false);
            }

            public String getCity() {
                return stringOf(city_);
            }

            public ByteString getCityBytes() {
                return bytesOf(city_);
            }

            public ChannelBuilder setCity(String value) {
                city_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder setCityBytes(ByteString value) {
                city_ = value;
                onChanged();
                return this;
            }

            public ChannelBuilder clearCity() {
                return setCity("");
            }

            public boolean getIsRisk() {
                return isRisk_;
            }

            public ChannelBuilder clearIsRisk() {
                return setIsRisk(false);
            }

            public boolean getIsAdvance() {
                return isAdvance_;
            }

            public ChannelBuilder clearIsAdvance() {
                return setIsAdvance(false);
            }

            public int getChannelFunc() {
                return channelFunc_;
            }

            public ChannelBuilder clearChannelFunc() {
                return setChannelFunc(0);
            }

            public final ChannelBuilder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }

            public final ChannelBuilder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return this;
            }
        }

        private static final Channel DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Channel();
        }

        public static Channel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static final Parser<Channel>
                PARSER = new AbstractParser<Channel>() {
            public Channel parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new Channel(input, extensionRegistry);
            }
        };

        public static Parser<Channel> parser() {
            return PARSER;
        }

        @Override
        public Parser<Channel> getParserForType() {
            return PARSER;
        }

        public Channel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }


}
