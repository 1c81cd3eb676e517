package ZentaVan;

import java.math.BigDecimal;

/**
 * Expression engine: evaluates arithmetic expressions (numbers, + - * / %, unary signs and
 * parentheses) and gives the result as text.
 */
class ExpressionEngine {
    private final EngineListener events;
    private final Object owner;
    private boolean strict;
    private int level;
    private String prefix = "";
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean initializing = false;

    private String text;
    private int pos;
    private int depth;

    ExpressionEngine(EngineListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    // Strict evaluation refuses a division by zero instead of giving Infinity or NaN.
    public void setStrict(boolean strict) {
        this.strict = strict;
    }

    // The level is the deepest parenthesis nesting allowed; 0 allows any.
    public void setLevel(int level) {
        this.level = level;
    }

    // The prefix (e.g. "=") may lead the expression and is skipped.
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Examples: "=2*(3+4)" with prefix "=" gives "14"; "7/2" gives "3.5"; "1/0" gives "Infinity"
     * unless strict.
     */
    public String evaluate(String expression) {
        text = expression;
        // The prefix is skipped only at the very start, before any blank.
        pos = (!prefix.isEmpty() && expression.startsWith(prefix)) ? prefix.length() : 0;
        depth = 0;
        double result = sum();
        // Anything left after a full sum is an error, e.g. "1 2" fails at position 3.
        if (peek() != 0) {
            throw error("Unexpected character");
        }
        // BigDecimal.valueOf rejects NaN and infinities, so they are written as Double text.
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            return Double.toString(result);
        }
        // toPlainString keeps "100" from turning into "1E+2" after stripTrailingZeros.
        return BigDecimal.valueOf(result).stripTrailingZeros().toPlainString();
    }

    private double sum() {
        double value = product();
        // The loop makes + and - left-associative: 8-3-2 is 3.
        for (char c = peek(); c == '+' || c == '-'; c = peek()) {
            pos++;
            value = (c == '+') ? value + product() : value - product();
        }
        return value;
    }

    private double product() {
        double value = unary();
        for (char c = peek(); c == '*' || c == '/' || c == '%'; c = peek()) {
            pos++;
            double right = unary();
            // With strict set, / and % by zero fail; otherwise 1/0 is Infinity and 5%0 is NaN.
            if (c != '*' && right == 0 && strict) {
                throw error("Division by zero");
            }
            value = (c == '*') ? value * right : (c == '/') ? value / right : value % right;
        }
        return value;
    }

    private double unary() {
        char c = peek();
        if (c == '-' || c == '+') {
            pos++;
            // Signs nest and bind tighter than * and /: --2 is 2, -2*3 is -6.
            return (c == '-') ? -unary() : unary();
        }
        if (c == '(') {
            pos++;
            // With level 2, ((1)) passes and (((1))) fails at the third '('.
            if (++depth > level && level > 0) {
                throw error("Nesting deeper than level " + level);
            }
            double value = sum();
            if (peek() != ')') {
                throw error("Missing ')'");
            }
            pos++;
            depth--;
            return value;
        }
        int start = pos;
        // Only digits and dots make a number, so exponents and names fail, and "1.2.3" fails to
        // parse.
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        try {
            return Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            // Reset so the error points at the number's start; an empty input fails at position 1.
            pos = start;
            throw error("Number expected");
        }
    }

    /** The next character after blanks, or 0 at the end. */
    private char peek() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
        return (pos < text.length()) ? text.charAt(pos) : 0;
    }

    private ArchiveException error(String message) {
        // Positions are 1-based.
        return new ArchiveException(message + " at position " + (pos + 1) + " of: " + text);
    }
}
