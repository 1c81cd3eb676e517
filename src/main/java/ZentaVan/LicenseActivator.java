/*
 * Runs console activation of a license. activate takes name, email and product key from the
 * properties or prompts for them, checks a non-trial key locally and builds an activation query
 * string. It then downloads the license text into a file beside the class's jar, or into the
 * writer field when set, and finally verifies the installed license. Prompts and the closing
 * "Press any key" wait read from the reader given to setReader, so it must be set before activate
 * whenever a value is missing. Each stage prints its failure and returns instead of throwing.
 */
package ZentaVan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class LicenseActivator extends LicenseBase {
  private BufferedReader reader = null;
  private Writer writer = null;

  public LicenseActivator() {
  }

  public void setReader(Reader newReader) {
    reader = new BufferedReader(newReader);
  }

  public File getLicenseFile() {
    Class<?> cls = LicenseActivator.class;
    // Inside a jar the resource's file part looks like
    // "file:/dir/app.jar!/ZentaVan/LicenseActivator.class". Dropping the "file:" prefix and
    // everything from "!" leaves "/dir/app.jar", whose parent "/dir" receives the license. Outside
    // a jar the path is the .class file itself, so the file lands in its package directory.
    String fn = cls.getResource("/" + cls.getName().replace('.', '/') + ".class").getFile();

    int sourceNameIndex = 0;

    if (fn.startsWith("file:"))
      sourceNameIndex = 5;

    int jarFlagIndex = fn.indexOf("!");

    String path = null;

    if (jarFlagIndex > -1)
      path = fn.substring(sourceNameIndex, jarFlagIndex);
    else
      path = fn.substring(sourceNameIndex);

    // Percent escapes such as %20 are turned back into characters so the path names a real file.
    path = URLDecoder.decode(path);
    // Remove trailing jar file
    path = new File(path).getParent();
    File file = new File(path, "cdata.jdbc.quickbase.lic");

    return file;
  }

  public void activate(ConnectionProperties properties) {
    boolean wait = false;
    try {

      String baseUrl = "";
      String nodeId = "";
      String productKey = "";
      String name = "";
      String email = "";

      File outputFile = null;
      // If the license location cannot be found, the method returns before asking for anything.
      try {
          outputFile = getLicenseFile();
      }
      catch (Exception ex) {
        String msg = Messages.format("Could not find {0}.jdbc.{1}.jar.", "ExampleCo", "quickbase");
        System.out.println(msg);
        return;
      }
      String productCode = "GURNV";
      baseUrl = "https://lic.exampleco.example/lic/?prod=" + productCode;
      String trialProduct = "SURBV";
      String a_test = "SURPV";
      String test_a = "SUREV";

      try {
        nodeId = LicenseBase.getNodeId();

        // encodeParam prefixes each pair with "&", relying on the "?" already in the base URL.
        baseUrl += encodeParam("nodeid", nodeId);
        baseUrl += encodeParam("bld", "9655");

        // Given both values, they are used with no prompting. Given neither, both are prompted.
        // Given one, only the other is prompted. Any prompt sets wait so the console pauses before
        // exiting.
        if (properties.has(LicenseProperties.NAME) &&
            properties.has(LicenseProperties.EMAIL)) {
          name = properties.get(LicenseProperties.NAME);
          email = properties.get(LicenseProperties.EMAIL);
        }
        else if (!properties.has(LicenseProperties.NAME) &&
                 !properties.has(LicenseProperties.EMAIL)) {
          System.out.println("Please enter your name and email address:");
          name = prompt("Name");
          email = prompt("Email Address");

          wait = true;
        }
        else if (!properties.has(LicenseProperties.NAME)) {
          System.out.println("Please enter your name:");
          name = prompt("Name");
          email = properties.get(LicenseProperties.EMAIL);

          wait = true;
        }
        else if (!properties.has(LicenseProperties.EMAIL)) {
          System.out.println("Please enter your email address:");
          email = prompt("Email Address");
          name = properties.get(LicenseProperties.NAME);

          wait = true;
        }

        // A TRIAL property without a product key yields "TRIAL"; with neither property set, the
        // key is prompted.
        if (properties.has(LicenseProperties.TRIAL) ||
            properties.has(LicenseProperties.PRODUCT_KEY)) {
          if (properties.has(LicenseProperties.PRODUCT_KEY)) {
            productKey = properties.get(LicenseProperties.PRODUCT_KEY);
          }
          else {
            productKey = "TRIAL";
          }
        }
        else {
          System.out.println();
          System.out.println("Please enter your Product Key:");
          System.out.println("  (you may use \"TRIAL\" as the product key to activate a trial license)");

          productKey = prompt("Product Key");

          wait = true;
        }
        // Keys over 60 characters are cut to 60 before use. A null from end of input throws here
        // and is reported by the catch below.
        if (productKey.length() > 60) {
          productKey = productKey.substring(0, 60);
        }

        baseUrl += encodeParam("name", name);
        baseUrl += encodeParam("email", email);

        // "TRIAL" in any letter case requests a trial and skips all local key checks; any other
        // key is sent as sno and checked.
        if (productKey.equalsIgnoreCase("TRIAL")) {
          baseUrl += encodeParam("a", "itrial");
        }
        else {
          baseUrl += encodeParam("sno", productKey);

          byte[] b4, b5, b6;
          byte[] b7 =
              ("" +
               "\0").getBytes();

          b4 =
              "NgKrJEw1vupwaRfe\0".getBytes();
          // b4 is transformed in place with two characters of productCode before it reaches
          // validateKey.
          scramble(b4, (byte) productCode.charAt(2),
            (byte) productCode.charAt(4));

          b5 =
              (productKey + "\0").getBytes();

          // The key is decoded in place; n5 keeps the decoded text for the substring checks below.
          decode(b5, 0);
          String n5 = new String(b5);

          // Each of the three product codes is decoded the same way and trimmed, which also strips
          // the trailing zero byte, giving n6, n1_ and n11_.
          byte[] marker =
              (trialProduct + "\0").getBytes();
          decode(marker, 0);
          String n6 = (new String(marker)).trim();

          marker = (a_test + "\0").getBytes();
          decode(marker, 0);
          String n1_ = (new String(marker)).trim();

          marker = (test_a + "\0").getBytes();
          decode(marker, 0);
          String n11_ = (new String(marker)).trim();

          if (b7[0] == 0 &&
              b5[0] == 'X') {
            if (b5.length < 25) {
              throw ErrorMessages.create("LicenseException",
                  "You must enter a valid Product Key in order to continue.", new Object[0]);
            }

            // Trace for a 25-character key: b5 is 26 bytes, index counts 1 trailing zero, bytes 19
            // to 24 go into b7[0..5] with b7[6] left 0, and bytes 1 to 18 plus a closing 0 become
            // the new 19-byte b5. n5 also loses its first character.
            b7 = new byte[7];
            int index = 0;

            // count the trailing zero bytes
            for (int i = b5.length - 1; i >= 0; --i) {
              if (b5[i] != 0) {
                break;
              }
              ++index;
            }

            System.arraycopy(b5, b5.length - index - 7 + 1, b7, 0, 7 - 1);
            b6 = new byte[b5.length - index - 7 + 1];
            b6[(b5.length - index - 7 + 1) - 1] = 0;
            System.arraycopy(b5, 1, b6, 0, (b5.length - index - 7 + 1) - 1);
            b5 = b6;

            if (n5.length() >= 1) {
              n5 = n5.substring(1);
            }

          }

          b6 = new byte[0];
          boolean matched = false;

          // A decoded key containing any of the three decoded codes skips validateKey.
          if (n5.indexOf(n6) > -1 || n5.indexOf(n1_) > -1 || n5.indexOf(n11_) > -1) {
            matched = true;
          }

          if (matched == false) {
            // A nonzero result i is shown as the letter 'A' + i, e.g. 2 gives 'C', together with
            // the node id.
            int i = validateKey(b5, b6, b7, b4);
            if (i != 0) {
              throw ErrorMessages.create("LicenseException",
                  "Invalid product key [code: {0} nodeid: {1}].",
                  new Object[] {Character.valueOf( (char) ('A' + i)), nodeId});
            }
          }

          baseUrl += encodeParam("a", "xset");
        }

      }
      catch (Exception ex2) {
        // Any failure above, including prompt I/O errors and the key checks, ends activation here
        // before anything is downloaded.
        System.out.println(Messages.format("Error validating user input: {0}", ex2.getMessage()));
        System.out.println(Messages.format("Contact {0} for further help.", "support@exampleco.example"));
        return;
      }

      BufferedReader reader = null;
      PrintWriter writer = null;

      try {

        System.out.println();

        System.out.println("Downloading license data...");

        // setup=true is added only to the download URL, not to baseUrl.
        URL url = new URL(baseUrl + encodeParam("setup", "true"));
        reader = new BufferedReader(new InputStreamReader(url.openStream()));
        // The writer field takes priority over the license file. Closing the wrapping PrintWriter
        // in finally also closes that writer.
        if (this.writer != null) {
          writer = new PrintWriter(this.writer);
        }
        else {
          writer = new PrintWriter(new FileWriter(outputFile));

        }

        String line = null;

        StringBuffer contents = new StringBuffer();
        // Each line is written out as received and also collected behind a CRLF, so contents
        // always begins with "\r\n".
        while ( (line = reader.readLine()) != null) {
          writer.println(line);
          contents.append("\r\n");
          contents.append(line);
        }

        System.out.println("Verifying license data...");

        // anything other than license data is an error response
        if (contents.length() > 0 &&
            contents.indexOf("REGEDIT4") == -1) {

          int startAt = 0;
          char c = ' ';

          while ( (c = contents.charAt(startAt)) == '\r' ||
                 c == '\n' || c == '\t' || c == ' ') {
            ++startAt;
          }

          int endAt = startAt;
          while ( (c = contents.charAt(endAt)) != '\r' && c != '\n') {
            ++endAt;
          }
          baseUrl = contents.substring(startAt, endAt);

          while ( (c = contents.charAt(endAt)) == '\r' ||
                 c == '\n') {
            ++endAt;
          }
          String extraInfo = contents.substring(endAt);

          Exception x = new Exception(extraInfo);

          throw x;
        }
      }
      catch (Exception ex2) {
        String msg = Messages.format("Error downloading license: {0}", ex2.getMessage());
        System.out.println(msg);
        System.out.println(Messages.format("\r\nPlease try to activate manually by going to:"));
        // This prints either the activation URL or the line taken from an error response.
        System.out.println(baseUrl);
        System.out.println(Messages.format("Contact {0} for further help.", "support@exampleco.example"));
        return;
      }
      finally {
        try {
          // Close errors on the download stream are ignored. The writer is still flushed and
          // closed after a failure, leaving whatever was received in place.
          if (reader != null) {
            reader.close();
          }
        }
        catch (IOException ex3) {}
        if (writer != null) {
          writer.flush();
          writer.close();
        }
      }

      int errorCode[] = new int[1];
      try {

        LicenseBase.resetCache();

        LicenseBase.verifyLicense(0, null, errorCode,
              new String[1], false, false, new int[1]);

        System.out.println(Messages.format("License installation succeeded."));
      }
      catch (Exception e) {
        String msg = "";

        // Whatever code verifyLicense left in errorCode[0] becomes a letter: 0 gives 'A', 3 gives
        // 'D'.
        char errorCharacter = (char) ('A' + errorCode[0]);

        msg = "License verification failed [code: {0}]." +
            " Please try again.";

        System.out.println(Messages.format(msg, Character.valueOf(errorCharacter)));
        msg = "Contact {0} for further help.";

        System.out.println(Messages.format(msg, "support@exampleco.example"));

        // A failed check deletes the computed license file, even when the text was sent to the
        // writer field instead.
        if (outputFile.exists()) {
          outputFile.delete();
        }

        return;

      }

    }
    finally {
      try {
        System.out.println();
        // Only runs that prompted wait for a key, so a run with every property given exits at
        // once.
        if (wait == true) {
          System.out.println("Press any key to exit...");
          this.reader.read();
        }
      }
      catch (IOException ioe) {}
    }
  }

  private String prompt(String message) throws IOException {
    System.out.print(message + ": ");
    // Returns null at end of input.
    return reader.readLine();
  }

  private String encodeParam(String name, String value) throws IOException {
    // Values are form-encoded as UTF-8, so "a b" becomes "a+b".
    return "&" + name + "=" + URLEncoder.encode(value, "UTF-8");
  }

  /** The console start: asks for name, e-mail and product key, then activates. */
  public static void main(String[] args) {
    LicenseActivator activator = new LicenseActivator();
    activator.setReader(new InputStreamReader(System.in));
    // An empty property set means every value is prompted, and the console waits before exiting.
    activator.activate(new ConnectionProperties());
  }

}
