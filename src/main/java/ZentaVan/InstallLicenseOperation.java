package ZentaVan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Objects;

/**
 * The SYS_ACTIVATELICENSE and SYS_INSTALLTRIALLICENSE procedures: runs LicenseActivator with the
 * inputs Name, Email and ProductKey (a trial without one) and writes the licence to FileLocation
 * (a file, or a directory to hold the licence file; next to the jar without it). What the
 * activator prints is the procedure's error unless the licence was installed.
 */
public class InstallLicenseOperation implements StatementHandler {
  @Override
  public void execute(RequestContext context) throws DriverException {
    ConnectionProperties properties = new ConnectionProperties();
    // Name and Email become "" when absent, while ProductKey is passed as given.
    properties.set(LicenseBase.LicenseProperties.NAME, Objects.toString(context.getString("Name"), ""));
    properties.set(LicenseBase.LicenseProperties.EMAIL, Objects.toString(context.getString("Email"), ""));
    properties.set(LicenseBase.LicenseProperties.PRODUCT_KEY, context.getString("ProductKey"));
    properties.set(LicenseBase.LicenseProperties.TRIAL, "true");
    String location = context.getString("FileLocation");
    LicenseActivator activator = new LicenseActivator() {
      @Override
      public File getLicenseFile() {
        File file = location == null ? super.getLicenseFile() : new File(location);
        // A directory gets the default licence file name inside it; anything else is used as the
        // file path itself.
        return file.isDirectory() ? new File(file, super.getLicenseFile().getName()) : file;
      }
    };
    ByteArrayOutputStream text = new ByteArrayOutputStream();
    // System.out is process-wide, so calls take turns while it is swapped. The finally puts it
    // back even when activation throws.
    synchronized (InstallLicenseOperation.class) {
      PrintStream console = System.out;
      System.setOut(new PrintStream(text, true));
      try {
        activator.activate(properties);
      } finally {
        System.setOut(console);
      }
    }
    // Success is judged only by this exact text; any other output becomes the error message.
    if (!text.toString().contains("License installation succeeded.")) {
      throw ErrorMessages.error(text.toString().trim());
    }
    context.getOutput().put("Success", "true");
    context.getOutput().commitRow();
  }
}
