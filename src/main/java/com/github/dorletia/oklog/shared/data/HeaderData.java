/*
 * Holds one HTTP header as an immutable protobuf message and converts it to and from wire bytes
 * through the shared ADAPTER. Tags other than 1 and 2 met while decoding are kept as unknown
 * fields. Those fields are carried through newBuilder, count in equals and hashCode, and are
 * written back by encode, so a decode followed by an encode keeps them; redact drops them. Both
 * constructors and Builder.build end in the three-argument constructor.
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

import okio.ByteString;

/**
 * Immutable protobuf message for one HTTP header: name (tag 1) and value (tag 2), each null when
 * unset.
 */
public final class HeaderData extends Message<HeaderData, HeaderData.Builder> {
    /**
     * One adapter that every instance passes to the Message superclass; sizing, encoding, decoding
     * and redaction all go through it.
     */
    public static final ProtoAdapter<HeaderData> ADAPTER = new ProtoAdapter_HeaderData();

    private static final long serialVersionUID = 0L;

    /**
     * Header name.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String name;

    /**
     * Header value.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String value;

    public HeaderData(String name, String value) {
        this(name, value, ByteString.EMPTY);
    }

    public HeaderData(String name, String value, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.value = value;
    }

    /**
     * Copies both fields and the unknown fields into a fresh Builder, so calling build() on an
     * unchanged builder gives an equal message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.value = value;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HeaderData)) return false;
        HeaderData o = (HeaderData) other;
        // Unknown fields count toward equality, so two headers with the same name and value but
        // different extra tags are unequal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(name, o.name)
                && Internal.equals(value, o.value);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a
        // message whose real hash is 0 is recomputed on each call but gives the same value.
        // Example: null name and null value give unknownFields().hashCode() * 37 * 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (name != null) builder.append(", name=").append(name);
        if (value != null) builder.append(", value=").append(value);
        return builder.replace(0, 2, "HeaderData{").append('}').toString();
    }

    /**
     * Mutable counterpart of the message; its public fields can be set directly or through the
     * chained setters.
     */
    public static final class Builder extends Message.Builder<HeaderData, Builder> {
        public String name;
        public String value;

        public Builder() {
        }

        /**
         * Header name.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Header value.
         */
        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public HeaderData build() {
            return new HeaderData(name, value, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HeaderData extends ProtoAdapter<HeaderData> {
        ProtoAdapter_HeaderData() {
            // LENGTH_DELIMITED makes an outer message write a HeaderData field as a
            // length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, HeaderData.class);
        }

        @Override
        public int encodedSize(HeaderData value) {
            // Must match encode byte for byte, because a null field adds nothing. Example: name
            // "X-Id" costs 1 key byte + 1 length byte + 4 bytes = 6.
            return (value.name != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) : 0)
                    + (value.value != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.value) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HeaderData value) throws IOException {
            if (value.name != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            if (value.value != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.value);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HeaderData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the length-delimited body; nextTag returns -1
            // once that body is used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.value(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // stored as an unknown field, which lets encode write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Both fields are kept: a header's name and value are what a log shows. Unknown fields
         * are dropped.
         */
        @Override
        public HeaderData redact(HeaderData value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
