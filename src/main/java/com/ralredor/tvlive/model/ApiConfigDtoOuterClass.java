/*
 * Defines two protobuf messages as immutable Java classes, each paired with a mutable builder: a
 * response carrying an integer error code, a text message and a string-keyed map of API entries,
 * and the API entry itself with two integers and a text field. Bytes enter through a static parser
 * that runs a private tag-reading constructor, and leave through writeTo, whose length is
 * predicted by getSerializedSize. Builders collect field values, merge other messages or parsed
 * streams into themselves, and hand their state to a new message in buildPartial. Both message
 * classes share static descriptor and accessor-table fields that the outer class's final static
 * block builds once, and reflective field access depends on them.
 */
package com.ralredor.tvlive.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.OneofDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Holds both message classes and the static descriptor state they share; the static block at the
 * end must run before any descriptor or accessor-table lookup, and Java's class initialization
 * guarantees this on first access to the outer class.
 */
public final class ApiConfigDtoOuterClass {
  /**
   * <pre>
   *接口返回结果
   * </pre>
   * <p>
   * Protobuf type {@code com.ralredor.tvlive.model.ResponseApi}
   */
  public static final class ResponseApi extends
          GeneratedMessageV3 implements
          // @@protoc_insertion_point(message_implements:com.ralredor.tvlive.model.ResponseApi)
          MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    private int bitField0_;
    // Use ResponseApi.newBuilder() to construct.
    private ResponseApi(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets proto3 defaults for the scalar fields; data_ stays null, and readers see it as an empty
     * map through internalGetData.
     */
    private ResponseApi() {
      errCode_ = 0;
      msg_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Builds a message by reading tag/value pairs until end of input, starting from the defaults
     * set by this(), so any field absent from the bytes keeps its zero or empty value.
     */
    private ResponseApi(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      this();
      // Bit 0x4 records whether this parse has already created data_, so the map is allocated on
      // the first entry and reused for later ones.
      int mutable_bitField0_ = 0;
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input; any other tag is the field number shifted left by
          // three, combined with the wire type.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Tags with no case here are skipped, so unknown fields are dropped; skipField
              // returns false on an end-group tag, which also stops the loop.
              if (!input.skipField(tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is (1 << 3) | 0, so field 1 is read as a varint.
            case 8: {

              errCode_ = input.readInt32();
              break;
            }
            // Tag 18 is (2 << 3) | 2, a length-delimited field 2; readStringRequireUtf8 rejects
            // invalid UTF-8 with InvalidProtocolBufferException.
            case 18: {
              String s = input.readStringRequireUtf8();

              msg_ = s;
              break;
            }
            // Tag 26 is (3 << 3) | 2; each map entry arrives as its own length-delimited message
            // holding a key and a value.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                data_ = MapField.newMapField(
                        DefaultEntryHolder.defaultEntry);
                mutable_bitField0_ |= 0x00000004;
              }
              MapEntry<String, ApiConfigDto>
                      data__ = input.readMessage(
                      DefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
              // A repeated key replaces the earlier value, so entries "a"→X followed by "a"→Y
              // leave "a"→Y.
              data_.getMutableMap().put(
                      data__.getKey(), data__.getValue());
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaching the partly filled message lets callers such as the builder's stream mergeFrom
        // keep the fields read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Plain IO errors are wrapped so that this constructor throws only
        // InvalidProtocolBufferException, still carrying the partial message.
        throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the message descriptor that the outer class's static block assigns.
     */
    public static final Descriptor
    getDescriptor() {
      return ApiConfigDtoOuterClass.responseApiDescriptor;
    }

    /**
     * Reflection hook that resolves a map field by number; only field 3 is a map here, and any
     * other number throws.
     */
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
    /**
     * ensureFieldAccessorsInitialized binds the accessor table to this class and its builder on
     * first use, after which reflective get and set calls go through it.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      return ApiConfigDtoOuterClass.responseApiAccessorTable
              .ensureFieldAccessorsInitialized(
                      ResponseApi.class, ResponseApiBuilder.class);
    }

    public static final int ERRCODE_FIELD_NUMBER = 1;
    private int errCode_;
    /**
     * <code>int32 errCode = 1;</code>
     */
    public int getErrCode() {
      return errCode_;
    }

    public static final int MSG_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString; the getters below convert between the two and cache
     * the result, and volatile publishes the cached form to other threads.
     */
    private volatile Object msg_;
    /**
     * <code>string msg = 2;</code>
     */
    public String getMsg() {
      // A parsed value starts as bytes, is decoded once, and the String is stored back so later
      // calls skip decoding.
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
     */
    public ByteString
    getMsgBytes() {
      // Encodes the String to UTF-8 once and caches the bytes, which writeTo and getSerializedSize
      // reuse through their isEmpty checks.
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
     * Prototype map entry with a string key defaulting to "" and an ApiConfigDto value defaulting
     * to its default instance; the parser, MapField creation and the entry wrapping in writeTo all
     * start from it.
     */
    private static final class DefaultEntryHolder {
      static final MapEntry<
              String, ApiConfigDto> defaultEntry =
              MapEntry.newDefaultInstance(
                      ApiConfigDtoOuterClass.dataEntryDescriptor,
                      WireFormat.FieldType.STRING,
                      "",
                      WireFormat.FieldType.MESSAGE,
                      ApiConfigDto.getDefaultInstance());
    }
    /**
     * Null until a parse or a builder supplies it; code reads it through internalGetData so a null
     * field behaves as an empty map.
     */
    private MapField<
            String, ApiConfigDto> data_;
    private MapField<String, ApiConfigDto>
    internalGetData() {
      // A missing map is reported as an empty MapField instead of null, so getDataCount on a
      // default instance returns 0.
      if (data_ == null) {
        return MapField.emptyMapField(
                DefaultEntryHolder.defaultEntry);
      }
      return data_;
    }

    public int getDataCount() {
      return internalGetData().getMap().size();
    }
    /**
     * <code>map&lt;string, .com.ralredor.tvlive.model.ApiConfigDto&gt; data = 3;</code>
     */

    public boolean containsData(
            String key) {
      // Null keys are rejected up front with NullPointerException instead of being passed to the
      // map lookup.
      if (key == null) { throw new NullPointerException(); }
      return internalGetData().getMap().containsKey(key);
    }
    /**
     * Use {@link #getDataMap()} instead.
     */
    @Deprecated
    public Map<String, ApiConfigDto> getData() {
      // Deprecated alias that returns exactly what getDataMap returns.
      return getDataMap();
    }
    /**
     * <code>map&lt;string, .com.ralredor.tvlive.model.ApiConfigDto&gt; data = 3;</code>
     */

    public Map<String, ApiConfigDto> getDataMap() {
      // Returns the map held by the MapField, or an empty one when no entries were set.
      return internalGetData().getMap();
    }
    /**
     * <code>map&lt;string, .com.ralredor.tvlive.model.ApiConfigDto&gt; data = 3;</code>
     */

    public ApiConfigDto getDataOrDefault(
            String key,
            ApiConfigDto defaultValue) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, ApiConfigDto> map =
              internalGetData().getMap();
      // containsKey tells an absent key from a present one, so a lookup of missing key "x" returns
      // defaultValue unchanged.
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, .com.ralredor.tvlive.model.ApiConfigDto&gt; data = 3;</code>
     */

    public ApiConfigDto getDataOrThrow(
            String key) {
      if (key == null) { throw new NullPointerException(); }
      Map<String, ApiConfigDto> map =
              internalGetData().getMap();
      // An absent key throws IllegalArgumentException with no message, where getDataOrDefault
      // would return the fallback.
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    /**
     * Cache for isInitialized where -1 means not yet checked and 1 means initialized; the message
     * has no required fields, so the first call stores 1 and isInitialized always returns true.
     */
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
      // Proto3 omits zero scalars; a reader's constructor restores 0, so the value survives the
      // round trip.
      if (errCode_ != 0) {
        output.writeInt32(1, errCode_);
      }
      // An empty msg is omitted; getMsgBytes also caches the UTF-8 bytes used by the write.
      if (!getMsgBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 2, msg_);
      }
      // Each map pair is rebuilt as an entry message and written as field 3, in the map's
      // iteration order.
      for (Map.Entry<String, ApiConfigDto> entry
              : internalGetData().getMap().entrySet()) {
        MapEntry<String, ApiConfigDto>
                data__ = DefaultEntryHolder.defaultEntry.newBuilderForType()
                .setKey(entry.getKey())
                .setValue(entry.getValue())
                .build();
        output.writeMessage(3, data__);
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed; once stored, the size is returned without walking the fields
      // again.
      int size = memoizedSize;
      if (size != -1) return size;

      // Example: errCode 5 costs 2 bytes (tag plus one-byte varint) and msg "ok" costs 4 (tag,
      // length, two bytes), so with no data the size is 6.
      size = 0;
      if (errCode_ != 0) {
        size += CodedOutputStream
                .computeInt32Size(1, errCode_);
      }
      if (!getMsgBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(2, msg_);
      }
      // Builds the same entry messages as writeTo, so the predicted size matches the bytes
      // actually written.
      for (Map.Entry<String, ApiConfigDto> entry
              : internalGetData().getMap().entrySet()) {
        MapEntry<String, ApiConfigDto>
                data__ = DefaultEntryHolder.defaultEntry.newBuilderForType()
                .setKey(entry.getKey())
                .setValue(entry.getValue())
                .build();
        size += CodedOutputStream.computeMessageSize(3, data__);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // Objects that are not a ResponseApi are handed to the base class comparison.
      if (!(obj instanceof ResponseApi)) {
        return super.equals(obj);
      }
      ResponseApi other = (ResponseApi) obj;

      if (getErrCode()
              != other.getErrCode()) return false;
      if (!getMsg()
              .equals(other.getMsg())) return false;
      // MapField equality compares the entries by content, not by reference.
      if (!internalGetData().equals(
              other.internalGetData())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 doubles as not yet computed, so a hash that happens to equal 0 is recomputed on each
      // call with the same result.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Mixes the descriptor, each field number and each field value with fixed prime multipliers,
      // so equal messages produce equal hashes.
      int hash = 779;
      hash = (37 * hash) + getDescriptorForType().hashCode();
      hash = (37 * hash) + ERRCODE_FIELD_NUMBER;
      hash = (53 * hash) + getErrCode();
      hash = (37 * hash) + MSG_FIELD_NUMBER;
      hash = (53 * hash) + getMsg().hashCode();
      // An empty map contributes nothing, so a message whose data_ is null hashes the same as one
      // holding an empty map.
      if (!internalGetData().getMap().isEmpty()) {
        hash = (37 * hash) + DATA_FIELD_NUMBER;
        hash = (53 * hash) + internalGetData().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All parseFrom overloads delegate to PARSER; the ByteString and byte[] forms throw
     * InvalidProtocolBufferException, while the stream forms surface IOException.
     */
    public static ResponseApi parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseApi parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseApi parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ResponseApi parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ResponseApi parseFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static ResponseApi parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message, so several messages can be read one after
     * another from one stream.
     */
    public static ResponseApi parseDelimitedFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input);
    }
    public static ResponseApi parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ResponseApi parseFrom(
            CodedInputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static ResponseApi parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ResponseApiBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, which toBuilder turns into an empty builder.
     */
    public static ResponseApiBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's non-default fields into a fresh builder through mergeFromResponse.
     */
    public static ResponseApiBuilder newBuilder(ResponseApi prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFromResponse(prototype);
    }
    @Override
    public ResponseApiBuilder toBuilder() {
      // Merging the default instance would change nothing, so it gets a plain new builder.
      return this == DEFAULT_INSTANCE
              ? new ResponseApiBuilder() : new ResponseApiBuilder().mergeFromResponse(this);
    }

    /**
     * The parent passed in receives change notifications when this builder is nested inside
     * another builder.
     */
    @Override
    protected ResponseApiBuilder newBuilderForType(
            BuilderParent parent) {
      ResponseApiBuilder builder = new ResponseApiBuilder(parent);
      return builder;
    }
    /**
     * <pre>
     *接口返回结果
     * </pre>
     * <p>
     * Protobuf type {@code com.ralredor.tvlive.model.ResponseApi}
     */
    public static final class ResponseApiBuilder extends
            Builder<ResponseApiBuilder> implements
            // @@protoc_insertion_point(builder_implements:com.ralredor.tvlive.model.ResponseApi)
            MessageOrBuilder {
      /**
       * Read-only map lookup used by reflective getters; it returns the builder's current MapField
       * or an empty one.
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
       * Writable counterpart for reflective setters; it goes through internalGetMutableData, which
       * copies a frozen map first.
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
      /**
       * Uses the same accessor table as the message, bound to this builder class.
       */
      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        return ApiConfigDtoOuterClass.responseApiAccessorTable
                .ensureFieldAccessorsInitialized(
                        ResponseApi.class, ResponseApiBuilder.class);
      }

      // Construct using com.ralredor.tvlive.model.ApiConfigDtoOuterClass.ResponseApi.newBuilder()
      private ResponseApiBuilder() {
        maybeForceBuilderInitialization();
      }

      private ResponseApiBuilder(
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
      public ResponseApiBuilder clear() {
        // Resets base builder state first, then each field to its proto3 default.
        super.clear();
        errCode_ = 0;

        msg_ = "";

        // Clears through the mutable accessor, which first copies a map already handed to a built
        // message, so that message keeps its entries.
        internalGetMutableData().clear();
        return this;
      }

      @Override
      public Descriptor
      getDescriptorForType() {
        return ApiConfigDtoOuterClass.responseApiDescriptor;
      }

      @Override
      public ResponseApi getDefaultInstanceForType() {
        return ResponseApi.getDefaultInstance();
      }

      /**
       * Because isInitialized always returns true, the exception branch is not reached with this
       * message.
       */
      @Override
      public ResponseApi build() {
        ResponseApi result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ResponseApi buildPartial() {
        // Copies the scalars straight into the new message; msg_ goes across in whichever form it
        // holds, String or ByteString.
        ResponseApi result = new ResponseApi(this);
        int to_bitField0_ = 0;
        result.errCode_ = errCode_;
        result.msg_ = msg_;
        // The map is shared rather than copied, and makeImmutable freezes it so that later builder
        // edits must copy it first in internalGetMutableData.
        result.data_ = internalGetData();
        result.data_.makeImmutable();
        result.bitField0_ = to_bitField0_;
        // Notifies the base builder that a message was built from its state.
        onBuilt();
        return result;
      }

      @Override
      public ResponseApiBuilder clone() {
        // These overrides only delegate to the base builder, narrowing the return type so calls
        // can be chained.
        return super.clone();
      }
      @Override
      public ResponseApiBuilder setField(
              FieldDescriptor field,
              Object value) {
        return super.setField(field, value);
      }
      @Override
      public ResponseApiBuilder clearField(
              FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public ResponseApiBuilder clearOneof(
              OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public ResponseApiBuilder setRepeatedField(
              FieldDescriptor field,
              int index,
              Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public ResponseApiBuilder addRepeatedField(
              FieldDescriptor field,
              Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public ResponseApiBuilder mergeFrom(Message other) {
        // Same-type messages take the field-by-field merge; other messages fall back to the base
        // class's descriptor-driven merge.
        if (other instanceof ResponseApi) {
          return mergeFromResponse((ResponseApi) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public ResponseApiBuilder mergeFromResponse(ResponseApi other) {
        // The identity check skips work when merging the shared default instance.
        if (other == ResponseApi.getDefaultInstance()) return this;
        // Proto3 merge copies only non-default scalars: a builder with errCode 3 merging a message
        // with errCode 0 keeps 3.
        if (other.getErrCode() != 0) {
          setErrCode(other.getErrCode());
        }
        if (!other.getMsg().isEmpty()) {
          // Copies the raw field so a String or ByteString crosses without conversion.
          msg_ = other.msg_;
          onChanged();
        }
        // Adds the other message's entries and overwrites keys present in both: builder {a→X}
        // merged with {a→Y, b→Z} becomes {a→Y, b→Z}.
        internalGetMutableData().mergeFrom(
                other.internalGetData());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a complete message from the stream, then merges it into this builder's current
       * values.
       */
      @Override
      public ResponseApiBuilder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        ResponseApi parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On failure the partly read message is recovered from the exception, and the finally
          // block still merges it before the error propagates.
          parsedMessage = (ResponseApi) e.getUnfinishedMessage();
          // Rethrows the underlying IOException when the parse error only wrapped one.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFromResponse(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder copy of the error code; buildPartial copies it into the message unchanged.
       */
      private int errCode_ ;
      /**
       * <code>int32 errCode = 1;</code>
       */
      public ResponseApiBuilder setErrCode(int value) {

        errCode_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 errCode = 1;</code>
       */
      public int getErrCode() {
        return errCode_;
      }
      /**
       * <code>int32 errCode = 1;</code>
       */
      public ResponseApiBuilder clearErrCode() {

        errCode_ = 0;
        onChanged();
        return this;
      }

      /**
       * Like the message's field, holds a String or a ByteString and caches whichever form was
       * last converted.
       */
      private Object msg_ = "";
      /**
       * <code>string msg = 2;</code>
       */
      public String getMsg() {
        // Bytes are decoded on first String access and the String is stored back.
        Object ref = msg_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          msg_ = s;
          return s;
        }
        return (String) ref;
      }
      /**
       * <code>string msg = 2;</code>
       */
      public ByteString getMsgBytes() {
        // Encodes once and caches the bytes for later calls.
        Object ref = msg_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          msg_ = b;
          return b;
        }
        return (ByteString) ref;
      }
      /**
       * <code>string msg = 2;</code>
       */
      public ResponseApiBuilder setMsg(String value) {
        // Stores the value as given and marks the builder changed.
        msg_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string msg = 2;</code>
       */
      public ResponseApiBuilder setMsgBytes(ByteString value) {
        msg_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string msg = 2;</code>
       */
      public ResponseApiBuilder clearMsg() {
        // Resets to the default instance's msg, which is the empty string.
        msg_ = ResponseApi.getDefaultInstance().getMsg();
        onChanged();
        return this;
      }

      /**
       * <code>map&lt;string, .com.ralredor.tvlive.model.ApiConfigDto&gt; data = 3;</code>
       */
      private MapField<
              String, ApiConfigDto> data_;
      /**
       * Read path: returns the builder's map, or an empty MapField when none has been created.
       */
      private MapField<String, ApiConfigDto>
      internalGetData() {
        if (data_ == null) {
          return MapField.emptyMapField(
                  DefaultEntryHolder.defaultEntry);
        }
        return data_;
      }
      /**
       * Write path: creates the map on first use and hands back a map that may be changed.
       */
      private MapField<String, ApiConfigDto>
      internalGetMutableData() {
        // Marks the builder changed before returning, since callers of this accessor go on to
        // modify the map.
        onChanged();;
        if (data_ == null) {
          data_ = MapField.newMapField(
                  DefaultEntryHolder.defaultEntry);
        }
        // After build() the shared map is frozen; a later put copies it, so the built message
        // keeps its entries. For example, build() with {a→X} and then put b→Y leaves the built
        // message holding only a→X.
        if (!data_.isMutable()) {
          data_ = data_.copy();
        }
        return data_;
      }

      @Override
      public final ResponseApiBuilder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final ResponseApiBuilder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    // @@protoc_insertion_point(class_scope:com.ralredor.tvlive.model.ResponseApi)
    private static final ResponseApi DEFAULT_INSTANCE;
    static {
      // Single shared instance with every field at its default; newBuilder, toBuilder and the
      // merge identity checks compare against it.
      DEFAULT_INSTANCE = new ResponseApi();
    }

    public static ResponseApi getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom runs the parsing constructor; the parseFrom methods inherited from
     * AbstractParser wrap it with input handling and an initialization check.
     */
    private static final Parser<ResponseApi>
            PARSER = new AbstractParser<ResponseApi>() {
      @Override
      public ResponseApi parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return new ResponseApi(input, extensionRegistry);
      }
    };

    /**
     * Exposes the same parser instance that the static parseFrom methods use.
     */
    public static Parser<ResponseApi> parser() {
      return PARSER;
    }

    @Override
    public Parser<ResponseApi> getParserForType() {
      return PARSER;
    }

    @Override
    public ResponseApi getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }
  /**
   * <pre>
   *api详情
   * </pre>
   * <p>
   * Protobuf type {@code com.ralredor.tvlive.model.ApiConfigDto}
   */
  public static final class ApiConfigDto extends
          GeneratedMessageV3 implements
          // @@protoc_insertion_point(message_implements:com.ralredor.tvlive.model.ApiConfigDto)
          MessageOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use ApiConfigDto.newBuilder() to construct.
    private ApiConfigDto(GeneratedMessageV3.Builder<?> builder) {
      super(builder);
    }
    /**
     * Sets proto3 defaults: both integers to 0 and protocolAndHost_ to the empty string.
     */
    private ApiConfigDto() {
      status_ = 0;
      type_ = 0;
      protocolAndHost_ = "";
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return UnknownFieldSet.getDefaultInstance();
    }
    /**
     * Reads tag/value pairs until end of input, starting from defaults; unknown tags are skipped
     * the same way as in ResponseApi's parser.
     */
    private ApiConfigDto(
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
            // Tag 8 is (1 << 3) | 0, the varint field 1.
            case 8: {

              status_ = input.readInt32();
              break;
            }
            // Tag 16 is (2 << 3) | 0, the varint field 2.
            case 16: {

              type_ = input.readInt32();
              break;
            }
            // Tag 34 is (4 << 3) | 2; field 3 has no case, so a value sent with tag 24 falls to
            // default and is skipped.
            case 34: {
              String s = input.readStringRequireUtf8();

              protocolAndHost_ = s;
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partial message rides on the exception so the builder's stream merge can keep the
        // fields read so far.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
                e).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static final Descriptor
    getDescriptor() {
      // Returns the descriptor assigned in the outer class's static block.
      return ApiConfigDtoOuterClass.apiConfigDtoDescriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
      // Binds the accessor names for this message to this class and its builder on first use.
      return ApiConfigDtoOuterClass.apiConfigDtoAccessorTable
              .ensureFieldAccessorsInitialized(
                      ApiConfigDto.class, ApiConfigDtoBuilder.class);
    }

    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * <code>int32 status = 1;</code>
     */
    public int getStatus() {
      return status_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    private int type_;
    /**
     * <code>int32 type = 2;</code>
     */
    public int getType() {
      return type_;
    }

    public static final int PROTOCOLANDHOST_FIELD_NUMBER = 4;
    /**
     * Holds a String or a ByteString, converted lazily and cached by the getters below.
     */
    private volatile Object protocolAndHost_;
    /**
     * <code>string protocolAndHost = 4;</code>
     */
    public String getProtocolAndHost() {
      // Decodes parsed bytes once and stores the String for later calls.
      Object ref = protocolAndHost_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
                (ByteString) ref;
        String s = bs.toStringUtf8();
        protocolAndHost_ = s;
        return s;
      }
    }
    /**
     * <code>string protocolAndHost = 4;</code>
     */
    public ByteString
    getProtocolAndHostBytes() {
      // Encodes once and caches the bytes for writeTo and getSerializedSize.
      Object ref = protocolAndHost_;
      if (ref instanceof String) {
        ByteString b =
                ByteString.copyFromUtf8(
                        (String) ref);
        protocolAndHost_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * The message has no required fields, so the first call caches 1 and isInitialized always
     * returns true.
     */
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
      // Zero integers and an empty protocolAndHost are omitted; fields are written under numbers
      // 1, 2 and 4.
      if (status_ != 0) {
        output.writeInt32(1, status_);
      }
      if (type_ != 0) {
        output.writeInt32(2, type_);
      }
      if (!getProtocolAndHostBytes().isEmpty()) {
        GeneratedMessageV3.writeString(output, 4, protocolAndHost_);
      }
    }

    @Override
    public int getSerializedSize() {
      // Example: status 1 and type 2 each cost 2 bytes, and an empty protocolAndHost costs
      // nothing, giving 4.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (status_ != 0) {
        size += CodedOutputStream
                .computeInt32Size(1, status_);
      }
      if (type_ != 0) {
        size += CodedOutputStream
                .computeInt32Size(2, type_);
      }
      if (!getProtocolAndHostBytes().isEmpty()) {
        size += GeneratedMessageV3.computeStringSize(4, protocolAndHost_);
      }
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
        return true;
      }
      // Non-ApiConfigDto objects are compared by the base class.
      if (!(obj instanceof ApiConfigDto)) {
        return super.equals(obj);
      }
      ApiConfigDto other = (ApiConfigDto) obj;

      if (getStatus()
              != other.getStatus()) return false;
      if (getType()
              != other.getType()) return false;
      if (!getProtocolAndHost()
              .equals(other.getProtocolAndHost())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed, so a true hash of 0 is recomputed on each call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 779;
      hash = (37 * hash) + getDescriptorForType().hashCode();
      hash = (37 * hash) + STATUS_FIELD_NUMBER;
      hash = (53 * hash) + getStatus();
      hash = (37 * hash) + TYPE_FIELD_NUMBER;
      hash = (53 * hash) + getType();
      hash = (37 * hash) + PROTOCOLANDHOST_FIELD_NUMBER;
      hash = (53 * hash) + getProtocolAndHost().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * All overloads delegate to PARSER, and the stream forms surface IOException.
     */
    public static ApiConfigDto parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ApiConfigDto parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ApiConfigDto parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ApiConfigDto parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ApiConfigDto parseFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static ApiConfigDto parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix before the message bytes.
     */
    public static ApiConfigDto parseDelimitedFrom(InputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input);
    }
    public static ApiConfigDto parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ApiConfigDto parseFrom(
            CodedInputStream input)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input);
    }
    public static ApiConfigDto parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return GeneratedMessageV3
              .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public ApiConfigDtoBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Begins from the default instance, which toBuilder turns into an empty builder.
     */
    public static ApiConfigDtoBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static ApiConfigDtoBuilder newBuilder(ApiConfigDto prototype) {
      // Copies the prototype's non-default fields through mergeDto.
      return DEFAULT_INSTANCE.toBuilder().mergeDto(prototype);
    }
    @Override
    public ApiConfigDtoBuilder toBuilder() {
      // The default instance needs no merge, so it gets a plain new builder.
      return this == DEFAULT_INSTANCE
              ? new ApiConfigDtoBuilder() : new ApiConfigDtoBuilder().mergeDto(this);
    }

    @Override
    protected ApiConfigDtoBuilder newBuilderForType(
            BuilderParent parent) {
      // The parent receives change notifications for nested builders.
      ApiConfigDtoBuilder builder = new ApiConfigDtoBuilder(parent);
      return builder;
    }
    /**
     * <pre>
     *api详情
     * </pre>
     * <p>
     * Protobuf type {@code com.ralredor.tvlive.model.ApiConfigDto}
     */
    public static final class ApiConfigDtoBuilder extends
            Builder<ApiConfigDtoBuilder> implements
            // @@protoc_insertion_point(builder_implements:com.ralredor.tvlive.model.ApiConfigDto)
            MessageOrBuilder {
      @Override
      protected FieldAccessorTable
      internalGetFieldAccessorTable() {
        // Shares the message's accessor table, bound to this builder class.
        return ApiConfigDtoOuterClass.apiConfigDtoAccessorTable
                .ensureFieldAccessorsInitialized(
                        ApiConfigDto.class, ApiConfigDtoBuilder.class);
      }

      // Construct using com.ralredor.tvlive.model.ApiConfigDtoOuterClass.ApiConfigDto.newBuilder()
      private ApiConfigDtoBuilder() {
        maybeForceBuilderInitialization();
      }

      private ApiConfigDtoBuilder(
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
      public ApiConfigDtoBuilder clear() {
        // Resets base state, then each field to its proto3 default.
        super.clear();
        status_ = 0;

        type_ = 0;

        protocolAndHost_ = "";

        return this;
      }

      @Override
      public Descriptor
      getDescriptorForType() {
        return ApiConfigDtoOuterClass.apiConfigDtoDescriptor;
      }

      @Override
      public ApiConfigDto getDefaultInstanceForType() {
        return ApiConfigDto.getDefaultInstance();
      }

      @Override
      public ApiConfigDto build() {
        // isInitialized always returns true here, so build returns the result of buildPartial.
        ApiConfigDto result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public ApiConfigDto buildPartial() {
        // Copies the three fields directly; protocolAndHost_ keeps whichever form it holds.
        ApiConfigDto result = new ApiConfigDto(this);
        result.status_ = status_;
        result.type_ = type_;
        result.protocolAndHost_ = protocolAndHost_;
        onBuilt();
        return result;
      }

      @Override
      public ApiConfigDtoBuilder clone() {
        return super.clone();
      }
      @Override
      public ApiConfigDtoBuilder setField(
              FieldDescriptor field,
              Object value) {
        return super.setField(field, value);
      }
      @Override
      public ApiConfigDtoBuilder clearField(
              FieldDescriptor field) {
        return super.clearField(field);
      }
      @Override
      public ApiConfigDtoBuilder clearOneof(
              OneofDescriptor oneof) {
        return super.clearOneof(oneof);
      }
      @Override
      public ApiConfigDtoBuilder setRepeatedField(
              FieldDescriptor field,
              int index,
              Object value) {
        return super.setRepeatedField(field, index, value);
      }
      @Override
      public ApiConfigDtoBuilder addRepeatedField(
              FieldDescriptor field,
              Object value) {
        return super.addRepeatedField(field, value);
      }
      @Override
      public ApiConfigDtoBuilder mergeFrom(Message other) {
        // Same-type messages use mergeDto; others fall back to the descriptor-driven merge.
        if (other instanceof ApiConfigDto) {
          return mergeDto((ApiConfigDto) other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public ApiConfigDtoBuilder mergeDto(ApiConfigDto other) {
        // Merging the shared default instance changes nothing.
        if (other == ApiConfigDto.getDefaultInstance()) return this;
        // Only non-default values overwrite: a builder with status 4 merging status 0 and type 7
        // ends with status 4 and type 7.
        if (other.getStatus() != 0) {
          setStatus(other.getStatus());
        }
        if (other.getType() != 0) {
          setType(other.getType());
        }
        if (!other.getProtocolAndHost().isEmpty()) {
          // Copies the raw field, so no String or ByteString conversion occurs.
          protocolAndHost_ = other.protocolAndHost_;
          onChanged();
        }
        // Reports a change even when nothing was copied.
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public ApiConfigDtoBuilder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws IOException {
        // Parses the stream into a message and merges it; on failure the partial message is merged
        // in the finally block before the IOException propagates.
        ApiConfigDto parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (ApiConfigDto) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeDto(parsedMessage);
          }
        }
        return this;
      }

      /**
       * Builder copies of the integer fields; buildPartial copies them unchanged.
       */
      private int status_ ;
      /**
       * <code>int32 status = 1;</code>
       */
      public ApiConfigDtoBuilder setStatus(int value) {

        status_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 status = 1;</code>
       */
      public int getStatus() {
        return status_;
      }
      /**
       * <code>int32 status = 1;</code>
       */
      public ApiConfigDtoBuilder clearStatus() {

        status_ = 0;
        onChanged();
        return this;
      }

      private int type_ ;
      /**
       * <code>int32 type = 2;</code>
       */
      public int getType() {
        return type_;
      }
      /**
       * <code>int32 type = 2;</code>
       */
      public ApiConfigDtoBuilder setType(int value) {

        type_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>int32 type = 2;</code>
       */
      public ApiConfigDtoBuilder clearType() {

        type_ = 0;
        onChanged();
        return this;
      }

      /**
       * Holds a String or a ByteString, starting from the empty String.
       */
      private Object protocolAndHost_ = "";
      /**
       * <code>string protocolAndHost = 4;</code>
       */
      public String getProtocolAndHost() {
        Object ref = protocolAndHost_;
        // Bytes are decoded on first access and the String is cached.
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          protocolAndHost_ = s;
          return s;
        }
        return (String) ref;
      }
      /**
       * <code>string protocolAndHost = 4;</code>
       */
      public ByteString getProtocolAndHostBytes() {
        Object ref = protocolAndHost_;
        // Encodes once and caches the bytes.
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8((String) ref);
          protocolAndHost_ = b;
          return b;
        }
        return (ByteString) ref;
      }
      /**
       * <code>string protocolAndHost = 4;</code>
       */
      public ApiConfigDtoBuilder setProtocolAndHost(String value) {
        protocolAndHost_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string protocolAndHost = 4;</code>
       */
      public ApiConfigDtoBuilder setProtocolAndHostBytes(ByteString value) {
        protocolAndHost_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string protocolAndHost = 4;</code>
       */
      public ApiConfigDtoBuilder clearProtocolAndHost() {
        // Resets to the default instance's value, the empty string.
        protocolAndHost_ = ApiConfigDto.getDefaultInstance().getProtocolAndHost();
        onChanged();
        return this;
      }

      @Override
      public final ApiConfigDtoBuilder setUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

      @Override
      public final ApiConfigDtoBuilder mergeUnknownFields(
              final UnknownFieldSet unknownFields) {
        return this;
      }

    }

    // @@protoc_insertion_point(class_scope:com.ralredor.tvlive.model.ApiConfigDto)
    private static final ApiConfigDto DEFAULT_INSTANCE;
    static {
      // Shared all-default instance, used by newBuilder, toBuilder and the merge identity checks.
      DEFAULT_INSTANCE = new ApiConfigDto();
    }

    public static ApiConfigDto getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * parsePartialFrom runs the parsing constructor; the inherited parseFrom methods add input
     * handling and the initialization check.
     */
    private static final Parser<ApiConfigDto>
            PARSER = new AbstractParser<ApiConfigDto>() {
      @Override
      public ApiConfigDto parsePartialFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
              throws InvalidProtocolBufferException {
        return new ApiConfigDto(input, extensionRegistry);
      }
    };

    public static Parser<ApiConfigDto> parser() {
      return PARSER;
    }

    @Override
    public Parser<ApiConfigDto> getParserForType() {
      return PARSER;
    }

    @Override
    public ApiConfigDto getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Assigned once in the static block below, and read by the nested classes' descriptor getters,
   * accessor-table methods and DefaultEntryHolder.
   */
  private static final Descriptor
          responseApiDescriptor;
  private static final
  FieldAccessorTable responseApiAccessorTable;
  private static final Descriptor
          dataEntryDescriptor;
  private static final Descriptor
          apiConfigDtoDescriptor;
  private static final
  FieldAccessorTable apiConfigDtoAccessorTable;

  public static FileDescriptor
  getDescriptor() {
    return fileDescriptor;
  }
  /**
   * Not final because the assigner callback, not this declaration, stores the built descriptor.
   */
  private static  FileDescriptor
          fileDescriptor;
  static {
    // Serialized file descriptor, split into concatenated string pieces, from which the message
    // descriptors are built at class load.
    String[] descriptorData = {
            "\n\022ApiConfigDto.proto\022\031com.ralredor.tvl" +
                    "ive.model\"\301\001\n\013ResponseApi\022\017\n\007errCode\030\001 " +
                    "\001(\005\022\013\n\003msg\030\002 \001(\t\022>\n\004data\030\003 \003(\01320.com.ral" +
                    "redor.tvlive.model.ResponseApi.DataEnt" +
                    "ry\032T\n\tDataEntry\022\013\n\003key\030\001 \001(\t\0226\n\005value\030\002" +
                    " \001(\0132'.com.ralredor.tvlive.model.ApiCo" +
                    "nfigDto:\0028\001\"E\n\014ApiConfigDto\022\016\n\006status\030\001 " +
                    "\001(\005\022\014\n\004type\030\002 \001(\005\022\027\n\017protocolAndHost\030\004 \001" +
                    "(\tb\006proto3"
    };
    // The callback receives the built FileDescriptor and stores it; returning null means no
    // extension registry is supplied.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
            new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
              public ExtensionRegistry assignDescriptors(
                      FileDescriptor root) {
                fileDescriptor = root;
                return null;
              }
            };
    // Builds the file descriptor with an empty dependency array, so no other descriptor files are
    // loaded.
    Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new FileDescriptor[] {
                    }, assigner);
    // Index 0 is the descriptor ResponseApi reports, and index 1 below is the one ApiConfigDto
    // reports.
    responseApiDescriptor =
            getDescriptor().getMessageTypes().get(0);
    // The names are camel-cased field names; the table pairs them with methods such as getErrCode
    // and setErrCode when ensureFieldAccessorsInitialized first runs.
    responseApiAccessorTable = new
      FieldAccessorTable(
      responseApiDescriptor,
      new String[] { "ErrCode", "Msg", "Data", });
    // The first nested type of the response is the map entry descriptor that DefaultEntryHolder
    // uses to build its prototype entry.
    dataEntryDescriptor =
            responseApiDescriptor.getNestedTypes().get(0);
    new FieldAccessorTable(dataEntryDescriptor,
            new String[] { "Key", "Value", });
    apiConfigDtoDescriptor =
            getDescriptor().getMessageTypes().get(1);
    // Accessor names for ApiConfigDto, paired with getStatus, getType and getProtocolAndHost and
    // their builder setters.
    apiConfigDtoAccessorTable = new
      FieldAccessorTable(
      apiConfigDtoDescriptor,
      new String[] { "Status", "Type", "ProtocolAndHost", });
  }

}
