package ZentaVan;

/**
 * Implementation of the TRIM scalar function.
 * 
 *
 */
public class TrimFunction extends SqlFunction {

    /**
     * These static fields act as constants for the trim mode; none of them is ever reassigned.
     */
    private static int modeLeading = 0;
    private static int modeTrailing = 1;
    private static int modeBoth = 2;

    public TrimFunction() {
        // The argument count is 1 to 3: the input alone, mode and input, or mode, trim characters
        // and input.
        super("TRIM", java.sql.Types.VARCHAR, 1, 3);
    }

    @Override
    public Object evaluate(EvalContext ctx, Object[] args) throws Exception {

        checkArguments(args);
        String input = null;
        String trimChars = " ";

        // Default mode is BOTH
        int trimMode = modeBoth;

        // With two or three arguments the mode is the first, and a null or unknown mode is
        // rejected even when the input is null.
        String modeParam = args.length == 1 ? "BOTH" : Convert.asString (args[0], null);
        if (StringUtils.equalsIgnoreCase("LEADING", modeParam)) {
            trimMode = modeLeading;
        } else if (StringUtils.equalsIgnoreCase("TRAILING", modeParam)) {
            trimMode = modeTrailing;
        } else if (StringUtils.equalsIgnoreCase("BOTH", modeParam)) {
            trimMode = modeBoth;
        } else {
            // The parameter has an invalid value
            throw ErrorMessages.create("Function", Messages.localize( "The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'." ), new Object[0]);
        }

        // With one argument, it is the input, trimmed of spaces at both ends.
        if (args.length == 1) {
            input = Convert.asString (args[0], null);
        } else if (args.length == 2) {
            // Trim characters are not given
            // trimChars variable is already initialized to space
            input = Convert.asString (args[1], null);

        } else if (args.length == 3) {
            // All parameters are given
            trimChars = Convert.asString (args[1], null);
            // With three arguments the order is mode, trim characters, input; the characters come
            // before the input string.
            input = Convert.asString (args[2], null);
        }

        // If the trim characters are null, return null
        // A null input is handled by the empty check below
        if (trimChars == null)
            return null;

        // Input is empty
        if (StringUtils.isEmpty(input))
            return input;            

        // Calls the correct function depending upon the trim mode
        if (trimMode == modeLeading) {
            return trimLeading (trimChars, input);

        } else if (trimMode == modeTrailing) {
            return trimTrailing (trimChars, input);

        } else {
            return trimBothEnds (trimChars, input);
        }
        
    }

    private static String trimBothEnds(String trimChars, String input)
    {
        char[] trimSet = trimChars.toCharArray();

        // Start and end indexes of the part to keep
        int start = 0;
        int end = input.length();

        boolean trimmed = true;

        // First we find the new beginning position after trimming
        while ( start < end && trimmed ) {
            trimmed = false;
            for( int i =0; i < trimSet.length ; i++ ) {
                // Each entry in the set is one char, so the set is a group of characters, not a
                // substring. For example, "xy" strips any mix of x and y.
                if( input.charAt(start) == trimSet[i] ){
                    trimmed = true;
                    start++;
                    break;
                }
            }
        }

        trimmed = true;
        // Now we find the new ending position after trimming
        // The end index of a sub-string is exclusive for that character
        while ( end > start && trimmed ) {
            trimmed = false;
            for( int i = 0; i < trimSet.length ; i++ ){
                if( input.charAt( end-1 ) == trimSet[i] ){
                    trimmed = true;
                    end--;
                    break;
                }
            }
            // This repeats the loop condition; it only makes the early exit explicit.
            if (!trimmed)
                break;
        }

        // When nothing was trimmed, the original string is returned rather than a new one.
        if (start <= 0 && end >= input.length())
            return input;
        else
            return input.substring( start, end );
    }

    private static String trimLeading(String trimChars, String input)
    {
        char[] trimSet = trimChars.toCharArray();

        // Start and end indexes of the part to keep
        int start = 0;
        int end = input.length();

        boolean trimmed = true;

        // First we find the new beginning position after trimming
        while ( start < end && trimmed ) {
            trimmed = false;
            for( int i =0; i < trimSet.length ; i++ ) {
                if( input.charAt(start) == trimSet[i] ){
                    trimmed = true;
                    start++;
                    break;
                }
            }
        }

        // An input made only of trim characters leaves start equal to end, which gives an empty
        // string.
        return start > 0 ? input.substring( start, end ) : input;
    }

    private static String trimTrailing(String trimChars, String input)
    {
        char[] trimSet = trimChars.toCharArray();

        // Start and end indexes of the part to keep
        int start = 0;
        int end = input.length();

        // Now we find the new ending position after trimming
        boolean trimmed = true;
        while ( end > start && trimmed ) {
            trimmed = false;
            for( int i = 0; i < trimSet.length; i++ ){
                if( input.charAt( end-1 ) == trimSet[i] ){
                    trimmed = true;
                    end--;
                    break;
                }
            }
            if (!trimmed)
                break;
        }

        return end < input.length() ? input.substring( start, end ) : input;
    }

}
