package ZentaVan;

import java.util.List;

/**
 * Reads the rows of a response text at the paths its request names.
 */
public interface ResponseParser {
  /**
   * The request supplies the paths that the rows are read at.
   */
  List<ResponseRow> parse(String response, HttpRequest request) throws DriverException;

  /** The value at an absolute path of the last parsed response, or null. */
  String getValue(String path);
}
