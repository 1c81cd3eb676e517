/*
 * Decides how far a filtered statement can be handled, with a stricter path for batches. For batch
 * data, validateFilter walks the WHERE tree recursively: both sides of an AND are checked, an OR
 * is refused, and each comparison must use '=' on a key column, or on a unique column for DELETE.
 * The last refusal found is kept in validationError and thrown from evaluate. Without batch data,
 * the known columns go to the key evaluator and the base handler decides.
 */
package ZentaVan;

import java.util.ArrayList;

public class BatchQueryHandler extends FilterHandler
{
	DriverException validationError;

	@Override
	public void initialize() throws DriverException {
		evaluator = new KeyFilterEvaluator();
	}


	@Override
	public SupportResult evaluate(StatementContext statementContext) throws Exception {

		// When no columns are known yet, the filter is evaluated first; its support result is
		// discarded here.
		if (columns.count() == 0)
			evaluateFilter(statementContext.getCommand().getStatement());

		if (statementContext.getBatchData() != null) {
			// Cleared before each validation so that an error left by an earlier batch is not
			// thrown again.
			validationError = null;
			validateFilter(statementContext.getCommand().getOperation(), statementContext.getCommand().getStatement().getWhere());
			if (validationError != null) throw validationError;
			return result(SupportLevel.Complete);
		}
		else {
			if (evaluator != null && columns.count() > 0)
				evaluator.setColumns(columns);

			return super.evaluate(statementContext);
		}
	}

	@Override
	protected SupportResult evaluateFilter(BaseSqlNode request) {

		Predicate predicate = request.getWhere();

		try {
			if (predicate != null) {
				// Table metadata is looked up once and kept on the evaluator for later calls.
				if (evaluator.getTableMetadata() == null)
					evaluator.setTableMetadata(MetadataHelper.findTable(metadataProvider, request.getTable()));

				// A predicate the evaluator cannot fully take gives Partial; a failed lookup or
				// evaluation gives None, with the error kept in lastError.
				if (!evaluator.evaluate(predicate, new ArrayList<FilterCondition>(), false))
					return result(SupportLevel.Partial);
			}
		}
		catch (DriverException e) {
			lastError = e;
			return result(SupportLevel.None);
		}

		return result(SupportLevel.Complete);
	}

	private void validateFilter(Operation operation, Expression filterExpression) {

		if (filterExpression == null) return;


		if (filterExpression instanceof BinaryPredicate) {

			BinaryPredicate logicalExpression = (BinaryPredicate)filterExpression;
			LogicalOperator logicalOperator = logicalExpression.getOperator();

			if (logicalOperator == LogicalOperator.Or)
				validationError = ErrorMessages.invalidQuery("Invalid batch query: The 'OR' logical operator is not supported.");

			if (logicalOperator == LogicalOperator.And) {
				validateFilter(operation, logicalExpression.getLeft());
				validateFilter(operation, logicalExpression.getRight());
			}
		}
		else if (filterExpression instanceof ComparisonExpression) {

			ComparisonExpression comparisonExpression = (ComparisonExpression)filterExpression;
			// The column may stand on either side of the comparison; with none, the filter is refused.
			Expression side = comparisonExpression.getLeft() instanceof ColumnExpression ? comparisonExpression.getLeft() : comparisonExpression.getRight();

			if (side instanceof ColumnExpression) {

				ColumnExpression column = (ColumnExpression)side;

				try {

					FieldInfo fieldInfo  = columns.getField(column.getName());

					boolean isKey = fieldInfo.isKey();
					// Uniqueness counts only for DELETE, so any other operation passes on key
					// columns alone; the IsUnique property defaults to false when it cannot be
					// read as a boolean.
					boolean isUnique = operation != Operation.DELETE ? false : StringUtils.toBoolean(fieldInfo.getProperty("IsUnique"), false);
					boolean validColumn = isKey || isUnique;

					if (!validColumn || comparisonExpression.getComparator() != ComparisonOperator.EQUAL)
						validationError = ErrorMessages.invalidQuery(operation == Operation.DELETE ? "Invalid batch query: DELETE operations must use '=' on key or unique columns." : "Invalid batch query: UPDATE operations must use '=' on key columns.");
				}
				catch (DriverException e) {
					validationError = ErrorMessages.invalidQuery("Invalid batch query: UPDATE operations must use '=' on key columns, and DELETE operations must use '=' on key or unique columns.");
				}
			}
			else {
				validationError = ErrorMessages.invalidQuery("Invalid batch query: UPDATE operations must use '=' on key columns, and DELETE operations must use '=' on key or unique columns.");
			}

		}
		else {
			// Any node that is neither an AND/OR predicate nor a comparison is refused.
			validationError = ErrorMessages.invalidQuery("Invalid batch query: UPDATE operations must use '=' on key columns, and DELETE operations must use '=' on key or unique columns.");
		}
	}
}
