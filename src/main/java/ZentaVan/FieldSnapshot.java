/*
 * A FieldBase whose clone creates a new snapshot and copies each property through its setter. The
 * source is the only value passed through DataConverter.convert; the others are set exactly as the
 * getters return them.
 */
package ZentaVan;

public class FieldSnapshot extends FieldBase {

    public FieldSnapshot() {
        super();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        FieldSnapshot copy = new FieldSnapshot();
        copy.setName(getName());
        copy.setLabel(getLabel());
        copy.setHelp(getHelp());
        copy.setDefaultValue(getDefaultValue());
        copy.setDefaultOrder(getDefaultOrder());
        copy.setWidth(getWidth());
        copy.setHeight(getHeight());
        copy.setRequired(isRequired());
        copy.setSource(DataConverter.convert(getSource()));
        copy.setUnique(isUnique());
        copy.setTable(getTable());
        copy.setKeyIndex(getKeyIndex());
        copy.setFormat(getFormat());
        copy.setOrder(getOrder());
        copy.setVisible(isVisible());
        copy.setEditable(isEditable());
        copy.setRange(getRange());
        return copy;
    }
}
