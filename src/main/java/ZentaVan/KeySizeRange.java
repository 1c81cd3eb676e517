package ZentaVan;

/**
 * Legal sizes in bits: from min to max in steps of skip (0 when min equals max).
 */
class KeySizeRange {
    final int min;
    final int max;
    final int skip;

    KeySizeRange(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    boolean allows(int bits) {
        // With min 512, max 1024 and skip 64, 576 is allowed but 600 is not. With skip 0, only min
        // is allowed.
        return bits >= min && bits <= max && (skip == 0 ? bits == min : (bits - min) % skip == 0);
    }
}
