/*
 * LogData is an immutable Protocol Buffers message that records one HTTP exchange: request line,
 * headers, body state, failure flag, response status, timing, sizes and the final URL. Callers
 * fill a Builder and call build(), which passes every field to the full constructor; the
 * constructor freezes both header lists. The nested ProtoAdapter turns instances into wire bytes
 * and back. Encoding skips null fields and appends preserved unknown bytes. Decoding feeds each
 * tag into a fresh Builder and keeps unrecognised tags and enum numbers as unknown fields, so they
 * survive a decode–encode round trip. equals, hashCode and toString all read the same sixteen
 * fields plus the unknown bytes.
 */
package com.github.dorletia.oklog.shared.data;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class LogData extends Message<LogData, LogData.Builder> {
    public static final ProtoAdapter<LogData> ADAPTER = new ProtoAdapter_LogData();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_REQUEST_METHOD = "";
    public static final String DEFAULT_REQUEST_URL = "";
    public static final String DEFAULT_PROTOCOL = "";
    public static final String DEFAULT_REQUEST_CONTENT_TYPE = "";
    public static final Long DEFAULT_REQUEST_CONTENT_LENGTH = 0L;
    public static final BodyState DEFAULT_REQUEST_BODY_STATE = BodyState.PLAIN_BODY;
    public static final Boolean DEFAULT_REQUEST_FAILED = false;
    public static final Integer DEFAULT_RESPONSE_CODE = 0;
    public static final String DEFAULT_RESPONSE_MESSAGE = "";
    public static final Long DEFAULT_RESPONSE_DURATION_MS = 0L;
    public static final Long DEFAULT_RESPONSE_CONTENT_LENGTH = 0L;
    public static final BodyState DEFAULT_RESPONSE_BODY_STATE = BodyState.PLAIN_BODY;
    public static final Long DEFAULT_RESPONSE_BODY_SIZE = 0L;
    public static final String DEFAULT_RESPONSE_URL = "";

    /**
     * HTTP request method.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String request_method;

    /**
     * HTTP request url.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String request_url;

    /**
     * HTTP protocol.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String protocol;

    /**
     * HTTP request content type.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String request_content_type;

    /**
     * HTTP request content length.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long request_content_length;

    /**
     * Request headers.
     */
    @WireField(
            tag = 6,
            label = WireField.Label.REPEATED,
            adapter = "com.github.dorletia.oklog.shared.data.HeaderData#ADAPTER"
    )
    public final List<HeaderData> request_headers;

    /**
     * Request body state.
     */
    @WireField(
            tag = 7,
            adapter = "com.github.dorletia.oklog.shared.data.BodyState#ADAPTER"
    )
    public final BodyState request_body_state;

    /**
     * Whether request has failed.
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean request_failed;

    /**
     * HTTP response code.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer response_code;

    /**
     * HTTP response message.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String response_message;

    /**
     * Request duration in milliseconds.
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long response_duration_ms;

    /**
     * HTTP response content length.
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long response_content_length;

    /**
     * Response headers.
     */
    @WireField(
            tag = 13,
            label = WireField.Label.REPEATED,
            adapter = "com.github.dorletia.oklog.shared.data.HeaderData#ADAPTER"
    )
    public final List<HeaderData> response_headers;

    /**
     * Response body state.
     */
    @WireField(
            tag = 14,
            adapter = "com.github.dorletia.oklog.shared.data.BodyState#ADAPTER"
    )
    public final BodyState response_body_state;

    /**
     * Response body size.
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long response_body_size;

    /**
     * HTTP response url.
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String response_url;

    /**
     * Convenience constructor for messages with no preserved unknown data. It delegates with
     * ByteString.EMPTY, so unknownFields() is empty rather than null and equals and hashCode can
     * call it unconditionally.
     */
    public LogData(String request_method, String request_url, String protocol, String request_content_type,
            Long request_content_length, List<HeaderData> request_headers, BodyState request_body_state,
            Boolean request_failed, Integer response_code, String response_message, Long response_duration_ms,
            Long response_content_length, List<HeaderData> response_headers, BodyState response_body_state,
            Long response_body_size, String response_url) {
        this(request_method, request_url, protocol, request_content_type, request_content_length, request_headers,
                request_body_state, request_failed, response_code, response_message, response_duration_ms,
                response_content_length, response_headers, response_body_state, response_body_size, response_url,
                ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build() and by decoding. The unknownFields bytes are kept
     * verbatim and written back out after the known fields on encode.
     */
    public LogData(String request_method, String request_url, String protocol, String request_content_type,
            Long request_content_length, List<HeaderData> request_headers, BodyState request_body_state,
            Boolean request_failed, Integer response_code, String response_message, Long response_duration_ms,
            Long response_content_length, List<HeaderData> response_headers, BodyState response_body_state,
            Long response_body_size, String response_url, ByteString unknownFields) {
        // The base class stores the adapter and the unknown bytes; unknownFields() later returns
        // what was passed here.
        super(ADAPTER, unknownFields);
        this.request_method = request_method;
        this.request_url = request_url;
        this.protocol = protocol;
        this.request_content_type = request_content_type;
        this.request_content_length = request_content_length;
        // The list is copied into an immutable list, so a Builder that keeps mutating its own list
        // after build() cannot change this message. equals, hashCode and toString call methods on
        // both header lists without null checks, so they rely on these copies being non-null.
        this.request_headers = Internal.immutableCopyOf("request_headers", request_headers);
        this.request_body_state = request_body_state;
        this.request_failed = request_failed;
        this.response_code = response_code;
        this.response_message = response_message;
        this.response_duration_ms = response_duration_ms;
        this.response_content_length = response_content_length;
        // Same immutable copy for the response headers, for the same reason as the request
        // headers.
        this.response_headers = Internal.immutableCopyOf("response_headers", response_headers);
        this.response_body_state = response_body_state;
        this.response_body_size = response_body_size;
        this.response_url = response_url;
    }

    /**
     * Produces a Builder preloaded with this message's values so a caller can change a few fields
     * and build a new message; redact() relies on this. The message itself is never modified.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.request_method = request_method;
        builder.request_url = request_url;
        builder.protocol = protocol;
        builder.request_content_type = request_content_type;
        builder.request_content_length = request_content_length;
        // copyOf gives the builder its own mutable list, so adding headers to the builder cannot
        // touch this message's immutable list.
        builder.request_headers = Internal.copyOf("request_headers", request_headers);
        builder.request_body_state = request_body_state;
        builder.request_failed = request_failed;
        builder.response_code = response_code;
        builder.response_message = response_message;
        builder.response_duration_ms = response_duration_ms;
        builder.response_content_length = response_content_length;
        builder.response_headers = Internal.copyOf("response_headers", response_headers);
        builder.response_body_state = response_body_state;
        builder.response_body_size = response_body_size;
        builder.response_url = response_url;
        // Carrying the unknown bytes over means a copy-and-rebuild keeps fields this code does not
        // recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if their unknown bytes and every field match. A message decoded
     * with an extra unrecognised tag is therefore not equal to one built without it.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LogData)) return false;
        LogData o = (LogData) other;
        // Internal.equals treats two nulls as equal. The header lists are compared with
        // List.equals, so the same headers in a different order make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(request_method, o.request_method)
                && Internal.equals(request_url, o.request_url)
                && Internal.equals(protocol, o.protocol)
                && Internal.equals(request_content_type, o.request_content_type)
                && Internal.equals(request_content_length, o.request_content_length)
                && request_headers.equals(o.request_headers)
                && Internal.equals(request_body_state, o.request_body_state)
                && Internal.equals(request_failed, o.request_failed)
                && Internal.equals(response_code, o.response_code)
                && Internal.equals(response_message, o.response_message)
                && Internal.equals(response_duration_ms, o.response_duration_ms)
                && Internal.equals(response_content_length, o.response_content_length)
                && response_headers.equals(o.response_headers)
                && Internal.equals(response_body_state, o.response_body_state)
                && Internal.equals(response_body_size, o.response_body_size)
                && Internal.equals(response_url, o.response_url);
    }

    /**
     * The result is cached in the inherited hashCode field. This is valid because every field is
     * final and both lists are immutable.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero means "not computed yet". A message whose real hash is 0 is simply recomputed on
        // each call, and the returned value is still correct.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null adding 0. For
            // example, a running value r with a null request_method becomes r*37. Changing the
            // field order here changes hash values but not correctness, as long as equals compares
            // the same fields.
            result = result * 37 + (request_method != null ? request_method.hashCode() : 0);
            result = result * 37 + (request_url != null ? request_url.hashCode() : 0);
            result = result * 37 + (protocol != null ? protocol.hashCode() : 0);
            result = result * 37 + (request_content_type != null ? request_content_type.hashCode() : 0);
            result = result * 37 + (request_content_length != null ? request_content_length.hashCode() : 0);
            result = result * 37 + request_headers.hashCode();
            result = result * 37 + (request_body_state != null ? request_body_state.hashCode() : 0);
            result = result * 37 + (request_failed != null ? request_failed.hashCode() : 0);
            result = result * 37 + (response_code != null ? response_code.hashCode() : 0);
            result = result * 37 + (response_message != null ? response_message.hashCode() : 0);
            result = result * 37 + (response_duration_ms != null ? response_duration_ms.hashCode() : 0);
            result = result * 37 + (response_content_length != null ? response_content_length.hashCode() : 0);
            result = result * 37 + response_headers.hashCode();
            result = result * 37 + (response_body_state != null ? response_body_state.hashCode() : 0);
            result = result * 37 + (response_body_size != null ? response_body_size.hashCode() : 0);
            result = result * 37 + (response_url != null ? response_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds a readable dump that lists only non-null fields and non-empty header lists. The
     * values are printed as-is, so URLs and headers appear in full.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field is appended with a leading ", " separator, and the final step strips
        // the first one.
        if (request_method != null) builder.append(", request_method=").append(request_method);
        if (request_url != null) builder.append(", request_url=").append(request_url);
        if (protocol != null) builder.append(", protocol=").append(protocol);
        if (request_content_type != null) builder.append(", request_content_type=").append(request_content_type);
        if (request_content_length != null) builder.append(", request_content_length=").append(request_content_length);
        if (!request_headers.isEmpty()) builder.append(", request_headers=").append(request_headers);
        if (request_body_state != null) builder.append(", request_body_state=").append(request_body_state);
        if (request_failed != null) builder.append(", request_failed=").append(request_failed);
        if (response_code != null) builder.append(", response_code=").append(response_code);
        if (response_message != null) builder.append(", response_message=").append(response_message);
        if (response_duration_ms != null) builder.append(", response_duration_ms=").append(response_duration_ms);
        if (response_content_length != null) builder.append(", response_content_length=").append(
                response_content_length);
        if (!response_headers.isEmpty()) builder.append(", response_headers=").append(response_headers);
        if (response_body_state != null) builder.append(", response_body_state=").append(response_body_state);
        if (response_body_size != null) builder.append(", response_body_size=").append(response_body_size);
        if (response_url != null) builder.append(", response_url=").append(response_url);
        // replace(0, 2, ...) swaps the first ", " for "LogData{". For example, ",
        // request_method=GET" becomes "LogData{request_method=GET}". With nothing appended the
        // buffer is empty; replace clamps the end index, and the result is "LogData{}".
        return builder.replace(0, 2, "LogData{").append('}').toString();
    }

    /**
     * Mutable, chainable collector for LogData values. The public fields can be assigned directly,
     * which is how decode appends to the header lists, and each setter returns this so calls can
     * be chained.
     */
    public static final class Builder extends Message.Builder<LogData, Builder> {
        public String request_method;
        public String request_url;
        public String protocol;
        public String request_content_type;
        public Long request_content_length;
        public List<HeaderData> request_headers;
        public BodyState request_body_state;
        public Boolean request_failed;
        public Integer response_code;
        public String response_message;
        public Long response_duration_ms;
        public Long response_content_length;
        public List<HeaderData> response_headers;
        public BodyState response_body_state;
        public Long response_body_size;
        public String response_url;

        /**
         * Both lists start as empty mutable lists, so decode can add() to them without a null
         * check and an untouched builder builds a message with empty, not null, header lists.
         */
        public Builder() {
            request_headers = Internal.newMutableList();
            response_headers = Internal.newMutableList();
        }

        /**
         * HTTP request method.
         */
        public Builder request_method(String request_method) {
            this.request_method = request_method;
            return this;
        }

        /**
         * HTTP request url.
         */
        public Builder request_url(String request_url) {
            this.request_url = request_url;
            return this;
        }

        /**
         * HTTP protocol.
         */
        public Builder protocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        /**
         * HTTP request content type.
         */
        public Builder request_content_type(String request_content_type) {
            this.request_content_type = request_content_type;
            return this;
        }

        /**
         * HTTP request content length.
         */
        public Builder request_content_length(Long request_content_length) {
            this.request_content_length = request_content_length;
            return this;
        }

        /**
         * Request headers.
         */
        public Builder request_headers(List<HeaderData> request_headers) {
            // Rejects a list containing null elements before storing it. The list itself is stored
            // by reference, not copied, and build() later makes the immutable copy.
            Internal.checkElementsNotNull(request_headers);
            this.request_headers = request_headers;
            return this;
        }

        /**
         * Request body state.
         */
        public Builder request_body_state(BodyState request_body_state) {
            this.request_body_state = request_body_state;
            return this;
        }

        /**
         * Whether request has failed.
         */
        public Builder request_failed(Boolean request_failed) {
            this.request_failed = request_failed;
            return this;
        }

        /**
         * HTTP response code.
         */
        public Builder response_code(Integer response_code) {
            this.response_code = response_code;
            return this;
        }

        /**
         * HTTP response message.
         */
        public Builder response_message(String response_message) {
            this.response_message = response_message;
            return this;
        }

        /**
         * Request duration in milliseconds.
         */
        public Builder response_duration_ms(Long response_duration_ms) {
            this.response_duration_ms = response_duration_ms;
            return this;
        }

        /**
         * HTTP response content length.
         */
        public Builder response_content_length(Long response_content_length) {
            this.response_content_length = response_content_length;
            return this;
        }

        /**
         * Response headers.
         */
        public Builder response_headers(List<HeaderData> response_headers) {
            // Same null-element check as for request headers. Replacing the list discards any
            // headers already added to the builder.
            Internal.checkElementsNotNull(response_headers);
            this.response_headers = response_headers;
            return this;
        }

        /**
         * Response body state.
         */
        public Builder response_body_state(BodyState response_body_state) {
            this.response_body_state = response_body_state;
            return this;
        }

        /**
         * Response body size.
         */
        public Builder response_body_size(Long response_body_size) {
            this.response_body_size = response_body_size;
            return this;
        }

        /**
         * HTTP response url.
         */
        public Builder response_url(String response_url) {
            this.response_url = response_url;
            return this;
        }

        /**
         * Each call creates a new immutable message from the current field values and the unknown
         * fields gathered through addUnknownField, so the builder can be changed and reused
         * afterwards. Unset scalar fields stay null; the DEFAULT_ constants are not substituted
         * here.
         */
        @Override
        public LogData build() {
            return new LogData(request_method, request_url, protocol, request_content_type, request_content_length,
                    request_headers, request_body_state, request_failed, response_code, response_message,
                    response_duration_ms, response_content_length, response_headers, response_body_state,
                    response_body_size, response_url, super.buildUnknownFields());
        }
    }

    /**
     * Codec that maps LogData to and from the Protocol Buffers wire format. LENGTH_DELIMITED is
     * the encoding a nested message uses when it appears inside another message.
     */
    private static final class ProtoAdapter_LogData extends ProtoAdapter<LogData> {
        ProtoAdapter_LogData() {
            super(FieldEncoding.LENGTH_DELIMITED, LogData.class);
        }

        /**
         * Must agree byte for byte with encode, because the writer uses this size as the length
         * prefix when the message is nested. Any field added to encode needs the same null check
         * and tag here. For example, request_method "GET" costs 1 key byte, 1 length byte and 3
         * data bytes, 5 in total. Tag 16 needs a two-byte key, so response_url "/a" costs 2+1+2 =
         * 5.
         */
        @Override
        public int encodedSize(LogData value) {
            return (value.request_method != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.request_method) : 0)
                    + (value.request_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.request_url) : 0)
                    + (value.protocol != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.protocol) : 0)
                    + (value.request_content_type != null ? ProtoAdapter.STRING.encodedSizeWithTag(4,
                    value.request_content_type) : 0)
                    + (value.request_content_length != null ? ProtoAdapter.INT64.encodedSizeWithTag(5,
                    value.request_content_length) : 0)
                    + HeaderData.ADAPTER.asRepeated().encodedSizeWithTag(6, value.request_headers)
                    + (value.request_body_state != null ? BodyState.ADAPTER.encodedSizeWithTag(7,
                    value.request_body_state) : 0)
                    + (value.request_failed != null ? ProtoAdapter.BOOL.encodedSizeWithTag(8, value.request_failed) : 0)
                    + (value.response_code != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.response_code) : 0)
                    + (value.response_message != null ? ProtoAdapter.STRING.encodedSizeWithTag(10,
                    value.response_message) : 0)
                    + (value.response_duration_ms != null ? ProtoAdapter.INT64.encodedSizeWithTag(11,
                    value.response_duration_ms) : 0)
                    + (value.response_content_length != null ? ProtoAdapter.INT64.encodedSizeWithTag(12,
                    value.response_content_length) : 0)
                    + HeaderData.ADAPTER.asRepeated().encodedSizeWithTag(13, value.response_headers)
                    + (value.response_body_state != null ? BodyState.ADAPTER.encodedSizeWithTag(14,
                    value.response_body_state) : 0)
                    + (value.response_body_size != null ? ProtoAdapter.INT64.encodedSizeWithTag(15,
                    value.response_body_size) : 0)
                    + (value.response_url != null ? ProtoAdapter.STRING.encodedSizeWithTag(16, value.response_url) : 0)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order, leaving out null fields entirely. Each
         * header becomes its own tag-6 or tag-13 entry, and the raw unknown bytes are written
         * last.
         */
        @Override
        public void encode(ProtoWriter writer, LogData value) throws IOException {
            if (value.request_method != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.request_method);
            if (value.request_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.request_url);
            if (value.protocol != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.protocol);
            if (value.request_content_type != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 4, value.request_content_type);
            }
            if (value.request_content_length != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 5, value.request_content_length);
            }
            // The repeated adapter writes one entry per element and writes nothing for an empty
            // list, so no null check is needed; the constructor guarantees the list is non-null.
            HeaderData.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.request_headers);
            if (value.request_body_state != null) {
                BodyState.ADAPTER.encodeWithTag(writer, 7, value.request_body_state);
            }
            if (value.request_failed != null) ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.request_failed);
            if (value.response_code != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.response_code);
            if (value.response_message != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 10, value.response_message);
            }
            if (value.response_duration_ms != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 11, value.response_duration_ms);
            }
            if (value.response_content_length != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 12, value.response_content_length);
            }
            HeaderData.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.response_headers);
            if (value.response_body_state != null) {
                BodyState.ADAPTER.encodeWithTag(writer, 14, value.response_body_state);
            }
            if (value.response_body_size != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 15, value.response_body_size);
            }
            if (value.response_url != null) ProtoAdapter.STRING.encodeWithTag(writer, 16, value.response_url);
            // Writing the preserved bytes back lets data from a newer schema pass through this
            // code without loss.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads one message into a fresh Builder and builds it at the end.
         */
        @Override
        public LogData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage marks this message's bounds and must be passed
            // back to endMessage after the loop.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bytes. A scalar tag that appears
            // twice keeps the last value read, while the header tags accumulate.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.request_method(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.request_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.protocol(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.request_content_type(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.request_content_length(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 6:
                        // Each tag-6 entry decodes a single header and appends it, so headers keep
                        // their wire order.
                        builder.request_headers.add(HeaderData.ADAPTER.decode(reader));
                        break;
                    case 7:
                        // A body-state number this enum does not define raises
                        // EnumConstantNotFoundException instead of failing the whole decode.
                        try {
                            builder.request_body_state(BodyState.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // The unrecognised number is kept as a varint unknown field under the
                            // same tag, so re-encoding reproduces it. The field itself keeps
                            // whatever value it had before, which is null if no earlier valid
                            // entry was seen.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 8:
                        builder.request_failed(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.response_code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 10:
                        builder.response_message(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.response_duration_ms(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 12:
                        builder.response_content_length(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 13:
                        builder.response_headers.add(HeaderData.ADAPTER.decode(reader));
                        break;
                    case 14:
                        try {
                            builder.response_body_state(BodyState.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Same handling as tag 7: an unknown response body-state number is
                            // preserved as a raw varint under tag 14.
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 15:
                        builder.response_body_size(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 16:
                        builder.response_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // For tags this code does not know, peeking the field encoding chooses the
                        // raw adapter that can consume the value, so the reader stays aligned for
                        // the next tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        // The raw value is stored and later re-emitted by encode through
                        // unknownFields().
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            // Closing the message with the same token lets the reader check that exactly this
            // message's bytes were consumed.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy that is safe for logging under Wire's redaction rules. Each header is
         * passed through HeaderData.ADAPTER's own redaction, and all unknown fields are dropped.
         */
        @Override
        public LogData redact(LogData value) {
            Builder builder = value.newBuilder();
            // redactElements replaces each list entry with its redacted form, in place, in the
            // builder's mutable copy, so the original message is untouched.
            Internal.redactElements(builder.request_headers, HeaderData.ADAPTER);
            Internal.redactElements(builder.response_headers, HeaderData.ADAPTER);
            // Unknown bytes cannot be inspected for sensitive content, so they are removed rather
            // than carried into the redacted copy.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
