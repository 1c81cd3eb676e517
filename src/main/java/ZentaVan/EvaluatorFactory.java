/*
 * Declares one factory method that builds an Evaluator from report, connection, request, field,
 * result, parent-statement and index inputs, and may throw DriverException.
 */
package ZentaVan;

import java.util.Hashtable;

public interface EvaluatorFactory
{
    public Evaluator create(
        ReportMetadata pReportMetadata,
        ConnectionInfo pConnection,
        RequestContext pRequestContext,
        Hashtable pFields,
        ResultHandle pAction,
        StatementWrapper pParent,
        Object pIndex,
        int pIndexType)
        throws DriverException;

} // interface EvaluatorFactory
