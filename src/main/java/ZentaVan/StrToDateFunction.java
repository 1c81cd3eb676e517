/*
 * SQL function STRTODATE takes exactly two arguments, a date string and a format, and returns a
 * timestamp; a null input or a date that cannot be parsed gives null.
 */
package ZentaVan;

public class StrToDateFunction extends SqlFunction
{
	public StrToDateFunction()
	{
		super("STRTODATE", java.sql.Types.TIMESTAMP, 2, 2);
	}

	@Override
	public Object evaluate(EvalContext context, Object[] parameters) throws Exception
	{
		checkArguments(parameters);

		if (isNull(parameters[0]))
			return null;

		String dateString = Convert.asString(parameters[0], "");
		String format = Convert.asString(parameters[1], "");
		
		try
		{
			return DateUtils.parseDate(dateString, format);
		}
		catch(Exception ex)
		{
		}
	
		return null;
	}
}
