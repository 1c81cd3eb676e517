/*
 * Compact JSON formatting wrapper: the JsonFormatter it owns reports messages back through
 * onMessage, which forwards them to the optional listener, and with no owner given this writer is
 * also passed as owner.
 */
package ZentaVan;

public class JsonWriter
  implements MessageListener
{
  private JsonFormatter formatter = null;
  private MessageListener listener = null;

  public JsonWriter() {
    this(null);
  }

  public JsonWriter(MessageListener listener)
  {
    this(listener, null);
  }

  public JsonWriter(MessageListener listener, Object owner)
  {
    this.listener = listener;
    try
    {
      this.formatter = new JsonFormatter(this, owner == null ? this : owner);
      // The settings are applied while the configuring flag is raised, and it is lowered after the
      // try.
      this.formatter.configuring = true;
      this.formatter.setPretty(false);
      this.formatter.setNewline("\r\n");
      this.formatter.setIndent("\t");
      this.formatter.setSpace("");
    }
    catch (ArchiveException e) {
    }
    this.formatter.configuring = false;
  }

  public String format(String text)
  {
    try
    {
      return this.formatter.format(text);
    } catch (ArchiveException e) {
      // Formatting failures surface as the unchecked ComponentException.
      throw new ComponentException(e);
    }
  }

  @Override
  public void onMessage(int code, String message)
  {
    if (this.listener != null)
      this.listener.onMessage(code, message);
  }
}
