/*
 * Checks LogData's adapter through an encode-decode round trip, the handling of an undefined enum
 * number, and what redact removes. sample() builds a message with request and response header
 * lists, a body state, a status code and one unknown field.
 */
package com.github.dorletia.oklog.shared.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.wire.FieldEncoding;

import java.util.Arrays;

import okio.ByteString;
import org.junit.Test;

public class LogDataTest {

    private static LogData sample() {
        LogData.Builder builder = new LogData.Builder()
                .request_method("GET")
                .request_url("http://example.org/a")
                .request_headers(Arrays.asList(new HeaderData("Accept", "*/*")))
                .request_body_state(BodyState.PLAIN_BODY)
                .response_code(200)
                .response_headers(Arrays.asList(new HeaderData("Content-Type", "text/plain"), new HeaderData("X-Id", "7")));
        // Tag 99 as VARINT 5 gives the message an unknown field, which both the round-trip test
        // and the redact test depend on.
        builder.addUnknownField(99, FieldEncoding.VARINT, 5L);
        return builder.build();
    }

    @Test
    public void roundTripKeepsEveryFieldAndUnknownTags() throws Exception {
        LogData original = sample();
        LogData decoded = LogData.ADAPTER.decode(LogData.ADAPTER.encode(original));

        assertEquals(original, decoded);
        // Equal messages must hash alike; this also covers the hash cached on the decoded copy.
        assertEquals(original.hashCode(), decoded.hashCode());
        assertEquals(2, decoded.response_headers.size());
        assertTrue(decoded.toString().startsWith("LogData{request_method=GET, request_url=http://example.org/a"));
    }

    @Test
    public void unknownBodyStateNumberIsKeptAsUnknownField() throws Exception {
        // 0x38 is (7 << 3) | 0, a varint key for field 7, and 9 is not a BodyState number, so
        // fromValue gives null.
        byte[] encoded = {0x38, 0x09}; // tag 7 (request_body_state), varint 9
        LogData decoded = LogData.ADAPTER.decode(encoded);

        assertNull(decoded.request_body_state);
        // Re-encoding gives back the same two bytes, which shows the number survived as an unknown
        // field.
        assertArrayEquals(encoded, LogData.ADAPTER.encode(decoded));
    }

    @Test
    public void redactDropsUnknownFieldsAndKeepsHeaders() {
        LogData redacted = LogData.ADAPTER.redact(sample());

        assertEquals(ByteString.EMPTY, redacted.unknownFields());
        // sample() is called twice; the comparison holds because each call builds equal messages.
        assertEquals(sample().response_headers, redacted.response_headers);
    }
}
