/*
 * Drives LicenseActivator in two ways: through its console entry, and through activate on
 * ConnectionProperties. It feeds typed lines and captures what is printed. Trial and key
 * activations must fail in the expected ways and leave no licence file behind. A JDBC connection
 * shows the same refusals through the SYS_ procedures and throws when asked to prepare a data
 * statement.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseTest {
  /** Runs the console start (or, with properties, the activator on them) on the typed lines. */
  private static String console(String typed, ConnectionProperties properties) {
    // System.in and System.out are saved here and restored in finally, because main reads and
    // prints through them and later tests share the same JVM.
    InputStream in = System.in;
    PrintStream out = System.out;
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(typed.getBytes()));
    System.setOut(new PrintStream(text, true));
    try {
      if (properties == null) {
        LicenseActivator.main(new String[0]);
      } else {
        LicenseActivator activator = new LicenseActivator();
        // With properties given, the activator also gets the typed text through setReader, so it
        // reads answers from there.
        activator.setReader(new StringReader(typed));
        activator.activate(properties);
      }
    } finally {
      System.setIn(in);
      System.setOut(out);
    }
    // Every run, whatever its outcome, must leave no licence file behind.
    assertFalse(new LicenseActivator().getLicenseFile().exists());
    return text.toString();
  }

  @Test
  void consoleStartEndsInManualActivationOrKeyRefusal() {
    String trial = console("Ann Lee\nann@example.com\nTRIAL\n\n", null);
    assertTrue(trial.contains("Error downloading license"), trial);
    // The request carries name and email form-encoded: the space becomes + and the @ becomes %40,
    // and a trial request adds a=itrial.
    assertTrue(trial.contains("&name=Ann+Lee&email=ann%40example.com&a=itrial"), trial);
    String key = console("Ann Lee\nann@example.com\nABCD-1234-EFGH-5678\n\n", null);
    // A well-formed but unknown key is refused with a coded message instead of a download attempt.
    assertTrue(key.contains("Invalid product key [code: B"), key);
  }

  @Test
  void shortXKeyIsNotAProductKey() {
    String text = console("Ann\na@example.com\nX12345\n\n", null);
    assertTrue(text.contains("You must enter a valid Product Key"), text);
  }

  @Test
  void givenNameOrEmailStaysInTheRequest() {
    ConnectionProperties properties = new ConnectionProperties();
    properties.set(LicenseBase.LicenseProperties.NAME, "Ann");
    properties.set(LicenseBase.LicenseProperties.TRIAL, "true");
    // Only the email is typed because NAME is preset; the request must still carry the preset name
    // ahead of the email.
    String text = console("ann@example.com\n\n", properties);
    assertTrue(text.contains("&name=Ann&email=ann%40example.com"), text);
  }

  @Test
  void licenceProceduresFailAndDataStatementsStayRefused(@TempDir Path dir) throws SQLException {
    try (Connection conn = DriverManager.getConnection("jdbc:quickbase:Domain=localhost:1;UserToken=tok")) {
      SQLException trial = assertThrows(SQLException.class, () -> conn.createStatement().execute(
          "EXEC SYS_INSTALLTRIALLICENSE @Name = 'A', @Email = 'a@example.com', @FileLocation = '" + dir + "'"));
      assertTrue(trial.getMessage().contains("Error downloading license"), trial.getMessage());
      SQLException key = assertThrows(SQLException.class, () -> conn.createStatement().execute(
          "EXEC SYS_ACTIVATELICENSE @ProductKey = 'ABCD-1234', @FileLocation = '" + dir + "/q.lic'"));
      assertTrue(key.getMessage().contains("Invalid product key"), key.getMessage());
      // Both failed procedures must leave the directory given as FileLocation empty.
      assertTrue(dir.toFile().list().length == 0);
      // Preparing a statement that reads data throws at once.
      assertThrows(RuntimeException.class, () -> conn.prepareStatement("SELECT Name FROM Customers WHERE Id = ?"));
    }
  }
}
