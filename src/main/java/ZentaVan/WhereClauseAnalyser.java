package ZentaVan;

import java.util.List;

/**
 * WhereClauseAnalyser replaces redundant IN subquery predicates of the where clause with IS NOT NULL.
 * 
 */
public final class WhereClauseAnalyser extends QueryVisitor {

	public WhereClauseAnalyser(QueryVisitor parent, List<Exception> errors) {
		super(parent, errors);
	}

    @Override
    public void visit(BaseSqlNode node, Context context, QueryContext queryContext) throws Exception {
        Predicate originalExpr = node.getWhere();
        // A redundant IN is replaced by IS NOT NULL rather than removed, so the WHERE clause is
        // never cleared.
        Predicate newExpr = rewriteExpression(originalExpr, node.getTable());
        
        // Only replace if we actually changed something
        if (newExpr != originalExpr) {
            // An unchanged predicate is checked by reference, so the clause is only rewritten when
            // something actually changed.
            node.setWhere(newExpr);
        }
    }

    private Predicate rewriteExpression(Predicate expr, TableReference table) {
        if (expr instanceof BinaryPredicate) {
            BinaryPredicate bool = (BinaryPredicate) expr;
            // Only AND predicates are entered. Removing a conjunct from an OR or NOT would change
            // the result, so those are kept as they are.
            if (bool.getOperator() == LogicalOperator.And) {
                Expression left = bool.getLeft();
                Expression right = bool.getRight();
                
                // Recursive rewriting of sub-expressions
                Expression newLeft = left;
                Expression newRight = right;
                
                if (left instanceof Predicate) {
                    newLeft = rewriteExpression((Predicate)left, table);
                }
                if (right instanceof Predicate) {
                    newRight = rewriteExpression((Predicate)right, table);
                }
                
                boolean changed = (newLeft != left) || (newRight != right);
                
                if (changed) {
                    // If either side was removed, return the other side
                    if (newLeft == null && newRight == null) {
                        return null;
                    } else if (newLeft == null) {
                        // If one side is dropped, "a AND redundant" becomes just "a".
                        return (Predicate) newRight;
                    } else if (newRight == null) {
                        return (Predicate) newLeft;
                    } else {
                        // A new node is built instead of changing the old one, which keeps the
                        // reference comparison in apply correct.
                        return new BinaryPredicate(newLeft, bool.getOperator(), newRight);
                    }
                }
            }
        } else if (expr instanceof ComparisonExpression) {
            ComparisonExpression in = (ComparisonExpression) expr;
            if (isRedundantInClause(in, table)) {
                // The IN holds for each row but those whose column is null.
                return new NotPredicate(new ComparisonExpression(in.getLeft(), ComparisonOperator.IS_NULL, null));
            }
        }
        return expr;
    }

    private boolean isRedundantInClause(ComparisonExpression pred, TableReference table) {
        // "col IN (SELECT col FROM sameTable)" with no filter is always true when col is non-null,
        // so it can become "col IS NOT NULL".
        if (pred != null && pred.getComparator() == ComparisonOperator.IN) {
            if (pred.getLeft() instanceof ColumnExpression && 
                pred.getRight() instanceof SubqueryExpression) {
                
                ColumnExpression column = (ColumnExpression) pred.getLeft();
                SubqueryExpression subqueryExpression = (SubqueryExpression) pred.getRight();
                Query subquery = subqueryExpression.getQuery();
                
                // Check if subquery is complex
                if (subquery.getWhere() != null) return false;
                // Any filter, grouping, limit or offset could shrink the subquery's rows, so the
                // predicate is kept.
                if (subquery.getGroupBy() != null && subquery.getGroupBy().size() > 0) return false;
                if (subquery.getLimit() != null) return false;
                if (subquery.getOffset() != null) return false;
                
                ItemList items = subquery.getSelectItems();
                if (items != null && items.size() == 1) {
                    // Check if column matches
                    if (StringUtils.equalsIgnoreCase(column.getColumnName(), ((SelectItem)items.get(0)).getColumnName())) {
                        // Check if table matches, and that the column is that table's, not a joined one's
                        if (sameTable(table, subquery.getTable()) && (column.getTable() == null
                                || StringUtils.equalsIgnoreCase(column.getQualifier(), table.getAlias() != null ? table.getAlias() : table.getName()))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean sameTable(TableReference t1, TableReference t2) {
        if (t1 == null || t2 == null) return false;
        if (!StringUtils.equalsIgnoreCase(t1.getCatalog(), t2.getCatalog())) return false;
        if (!StringUtils.equalsIgnoreCase(t1.getSchema(), t2.getSchema())) return false;
        // Catalog, schema and name are compared ignoring case. Null parts count as equal only when
        // equalsIgnoreCase treats two nulls as equal.
        if (!StringUtils.equalsIgnoreCase(t1.getName(), t2.getName())) return false;
        return true;
    }
}
