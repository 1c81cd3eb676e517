package ZentaVan;

/**
 * Static string helpers shared by the driver and the bundled library pieces. Every member is
 * null-safe unless its comment says otherwise.
 */
public final class StringUtils {
  private StringUtils() {
  }

  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }

  /** The exception's message, or its class name when it has none. */
  public static String getMessage(Throwable e) {
    if (e == null) {
      return "";
    }
    String message = e.getMessage();
    // An empty message falls back to the class name as well, not only a null one.
    return isEmpty(message) ? e.getClass().getName() : message;
  }

  /**
   * The normalized form of a property name: no spaces or underscores, lowercase. A leading
   * underscore marks the driver's own settings (e.g. _IncludeTableReports) and stays.
   */
  public static String normalize(String name) {
    // The leading underscore is removed by the replace and then put back. For example,
    // "_Include_Table Reports" becomes "_includetablereports" and "Table Name" becomes
    // "tablename". Null stays null.
    return name == null ? null : (name.startsWith("_") ? "_" : "") + name.replace(" ", "").replace("_", "").toLowerCase();
  }

  public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
    // Returns false when the prefix is longer than s. An empty prefix always matches a non-null s.
    return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
  }

  public static boolean equalsIgnoreCase(String a, String b) {
    return a == null ? b == null : a.equalsIgnoreCase(b);
  }

  public static String getSystemProperty(String name, String defaultValue) {
    try {
      // A security manager that forbids reading the property yields the default instead of an
      // exception.
      return System.getProperty(name, defaultValue);
    } catch (SecurityException e) {
      return defaultValue;
    }
  }

  public static boolean isBlank(String s) {
    return s == null || s.trim().isEmpty();
  }

  /** Equal text without regard to case (QuickBase answers type names in either case). */
  public static boolean isEqual(String a, String b) {
    return equalsIgnoreCase(a, b);
  }

  public static String coalesce(String... values) {
    for (String value : values) {
      if (!isEmpty(value)) {
        return value;
      }
    }
    return null;
  }

  /** true/yes/1 and false/no/0 in any case; anything else gives the default. */
  public static boolean toBoolean(String s, boolean defaultValue) {
    // Null and blank become "", which matches no word, so they give the default.
    String t = s == null ? "" : s.trim().toLowerCase();
    if (t.equals("true") || t.equals("yes") || t.equals("1")) {
      return true;
    }
    return (t.equals("false") || t.equals("no") || t.equals("0")) ? false : defaultValue;
  }

  public static int toInt(String s) {
    return toInt(s, 0);
  }

  public static int toInt(String s, int defaultValue) {
    try {
      // Trims before parsing. Out-of-range text such as "3000000000" throws NumberFormatException
      // and gives the default.
      return isBlank(s) ? defaultValue : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public static String toText(boolean value) {
    return value ? "true" : "false";
  }

  /** The lowercase form used as a lookup key. */
  public static String toKey(String s) {
    return s == null ? null : s.trim().toLowerCase();
  }

  /** Every character other than a letter, digit or underscore becomes an underscore. */
  public static String sanitizeName(String name) {
    return name == null ? null : name.replaceAll("[^A-Za-z0-9_]", "_");
  }

  /** The name, or the name with the first free number appended; the result is added to used. */
  public static String makeUnique(java.util.HashSet<String> used, String name, boolean ignoreCase) {
    String candidate = name;
    // Tries name, then name1, name2 and so on. For example, with used {"a", "a1"} and name "a" the
    // result is "a2". With ignoreCase, used must hold lowercase entries, since both the check and
    // the add use lowercase.
    for (int i = 1; used.contains(ignoreCase ? candidate.toLowerCase() : candidate); i++) {
      candidate = name + i;
    }
    used.add(ignoreCase ? candidate.toLowerCase() : candidate);
    return candidate;
  }

  public static boolean contains(String[] values, String value, boolean ignoreCase) {
    // A null array is treated as empty.
    for (String item : values == null ? new String[0] : values) {
      if (ignoreCase ? equalsIgnoreCase(item, value) : isEqual(item, value)) {
        return true;
      }
    }
    return false;
  }

  /** A SQL LIKE match without regard to case: % is any run of characters, _ any one character. */
  public static boolean matches(String value, String pattern) {
    if (pattern == null) {
      return true;
    }
    if (value == null) {
      return false;
    }
    StringBuilder regex = new StringBuilder();
    // Every other character is quoted, so regex symbols such as '.' or '(' match only themselves.
    for (char c : pattern.toCharArray()) {
      regex.append(c == '%' ? ".*" : c == '_' ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
    }
    // DOTALL lets % and _ match line breaks too. For example, "a%c" matches "ABC" and "a\nc". The
    // pattern is compiled again on every call.
    return java.util.regex.Pattern.compile(regex.toString(),
        java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.DOTALL).matcher(value).matches();
  }

  public static int compare(String a, String b) {
    // Nulls sort before any string; two nulls are equal.
    return a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareTo(b);
  }

  public static <T> void sort(java.util.List<T> list, java.util.Comparator comparator) {
    list.sort(comparator);
  }

  public static <T> void sort(T[] array, java.util.Comparator comparator) {
    java.util.Arrays.sort(array, comparator);
  }

  /** A date as yyyy-MM-dd'T'HH:mm:ss in UTC. */
  public static String formatDateTime(java.util.Date value) {
    // A new SimpleDateFormat per call, since one instance must not be shared between threads. A
    // null date gives null.
    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
    return value == null ? null : format.format(value);
  }

  /** URL-encodes the text as UTF-8, with spaces as %20. */
  public static String encode(String s) {
    // URLEncoder writes spaces as '+', and a literal '+' as %2B first, so only spaces turn into
    // %20. For example, "a b+c" becomes "a%20b%2Bc". Null gives "", not null.
    return s == null ? "" : java.net.URLEncoder.encode(s, java.nio.charset.StandardCharsets.UTF_8).replace("+", "%20");
  }

  /** Appends the text escaped for a JSON string (without quotes); asciiOnly escapes non-ASCII as well. */
  public static void appendEscaped(String s, boolean asciiOnly, StringBuilder sb) {
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '"': sb.append("\\\""); break;
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\t': sb.append("\\t"); break;
        case '\b': sb.append("\\b"); break;
        case '\f': sb.append("\\f"); break;
        default:
          if (c < 0x20 || (asciiOnly && c > 0x7e)) {
            sb.append(String.format("\\u%04x", (int) c));
          } else {
            sb.append(c);
          }
      }
    }
  }

  public static String substring(String s, int begin, int end) {
    return s == null ? null : s.substring(begin, end);
  }

  /** The name as a key (see normalize), or trimmed only when full is false. */
  public static String normalize(String name, boolean full) {
    // With full false the name is only trimmed, so its case, spaces and underscores are kept.
    return full ? normalize(name) : name == null ? null : name.trim();
  }

  public static String[] split(String s, char separator) {
    return split(s, String.valueOf(separator));
  }

  /** The trimmed parts between separators; null gives none. */
  public static String[] split(String s, String separator) {
    if (s == null) {
      return new String[0];
    }
    // The separator is quoted, so "|" or "." split literally. Limit -1 keeps trailing empty parts:
    // "a, ,b," gives ["a", "", "b", ""].
    String[] parts = s.split(java.util.regex.Pattern.quote(separator), -1);
    for (int i = 0; i < parts.length; i++) {
      parts[i] = parts[i].trim();
    }
    return parts;
  }

  public static java.util.List<String> toList(String[] values) {
    // Copied into an ArrayList because Arrays.asList is fixed-size, so the result can grow or
    // shrink.
    return new java.util.ArrayList<String>(java.util.Arrays.asList(values));
  }

  public static boolean contains(String[] values, String value) {
    return contains(values, value, false);
  }

  /** Whether the comma separated list holds the value. */
  public static boolean listContains(String list, String value, boolean ignoreCase) {
    return contains(split(list, ','), value, ignoreCase);
  }

  public static boolean intersects(String[] a, String[] b) {
    // Compares without case. b must not be null; a may be.
    for (String item : b) {
      if (contains(a, item, true)) {
        return true;
      }
    }
    return false;
  }

  public static String format(String pattern, Object... args) {
    return Messages.format(pattern, args);
  }

  public static String valueOf(Object value) {
    return value == null ? null : value.toString();
  }

  public static String uniqueId() {
    return java.util.UUID.randomUUID().toString();
  }

  /** Every occurrence of the text replaced; a null string stays null. */
  public static String replace(String s, String text, String replacement) {
    return s == null ? null : s.replace(text, replacement);
  }

  public static String toLowerCase(String s) {
    return s == null ? null : s.toLowerCase();
  }

  public static String toUpperCase(String s) {
    return s == null ? null : s.toUpperCase();
  }

  /** The name without the brackets or quotes around it. */
  public static String toPlainName(String name) {
    // Strips at most one leading [, " or ` and one trailing ], " or `, each side on its own. For
    // example, "[Name]" and "`Name`" both give "Name".
    return name == null ? null : name.replaceAll("^[\\[\"`]|[\\]\"`]$", "");
  }

  public static boolean fileExists(String path) {
    // False for directories as well as for missing paths.
    return new java.io.File(path).isFile();
  }

  public static String toBase64(byte[] data) {
    return java.util.Base64.getEncoder().encodeToString(data);
  }

  public static byte[] readAll(java.io.InputStream in) throws DriverException {
    try {
      return in.readAllBytes();
    } catch (java.io.IOException e) {
      throw ErrorMessages.wrap(e);
    }
  }

  public static String rtrim(String s) {
    // stripTrailing removes trailing Unicode whitespace, which is a wider set than trim's
    // characters up to ' '.
    return s == null ? null : s.stripTrailing();
  }

  public static byte[] getBytes(String s) {
    return s == null ? null : s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
  }

  /** The keys of the table as text. */
  public static String[] toKeyArray(java.util.Hashtable table) {
    String[] keys = new String[table.size()];
    int i = 0;
    // The order of the keys is the Hashtable's enumeration order, which is unspecified.
    for (Object key : java.util.Collections.list(table.keys())) {
      keys[i++] = String.valueOf(key);
    }
    return keys;
  }

  public static String formatNumber(int value) {
    return Integer.toString(value);
  }

  /** Copies every value of one record into another; replace tells whether values already set are overwritten. */
  public static void copyRecord(DataRecord from, DataRecord to, boolean replace) throws DriverException {
    for (String name : from.getColumns(null, false)) {
      // With replace false, only columns that are null in the target take the source value.
      if (replace || to.get(name) == null) {
        to.set(name, from.get(name));
      }
    }
  }

  public static boolean contains(String s, String part, boolean ignoreCase) {
    // With ignoreCase both sides are lowercased. A null on either side gives false.
    return s != null && part != null && (ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part));
  }

  public static String trim(String s) {
    return s == null ? null : s.trim();
  }
}
