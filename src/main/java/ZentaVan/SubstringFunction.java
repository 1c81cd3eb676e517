package ZentaVan;

/**
     * 字符串的截取
     */
public class SubstringFunction extends SqlFunction {

	/**
	 * The numeric arguments are passed through to SqlFunction; this function takes two or three
	 * arguments.
	 */
	public SubstringFunction() {
		super("SUBSTRING", java.sql.Types.VARCHAR, 2, 3);
	}

	@Override
	public Object evaluate(EvalContext vec, Object[] args) throws Exception {
		checkArguments(args);
		if (isNull(args[0])) return null;
		// 要截取的字符串
		String arg0 = Convert.asString(args[0], null);
		// 入参的index
		int arg1 = Convert.asInt(args[1], 0);
		// SQL positions count from 1. Positions 0 or below are clamped to the first character.
		arg1 = arg1 - 1;
		if (arg1 < 0) {
			arg1 = 0;
		}
		if (arg1 >= arg0.length()) {
			//截取的开始位置大于等于字符串的长度返回空字符串
			return "";
		}
		// 做截取的默认长度
		int arg2 = arg0.length() - arg1;
		// 指定要截取的长度
		if (args.length > 2) {
			arg2 = Convert.asInt(args[2], 0);
		}
		// 不允许指定负数的长度
		if (arg2 < 0) {
			throw ErrorMessages.create("Function", Messages.localize("You must specify a positive number for the length."), new Object[0]);
		}
		// 取要截取的长度与字符串的最小值
		arg2 = (int) Math.min(arg0.length(), (long) arg1 + arg2);
		return arg0.substring(arg1, arg2);
	}
}
