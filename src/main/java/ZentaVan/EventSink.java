/*
 * Declares callbacks for definition and result messages, results, labels and label changes, SQL
 * states, plain messages, resets and view definitions. Each one takes only strings and ints and
 * returns nothing, so an implementation can receive these events but cannot send an answer back
 * through them.
 */
package ZentaVan;

public interface EventSink
{
    void onDefinitionMessage(String pDefinition, String pTitle, int pMinimumLevel, String pMessage);
    void onResultMessage(String pDefinition, String pResultName, String pMessage);
    void onReset();
    void onDefinitionResult(String pDefinition, String pTitle, int pLevel, String pResultName);
    void onSqlState( int pSQLState, String pLabel );
    void onTypedResult(String pType, String pResultName);
    void onLabeledResult(String pLabel, String pSeparator, String pType, String pResultName);
    void onLabel(String pType, String pResultName, String pLabel);
    void onLabelChange(String pType, String pResultName, String pLabel);
    void onMessage(String pMessage);
    void onLabeledResultChange(String pLabel, String pSeparator, String pType, String pResultName);
    void onViewDefinition(int pSchemaId, String pViewDef, int pFileNumber, String pResultName, String pTitle, String pFieldDef, String pRowId, int pListIndex);
} // interface EventSink
