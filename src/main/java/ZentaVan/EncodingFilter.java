/*
 * Compresses or decompresses a byte stream incrementally in raw deflate, ZLIB or GZIP framing,
 * chosen by mode. A caller stores bytes with setInput and then calls finish to compress them, with
 * output going to the listener's onEncodedData, or process to decompress them, with output going
 * to onDecodedData. The encoder, decoder, header parser and their buffers are created lazily on
 * first use and kept between calls, so one stream can be fed in pieces. Mode, compression level
 * and strict mode are read only when those objects are created, so they must be set before the
 * first finish or process call.
 */
package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EncodingFilter extends FilterBase {
    public static int MODE_RAW = 0;
    public static int MODE_ZLIB = 1;
    public static int MODE_GZIP = 2;

    public int mode = MODE_RAW;

    /**
     * Bytes from setInput waiting for the next finish or process call; each call sets it to null
     * once the bytes are consumed.
     */
    private byte[] pendingInput = null;
    private String text = "";
    private FilterEvents listener = null;

    private ByteArrayOutputStream outputBuffer = null;
    private OutputStream encoderStream = null;
    private ByteQueueStream inputBuffer = null;
    private DeflateInputStream decoderStream = null;
    private boolean traceEnabled = false;
    private ByteBuilder trace = new ByteBuilder();
    /**
     * Reads the framing header before any data reaches the decoder; once isComplete is true it is
     * not consulted again for this filter.
     */
    private DeflateHeader headerParser;
    private int compressionLevel = 4;
    private boolean strictMode = false;

    public EncodingFilter(Object source, Object config) {
        super(config);
        if (source instanceof FilterEvents) {
            this.listener = (FilterEvents) source;
        }
    }

    public void setCompressionLevel(int level) {
        this.compressionLevel = level;
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns null for a mode other than the three constants.
     */
    private DeflateInputStream createDecoder(InputStream input) {
        try {
            DeflateInputStream decoder = null;
            if (this.mode == MODE_GZIP) {
                decoder = new GzipInputStream(input);
            } else if (this.mode == MODE_ZLIB) {
                // The decoder is told to skip the header, as process hands it only bytes that
                // follow the header already parsed by headerParser.
                decoder = new ZlibInputStream(input, false);
                ((ZlibInputStream) decoder).setSkipHeader(true);
            } else if (this.mode == MODE_RAW) {
                decoder = new DeflateInputStream(input);
            }
            if (decoder != null) {
                decoder.setStrictMode(this.strictMode);
            }
            return decoder;
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    private OutputStream createEncoder(OutputStream output) {
        DeflateOutputStream encoder = null;
        if (this.mode == MODE_GZIP) {
            encoder = new GzipOutputStream(output);
        } else if (this.mode == MODE_ZLIB) {
            encoder = new ZlibOutputStream(output);
        } else if (this.mode == MODE_RAW) {
            encoder = new DeflateOutputStream(output);
        }
        if (encoder != null) {
            encoder.setStrictMode(this.strictMode);
            encoder.setLevel(this.compressionLevel);
        }
        return encoder;
    }

    /**
     * With inputComplete false, compressed bytes produced so far are emitted and the encoder stays
     * open for more input; with true, the stream is closed so its trailing bytes are emitted and
     * the next call starts a new stream with a fresh encoder and buffer.
     */
    public void finish(boolean inputComplete) throws ArchiveException {
        try {
            if (this.encoderStream == null) {
                if (this.outputBuffer == null) {
                    this.outputBuffer = new ByteArrayOutputStream();
                }
                this.encoderStream = createEncoder(this.outputBuffer);
            }

            if (this.pendingInput != null && this.pendingInput.length > 0) {
                this.encoderStream.write(this.pendingInput, 0, this.pendingInput.length);
                this.pendingInput = null;
            }

            // Flush and close must come before toByteArray below, or the final compressed bytes
            // would still be inside the encoder.
            if (inputComplete) {
                this.encoderStream.flush();
                this.encoderStream.close();
                this.encoderStream = null;
            }

            emitOutput(this.outputBuffer.toByteArray());

            // After a partial call the buffer is reset rather than replaced, so bytes already
            // emitted are not sent again next time.
            if (inputComplete) {
                this.outputBuffer = null;
            } else {
                this.outputBuffer.reset();
            }
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    public void process() throws ArchiveException {
        try {
            if (this.inputBuffer == null) {
                this.inputBuffer = new ByteQueueStream();
            }

            if (this.headerParser == null) {
                if (MODE_GZIP == this.mode) {
                    this.headerParser = new GzipHeader();
                } else if (EncodingFilter.MODE_ZLIB == this.mode) {
                    this.headerParser = new ZlibHeader();
                } else {
                    this.headerParser = new DeflateHeader();
                }
            }

            // While the header is incomplete, each input piece goes to the parser; parse returns
            // the offset where data starts, e.g. a 10-byte header at the front of a 100-byte piece
            // leaves 90 bytes, from offset 10, for the decoder.
            if (!this.headerParser.isComplete()) {
                int headerOffset = this.headerParser.parse(this.pendingInput, 0, this.pendingInput.length);

                // A piece that only partly covers the header is held inside the parser, so the
                // piece itself is dropped and decoding waits for more input.
                if (!this.headerParser.isComplete()) {
                    this.pendingInput = null;
                    return;
                }
                this.inputBuffer.appendRange(this.pendingInput, headerOffset, this.pendingInput.length);
                this.pendingInput = null;
            }

            if (this.pendingInput != null && this.pendingInput.length > 0) {
                this.inputBuffer.append(this.pendingInput);
                this.pendingInput = null;
            }

            // The decoder is created once over the shared queue and kept open in streaming mode,
            // so later calls continue the same stream instead of restarting.
            if (this.decoderStream == null) {
                this.decoderStream = createDecoder(this.inputBuffer);
                this.decoderStream.setStreaming(true);
                this.decoderStream.setKeepOpen(true);
            }

            // Output is drained in chunks of up to 1 MiB for as long as the decoder reports
            // available bytes.
            byte[] buffer = new byte[1048576];

            while (this.decoderStream.available() > 0) {
                int bytesRead = this.decoderStream.read(buffer, 0, buffer.length);
                if (bytesRead <= 0) {
                    break;
                }

                emitChunk(buffer, 0, bytesRead);
            }

            // Run after draining, so the queue can compact the bytes the decoder has already read.
            this.inputBuffer.compact();
        } catch (IOException e) {
            throw new ArchiveException(e);
        }
    }

    public void setInput(byte[] data) {
        this.pendingInput = data;
    }

    private void emitOutput(byte[] data) {
        if (data != null && data.length > 0) {
            if (this.traceEnabled) {
                this.trace.append(data);
            }

            if (this.listener != null) {
                this.listener.onEncodedData(data);
            }
        }
    }

    /**
     * The 1 MiB buffer is reused across loop passes, so each chunk is copied to an array of
     * exactly length bytes before the listener sees it.
     */
    private void emitChunk(byte[] buffer, int offset, int length) {
        if (buffer != null && buffer.length > 0 && length > 0) {
            byte[] copy = new byte[length];
            System.arraycopy(buffer, offset, copy, 0, length);

            if (this.traceEnabled) {
                this.trace.append(copy);
            }

            if (this.listener != null) {
                this.listener.onDecodedData(copy);
            }
        }
    }

    @Override
    public void reportError(int code, String message) {
        if (this.listener != null) {
            this.listener.onError(code, message);
        }
    }
}
