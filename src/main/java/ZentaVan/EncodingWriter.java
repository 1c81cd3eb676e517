/*
 * Encodes strings into one reused byte buffer and passes each full buffer to the sink.
 */
package ZentaVan;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Encodes text in a charset through a fixed-size buffer, handing each full buffer to a sink.
 */
final class EncodingWriter {
  private final CharsetEncoder encoder;
  private final ByteBuffer buffer;
  private final ByteSink sink;

  public EncodingWriter(int bufferSize, Charset charset, ByteSink sink) {
    this.encoder = charset.newEncoder();
    this.buffer = ByteBuffer.allocate(bufferSize);
    this.sink = sink;
  }

  public void write(String text) {
    CharBuffer in = CharBuffer.wrap(text);
    encoder.reset();
    // On OVERFLOW the full buffer goes to the sink and encoding resumes where it stopped.
    while (encoder.encode(in, buffer, true) == CoderResult.OVERFLOW) {
      flush();
    }
    // Bytes left in the buffer stay there until flush, so callers flush after the last write.
    encoder.flush(buffer);
  }

  public void flush() {
    sink.write(buffer.array(), 0, buffer.position());
    buffer.clear();
  }
}
