package com.github.dorletia.oklog.shared.data;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * State of a logged request or response body.
 */
public enum BodyState implements WireEnum {
    PLAIN_BODY(0);

    public static final ProtoAdapter<BodyState> ADAPTER = ProtoAdapter.newEnumAdapter(BodyState.class);

    private final int value;

    BodyState(int value) {
        this.value = value;
    }

    /**
     * Returns the constant for a wire number, or null for a number this version does not define.
     */
    public static BodyState fromValue(int value) {
        switch (value) {
            case 0: return PLAIN_BODY;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
