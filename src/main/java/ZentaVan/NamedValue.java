/*
 * A mutable name paired with an arbitrary object value.
 */
package ZentaVan;

final class NamedValue
{
	/**
	 * Name.
	 */
	public String name;

	/**
	 * Value.
	 */
	public Object value;
}
