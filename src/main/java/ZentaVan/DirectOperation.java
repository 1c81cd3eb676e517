/*
 * Runs SQL with its parameters directly on the engine: execute wraps them in a statement, prepares
 * it and returns the engine's result.
 */
package ZentaVan;

class DirectOperation
	extends BaseOperation {
	
	@Override
	protected void beforeExecute()
		throws Exception {
	}
	
	@Override
	protected Result postProcess(Result result)
		throws Exception {
		return result;
	}
	
	@Override
	public Result execute()
		throws Exception {
		// The prepared statement is stored in the field before the engine runs it with this
		// operation's context and flags.
		this.statement = prepare(
				getEngine(),
				new StatementWrapper(
				this.sql,
				this.params,
				null,
				null));
		return getEngine().execute(
				this.statement,
				this.context,
				this.flags);
	}
}
