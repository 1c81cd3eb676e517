package ZentaVan;

import java.util.Hashtable;

/**
 * Execution engine with session properties and info.
 */
public interface SessionState
    extends ExecutionEngine
{
    public Hashtable getProperties();
    public SessionInfo getSessionInfo();
    public void setNameContext(int pNameContext);
} // interface SessionState
