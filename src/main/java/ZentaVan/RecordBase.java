package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * A record of numbered slots encoded as one DER element: the tag bits OR-ed with the type id (a
 * high type id follows in base 128), the length, then each set slot i as a context-specific [i]
 * element. Slots hold the encode* results (content bytes) or nested records.
 */
public class RecordBase {
    /**
     * A TreeMap so that slots are always written in ascending slot order.
     */
    private final Map<Integer, Object> slots = new TreeMap<>();
    private long type = 16;
    private int tag = 0x20;

    public Object raw(int slot) {
        return slots.get(slot);
    }

    public void store(Object value, int slot) {
        // Storing null unsets the slot, so it is left out of the payload.
        if (value == null) {
            slots.remove(slot);
        } else {
            slots.put(slot, value);
        }
    }

    public boolean isSet(int slot) {
        return slots.containsKey(slot);
    }

    public Object typeId(long id) {
        return id;
    }

    public void setType(Object id) {
        // Expects the Long that typeId returns; any other type fails the cast.
        type = (Long) id;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public static String decodeText(Object raw, String defaultValue) {
        return raw == null ? defaultValue : new String((byte[]) raw, StandardCharsets.UTF_8);
    }

    public static long decodeLong(Object raw, long defaultValue) {
        // Content is read as signed two's complement, the inverse of encodeLong; anything wider
        // than 64 bits keeps only its low bits.
        return raw == null ? defaultValue : new BigInteger((byte[]) raw).longValue();
    }

    public static boolean decodeBool(Object raw, boolean defaultValue) {
        // Any nonzero first byte reads as true; an empty array throws.
        return raw == null ? defaultValue : ((byte[]) raw)[0] != 0;
    }

    /** An unset int slot reads as 0. */
    public static int decodeInt(Object raw) {
        return (int) decodeLong(raw, 0L);
    }

    public static int decodeInt(Object raw, int defaultValue) {
        return (int) decodeLong(raw, defaultValue);
    }

    public static long decodeUnsigned(Object raw, long defaultValue) {
        return raw == null ? defaultValue : new BigInteger(1, (byte[]) raw).longValue();
    }

    public static byte[] encodeText(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encodeLong(long value) {
        return BigInteger.valueOf(value).toByteArray();
    }

    public static byte[] encodeBool(boolean value) {
        return new byte[] {(byte) (value ? 0xFF : 0)};
    }

    public static byte[] encodeInt(int value) {
        return encodeLong(value);
    }

    /** The value as an unsigned number: no sign byte, so 255 takes one byte. */
    public static byte[] encodeUnsigned(long value) {
        byte[] b = BigInteger.valueOf(value).toByteArray();
        // BigInteger adds a zero sign byte to 255, giving {0x00, 0xFF}; dropping it leaves {0xFF}.
        return b.length > 1 && b[0] == 0 ? java.util.Arrays.copyOfRange(b, 1, b.length) : b;
    }

    /** The set slots, each as a context-specific element; nested records are constructed. */
    public byte[] getPayload() {
        DerWriter out = new DerWriter();
        for (Map.Entry<Integer, Object> slot : slots.entrySet()) {
            boolean nested = slot.getValue() instanceof RecordBase;
            DerWriter element = new DerWriter();
            element.write(nested ? ((RecordBase) slot.getValue()).getEncoded() : (byte[]) slot.getValue());
            // 0x80|i marks primitive context slot i and 0xA0|i marks constructed slot i.
            element.wrap((nested ? 0xA0 : 0x80) | slot.getKey());
            out.write(element.toByteArray());
        }
        return out.toByteArray();
    }

    public byte[] getEncoded() {
        DerWriter body = new DerWriter();
        body.write(getPayload());
        body.wrap(0);
        byte[] lengthAndPayload = body.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Type ids up to 30 fit in the tag byte; 31 in the low bits signals the high form.
        if (type < 31) {
            out.write(tag | (int) type);
        } else {
            out.write(tag | 0x1F);
            // Base-128 digits go most significant first, all but the last with 0x80 set. For type
            // 200 the shift starts at 7, giving 0x81 followed by 0x48.
            for (int shift = (63 - Long.numberOfLeadingZeros(type)) / 7 * 7; shift > 0; shift -= 7) {
                out.write((int) (type >>> shift) & 0x7F | 0x80);
            }
            out.write((int) type & 0x7F);
        }
        // Skips the placeholder tag byte left by wrap(0) and keeps only the length and the
        // payload.
        out.write(lengthAndPayload, 1, lengthAndPayload.length - 1);
        return out.toByteArray();
    }
}
