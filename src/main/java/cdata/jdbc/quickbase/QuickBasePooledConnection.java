/*
 * Wraps one physical JDBC connection as a javax.sql PooledConnection. Callers get a single lazily
 * built ConnectionWrapper as the logical connection, and closed and error events are relayed to
 * registered listeners. The wrapper is handed this object, and fireConnectionEvent is public so
 * events can be raised from outside the class. Adding, removing, clearing and dispatching
 * listeners all lock the listener Vector, so another thread cannot change the list during
 * dispatch. Statement event listeners are not supported and throw.
 */
package cdata.jdbc.quickbase;

import ZentaVan.ConnectionWrapper;
import ZentaVan.DriverUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public class QuickBasePooledConnection implements PooledConnection {
  private final Vector<ConnectionEventListener> listeners =
      new Vector<ConnectionEventListener>();
  private Connection physicalConnection;
  private Connection logicalConnection;

  QuickBasePooledConnection(Connection physicalConnection) throws SQLException {
    this.physicalConnection = physicalConnection;
    this.logicalConnection = null;
  }

  @Override
  public Connection getConnection() throws SQLException {
    if (this.physicalConnection == null) {
      // Notify listeners of the connection error (event type 2)
      fireConnectionEvent(2, new Exception("Invalid physical connection."));
    }
    // The wrapper is created once and cached, so repeated calls return the same logical connection
    // until close resets it to null.
    if (logicalConnection == null) {
      logicalConnection = new ConnectionWrapper(physicalConnection, this);
    }
    return logicalConnection;
  }

  @Override
  public void addConnectionEventListener(ConnectionEventListener listener) {
    synchronized (this.listeners) {
      this.listeners.add(listener);
    }
  }

  @Override
  public void close() throws SQLException {
    // The logical wrapper is closed before the physical connection, and each is set to null, so a
    // second close skips both. After this, getConnection sees a null physical connection.
    synchronized (this) {
      if (null != logicalConnection) {
        logicalConnection.close();
        logicalConnection = null;
      }
      if (null != physicalConnection) {
        physicalConnection.close();
        physicalConnection = null;
      }
    }
    // Listeners are dropped only after the connections are closed, so later events reach no one.
    synchronized (listeners) {
      this.listeners.clear();
    }
  }

  @Override
  public void removeConnectionEventListener(ConnectionEventListener listener) {
    synchronized (this.listeners) {
      this.listeners.remove(listener);
    }
  }

  @Override
  public void addStatementEventListener(StatementEventListener listener) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public void removeStatementEventListener(StatementEventListener listener) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Notifies all event listeners about the connection event that has been generated.
   *
   * @param eventType connection event type (1 = closed, 2 = error occurred)
   * @param ex root reason for this event to occur
   */
  public void fireConnectionEvent(int eventType, Exception ex) {
    synchronized (this.listeners) {
      for (int i = 0; i < this.listeners.size(); i++) {
        ConnectionEventListener listener = this.listeners.elementAt(i);
        if (listener != null) {
          // Each listener gets its own event, carrying the cause converted to an SQLException by
          // DriverUtil; event types other than 1 and 2 reach no listener method.
          ConnectionEvent evt = new ConnectionEvent(this, DriverUtil.toSQLException(ex));
          switch (eventType) {
            case 1:
              listener.connectionClosed(evt);
              break;
            case 2:
              listener.connectionErrorOccurred(evt);
              break;
            default:
              break;
          }
        }
      }
    }
  }
}
