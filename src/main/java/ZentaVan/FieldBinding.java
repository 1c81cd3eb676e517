package ZentaVan;

/**
 * Binds a {@link FieldInfo} together with its label, hint, visibility
 * and default value.
 */
public class FieldBinding {
	
	/** The {@link FieldInfo} instance that this {@link FieldBinding} represents. */
	private FieldInfo field;
	
	/** The label, empty by default. */
	public String label = "";
	
	/** The hint. */
	public String hint;
	
	/** Whether the field is visible, true by default. */
	public boolean visible = true;
	
	/** The default value. */
	public String defaultValue;

	/**
	 * Creates a {@link FieldBinding} instance wrapping a {@link FieldInfo} 
	 * instance.
	 * 
	 * @param field The {@link FieldInfo}.
	 */
	public FieldBinding(FieldInfo field) {
		// The field may be replaced later through setField.
		this.field = field;
	}
	
	/**
	 * Returns the {@link FieldInfo} instance that this {@link FieldBinding} represents.
	 * @return The bound {@link FieldInfo}.
	 */
	public FieldInfo getField() {
		return field;
	}
	
	/**
	 * Changes the binding to another {@link FieldInfo} instance.
	 * @param field The new {@link FieldInfo}.
	 */
	public void setField(FieldInfo field) {
		this.field = field;
	}
	
}
