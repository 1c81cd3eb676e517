/*
 * Checks JSON text by recursive descent and rebuilds it in a StringBuilder. format resets the
 * shared text, pos and out fields. value parses one value and recurses into objects and arrays,
 * and peek skips whitespace before each token. Strings are copied from the opening quote to the
 * closing quote once their escapes are checked, and numbers are copied as matched, so no value is
 * reformatted. Errors are ArchiveExceptions that carry a 1-based position. Since each call shares
 * these fields, one format must finish before the next begins.
 */
package ZentaVan;

/**
 * JSON formatter: checks JSON text and writes it again, compact or pretty-printed. Strings and
 * numbers are copied as written.
 */
class JsonFormatter {
    private final MessageListener events;
    private final Object owner;
    private boolean pretty;
    private String newline = "\r\n";
    private String indent = "\t";
    private String space = "";
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean configuring = false;

    private String text;
    private int pos;
    private StringBuilder out;

    JsonFormatter(MessageListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setPretty(boolean pretty) {
        this.pretty = pretty;
    }

    public void setNewline(String newline) {
        this.newline = newline;
    }

    public void setIndent(String indent) {
        this.indent = indent;
    }

    // The space is written after each ':' in both modes.
    public void setSpace(String space) {
        this.space = space;
    }

    public String format(String json) {
        text = json;
        pos = 0;
        out = new StringBuilder();
        value(0);
        // Only whitespace may follow the top-level value, and peek gives 0 once the text is used
        // up.
        if (peek() != 0) {
            throw error("Unexpected text after the JSON value");
        }
        return out.toString();
    }

    private void value(int level) {
        char c = peek();
        if (c == '{' || c == '[') {
            char close = (c == '{') ? '}' : ']';
            out.append(c);
            pos++;
            // An empty object or array is closed at once with no line break inside, even in pretty
            // mode, so "[ ]" becomes "[]".
            if (peek() == close) {
                out.append(close);
                pos++;
                return;
            }
            do {
                // In pretty mode each member starts a new line one level deeper. After the last
                // member, the closing bracket goes on a line at the parent's level.
                line(level + 1);
                if (c == '{') {
                    if (peek() != '"') {
                        throw error("Name expected");
                    }
                    string();
                    expect(':');
                    // expect only consumes the colon, so it is written here, where the space can
                    // follow it.
                    out.append(':').append(space);
                }
                value(level + 1);
            } while (next(','));
            line(level);
            expect(close);
            out.append(close);
        } else if (c == '"') {
            string();
        } else if (c == '-' || (c >= '0' && c <= '9')) {
            number();
        } else if (!literal("true") && !literal("false") && !literal("null")) {
            throw error("Value expected");
        }
    }

    private void line(int level) {
        if (pretty) {
            // With the default settings, level 2 gives a CRLF followed by two tabs.
            out.append(newline).append(indent.repeat(level));
        }
    }

    private boolean next(char c) {
        if (peek() != c) {
            return false;
        }
        out.append(c);
        pos++;
        return true;
    }

    private void expect(char c) {
        if (peek() != c) {
            throw error("'" + c + "' expected");
        }
        pos++;
    }

    private void string() {
        // start keeps the opening quote so that the copy below includes it.
        int start = pos++;
        while (pos < text.length() && text.charAt(pos) != '"') {
            char c = text.charAt(pos++);
            if (c < ' ') {
                throw error("Control character in string");
            }
            if (c == '\\') {
                // A backslash at the very end yields 0, which is in no escape list and so fails as
                // a bad escape.
                char e = (pos < text.length()) ? text.charAt(pos++) : 0;
                if (e == 'u') {
                    if (pos + 4 > text.length() || !text.substring(pos, pos + 4).matches("[0-9a-fA-F]{4}")) {
                        throw error("Bad \\u escape");
                    }
                    pos += 4;
                } else if ("\"\\/bfnrt".indexOf(e) < 0) {
                    throw error("Bad escape");
                }
            }
        }
        if (pos >= text.length()) {
            throw error("Unterminated string");
        }
        // The pre-increment includes the closing quote in the copy and moves past it.
        out.append(text, start, ++pos);
    }

    private void number() {
        // Leading zeros end the match early: "012" matches only "0", which leaves "12" to fail in
        // the caller, and "1." likewise matches only "1".
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?").matcher(text).region(pos, text.length());
        if (!m.lookingAt()) {
            throw error("Bad number");
        }
        out.append(m.group());
        pos = m.end();
    }

    private boolean literal(String word) {
        if (!text.startsWith(word, pos)) {
            return false;
        }
        out.append(word);
        pos += word.length();
        return true;
    }

    /** The next character after blanks, or 0 at the end. */
    private char peek() {
        while (pos < text.length() && " \t\r\n".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        return (pos < text.length()) ? text.charAt(pos) : 0;
    }

    private ArchiveException error(String message) {
        // pos is 0-based, so the message shows it plus one.
        return new ArchiveException(message + " at position " + (pos + 1));
    }
}
