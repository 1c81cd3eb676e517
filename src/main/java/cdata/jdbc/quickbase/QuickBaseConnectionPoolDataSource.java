/*
 * Opens each physical connection by asking a new QuickBaseDriver to connect to the stored URL,
 * then wraps it in QuickBasePooledConnection for a pool manager. setURL has to be called before
 * either getPooledConnection overload. The log writer and login timeout are held in fields and
 * returned by their getters.
 */
package cdata.jdbc.quickbase;

import ZentaVan.QuickBaseDriver;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Connects through the driver to the URL it is given and hands each physical connection out as a
 * QuickBasePooledConnection.
 */
public class QuickBaseConnectionPoolDataSource implements ConnectionPoolDataSource {
  private String url;
  private PrintWriter logWriter;
  private int loginTimeout;

  public void setURL(String url) {
    this.url = url;
  }

  public String getURL() {
    return url;
  }

  @Override
  public PooledConnection getPooledConnection() throws SQLException {
    // No properties are passed, so any credentials have to be part of the URL itself.
    return new QuickBasePooledConnection(new QuickBaseDriver().connect(url, new Properties()));
  }

  @Override
  public PooledConnection getPooledConnection(String user, String password) throws SQLException {
    Properties properties = new Properties();
    // Credentials go in as the user and password properties; Properties.setProperty throws
    // NullPointerException if either value is null.
    properties.setProperty("user", user);
    properties.setProperty("password", password);
    return new QuickBasePooledConnection(new QuickBaseDriver().connect(url, properties));
  }

  @Override
  public PrintWriter getLogWriter() throws SQLException {
    return logWriter;
  }

  @Override
  public void setLogWriter(PrintWriter out) throws SQLException {
    this.logWriter = out;
  }

  @Override
  public void setLoginTimeout(int seconds) throws SQLException {
    this.loginTimeout = seconds;
  }

  @Override
  public int getLoginTimeout() throws SQLException {
    return loginTimeout;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    // A parent logger is not supported, so this call always throws.
    throw new SQLFeatureNotSupportedException();
  }
}
