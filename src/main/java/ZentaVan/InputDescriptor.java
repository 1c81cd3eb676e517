package ZentaVan;

import java.io.IOException;
import java.io.InputStream;

/**
 * Input read a byte at a time that keeps its position: the number of bytes read so far.
 */
public class InputDescriptor {
    private final InputStream in;
    private int position;

    public InputDescriptor(InputStream in) {
        this.in = in;
    }

    public int getPosition() {
        return position;
    }

    /** The next byte, or -1 at the end of the input. */
    public int read() throws IOException {
        // The position counts only bytes returned and never the -1 at the end, so at the end it
        // equals the input's length.
        int b = in.read();
        if (b >= 0) {
            position++;
        }
        return b;
    }
}
