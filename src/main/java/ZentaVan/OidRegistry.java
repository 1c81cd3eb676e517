/*
 * Maps the short attribute names used in distinguished names to their OIDs. The static block fills
 * the shared map once, when the class is first used, and the private constructor keeps the class
 * from being instantiated.
 */
package ZentaVan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registered short names of distinguished-name attribute types.
 */
final class OidRegistry {
    /** Short name to OID. */
    public static final Map<String, String> NAMES = new LinkedHashMap<>();

    static {
        // The array holds name and OID pairs: each even index is a short name and the following
        // odd index is its OID.
        String[] pairs = {"CN", "2.5.4.3", "SN", "2.5.4.4", "SERIALNUMBER", "2.5.4.5", "C", "2.5.4.6",
            "L", "2.5.4.7", "ST", "2.5.4.8", "STREET", "2.5.4.9", "O", "2.5.4.10", "OU", "2.5.4.11",
            "T", "2.5.4.12", "GIVENNAME", "2.5.4.42", "E", "1.2.840.113549.1.9.1",
            "DC", "0.9.2342.19200300.100.1.25", "UID", "0.9.2342.19200300.100.1.1"};
        // Stepping by two reads one pair per pass, so the array needs an even length.
        for (int i = 0; i < pairs.length; i += 2) {
            // Insertion order is kept by LinkedHashMap; a repeated name would replace the earlier
            // OID.
            NAMES.put(pairs[i], pairs[i + 1]);
        }
    }

    private OidRegistry() {
    }
}
