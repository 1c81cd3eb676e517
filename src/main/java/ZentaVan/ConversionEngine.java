package ZentaVan;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

/**
 * Conversion engine: converts data from its input format to its output format. The formats are
 * "" (plain UTF-8 text), "base64", "hex" and "url", named without regard to case.
 */
class ConversionEngine {
    private final ResultListener events;
    private final Object owner;
    private String inputFormat = "";
    private String outputFormat = "";
    // Modes, files and overwrite are kept as settings; convert works on the data it is given.
    private boolean overwrite;
    private int inputMode;
    private int outputMode;
    private String inputFile = "";
    private String outputFile = "";
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean configuring = false;

    ConversionEngine(ResultListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void setInputFormat(String format) {
        this.inputFormat = format;
    }

    public void setOutputMode(int mode) {
        this.outputMode = mode;
    }

    public void setInputMode(int mode) {
        this.inputMode = mode;
    }

    public void setOutputFile(String file) {
        this.outputFile = file;
    }

    public void setInputFile(String file) {
        this.inputFile = file;
    }

    public void setOutputFormat(String format) {
        this.outputFormat = format;
    }

    public String convert(String data) {
        byte[] bytes;
        try {
            switch (inputFormat.toLowerCase()) {
                case "": bytes = data.getBytes(StandardCharsets.UTF_8); break;
                // The MIME decoder skips line breaks and other characters outside the alphabet, so
                // wrapped input decodes. Output uses the plain encoder, with no line breaks.
                case "base64": bytes = Base64.getMimeDecoder().decode(data); break;
                // Accepts digits in either case and needs an even digit count. Output is
                // lowercase, so "hi" becomes "6869".
                case "hex": bytes = HexFormat.of().parseHex(data.trim()); break;
                // '+' decodes to a space, and on output a space encodes to '+': "a b" becomes
                // "a+b".
                case "url": bytes = URLDecoder.decode(data, StandardCharsets.UTF_8).getBytes(StandardCharsets.UTF_8); break;
                default: throw new ArchiveException("Unknown input format: " + inputFormat);
            }
        } catch (IllegalArgumentException e) {
            throw new ArchiveException("The data is not valid " + inputFormat + ": " + e.getMessage());
        }
        switch (outputFormat.toLowerCase()) {
            // Bytes that are not valid UTF-8 turn into replacement characters here.
            case "": return new String(bytes, StandardCharsets.UTF_8);
            case "base64": return Base64.getEncoder().encodeToString(bytes);
            case "hex": return HexFormat.of().formatHex(bytes);
            case "url": return URLEncoder.encode(new String(bytes, StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            default: throw new ArchiveException("Unknown output format: " + outputFormat);
        }
    }
}
