/*
 * Declares callbacks that receive values read from a result, with one method per value shape: flag
 * arrays, numbered values, text, raw bytes, record fields and entries.
 */
package ZentaVan;

/**
 * Callbacks for values produced while reading a result.
 * 
 *
 */
public interface ResultHandler 
{
    public void onFlags(String name, String parent, boolean[] flags);
    public void onIntValue(int n, String value);
    public void onBinary(String parent, byte[] bytes);
    public void onFieldRecord(String recordId, String fieldId, String name, String value);
    public void onBinaryField(String recordId, String fieldId, String name, byte[] bytes);
    /**
     * Unlike onFieldRecord, the record ID arrives here as bytes, along with a type and access
     * flags.
     */
    public void onEntry(byte[] recordId, String fieldName, String value, String type, boolean[] access);
    public void onText(String value);
}
