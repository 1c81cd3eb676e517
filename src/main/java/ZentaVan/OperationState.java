package ZentaVan;

/**
 * Internal helper class used by {@link Traversal} to hold the values of the
 * operation being performed.
 * 
 * The methods {@link #setWithIndexes}, {@link #setWithRange},
 * {@link #setWithKey}, {@link #setValue}, and {@link #setNameValueType} each set a
 * different kind of operation.
 */
class OperationState {
	/**
	 * 0 means nothing has been set yet (see isEmpty); 1 to 5 are set by the five setter methods in
	 * the order they appear. No setter clears it back to 0.
	 */
	private int kind;
	private String name;
	@SuppressWarnings("unused")
	private String value;
	private String type;
	private int[] indexes;
	private int start;
	private int count;
	private int index;
	private String key;

    private Traversal owner = null;
    private Object context = null; 

	/**
	 * Standard Constructor
	 * 
	 * @param owner The {@link Traversal} using this OperationState object.
	 */
	OperationState(Traversal owner) {
      
      this.owner = owner;
      // The context is copied from the owner when the object is built, so owner must not be null.
      this.context = owner.context;
    }

	/**
	 * Set the OperationState to describe an operation that uses array index
	 * values.
	 * 
	 * @param name The node name
	 * @param value The node value
	 * @param type The node type
	 * @param indexes The array of array index values for the node.
	 */
	void setWithIndexes(String name, String value, String type, int[] indexes) {
		this.kind = 1;
		this.name = name;
		this.value = value;
		this.type = type;
		this.indexes = indexes;
	}

	/**
	 * Set the OperationState to describe an operation that uses array range
	 * values.
	 * 
	 * @param name The node name
	 * @param value The node value
	 * @param type The node type
	 * @param start The array range start value for the node.
	 * @param count The array range count value for the node.
	 */
	void setWithRange(String name, String value, String type, int start, int count) {
		this.kind = 2;
		this.name = name;
		this.value = value;
		this.type = type;
		this.start = start;
		this.count = count;
	}

	/**
	 * Set the OperationState to describe an operation that uses array key
	 * values.
	 * 
	 * @param index The array index
	 * @param key The array key value for the node.
	 */
	void setWithKey(int index, String key) {
		// Only index and key change here; name, value and type keep whatever an earlier setter
		// stored.
		this.kind = 3;
		this.index = index;
		this.key = key;
	}

	/**
	 * Set the OperationState to describe an operation that uses only a node
	 * value.
	 * 
	 * @param name The node value
	 */
	void setValue(String name) {
		this.kind = 4;
		// Despite the parameter name, the argument is stored as the value and name is left as it
		// was.
		this.value = name;
	}

	/**
	 * Set the OperationState to describe an operation that uses name, value,
	 * and type.
	 * 
	 * @param name The node name
	 * @param value The node value
	 * @param type The node type
	 */
	void setNameValueType(String name, String value, String type) {
		this.kind = 5;
		this.name = name;
		this.value = value;
		this.type = type;
	}

	/**
	 * Tests if the OperationState is empty.
	 * 
	 * @return 'true' if empty, 'false' otherwise.
	 */
	boolean isEmpty() {
		return kind == 0;
	}
}
