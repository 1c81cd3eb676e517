/*
 * Maps a curve name to its OID text with an exact, case-sensitive switch; every other name throws
 * ArchiveException.
 */
package ZentaVan;

/**
 * Algorithm OIDs of the curve identifiers (RFC 8410).
 */
final class AlgorithmIds {
    private AlgorithmIds() {
    }

    public static String lookup(String identifier) {
        switch (identifier) {
            case "Ed25519":
                return "1.3.101.112";
            case "Ed448":
                return "1.3.101.113";
            default:
                // Reached for any other spelling, such as "ed25519".
                throw new ArchiveException("Unknown curve: " + identifier);
        }
    }
}
