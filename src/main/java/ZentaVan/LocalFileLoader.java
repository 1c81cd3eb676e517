/*
 * Loads a whole local file into memory as bytes, for an operation to send.
 */
package ZentaVan;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads a local file that an operation sends.
 */
public final class LocalFileLoader {
  private LocalFileLoader() {
  }

  public static byte[] read(RequestContext context, String path, int mode) throws DriverException {
    try {
      return Files.readAllBytes(Paths.get(path));
    } catch (IOException e) {
      // Any IOException, such as a missing or unreadable file, becomes a driver error naming the
      // path and the cause's message.
      throw ErrorMessages.error("Could not read the file " + path + ": " + StringUtils.getMessage(e));
    }
  }
}
