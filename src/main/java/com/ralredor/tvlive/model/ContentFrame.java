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
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ContentFrame {
  public interface JumpValueOrBuilder extends
      MessageOrBuilder {
  }

  public static final class JumpValue extends
      GeneratedMessageV3 implements
      JumpValueOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use JumpValue.newBuilder() to construct.
    private JumpValue(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private JumpValue() {
      h5Url_ = "";
      miniPath_ = "";
      channelCode_ = "";
      channelName_ = "";
      channelGroupCode_ = "";
      channelGroupName_ = "";
      programsType_ = 0;
      vId_ = "";
      programName_ = "";
      startTime_ = 0L;
      endTime_ = 0L;
      topicId_ = 0;
      topicName_ = "";
      topicCover_ = "";
      sendDays_ = 0;
      picUrl_ = "";
      snCode_ = "";
      appUrl_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private JumpValue(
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

              h5Url_ = s;
              break;
            }
            case 18: {
              String s = input.readStringRequireUtf8();

              miniPath_ = s;
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();

              channelCode_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              channelName_ = s;
              break;
            }
            case 42: {
              String s = input.readStringRequireUtf8();

              channelGroupCode_ = s;
              break;
            }
            case 50: {
              String s = input.readStringRequireUtf8();

              channelGroupName_ = s;
              break;
            }
            case 56: {

              programsType_ = input.readInt32();
              break;
            }
            case 66: {
              String s = input.readStringRequireUtf8();

              vId_ = s;
              break;
            }
            case 74: {
              String s = input.readStringRequireUtf8();

              programName_ = s;
              break;
            }
            case 80: {

              startTime_ = input.readInt64();
              break;
            }
            case 88: {

              endTime_ = input.readInt64();
              break;
            }
            case 96: {

              topicId_ = input.readInt32();
              break;
            }
            case 106: {
              String s = input.readStringRequireUtf8();

              topicName_ = s;
              break;
            }
            case 114: {
              String s = input.readStringRequireUtf8();

              topicCover_ = s;
              break;
            }
            case 120: {

              sendDays_ = input.readInt32();
              break;
            }
            case 130: {
              String s = input.readStringRequireUtf8();

              picUrl_ = s;
              break;
            }
            case 138: {
              String s = input.readStringRequireUtf8();

              snCode_ = s;
              break;
            }
            case 146: {
              String s = input.readStringRequireUtf8();

              appUrl_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ContentFrame.jumpValueDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentFrame.jumpValueAccessorTable
          .ensureFieldAccessorsInitialized(
              JumpValue.class, Builder.class);
    }

    public static final int H5URL_FIELD_NUMBER = 1;
    private volatile Object h5Url_;
    public String getH5Url() {
      Object ref = h5Url_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        h5Url_ = s;
        return s;
      }
    }
    public ByteString
        getH5UrlBytes() {
      Object ref = h5Url_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        h5Url_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MINIPATH_FIELD_NUMBER = 2;
    private volatile Object miniPath_;
    public String getMiniPath() {
      Object ref = miniPath_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        miniPath_ = s;
        return s;
      }
    }
    public ByteString
        getMiniPathBytes() {
      Object ref = miniPath_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        miniPath_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CHANNELCODE_FIELD_NUMBER = 3;
    private volatile Object channelCode_;
    public String getChannelCode() {
      Object ref = channelCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        channelCode_ = s;
        return s;
      }
    }
    public ByteString
        getChannelCodeBytes() {
      Object ref = channelCode_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        channelCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CHANNELNAME_FIELD_NUMBER = 4;
    private volatile Object channelName_;
    public String getChannelName() {
      Object ref = channelName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        channelName_ = s;
        return s;
      }
    }
    public ByteString
        getChannelNameBytes() {
      Object ref = channelName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        channelName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CHANNELGROUPCODE_FIELD_NUMBER = 5;
    private volatile Object channelGroupCode_;
    public String getChannelGroupCode() {
      Object ref = channelGroupCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        channelGroupCode_ = s;
        return s;
      }
    }
    public ByteString
        getChannelGroupCodeBytes() {
      Object ref = channelGroupCode_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        channelGroupCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CHANNELGROUPNAME_FIELD_NUMBER = 6;
    private volatile Object channelGroupName_;
    public String getChannelGroupName() {
      Object ref = channelGroupName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        channelGroupName_ = s;
        return s;
      }
    }
    public ByteString
        getChannelGroupNameBytes() {
      Object ref = channelGroupName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        channelGroupName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PROGRAMSTYPE_FIELD_NUMBER = 7;
    private int programsType_;
    public int getProgramsType() {
      return programsType_;
    }

    public static final int VID_FIELD_NUMBER = 8;
    private volatile Object vId_;
    public String getVId() {
      Object ref = vId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        vId_ = s;
        return s;
      }
    }
    public ByteString
        getVIdBytes() {
      Object ref = vId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        vId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int PROGRAMNAME_FIELD_NUMBER = 9;
    private volatile Object programName_;
    public String getProgramName() {
      Object ref = programName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        programName_ = s;
        return s;
      }
    }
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

    public static final int STARTTIME_FIELD_NUMBER = 10;
    private long startTime_;
    public long getStartTime() {
      return startTime_;
    }

    public static final int ENDTIME_FIELD_NUMBER = 11;
    private long endTime_;
    public long getEndTime() {
      return endTime_;
    }

    public static final int TOPICID_FIELD_NUMBER = 12;
    private int topicId_;
    public int getTopicId() {
      return topicId_;
    }

    public static final int TOPICNAME_FIELD_NUMBER = 13;
    private volatile Object topicName_;
    public String getTopicName() {
      Object ref = topicName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        topicName_ = s;
        return s;
      }
    }
    public ByteString
        getTopicNameBytes() {
      Object ref = topicName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        topicName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TOPICCOVER_FIELD_NUMBER = 14;
    private volatile Object topicCover_;
    public String getTopicCover() {
      Object ref = topicCover_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        topicCover_ = s;
        return s;
      }
    }
    public ByteString
        getTopicCoverBytes() {
      Object ref = topicCover_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        topicCover_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SENDDAYS_FIELD_NUMBER = 15;
    private int sendDays_;
    public int getSendDays() {
      return sendDays_;
    }

    public static final int PICURL_FIELD_NUMBER = 16;
    private volatile Object picUrl_;
    public String getPicUrl() {
      Object ref = picUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        picUrl_ = s;
        return s;
      }
    }
    public ByteString
        getPicUrlBytes() {
      Object ref = picUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        picUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SNCODE_FIELD_NUMBER = 17;
    private volatile Object snCode_;
    public String getSnCode() {
      Object ref = snCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        snCode_ = s;
        return s;
      }
    }
    public ByteString
        getSnCodeBytes() {
      Object ref = snCode_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        snCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int APPURL_FIELD_NUMBER = 18;
    private volatile Object appUrl_;
    public String getAppUrl() {
      Object ref = appUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        appUrl_ = s;
        return s;
      }
    }
    public ByteString
        getAppUrlBytes() {
      Object ref = appUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        appUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getH5UrlBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, h5Url_);
      }
      if (!getMiniPathBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, miniPath_);
      }
      if (!getChannelCodeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, channelCode_);
      }
      if (!getChannelNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, channelName_);
      }
      if (!getChannelGroupCodeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 5, channelGroupCode_);
      }
      if (!getChannelGroupNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, channelGroupName_);
      }
      if (programsType_ != 0) {
        output.writeInt32(7, programsType_);
      }
      if (!getVIdBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 8, vId_);
      }
      if (!getProgramNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 9, programName_);
      }
      if (startTime_ != 0L) {
        output.writeInt64(10, startTime_);
      }
      if (endTime_ != 0L) {
        output.writeInt64(11, endTime_);
      }
      if (topicId_ != 0) {
        output.writeInt32(12, topicId_);
      }
      if (!getTopicNameBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 13, topicName_);
      }
      if (!getTopicCoverBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 14, topicCover_);
      }
      if (sendDays_ != 0) {
        output.writeInt32(15, sendDays_);
      }
      if (!getPicUrlBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 16, picUrl_);
      }
      if (!getSnCodeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 17, snCode_);
      }
      if (!getAppUrlBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 18, appUrl_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getH5UrlBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, h5Url_);
      }
      if (!getMiniPathBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, miniPath_);
      }
      if (!getChannelCodeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, channelCode_);
      }
      if (!getChannelNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, channelName_);
      }
      if (!getChannelGroupCodeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(5, channelGroupCode_);
      }
      if (!getChannelGroupNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(6, channelGroupName_);
      }
      if (programsType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(7, programsType_);
      }
      if (!getVIdBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(8, vId_);
      }
      if (!getProgramNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(9, programName_);
      }
      if (startTime_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(10, startTime_);
      }
      if (endTime_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(11, endTime_);
      }
      if (topicId_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(12, topicId_);
      }
      if (!getTopicNameBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(13, topicName_);
      }
      if (!getTopicCoverBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(14, topicCover_);
      }
      if (sendDays_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(15, sendDays_);
      }
      if (!getPicUrlBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(16, picUrl_);
      }
      if (!getSnCodeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(17, snCode_);
      }
      if (!getAppUrlBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(18, appUrl_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof JumpValue)) {
        return super.equals(obj);
      }
      JumpValue other = (JumpValue) obj;

      boolean result = true;
      result = result && getH5Url()
          .equals(other.getH5Url());
      result = result && getMiniPath()
          .equals(other.getMiniPath());
      result = result && getChannelCode()
          .equals(other.getChannelCode());
      result = result && getChannelName()
          .equals(other.getChannelName());
      result = result && getChannelGroupCode()
          .equals(other.getChannelGroupCode());
      result = result && getChannelGroupName()
          .equals(other.getChannelGroupName());
      result = result && (getProgramsType()
          == other.getProgramsType());
      result = result && getVId()
          .equals(other.getVId());
      result = result && getProgramName()
          .equals(other.getProgramName());
      result = result && (getStartTime()
          == other.getStartTime());
      result = result && (getEndTime()
          == other.getEndTime());
      result = result && (getTopicId()
          == other.getTopicId());
      result = result && getTopicName()
          .equals(other.getTopicName());
      result = result && getTopicCover()
          .equals(other.getTopicCover());
      result = result && (getSendDays()
          == other.getSendDays());
      result = result && getPicUrl()
          .equals(other.getPicUrl());
      result = result && getSnCode()
          .equals(other.getSnCode());
      result = result && getAppUrl()
          .equals(other.getAppUrl());
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      hash = (37 * hash) + H5URL_FIELD_NUMBER;
      hash = (53 * hash) + getH5Url().hashCode();
      hash = (37 * hash) + MINIPATH_FIELD_NUMBER;
      hash = (53 * hash) + getMiniPath().hashCode();
      hash = (37 * hash) + CHANNELCODE_FIELD_NUMBER;
      hash = (53 * hash) + getChannelCode().hashCode();
      hash = (37 * hash) + CHANNELNAME_FIELD_NUMBER;
      hash = (53 * hash) + getChannelName().hashCode();
      hash = (37 * hash) + CHANNELGROUPCODE_FIELD_NUMBER;
      hash = (53 * hash) + getChannelGroupCode().hashCode();
      hash = (37 * hash) + CHANNELGROUPNAME_FIELD_NUMBER;
      hash = (53 * hash) + getChannelGroupName().hashCode();
      hash = (37 * hash) + PROGRAMSTYPE_FIELD_NUMBER;
      hash = (53 * hash) + getProgramsType();
      hash = (37 * hash) + VID_FIELD_NUMBER;
      hash = (53 * hash) + getVId().hashCode();
      hash = (37 * hash) + PROGRAMNAME_FIELD_NUMBER;
      hash = (53 * hash) + getProgramName().hashCode();
      hash = (37 * hash) + STARTTIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getStartTime());
      hash = (37 * hash) + ENDTIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getEndTime());
      hash = (37 * hash) + TOPICID_FIELD_NUMBER;
      hash = (53 * hash) + getTopicId();
      hash = (37 * hash) + TOPICNAME_FIELD_NUMBER;
      hash = (53 * hash) + getTopicName().hashCode();
      hash = (37 * hash) + TOPICCOVER_FIELD_NUMBER;
      hash = (53 * hash) + getTopicCover().hashCode();
      hash = (37 * hash) + SENDDAYS_FIELD_NUMBER;
      hash = (53 * hash) + getSendDays();
      hash = (37 * hash) + PICURL_FIELD_NUMBER;
      hash = (53 * hash) + getPicUrl().hashCode();
      hash = (37 * hash) + SNCODE_FIELD_NUMBER;
      hash = (53 * hash) + getSnCode().hashCode();
      hash = (37 * hash) + APPURL_FIELD_NUMBER;
      hash = (53 * hash) + getAppUrl().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static JumpValue parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static JumpValue parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static JumpValue parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static JumpValue parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static JumpValue parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static JumpValue parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static JumpValue parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static JumpValue parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static JumpValue parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static JumpValue parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(JumpValue prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeValue(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeValue(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        JumpValueOrBuilder {
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ContentFrame.jumpValueAccessorTable
            .ensureFieldAccessorsInitialized(
                JumpValue.class, Builder.class);
      }

      // Construct using com.ralredor.tvlive.model.ContentFrame.JumpValue.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        super.clear();
        h5Url_ = "";

        miniPath_ = "";

        channelCode_ = "";

        channelName_ = "";

        channelGroupCode_ = "";

        channelGroupName_ = "";

        programsType_ = 0;

        vId_ = "";

        programName_ = "";

        startTime_ = 0L;

        endTime_ = 0L;

        topicId_ = 0;

        topicName_ = "";

        topicCover_ = "";

        sendDays_ = 0;

        picUrl_ = "";

        snCode_ = "";

        appUrl_ = "";

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ContentFrame.jumpValueDescriptor;
      }

      @Override
      public JumpValue getDefaultInstanceForType() {
        return JumpValue.getDefaultInstance();
      }

      @Override
      public JumpValue build() {
        JumpValue result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public JumpValue buildPartial() {
        JumpValue result = new JumpValue(this);
        result.h5Url_ = h5Url_;
        result.miniPath_ = miniPath_;
        result.channelCode_ = channelCode_;
        result.channelName_ = channelName_;
        result.channelGroupCode_ = channelGroupCode_;
        result.channelGroupName_ = channelGroupName_;
        result.programsType_ = programsType_;
        result.vId_ = vId_;
        result.programName_ = programName_;
        result.startTime_ = startTime_;
        result.endTime_ = endTime_;
        result.topicId_ = topicId_;
        result.topicName_ = topicName_;
        result.topicCover_ = topicCover_;
        result.sendDays_ = sendDays_;
        result.picUrl_ = picUrl_;
        result.snCode_ = snCode_;
        result.appUrl_ = appUrl_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof JumpValue) {
          return mergeValue((JumpValue)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeValue(JumpValue other) {
        if (other == JumpValue.getDefaultInstance()) return this;
        if (!other.getH5Url().isEmpty()) {
          h5Url_ = other.h5Url_;
          onChanged();
        }
        if (!other.getMiniPath().isEmpty()) {
          miniPath_ = other.miniPath_;
          onChanged();
        }
        if (!other.getChannelCode().isEmpty()) {
          channelCode_ = other.channelCode_;
          onChanged();
        }
        if (!other.getChannelName().isEmpty()) {
          channelName_ = other.channelName_;
          onChanged();
        }
        if (!other.getChannelGroupCode().isEmpty()) {
          channelGroupCode_ = other.channelGroupCode_;
          onChanged();
        }
        if (!other.getChannelGroupName().isEmpty()) {
          channelGroupName_ = other.channelGroupName_;
          onChanged();
        }
        if (other.getProgramsType() != 0) {
          setProgramsType(other.getProgramsType());
        }
        if (!other.getVId().isEmpty()) {
          vId_ = other.vId_;
          onChanged();
        }
        if (!other.getProgramName().isEmpty()) {
          programName_ = other.programName_;
          onChanged();
        }
        if (other.getStartTime() != 0L) {
          setStartTime(other.getStartTime());
        }
        if (other.getEndTime() != 0L) {
          setEndTime(other.getEndTime());
        }
        if (other.getTopicId() != 0) {
          setTopicId(other.getTopicId());
        }
        if (!other.getTopicName().isEmpty()) {
          topicName_ = other.topicName_;
          onChanged();
        }
        if (!other.getTopicCover().isEmpty()) {
          topicCover_ = other.topicCover_;
          onChanged();
        }
        if (other.getSendDays() != 0) {
          setSendDays(other.getSendDays());
        }
        if (!other.getPicUrl().isEmpty()) {
          picUrl_ = other.picUrl_;
          onChanged();
        }
        if (!other.getSnCode().isEmpty()) {
          snCode_ = other.snCode_;
          onChanged();
        }
        if (!other.getAppUrl().isEmpty()) {
          appUrl_ = other.appUrl_;
          onChanged();
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        JumpValue parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (JumpValue) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeValue(parsedMessage);
          }
        }
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      private Object h5Url_ = "";

      private Object miniPath_ = "";

      private Object channelCode_ = "";

      private Object channelName_ = "";

      private Object channelGroupCode_ = "";

      private Object channelGroupName_ = "";

      private int programsType_ ;
      public Builder setProgramsType(int value) {

        programsType_ = value;
        onChanged();
        return this;
      }

      private Object vId_ = "";

      private Object programName_ = "";

      private long startTime_ ;
      public Builder setStartTime(long value) {

        startTime_ = value;
        onChanged();
        return this;
      }

      private long endTime_ ;
      public Builder setEndTime(long value) {

        endTime_ = value;
        onChanged();
        return this;
      }

      private int topicId_ ;
      public Builder setTopicId(int value) {

        topicId_ = value;
        onChanged();
        return this;
      }

      private Object topicName_ = "";

      private Object topicCover_ = "";

      private int sendDays_ ;
      public Builder setSendDays(int value) {

        sendDays_ = value;
        onChanged();
        return this;
      }

      private Object picUrl_ = "";

      private Object snCode_ = "";

      private Object appUrl_ = "";
    }

    private static final JumpValue DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new JumpValue();
    }

    public static JumpValue getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<JumpValue>
        PARSER = new AbstractParser<JumpValue>() {
      @Override
      public JumpValue parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
          return new JumpValue(input, extensionRegistry);
      }
    };

    public static Parser<JumpValue> parser() {
      return PARSER;
    }

    @Override
    public Parser<JumpValue> getParserForType() {
      return PARSER;
    }

    @Override
    public JumpValue getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface ContentOrBuilder extends
      MessageOrBuilder {
  }

  public static final class Content extends
      GeneratedMessageV3 implements
      ContentOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use Content.newBuilder() to construct.
    private Content(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private Content() {
      cCode_ = "";
      cover_ = "";
      title_ = "";
      subTitle_ = "";
      bgColor_ = "";
      topicId_ = 0;
      jumpType_ = 0;
      status_ = 0;
      startTime_ = 0L;
      endTime_ = 0L;
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private Content(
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

              cCode_ = s;
              break;
            }
            case 18: {
              String s = input.readStringRequireUtf8();

              cover_ = s;
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();

              title_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              subTitle_ = s;
              break;
            }
            case 42: {
              String s = input.readStringRequireUtf8();

              bgColor_ = s;
              break;
            }
            case 48: {

              topicId_ = input.readInt32();
              break;
            }
            case 56: {

              jumpType_ = input.readInt32();
              break;
            }
            case 66: {
              // A repeated occurrence is merged into the value read before.
              JumpValue.Builder subBuilder = null;
              if (jumpValue_ != null) {
                subBuilder = jumpValue_.toBuilder();
              }
              jumpValue_ = input.readMessage(JumpValue.parser(), extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeValue(jumpValue_);
                jumpValue_ = subBuilder.buildPartial();
              }

              break;
            }
            case 72: {

              status_ = input.readInt32();
              break;
            }
            case 80: {

              startTime_ = input.readInt64();
              break;
            }
            case 88: {

              endTime_ = input.readInt64();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ContentFrame.contentDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentFrame.contentAccessorTable
          .ensureFieldAccessorsInitialized(
              Content.class, Builder.class);
    }

    public static final int CCODE_FIELD_NUMBER = 1;
    private volatile Object cCode_;
    public String getCCode() {
      Object ref = cCode_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        cCode_ = s;
        return s;
      }
    }
    public ByteString
        getCCodeBytes() {
      Object ref = cCode_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        cCode_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int COVER_FIELD_NUMBER = 2;
    private volatile Object cover_;
    public String getCover() {
      Object ref = cover_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        cover_ = s;
        return s;
      }
    }
    public ByteString
        getCoverBytes() {
      Object ref = cover_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        cover_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TITLE_FIELD_NUMBER = 3;
    private volatile Object title_;
    public String getTitle() {
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      }
    }
    public ByteString
        getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUBTITLE_FIELD_NUMBER = 4;
    private volatile Object subTitle_;
    public String getSubTitle() {
      Object ref = subTitle_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        subTitle_ = s;
        return s;
      }
    }
    public ByteString
        getSubTitleBytes() {
      Object ref = subTitle_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        subTitle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int BGCOLOR_FIELD_NUMBER = 5;
    private volatile Object bgColor_;
    public String getBgColor() {
      Object ref = bgColor_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        bgColor_ = s;
        return s;
      }
    }
    public ByteString
        getBgColorBytes() {
      Object ref = bgColor_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        bgColor_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int TOPICID_FIELD_NUMBER = 6;
    private int topicId_;
    public int getTopicId() {
      return topicId_;
    }

    public static final int JUMPTYPE_FIELD_NUMBER = 7;
    private int jumpType_;
    public int getJumpType() {
      return jumpType_;
    }

    public static final int JUMPVALUE_FIELD_NUMBER = 8;
    private JumpValue jumpValue_;
    public boolean hasJumpValue() {
      return jumpValue_ != null;
    }
    public JumpValue getJumpValue() {
      return jumpValue_ == null ? JumpValue.getDefaultInstance() : jumpValue_;
    }
    public JumpValueOrBuilder getJumpValueOrBuilder() {
      return getJumpValue();
    }

    public static final int STATUS_FIELD_NUMBER = 9;
    private int status_;
    public int getStatus() {
      return status_;
    }

    public static final int STARTTIME_FIELD_NUMBER = 10;
    private long startTime_;
    public long getStartTime() {
      return startTime_;
    }

    public static final int ENDTIME_FIELD_NUMBER = 11;
    private long endTime_;
    public long getEndTime() {
      return endTime_;
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getCCodeBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, cCode_);
      }
      if (!getCoverBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, cover_);
      }
      if (!getTitleBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, title_);
      }
      if (!getSubTitleBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, subTitle_);
      }
      if (!getBgColorBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 5, bgColor_);
      }
      if (topicId_ != 0) {
        output.writeInt32(6, topicId_);
      }
      if (jumpType_ != 0) {
        output.writeInt32(7, jumpType_);
      }
      if (jumpValue_ != null) {
        output.writeMessage(8, getJumpValue());
      }
      if (status_ != 0) {
        output.writeInt32(9, status_);
      }
      if (startTime_ != 0L) {
        output.writeInt64(10, startTime_);
      }
      if (endTime_ != 0L) {
        output.writeInt64(11, endTime_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getCCodeBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, cCode_);
      }
      if (!getCoverBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, cover_);
      }
      if (!getTitleBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, title_);
      }
      if (!getSubTitleBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, subTitle_);
      }
      if (!getBgColorBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(5, bgColor_);
      }
      if (topicId_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(6, topicId_);
      }
      if (jumpType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(7, jumpType_);
      }
      if (jumpValue_ != null) {
        size += CodedOutputStream
          .computeMessageSize(8, getJumpValue());
      }
      if (status_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(9, status_);
      }
      if (startTime_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(10, startTime_);
      }
      if (endTime_ != 0L) {
        size += CodedOutputStream
          .computeInt64Size(11, endTime_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Content)) {
        return super.equals(obj);
      }
      Content other = (Content) obj;

      boolean result = true;
      result = result && getCCode()
          .equals(other.getCCode());
      result = result && getCover()
          .equals(other.getCover());
      result = result && getTitle()
          .equals(other.getTitle());
      result = result && getSubTitle()
          .equals(other.getSubTitle());
      result = result && getBgColor()
          .equals(other.getBgColor());
      result = result && (getTopicId()
          == other.getTopicId());
      result = result && (getJumpType()
          == other.getJumpType());
      result = result && (hasJumpValue() == other.hasJumpValue());
      if (hasJumpValue()) {
        result = result && getJumpValue()
            .equals(other.getJumpValue());
      }
      result = result && (getStatus()
          == other.getStatus());
      result = result && (getStartTime()
          == other.getStartTime());
      result = result && (getEndTime()
          == other.getEndTime());
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      hash = (37 * hash) + CCODE_FIELD_NUMBER;
      hash = (53 * hash) + getCCode().hashCode();
      hash = (37 * hash) + COVER_FIELD_NUMBER;
      hash = (53 * hash) + getCover().hashCode();
      hash = (37 * hash) + TITLE_FIELD_NUMBER;
      hash = (53 * hash) + getTitle().hashCode();
      hash = (37 * hash) + SUBTITLE_FIELD_NUMBER;
      hash = (53 * hash) + getSubTitle().hashCode();
      hash = (37 * hash) + BGCOLOR_FIELD_NUMBER;
      hash = (53 * hash) + getBgColor().hashCode();
      hash = (37 * hash) + TOPICID_FIELD_NUMBER;
      hash = (53 * hash) + getTopicId();
      hash = (37 * hash) + JUMPTYPE_FIELD_NUMBER;
      hash = (53 * hash) + getJumpType();
      if (hasJumpValue()) {
        hash = (37 * hash) + JUMPVALUE_FIELD_NUMBER;
        hash = (53 * hash) + getJumpValue().hashCode();
      }
      hash = (37 * hash) + STATUS_FIELD_NUMBER;
      hash = (53 * hash) + getStatus();
      hash = (37 * hash) + STARTTIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getStartTime());
      hash = (37 * hash) + ENDTIME_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getEndTime());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static Content parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Content parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Content parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Content parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Content parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Content parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static Content parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static Content parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static Content parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static Content parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(Content prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeValue(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeValue(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        ContentOrBuilder {
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ContentFrame.contentAccessorTable
            .ensureFieldAccessorsInitialized(
                Content.class, Builder.class);
      }

      // Construct using com.ralredor.tvlive.model.ContentFrame.Content.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        super.clear();
        cCode_ = "";

        cover_ = "";

        title_ = "";

        subTitle_ = "";

        bgColor_ = "";

        topicId_ = 0;

        jumpType_ = 0;

        if (jumpValueBuilder_ == null) {
          jumpValue_ = null;
        } else {
          jumpValue_ = null;
          jumpValueBuilder_ = null;
        }
        status_ = 0;

        startTime_ = 0L;

        endTime_ = 0L;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ContentFrame.contentDescriptor;
      }

      @Override
      public Content getDefaultInstanceForType() {
        return Content.getDefaultInstance();
      }

      @Override
      public Content build() {
        Content result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Content buildPartial() {
        Content result = new Content(this);
        result.cCode_ = cCode_;
        result.cover_ = cover_;
        result.title_ = title_;
        result.subTitle_ = subTitle_;
        result.bgColor_ = bgColor_;
        result.topicId_ = topicId_;
        result.jumpType_ = jumpType_;
        if (jumpValueBuilder_ == null) {
          result.jumpValue_ = jumpValue_;
        } else {
          result.jumpValue_ = jumpValueBuilder_.build();
        }
        result.status_ = status_;
        result.startTime_ = startTime_;
        result.endTime_ = endTime_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof Content) {
          return mergeValue((Content)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeValue(Content other) {
        if (other == Content.getDefaultInstance()) return this;
        if (!other.getCCode().isEmpty()) {
          cCode_ = other.cCode_;
          onChanged();
        }
        if (!other.getCover().isEmpty()) {
          cover_ = other.cover_;
          onChanged();
        }
        if (!other.getTitle().isEmpty()) {
          title_ = other.title_;
          onChanged();
        }
        if (!other.getSubTitle().isEmpty()) {
          subTitle_ = other.subTitle_;
          onChanged();
        }
        if (!other.getBgColor().isEmpty()) {
          bgColor_ = other.bgColor_;
          onChanged();
        }
        if (other.getTopicId() != 0) {
          setTopicId(other.getTopicId());
        }
        if (other.getJumpType() != 0) {
          setJumpType(other.getJumpType());
        }
        if (other.hasJumpValue()) {
          mergeJumpValue(other.getJumpValue());
        }
        if (other.getStatus() != 0) {
          setStatus(other.getStatus());
        }
        if (other.getStartTime() != 0L) {
          setStartTime(other.getStartTime());
        }
        if (other.getEndTime() != 0L) {
          setEndTime(other.getEndTime());
        }
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        Content parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Content) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeValue(parsedMessage);
          }
        }
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      private Object cCode_ = "";

      private Object cover_ = "";

      private Object title_ = "";

      private Object subTitle_ = "";

      private Object bgColor_ = "";

      private int topicId_ ;
      public Builder setTopicId(int value) {

        topicId_ = value;
        onChanged();
        return this;
      }

      private int jumpType_ ;
      public Builder setJumpType(int value) {

        jumpType_ = value;
        onChanged();
        return this;
      }

      private JumpValue jumpValue_ = null;
      private SingleFieldBuilderV3<
          JumpValue, JumpValue.Builder, JumpValueOrBuilder> jumpValueBuilder_;
      public Builder mergeJumpValue(JumpValue value) {
        if (jumpValueBuilder_ == null) {
          if (jumpValue_ != null) {
            jumpValue_ =
              JumpValue.newBuilder(jumpValue_).mergeValue(value).buildPartial();
          } else {
            jumpValue_ = value;
          }
          onChanged();
        } else {
          jumpValueBuilder_.mergeFrom(value);
        }

        return this;
      }

      private int status_ ;
      public Builder setStatus(int value) {

        status_ = value;
        onChanged();
        return this;
      }

      private long startTime_ ;
      public Builder setStartTime(long value) {

        startTime_ = value;
        onChanged();
        return this;
      }

      private long endTime_ ;
      public Builder setEndTime(long value) {

        endTime_ = value;
        onChanged();
        return this;
      }
    }

    private static final Content DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Content();
    }

    public static Content getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<Content>
        PARSER = new AbstractParser<Content>() {
      @Override
      public Content parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
          return new Content(input, extensionRegistry);
      }
    };

    public static Parser<Content> parser() {
      return PARSER;
    }

    @Override
    public Parser<Content> getParserForType() {
      return PARSER;
    }

    @Override
    public Content getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public interface ContentFrameContentsOrBuilder extends
      MessageOrBuilder {
  }

  public static final class ContentFrameContents extends
      GeneratedMessageV3 implements
      ContentFrameContentsOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ContentFrameContents.newBuilder() to construct.
    private ContentFrameContents(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private ContentFrameContents() {
      category_ = 0;
      tType_ = 0;
      title_ = "";
      hiddenTitle_ = "";
      hasChangeBtn_ = 0;
      cTag_ = "";
      contents_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private ContentFrameContents(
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

              category_ = input.readInt32();
              break;
            }
            case 16: {

              tType_ = input.readInt32();
              break;
            }
            case 26: {
              String s = input.readStringRequireUtf8();

              title_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              hiddenTitle_ = s;
              break;
            }
            case 40: {

              hasChangeBtn_ = input.readInt32();
              break;
            }
            case 50: {
              String s = input.readStringRequireUtf8();

              cTag_ = s;
              break;
            }
            case 58: {
              if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                contents_ = new ArrayList<Content>();
                mutable_bitField0_ |= 0x00000040;
              }
              contents_.add(
                  input.readMessage(Content.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          contents_ = Collections.unmodifiableList(contents_);
        }
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ContentFrame.contentFrameContentsDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentFrame.contentFrameContentsAccessorTable
          .ensureFieldAccessorsInitialized(
              ContentFrameContents.class, Builder.class);
    }

    private int bitField0_;
    public static final int CATEGORY_FIELD_NUMBER = 1;
    private int category_;
    public int getCategory() {
      return category_;
    }

    public static final int TTYPE_FIELD_NUMBER = 2;
    private int tType_;
    public int getTType() {
      return tType_;
    }

    public static final int TITLE_FIELD_NUMBER = 3;
    private volatile Object title_;
    public String getTitle() {
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      }
    }
    public ByteString
        getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int HIDDENTITLE_FIELD_NUMBER = 4;
    private volatile Object hiddenTitle_;
    public String getHiddenTitle() {
      Object ref = hiddenTitle_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        hiddenTitle_ = s;
        return s;
      }
    }
    public ByteString
        getHiddenTitleBytes() {
      Object ref = hiddenTitle_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        hiddenTitle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int HASCHANGEBTN_FIELD_NUMBER = 5;
    private int hasChangeBtn_;
    public int getHasChangeBtn() {
      return hasChangeBtn_;
    }

    public static final int CTAG_FIELD_NUMBER = 6;
    private volatile Object cTag_;
    public String getCTag() {
      Object ref = cTag_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        cTag_ = s;
        return s;
      }
    }
    public ByteString
        getCTagBytes() {
      Object ref = cTag_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        cTag_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CONTENTS_FIELD_NUMBER = 7;
    private List<Content> contents_;
    public List<Content> getContentsList() {
      return contents_;
    }
    public List<? extends ContentOrBuilder>
        getContentsOrBuilderList() {
      return contents_;
    }
    public int getContentsCount() {
      return contents_.size();
    }
    public Content getContents(int index) {
      return contents_.get(index);
    }
    public ContentOrBuilder getContentsOrBuilder(
        int index) {
      return contents_.get(index);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (category_ != 0) {
        output.writeInt32(1, category_);
      }
      if (tType_ != 0) {
        output.writeInt32(2, tType_);
      }
      if (!getTitleBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 3, title_);
      }
      if (!getHiddenTitleBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, hiddenTitle_);
      }
      if (hasChangeBtn_ != 0) {
        output.writeInt32(5, hasChangeBtn_);
      }
      if (!getCTagBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 6, cTag_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        output.writeMessage(7, contents_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (category_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, category_);
      }
      if (tType_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, tType_);
      }
      if (!getTitleBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(3, title_);
      }
      if (!getHiddenTitleBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, hiddenTitle_);
      }
      if (hasChangeBtn_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(5, hasChangeBtn_);
      }
      if (!getCTagBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(6, cTag_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(7, contents_.get(i));
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ContentFrameContents)) {
        return super.equals(obj);
      }
      ContentFrameContents other = (ContentFrameContents) obj;

      boolean result = true;
      result = result && (getCategory()
          == other.getCategory());
      result = result && (getTType()
          == other.getTType());
      result = result && getTitle()
          .equals(other.getTitle());
      result = result && getHiddenTitle()
          .equals(other.getHiddenTitle());
      result = result && (getHasChangeBtn()
          == other.getHasChangeBtn());
      result = result && getCTag()
          .equals(other.getCTag());
      result = result && getContentsList()
          .equals(other.getContentsList());
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      hash = (37 * hash) + CATEGORY_FIELD_NUMBER;
      hash = (53 * hash) + getCategory();
      hash = (37 * hash) + TTYPE_FIELD_NUMBER;
      hash = (53 * hash) + getTType();
      hash = (37 * hash) + TITLE_FIELD_NUMBER;
      hash = (53 * hash) + getTitle().hashCode();
      hash = (37 * hash) + HIDDENTITLE_FIELD_NUMBER;
      hash = (53 * hash) + getHiddenTitle().hashCode();
      hash = (37 * hash) + HASCHANGEBTN_FIELD_NUMBER;
      hash = (53 * hash) + getHasChangeBtn();
      hash = (37 * hash) + CTAG_FIELD_NUMBER;
      hash = (53 * hash) + getCTag().hashCode();
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static ContentFrameContents parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentFrameContents parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentFrameContents parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentFrameContents parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentFrameContents parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ContentFrameContents parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ContentFrameContents parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ContentFrameContents parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ContentFrameContents parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ContentFrameContents parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ContentFrameContents prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeValue(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeValue(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        ContentFrameContentsOrBuilder {
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ContentFrame.contentFrameContentsAccessorTable
            .ensureFieldAccessorsInitialized(
                ContentFrameContents.class, Builder.class);
      }

      // Construct using com.ralredor.tvlive.model.ContentFrame.ContentFrameContents.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getContentsFieldBuilder();
        }
      }

      @Override
      public Builder clear() {
        super.clear();
        category_ = 0;

        tType_ = 0;

        title_ = "";

        hiddenTitle_ = "";

        hasChangeBtn_ = 0;

        cTag_ = "";

        if (contentsBuilder_ == null) {
          contents_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000040);
        } else {
          contentsBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ContentFrame.contentFrameContentsDescriptor;
      }

      @Override
      public ContentFrameContents getDefaultInstanceForType() {
        return ContentFrameContents.getDefaultInstance();
      }

      @Override
      public ContentFrameContents build() {
        ContentFrameContents result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ContentFrameContents buildPartial() {
        ContentFrameContents result = new ContentFrameContents(this);
        int to_bitField0_ = 0;
        result.category_ = category_;
        result.tType_ = tType_;
        result.title_ = title_;
        result.hiddenTitle_ = hiddenTitle_;
        result.hasChangeBtn_ = hasChangeBtn_;
        result.cTag_ = cTag_;
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000040) == 0x00000040)) {
            contents_ = Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000040);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ContentFrameContents) {
          return mergeValue((ContentFrameContents)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeValue(ContentFrameContents other) {
        if (other == ContentFrameContents.getDefaultInstance()) return this;
        if (other.getCategory() != 0) {
          setCategory(other.getCategory());
        }
        if (other.getTType() != 0) {
          setTType(other.getTType());
        }
        if (!other.getTitle().isEmpty()) {
          title_ = other.title_;
          onChanged();
        }
        if (!other.getHiddenTitle().isEmpty()) {
          hiddenTitle_ = other.hiddenTitle_;
          onChanged();
        }
        if (other.getHasChangeBtn() != 0) {
          setHasChangeBtn(other.getHasChangeBtn());
        }
        if (!other.getCTag().isEmpty()) {
          cTag_ = other.cTag_;
          onChanged();
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000040);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            onChanged();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.isEmpty()) {
              contentsBuilder_.dispose();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000040);
              contentsBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.addAllMessages(other.contents_);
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
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ContentFrameContents parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ContentFrameContents) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeValue(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private int category_ ;
      public Builder setCategory(int value) {

        category_ = value;
        onChanged();
        return this;
      }

      private int tType_ ;
      public Builder setTType(int value) {

        tType_ = value;
        onChanged();
        return this;
      }

      private Object title_ = "";

      private Object hiddenTitle_ = "";

      private int hasChangeBtn_ ;
      public Builder setHasChangeBtn(int value) {

        hasChangeBtn_ = value;
        onChanged();
        return this;
      }

      private Object cTag_ = "";

      private List<Content> contents_ =
        Collections.emptyList();
      private void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          contents_ = new ArrayList<Content>(contents_);
          bitField0_ |= 0x00000040;
         }
      }

      private RepeatedFieldBuilderV3<
          Content, Content.Builder, ContentOrBuilder> contentsBuilder_;

      private RepeatedFieldBuilderV3<
          Content, Content.Builder, ContentOrBuilder>
          getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new RepeatedFieldBuilderV3<
              Content, Content.Builder, ContentOrBuilder>(
                  contents_,
                  ((bitField0_ & 0x00000040) == 0x00000040),
                  getParentForChildren(),
                  isClean());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }
    }

    private static final ContentFrameContents DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ContentFrameContents();
    }

    public static ContentFrameContents getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<ContentFrameContents>
        PARSER = new AbstractParser<ContentFrameContents>() {
      @Override
      public ContentFrameContents parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
          return new ContentFrameContents(input, extensionRegistry);
      }
    };

    public static Parser<ContentFrameContents> parser() {
      return PARSER;
    }

    @Override
    public Parser<ContentFrameContents> getParserForType() {
      return PARSER;
    }

    @Override
    public ContentFrameContents getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class ContentFrameData extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ContentFrameData.newBuilder() to construct.
    private ContentFrameData(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private ContentFrameData() {
      title_ = "";
      isTypeFilter_ = 0;
      contents_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private ContentFrameData(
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
            case 10: {
              String s = input.readStringRequireUtf8();

              title_ = s;
              break;
            }
            case 16: {

              isTypeFilter_ = input.readInt32();
              break;
            }
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                contents_ = new ArrayList<ContentFrameContents>();
                mutable_bitField0_ |= 0x00000004;
              }
              contents_.add(
                  input.readMessage(ContentFrameContents.parser(), extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          contents_ = Collections.unmodifiableList(contents_);
        }
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ContentFrame.contentFrameDataDescriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentFrame.contentFrameDataAccessorTable
          .ensureFieldAccessorsInitialized(
              ContentFrameData.class, Builder.class);
    }

    private int bitField0_;
    public static final int TITLE_FIELD_NUMBER = 1;
    private volatile Object title_;
    public String getTitle() {
      Object ref = title_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        title_ = s;
        return s;
      }
    }
    public ByteString
        getTitleBytes() {
      Object ref = title_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8(
                (String) ref);
        title_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int ISTYPEFILTER_FIELD_NUMBER = 2;
    private int isTypeFilter_;
    public int getIsTypeFilter() {
      return isTypeFilter_;
    }

    public static final int CONTENTS_FIELD_NUMBER = 3;
    private List<ContentFrameContents> contents_;
    public List<ContentFrameContents> getContentsList() {
      return contents_;
    }
    public List<? extends ContentFrameContentsOrBuilder>
        getContentsOrBuilderList() {
      return contents_;
    }
    public int getContentsCount() {
      return contents_.size();
    }
    public ContentFrameContents getContents(int index) {
      return contents_.get(index);
    }
    public ContentFrameContentsOrBuilder getContentsOrBuilder(
        int index) {
      return contents_.get(index);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!getTitleBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 1, title_);
      }
      if (isTypeFilter_ != 0) {
        output.writeInt32(2, isTypeFilter_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        output.writeMessage(3, contents_.get(i));
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!getTitleBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(1, title_);
      }
      if (isTypeFilter_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, isTypeFilter_);
      }
      for (int i = 0; i < contents_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, contents_.get(i));
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ContentFrameData)) {
        return super.equals(obj);
      }
      ContentFrameData other = (ContentFrameData) obj;

      boolean result = true;
      result = result && getTitle()
          .equals(other.getTitle());
      result = result && (getIsTypeFilter()
          == other.getIsTypeFilter());
      result = result && getContentsList()
          .equals(other.getContentsList());
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptorForType().hashCode();
      hash = (37 * hash) + TITLE_FIELD_NUMBER;
      hash = (53 * hash) + getTitle().hashCode();
      hash = (37 * hash) + ISTYPEFILTER_FIELD_NUMBER;
      hash = (53 * hash) + getIsTypeFilter();
      if (getContentsCount() > 0) {
        hash = (37 * hash) + CONTENTS_FIELD_NUMBER;
        hash = (53 * hash) + getContentsList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static ContentFrameData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentFrameData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentFrameData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentFrameData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentFrameData parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ContentFrameData parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ContentFrameData parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ContentFrameData parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ContentFrameData parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ContentFrameData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ContentFrameData prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeValue(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeValue(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        MessageOrBuilder {
      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ContentFrame.contentFrameDataAccessorTable
            .ensureFieldAccessorsInitialized(
                ContentFrameData.class, Builder.class);
      }

      // Construct using com.ralredor.tvlive.model.ContentFrame.ContentFrameData.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
          getContentsFieldBuilder();
        }
      }

      @Override
      public Builder clear() {
        super.clear();
        title_ = "";

        isTypeFilter_ = 0;

        if (contentsBuilder_ == null) {
          contents_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          contentsBuilder_.clear();
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ContentFrame.contentFrameDataDescriptor;
      }

      @Override
      public ContentFrameData getDefaultInstanceForType() {
        return ContentFrameData.getDefaultInstance();
      }

      @Override
      public ContentFrameData build() {
        ContentFrameData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ContentFrameData buildPartial() {
        ContentFrameData result = new ContentFrameData(this);
        int to_bitField0_ = 0;
        result.title_ = title_;
        result.isTypeFilter_ = isTypeFilter_;
        if (contentsBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            contents_ = Collections.unmodifiableList(contents_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.contents_ = contents_;
        } else {
          result.contents_ = contentsBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ContentFrameData) {
          return mergeValue((ContentFrameData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeValue(ContentFrameData other) {
        if (other == ContentFrameData.getDefaultInstance()) return this;
        if (!other.getTitle().isEmpty()) {
          title_ = other.title_;
          onChanged();
        }
        if (other.getIsTypeFilter() != 0) {
          setIsTypeFilter(other.getIsTypeFilter());
        }
        if (contentsBuilder_ == null) {
          if (!other.contents_.isEmpty()) {
            if (contents_.isEmpty()) {
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensureContentsIsMutable();
              contents_.addAll(other.contents_);
            }
            onChanged();
          }
        } else {
          if (!other.contents_.isEmpty()) {
            if (contentsBuilder_.isEmpty()) {
              contentsBuilder_.dispose();
              contentsBuilder_ = null;
              contents_ = other.contents_;
              bitField0_ = (bitField0_ & ~0x00000004);
              contentsBuilder_ =
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getContentsFieldBuilder() : null;
            } else {
              contentsBuilder_.addAllMessages(other.contents_);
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
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ContentFrameData parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ContentFrameData) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeValue(parsedMessage);
          }
        }
        return this;
      }
      private int bitField0_;

      private Object title_ = "";

      private int isTypeFilter_ ;
      public Builder setIsTypeFilter(int value) {

        isTypeFilter_ = value;
        onChanged();
        return this;
      }

      private List<ContentFrameContents> contents_ =
        Collections.emptyList();
      private void ensureContentsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          contents_ = new ArrayList<ContentFrameContents>(contents_);
          bitField0_ |= 0x00000004;
         }
      }

      private RepeatedFieldBuilderV3<
          ContentFrameContents, ContentFrameContents.Builder, ContentFrameContentsOrBuilder> contentsBuilder_;

      private RepeatedFieldBuilderV3<
          ContentFrameContents, ContentFrameContents.Builder, ContentFrameContentsOrBuilder>
          getContentsFieldBuilder() {
        if (contentsBuilder_ == null) {
          contentsBuilder_ = new RepeatedFieldBuilderV3<
              ContentFrameContents, ContentFrameContents.Builder, ContentFrameContentsOrBuilder>(
                  contents_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          contents_ = null;
        }
        return contentsBuilder_;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }
    }

    private static final ContentFrameData DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ContentFrameData();
    }

    public static ContentFrameData getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<ContentFrameData>
        PARSER = new AbstractParser<ContentFrameData>() {
      @Override
      public ContentFrameData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
          return new ContentFrameData(input, extensionRegistry);
      }
    };

    public static Parser<ContentFrameData> parser() {
      return PARSER;
    }

    @Override
    public Parser<ContentFrameData> getParserForType() {
      return PARSER;
    }

    @Override
    public ContentFrameData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  public static final class ContentFrameResp extends
      GeneratedMessageV3 implements
      MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ContentFrameResp.newBuilder() to construct.
    private ContentFrameResp(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    private ContentFrameResp() {
      errCode_ = 0;
      msg_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    private ContentFrameResp(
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
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                data_ = MapField.newMapField(
                    DataEntryHolder.defaultEntry);
                mutable_bitField0_ |= 0x00000004;
              }
              MapEntry<String, ContentFrameData>
              data__ = input.readMessage(
                  DataEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
              data_.getMutableMap().put(
                  data__.getKey(), data__.getValue());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ContentFrame.contentFrameRespDescriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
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
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ContentFrame.contentFrameRespAccessorTable
          .ensureFieldAccessorsInitialized(
              ContentFrameResp.class, Builder.class);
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
        ByteString bs = (ByteString) ref;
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
    private static final class DataEntryHolder {
      static final MapEntry<
          String, ContentFrameData> defaultEntry =
              MapEntry
              .<String, ContentFrameData>newDefaultInstance(
                  ContentFrame.dataEntryDescriptor,
                  WireFormat.FieldType.STRING,
                  "",
                  WireFormat.FieldType.MESSAGE,
                  ContentFrameData.getDefaultInstance());
    }
    private MapField<
        String, ContentFrameData> data_;
    private MapField<String, ContentFrameData>
    internalGetData() {
      if (data_ == null) {
        return MapField.emptyMapField(
            DataEntryHolder.defaultEntry);
      }
      return data_;
    }

    public int getDataCount() {
      return internalGetData().getMap().size();
    }

    public boolean containsData(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      return internalGetData().getMap().containsKey(key);
    }
    /**
     * Use {@link #getDataMap()} instead.
     */
    @Deprecated
    public Map<String, ContentFrameData> getData() {
      return getDataMap();
    }

    public Map<String, ContentFrameData> getDataMap() {
      return internalGetData().getMap();
    }

    public ContentFrameData getDataOrDefault(
        String key,
        ContentFrameData defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, ContentFrameData> map =
          internalGetData().getMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public ContentFrameData getDataOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, ContentFrameData> map =
          internalGetData().getMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (errCode_ != 0) {
        output.writeInt32(1, errCode_);
      }
      if (!getMsgBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, msg_);
      }
      for (Map.Entry<String, ContentFrameData> entry
           : internalGetData().getMap().entrySet()) {
        MapEntry<String, ContentFrameData>
        data__ = DataEntryHolder.defaultEntry.newBuilderForType()
            .setKey(entry.getKey())
            .setValue(entry.getValue())
            .build();
        output.writeMessage(3, data__);
      }
    }

    @Override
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
      for (Map.Entry<String, ContentFrameData> entry
           : internalGetData().getMap().entrySet()) {
        MapEntry<String, ContentFrameData>
        data__ = DataEntryHolder.defaultEntry.newBuilderForType()
            .setKey(entry.getKey())
            .setValue(entry.getValue())
            .build();
        size += CodedOutputStream
            .computeMessageSize(3, data__);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ContentFrameResp)) {
        return super.equals(obj);
      }
      ContentFrameResp other = (ContentFrameResp) obj;

      boolean result = true;
      result = result && (getErrCode()
          == other.getErrCode());
      result = result && getMsg()
          .equals(other.getMsg());
      result = result && internalGetData().equals(
          other.internalGetData());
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
      if (!internalGetData().getMap().isEmpty()) {
        hash = (37 * hash) + DATA_FIELD_NUMBER;
        hash = (53 * hash) + internalGetData().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    public static ContentFrameResp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentFrameResp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentFrameResp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ContentFrameResp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ContentFrameResp parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ContentFrameResp parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ContentFrameResp parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ContentFrameResp parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ContentFrameResp parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ContentFrameResp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ContentFrameResp prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeValue(prototype);
    }
    @Override
    public Builder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeValue(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }

    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        MessageOrBuilder {
      @SuppressWarnings({"rawtypes"})
      @Override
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
      @SuppressWarnings({"rawtypes"})
      @Override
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
        return ContentFrame.contentFrameRespAccessorTable
            .ensureFieldAccessorsInitialized(
                ContentFrameResp.class, Builder.class);
      }

      // Construct using com.ralredor.tvlive.model.ContentFrame.ContentFrameResp.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessageV3
                .alwaysUseFieldBuilders) {
        }
      }

      @Override
      public Builder clear() {
        super.clear();
        errCode_ = 0;

        msg_ = "";

        internalGetMutableData().clear();
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return ContentFrame.contentFrameRespDescriptor;
      }

      @Override
      public ContentFrameResp getDefaultInstanceForType() {
        return ContentFrameResp.getDefaultInstance();
      }

      @Override
      public ContentFrameResp build() {
        ContentFrameResp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ContentFrameResp buildPartial() {
        ContentFrameResp result = new ContentFrameResp(this);
        int to_bitField0_ = 0;
        result.errCode_ = errCode_;
        result.msg_ = msg_;
        result.data_ = internalGetData();
        result.data_.makeImmutable();
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        return super.clone();
      }
      @Override
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.setField(field, value);
      }
      @Override
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof ContentFrameResp) {
          return mergeValue((ContentFrameResp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeValue(ContentFrameResp other) {
        if (other == ContentFrameResp.getDefaultInstance()) return this;
        if (other.getErrCode() != 0) {
          setErrCode(other.getErrCode());
        }
        if (!other.getMsg().isEmpty()) {
          msg_ = other.msg_;
          onChanged();
        }
        internalGetMutableData().mergeFrom(
            other.internalGetData());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ContentFrameResp parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ContentFrameResp) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeValue(parsedMessage);
          }
        }
        return this;
      }

      private int errCode_ ;
      public Builder setErrCode(int value) {

        errCode_ = value;
        onChanged();
        return this;
      }

      private Object msg_ = "";

      private MapField<
          String, ContentFrameData> data_;
      private MapField<String, ContentFrameData>
      internalGetData() {
        if (data_ == null) {
          return MapField.emptyMapField(
              DataEntryHolder.defaultEntry);
        }
        return data_;
      }
      private MapField<String, ContentFrameData>
      internalGetMutableData() {
        onChanged();
        if (data_ == null) {
          data_ = MapField.newMapField(
              DataEntryHolder.defaultEntry);
        }
        if (!data_.isMutable()) {
          data_ = data_.copy();
        }
        return data_;
      }

      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return this;
      }
    }

    private static final ContentFrameResp DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ContentFrameResp();
    }

    public static ContentFrameResp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<ContentFrameResp>
        PARSER = new AbstractParser<ContentFrameResp>() {
      @Override
      public ContentFrameResp parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
          return new ContentFrameResp(input, extensionRegistry);
      }
    };

    public static Parser<ContentFrameResp> parser() {
      return PARSER;
    }

    @Override
    public Parser<ContentFrameResp> getParserForType() {
      return PARSER;
    }

    @Override
    public ContentFrameResp getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  private static final Descriptors.Descriptor
    contentFrameRespDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable contentFrameRespAccessorTable;
  private static final Descriptors.Descriptor
    dataEntryDescriptor;
  private static final Descriptors.Descriptor
    contentFrameDataDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable contentFrameDataAccessorTable;
  private static final Descriptors.Descriptor
    contentFrameContentsDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable contentFrameContentsAccessorTable;
  private static final Descriptors.Descriptor
    contentDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable contentAccessorTable;
  private static final Descriptors.Descriptor
    jumpValueDescriptor;
  private static final
    GeneratedMessageV3.FieldAccessorTable jumpValueAccessorTable;

  public static Descriptors.FileDescriptor
      getFileDescriptor() {
    return fileDescriptor;
  }
  private static Descriptors.FileDescriptor
      fileDescriptor;
  static {
    String[] descriptorData = {
      "\n\u0013Content_frame.proto\u0012\u001bcom.dianshijia.tvlive.model\"\u00d3\u0001\n\u0010ContentFrameResp\u0012\u000f\n\u0007errCode\u0018\u0001 \u0001(\u0005\u0012\u000b\n\u0003msg\u0018\u0002 \u0001(\t\u0012E\n\u0004data\u0018\u0003 \u0003(\u000b27.com.dianshijia.tvlive.model.ContentFrameResp.DataEntry\u001aZ\n\tDataEntry\u0012\u000b\n\u0003key\u0018\u0001 \u0001(\t\u0012<\n\u0005value\u0018\u0002 \u0001(\u000b2-.com.dianshijia.tvlive.model.ContentFrameData:\u00028\u0001\"|\n\u0010ContentFrameData\u0012\r\n\u0005title\u0018\u0001 \u0001(\t\u0012\u0014\n\fisTypeFilter\u0018\u0002 \u0001(\u0005\u0012C\n\bcontents\u0018\u0003 \u0003(\u000b21.com.dianshijia.tvlive.model.ContentFrameContents\"\u00b7\u0001\n\u0014Conte",
      "ntFrameContents\u0012\u0010\n\bcategory\u0018\u0001 \u0001(\u0005\u0012\r\n\u0005tType\u0018\u0002 \u0001(\u0005\u0012\r\n\u0005title\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bhiddenTitle\u0018\u0004 \u0001(\t\u0012\u0014\n\fhasChangeBtn\u0018\u0005 \u0001(\u0005\u0012\f\n\u0004cTag\u0018\u0006 \u0001(\t\u00126\n\bcontents\u0018\u0007 \u0003(\u000b2$.com.dianshijia.tvlive.model.Content\"\u00eb\u0001\n\u0007Content\u0012\r\n\u0005cCode\u0018\u0001 \u0001(\t\u0012\r\n\u0005cover\u0018\u0002 \u0001(\t\u0012\r\n\u0005title\u0018\u0003 \u0001(\t\u0012\u0010\n\bsubTitle\u0018\u0004 \u0001(\t\u0012\u000f\n\u0007bgColor\u0018\u0005 \u0001(\t\u0012\u000f\n\u0007topicId\u0018\u0006 \u0001(\u0005\u0012\u0010\n\bjumpType\u0018\u0007 \u0001(\u0005\u00129\n\tjumpValue\u0018\b \u0001(\u000b2&.com.dianshijia.tvlive.model.JumpValue\u0012\u000e\n\u0006status\u0018\t \u0001(\u0005\u0012\u0011\n\tstartTime\u0018\n \u0001(\u0003\u0012\u000f\n",
      "\u0007endTime\u0018\u000b \u0001(\u0003\"\u00e0\u0002\n\tJumpValue\u0012\r\n\u0005h5Url\u0018\u0001 \u0001(\t\u0012\u0010\n\bminiPath\u0018\u0002 \u0001(\t\u0012\u0013\n\u000bchannelCode\u0018\u0003 \u0001(\t\u0012\u0013\n\u000bchannelName\u0018\u0004 \u0001(\t\u0012\u0018\n\u0010channelGroupCode\u0018\u0005 \u0001(\t\u0012\u0018\n\u0010channelGroupName\u0018\u0006 \u0001(\t\u0012\u0014\n\fprogramsType\u0018\u0007 \u0001(\u0005\u0012\u000b\n\u0003vId\u0018\b \u0001(\t\u0012\u0013\n\u000bprogramName\u0018\t \u0001(\t\u0012\u0011\n\tstartTime\u0018\n \u0001(\u0003\u0012\u000f\n\u0007endTime\u0018\u000b \u0001(\u0003\u0012\u000f\n\u0007topicId\u0018\f \u0001(\u0005\u0012\u0011\n\ttopicName\u0018\r \u0001(\t\u0012\u0012\n\ntopicCover\u0018\u000e \u0001(\t\u0012\u0010\n\bsendDays\u0018\u000f \u0001(\u0005\u0012\u000e\n\u0006picUrl\u0018\u0010 \u0001(\t\u0012\u000e\n\u0006snCode\u0018\u0011 \u0001(\t\u0012\u000e\n\u0006appUrl\u0018\u0012 \u0001(\tb\u0006proto3"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        @Override
        public ExtensionRegistry assignDescriptors(
            Descriptors.FileDescriptor root) {
          fileDescriptor = root;
          return null;
        }
      };
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    contentFrameRespDescriptor =
      getFileDescriptor().getMessageTypes().get(0);
    contentFrameRespAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        contentFrameRespDescriptor,
        new String[] {
        "ErrCode",
        "Msg",
        "Data",
        });
    dataEntryDescriptor =
      contentFrameRespDescriptor.getNestedTypes().get(0);
    // The map entry's accessor table is built but not kept.
    new GeneratedMessageV3.FieldAccessorTable(
        dataEntryDescriptor,
        new String[] {
        "Key",
        "Value",
        });
    contentFrameDataDescriptor =
      getFileDescriptor().getMessageTypes().get(1);
    contentFrameDataAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        contentFrameDataDescriptor,
        new String[] {
        "Title",
        "IsTypeFilter",
        "Contents",
        });
    contentFrameContentsDescriptor =
      getFileDescriptor().getMessageTypes().get(2);
    contentFrameContentsAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        contentFrameContentsDescriptor,
        new String[] {
        "Category",
        "TType",
        "Title",
        "HiddenTitle",
        "HasChangeBtn",
        "CTag",
        "Contents",
        });
    contentDescriptor =
      getFileDescriptor().getMessageTypes().get(3);
    contentAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        contentDescriptor,
        new String[] {
        "CCode",
        "Cover",
        "Title",
        "SubTitle",
        "BgColor",
        "TopicId",
        "JumpType",
        "JumpValue",
        "Status",
        "StartTime",
        "EndTime",
        });
    jumpValueDescriptor =
      getFileDescriptor().getMessageTypes().get(4);
    jumpValueAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        jumpValueDescriptor,
        new String[] {
        "H5Url",
        "MiniPath",
        "ChannelCode",
        "ChannelName",
        "ChannelGroupCode",
        "ChannelGroupName",
        "ProgramsType",
        "VId",
        "ProgramName",
        "StartTime",
        "EndTime",
        "TopicId",
        "TopicName",
        "TopicCover",
        "SendDays",
        "PicUrl",
        "SnCode",
        "AppUrl",
        });
  }
}
