/*
 * Implements the two-argument HASHBYTES SQL function, which returns a binary digest of a string or
 * byte-array input using a named algorithm.
 */
package ZentaVan;

/**
 * HASHBYTES( algorithm , input ).
 * HASHBYTES takes a string (e.g. varchar) or binary input. The
 * hashing algorithm can be one of the following: MD5, SHA1, SHA2-256,
 * SHA2-512, SHA3-224, SHA3-256, SHA3-384, SHA3-512.
 */
public class HashBytesFunction extends SqlFunction {
	public HashBytesFunction() {
		super("HASHBYTES", java.sql.Types.VARBINARY, 2, 2);
	}
	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);
		// A null algorithm or null input returns null before the input type is checked.
		if (isNull(args[0]) || isNull(args[1]))
			return null;
		// The name is lowercased so case does not matter, and the accepted names use underscores:
		// 'SHA2_256' becomes sha2_256 and selects the SHA-256 digest.
		final String algorithm = args[0].toString().toLowerCase();
		if (!(args[1] instanceof String) && !(args[1] instanceof byte[]))
			throw ErrorMessages.create("Function", Messages
					.localize("The parameter is not valid for function HASHBYTES. Only string or binary inputs are accepted."),
					new Object[0]);
		byte[] input = null;
		if (args[1] instanceof String)
			input = StringUtils.getBytes((String) args[1]);
		else if (args[1] instanceof byte[])
			input = (byte[]) args[1];
		if (algorithm.equals("md5"))
			return Digests.hash("MD5", input);
		else if (algorithm.equals("sha1"))
			return Digests.hash("SHA-1", input);
		else if (algorithm.equals("sha2_256"))
			return Digests.hash("SHA-256", input);
		else if (algorithm.equals("sha2_512"))
			return Digests.hash("SHA-512", input);
		else if (algorithm.equals("sha3_224"))
			return Digests.hash("SHA3-224", input);
		else if (algorithm.equals("sha3_256"))
			return Digests.hash("SHA3-256", input);
		else if (algorithm.equals("sha3_384"))
			return Digests.hash("SHA3-384", input);
		else if (algorithm.equals("sha3_512"))
			return Digests.hash("SHA3-512", input);
		// An algorithm name that matches none of the eight branches yields null rather than an
		// error.
		return null;
	}
}
