package ZentaVan;

/**
 * One flat row of a TreeSection; QueryTreeBuilder.addEntry fills the fields.
 */
class TreeEntry {
    /**
     * Plain fields with no checks; each starts at zero or null.
     */
    int depth;
    String sectionName;
    int index;
    String objectName;
    String attributeName;
    String value;
    String nodeLabel;
    int leftForm;
    int rightForm;
    int countId;
}
