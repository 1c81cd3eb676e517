package ZentaVan;

/**
 * Runs SQL directly. It prepares the statement on every execute call and returns the executor's
 * result without post-processing.
 */
class DirectOperation
	extends BaseOperation {
	
	@Override
	protected void beforeExecute()
		throws Exception {
	}
	
	@Override
	protected Result postProcess(Result paramResult)
		throws Exception {
		return paramResult;
	}
	
	@Override
	public Result execute()
		throws Exception {
		// The statement is prepared again on each call, so repeated executes never reuse an
		// earlier prepared state.
		this.statement = prepare(
				getConnection(),
				new StatementWrapper(
				this.sql,
				this.params,
				null,
				null));
		return getConnection().execute(
				this.statement,
				this.context,
				this.flags);
	}
}
