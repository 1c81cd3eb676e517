/*
 * Declares writing text into a caller-supplied StringBuilder, with or without a separator.
 */
package ZentaVan;

public interface TextAppender {
    void appendTo(StringBuilder target);
    void appendWith(StringBuilder target, String separator);
}
