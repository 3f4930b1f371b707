package cz.quatano.android.taxi.ta.api;

import com.google.common.collect.ImmutableList;

import cz.quatano.android.taxi.ta.R;

import java.util.Iterator;

/**
 * Each type has two matchable codes. A primaryCode of -1 means only fallbackCode identifies it
 * when sending.
 */
public enum OpponentType {
    TAXI(3, 3, R.string.msgOppTypeTaxi, true),
    PASSENGER(1, 2, R.string.msgOppTypePassenger, true),
    SYSTEM(-1, 6, R.string.msgOppTypeSystem, true),
    DISPATCHING(8, 7, R.string.msgOppTypeDispatching, true),
    SOS(-1, 9, R.string.msgOppTypeSos, false),
    SOS_CANCEL(-1, 10, R.string.msgOppTypeSosCancel, false),
    NEW(-1, 11, R.string.msgOppTypeNew, false),
    ;

    /**
     * Fixed copy of values() so fromCode keeps declaration order.
     */
    private static final ImmutableList<OpponentType> VALUES = ImmutableList.copyOf(values());

    /**
     * Alternative code of this type; {@link #fromCode(int)} matches it as well as {@link #primaryCode}.
     * <br/>
     * {@link #getCode()} returns it when {@link #primaryCode} is {@code -1}.
     */
    private final int fallbackCode;
    public final int primaryCode;
    final int messageRes;
    public final boolean visible;

    OpponentType(int primaryCode, int fallbackCode, int messageRes, boolean visible) {
        this.primaryCode = primaryCode;
        this.fallbackCode = fallbackCode;
        this.messageRes = messageRes;
        this.visible = visible;
    }

    /**
     * Returns the first type, in declaration order, whose primaryCode or fallbackCode equals code.
     * So reordering constants can change results: -1 yields SYSTEM, 3 yields TAXI, and 2 yields
     * PASSENGER through its fallback code.
     */
    public static OpponentType fromCode(int code) {
        Iterator<OpponentType> iterator = VALUES.iterator();
        while (iterator.hasNext()) {
            OpponentType type = iterator.next();
            if (type.primaryCode == code || type.fallbackCode == code) {
                return type;
            }
        }
        // An unmatched code throws, with no message.
        throw new IllegalArgumentException();
    }

    /**
     * @return {@link #primaryCode}, or {@link #fallbackCode} when {@link #primaryCode} is {@code -1}.
     */
    public final int getCode() {
        return primaryCode == -1 ? fallbackCode : primaryCode;
    }
}
