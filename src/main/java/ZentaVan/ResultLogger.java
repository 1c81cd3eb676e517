/*
 * Sink for log output in several shapes: the methods take strings, some with int fields mixed in,
 * and flush takes none. Parameters are positional, so callers and implementations must agree on
 * what each slot means.
 */
package ZentaVan;

public abstract interface ResultLogger
{
  public abstract void logDetail(String first, String second, int number, String third);

  public abstract void logSummary(String first, String second, String third);

  public abstract void flush();

  public abstract void logWarning(String first, String second, int number, String third);

  public abstract void logCode(int code, String text);

  public abstract void logMessage(String first, String second);

  public abstract void logFull(String first, String second, String third, String fourth);

  public abstract void logInfo(String first, String second, String third);

  public abstract void logError(String first, String second, String third);

  public abstract void logLine(String text);

  public abstract void logTrace(String first, String second, String third, String fourth);

  /**
   * Takes three ints and five strings, interleaved, so the argument order must match exactly.
   */
  public abstract void logRecord(int firstNumber, String first, int secondNumber, String second, String third, String fourth, String fifth, int thirdNumber);
}
