/*
 * Evaluates SQL SUBSTRING with a 1-based start and an optional length, returning null for a null
 * string.
 */
package ZentaVan;

/**
     * 字符串的截取
     */
public class SubstringFunction extends SqlFunction {

	public SubstringFunction() {
		super("SUBSTRING", java.sql.Types.VARCHAR, 2, 3);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] args) throws Exception {
		checkArguments(args);
		if (isNull(args[0])) return null;
		// 要截取的字符串
		String text = Convert.asString(args[0], null);
		// 入参的index
		int start = Convert.asInt(args[1], 0);
		// Converts the 1-based start to an index, clamping 0 and negatives to 0.
		// SUBSTRING('hello', 2, 3) gives start 1 and end min(5, 4) = 4, so "ell".
		start = start - 1;
		if (start < 0) {
			start = 0;
		}
		if (start >= text.length()) {
			//截取的开始位置大于等于字符串的长度返回空字符串
			return "";
		}
		// 做截取的默认长度
		int length = text.length() - start;
		// 指定要截取的长度
		if (args.length > 2) {
			length = Convert.asInt(args[2], 0);
		}
		// 不允许指定负数的长度
		if (length < 0) {
			throw ErrorMessages.create("Function", Messages.localize("You must specify a positive number for the length."), new Object[0]);
		}
		// 取要截取的长度与字符串的最小值
		length = (int) Math.min(text.length(), (long) start + length);
		return text.substring(start, length);
	}
}
