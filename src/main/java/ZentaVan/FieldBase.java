/*
 * Holds the settings of one form field as plain mutable properties, each read and written through
 * its own getter and setter, which store the value with no checks, conversions or side effects.
 */
package ZentaVan;

/**
 * The properties of a form field: names and texts, size, order, data source and flags.
 */
public class FieldBase {
    private String name;
    private String label;
    private String help;
    private String defaultValue;
    /**
     * Kept apart from order: setting one never changes the other, and both start at 0.
     */
    private int defaultOrder;
    private int width;
    private int height;
    /**
     * Only stored here; nothing in this class enforces required or unique values.
     */
    private boolean required;
    /**
     * Untyped, so a caller reading it must know and cast the kind of object it stored.
     */
    private Object source;
    private boolean unique;
    private String table;
    private int keyIndex;
    private String format;
    private int order;
    /**
     * Fields start visible and editable; every other flag starts false, numbers at 0 and texts and
     * source at null.
     */
    private boolean visible = true;
    private boolean editable = true;
    /**
     * Stored as plain text and not parsed or checked here.
     */
    private String range;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getHelp() { return help; }
    public void setHelp(String help) { this.help = help; }
    public String getDefaultValue() { return defaultValue; }
    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
    public int getDefaultOrder() { return defaultOrder; }
    public void setDefaultOrder(int defaultOrder) { this.defaultOrder = defaultOrder; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    public Object getSource() { return source; }
    public void setSource(Object source) { this.source = source; }
    public boolean isUnique() { return unique; }
    public void setUnique(boolean unique) { this.unique = unique; }
    public String getTable() { return table; }
    public void setTable(String table) { this.table = table; }
    public int getKeyIndex() { return keyIndex; }
    public void setKeyIndex(int keyIndex) { this.keyIndex = keyIndex; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isEditable() { return editable; }
    public void setEditable(boolean editable) { this.editable = editable; }
    public String getRange() { return range; }
    public void setRange(String range) { this.range = range; }
}
