/*
 * Callback interface of twelve methods for delivering string records, most with a final String
 * parameter named error, plus onDone with no arguments; it holds no state.
 */
package ZentaVan;

public interface EventListener {
    void onRecordWithCount(String idx, String recData, int recSize, String error);

    void onPair(String idx, String recData, String error);

    void onDone();

    void onRecordAlt(String idx, String recData, int recSize, String error);

    void onIndexed(int idx, String recData);

    void onKeyValue(String recData, String error);

    void onQuad(String recData, String idx2, String recSize, String error);

    void onTripleAlt(String idx, String recData, String error);

    void onTripleOther(String idx, String recData, String error);

    void onSingle(String error);

    void onQuadAlt(String recData, String idx2, String recSize, String error);

    void onDetailed(int idx, String recData, int recSize, String idx2, String recSize2, String idx3, String recData2, int idx4);
}
