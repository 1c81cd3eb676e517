/*
 * Schema data type base holding a name, description, syntax and minimum and maximum occurrence
 * counts, which default to empty strings and 1. Subclasses supply the kind and priority. The
 * shared fields decide whether the type is optional or an aggregate, and whether two types are
 * equivalent.
 */
package ZentaVan;

abstract class AbstractDataType extends SchemaElement {
	
	private String name = "";
	
	private String description = "";
	
	private String syntax = "";
	
	private int minCount = 1;

	private int maxCount = 1;

	public AbstractDataType() {
	}
	
	public abstract int getKind();
	
	public abstract int getPriority();
	
	public int getMaxCount() {		
		return maxCount;
	}
	
	public int getMinCount() {
		return minCount;
	}

	public void setMinCount(int aCount) {
		minCount = aCount;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String aName) {
		name = aName;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getSyntax() {
		return syntax;
	}

	public void setSyntax(String aValue) {
		syntax = aValue;
	}

	/**
	 * A minimum count of zero or below makes the type optional, so the default of 1 makes it
	 * required.
	 */
	public boolean isOptional() { 
		return getMinCount() <= 0;  
	} 
	
	//---------------------------------------------------------
	public boolean isEquivalentTo(AbstractDataType from) {
		// Kind and priority are not compared, so types of different subclasses can still count as
		// equivalent.
		return (name.equals(from.name)  && 
				description.equals(from.description) && 
				minCount == from.minCount &&
				maxCount == from.maxCount &&
				syntax.equals(from.syntax));		
	}

	public boolean isAggregate() {
		return this.getKind() == 2;
	}
}
