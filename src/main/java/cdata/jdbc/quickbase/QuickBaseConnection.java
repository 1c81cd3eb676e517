package cdata.jdbc.quickbase;

import ZentaVan.ConnectionInfo;
import ZentaVan.LicensedConnection;

import java.sql.Connection;

/**
 * The QuickBase connection the driver hands out; the licence checks live in LicensedConnection.
 */
public class QuickBaseConnection extends LicensedConnection implements Connection {
  /**
   * The info is passed on unchanged.
   */
  public QuickBaseConnection(ConnectionInfo info) {
    super(info);
  }
}
