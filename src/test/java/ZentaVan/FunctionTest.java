/*
 * Calls SQL scalar functions directly by name through SqlFunctions.get and evaluate, each with a
 * fresh EvalContext, and pins their results for text, numbers and dates, including null inputs,
 * positions out of range and wrong argument counts or types. Lookup ignores case, since trim, TRIM
 * and Substring all resolve.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class FunctionTest {
  private static Object call(String name, Object... args) throws Exception {
    // Dereferences the lookup at once, so only names known to exist are passed here.
    return SqlFunctions.get(name).evaluate(new EvalContext(), args);
  }

  @Test
  void stringFunctions() throws Exception {
    // Three-argument TRIM takes the side, the characters to strip, then the text; the second
    // argument is a set of characters, so "xy" strips the trailing x, y and x of "axyx".
    assertEquals("a", call("trim", "BOTH", "x", "xxaxx"));
    assertEquals("a", call("TRIM", " a  "));
    assertEquals("a ", call("TRIM", "LEADING", " ", " a "));
    assertEquals("a", call("TRIM", "TRAILING", "xy", "axyx"));
    // An unknown side keyword raises DriverException.
    assertThrows(DriverException.class, () -> call("TRIM", "MIDDLE", "a"));
    assertEquals(" a", call("RTRIM", " a \t"));
    // SUBSTRING is 1-based: start 2, length 3 of abcdef gives bcd; a length of Integer.MAX_VALUE
    // is clipped at the end without overflow, a start past the end gives "", and a negative length
    // throws.
    assertEquals("bcd", call("SUBSTRING", "abcdef", 2, 3));
    assertEquals("bcdef", call("SUBSTRING", "abcdef", 2, Integer.MAX_VALUE));
    assertEquals("", call("SUBSTRING", "abcdef", 9));
    assertThrows(DriverException.class, () -> call("SUBSTRING", "abc", 1, -1));
    // STUFF deletes length characters at a 1-based start and inserts the last argument: 2,3
    // removes bcd and puts X, giving aXef; a null insert only deletes, a start past the end of abc
    // gives null, and a fractional start throws.
    assertEquals("aXef", call("STUFF", "abcdef", 2, 3, "X"));
    assertEquals("acdef", call("STUFF", "abcdef", 2, 1, null));
    assertNull(call("STUFF", "abc", 4, 1, "X"));
    assertThrows(DriverException.class, () -> call("STUFF", "abc", 1.5, 1, "X"));
    assertEquals("12", call("TOSTRING", 12));
    assertEquals("", call("TOSTRING", (Object) null));
  }

  @Test
  void numberFunctions() throws Exception {
    // LOG10(100) is the Double 2.0, and RADIANS accepts numeric text, so "180" becomes pi.
    assertEquals(2.0, call("LOG10", 100));
    assertNull(call("LOG10", (Object) null));
    assertEquals(Math.PI, (Double) call("RADIANS", "180"), 1e-12);
    assertEquals(1.0, (Double) call("TAN", Math.PI / 4), 1e-12);
    // The algorithm name matches in lower case and the digest comes back as byte[]; an unknown
    // algorithm gives null, while a number as input throws.
    assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d",
        HexFormat.of().formatHex((byte[]) call("HASHBYTES", "sha1", "abc")));
    assertNull(call("HASHBYTES", "CRC", "abc"));
    assertThrows(DriverException.class, () -> call("HASHBYTES", "MD5", 5));
  }

  @Test
  void dateFunctions() throws Exception {
    // The second argument is a Java date pattern; text that does not fit it gives null, not an
    // error.
    assertEquals(Timestamp.valueOf("2024-03-15 13:45:00"), call("STRTODATE", "15/03/2024 13:45", "dd/MM/yyyy HH:mm"));
    assertNull(call("STRTODATE", "bad", "yyyy-MM-dd"));
    // QUARTER takes text or a Timestamp: May is quarter 2, December quarter 4.
    assertEquals(2, call("QUARTER", "2024-05-10"));
    assertEquals(4, call("QUARTER", Timestamp.valueOf("2024-12-31 10:00:00")));
    DateValue lastWeek = (DateValue) call("LAST_WEEK");
    LocalDate expected = LocalDate.now().minusDays(7);
    assertEquals(expected, LocalDate.of(lastWeek.getYear(), lastWeek.getMonth(), lastWeek.getDay()));
    assertTrue(call("SYSDATETIME") instanceof Timestamp);
    assertTrue(call("SYSUTCDATETIME") instanceof Timestamp);
    // With count 3 in year Y the range starts on 1 January of Y+1 and ends on 1 January of Y+4,
    // three whole years later.
    NextNYearsFunction next = new NextNYearsFunction(new ValueExtractor());
    next.count = 3;
    int year = LocalDate.now().getYear();
    assertEquals(Timestamp.valueOf((year + 1) + "-01-01 00:00:00"), next.getStartDate().getValue());
    assertEquals(Timestamp.valueOf((year + 4) + "-01-01 00:00:00"), next.getEndDate().getValue());
  }

  @Test
  void tableAndArgumentCount() throws Exception {
    // An unknown name gives null rather than throwing; 12 is Types.VARCHAR.
    assertNull(SqlFunctions.get("NOSUCH"));
    assertEquals(12, SqlFunctions.get("Substring").getSqlType());
    // One argument too many throws a DriverException naming the function.
    DriverException e = assertThrows(DriverException.class, () -> call("RTRIM", "a", "b"));
    assertTrue(e.getMessage().contains("RTRIM"), e.getMessage());
    assertThrows(DriverException.class, () -> call("SYSDATETIME", 1));
  }
}
