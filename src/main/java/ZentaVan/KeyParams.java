package ZentaVan;

import java.math.BigInteger;

/**
 * DSA domain parameters p, q and g.
 */
class KeyParams {
    public BigInteger p;
    public BigInteger q;
    public BigInteger g;

    /** Reads the parameters from a slot holding a DER SEQUENCE of p, q and g; null when unset. */
    public static KeyParams decode(Object raw) {
        if (raw == null) {
            return null;
        }
        DerReader in = new DerReader((byte[]) raw);
        in.beginSequence();
        KeyParams params = new KeyParams();
        // BigInteger reads big-endian two's complement bytes, which matches DER INTEGER content,
        // so signs are kept.
        params.p = new BigInteger(in.readBytes());
        params.q = new BigInteger(in.readBytes());
        params.g = new BigInteger(in.readBytes());
        // The order is fixed: p, then q, then g.
        in.endSequence();
        return params;
    }
}
