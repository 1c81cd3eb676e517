package ZentaVan;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends log lines to the connection's Logfile; a line is written when its level is at most the
 * connection's Verbosity.
 */
public class DriverLog {
  private final String file;
  private final int verbosity;

  public DriverLog(String file, int verbosity) {
    this.file = file;
    this.verbosity = verbosity;
  }

  /**
   * Synchronized so that two lines from one logger never interleave. The file is opened and closed
   * on each call, so no handle is held between calls.
   */
  public synchronized void log(int level, LogCategory category, String message, Object[] args) {
    // With verbosity 2, levels 0 to 2 are written and level 3 is dropped.
    if (level > verbosity) {
      return;
    }
    // true opens the file in append mode, so earlier lines are kept.
    try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
      out.println(new Date() + " [" + category + "] " + Messages.format(message, args));
    } catch (IOException e) {
      // A log that cannot be written does not stop the driver.
    }
  }
}
