/*
 * Rule pass that accepts only Query nodes with at least one select item and runs a formula-alias
 * visitor over them, handing it the pass's error list.
 */
package ZentaVan;

import java.util.List;

final class FormulaAliasRule extends RulePass {
    
    public FormulaAliasRule( Context ctx, List<Exception> list ) {
	super(RuleType.FormulaAlias, ctx, list);
    }
    
    @Override
    public void visit( BaseSqlNode clause, QueryContext queryContext ) {
    	FormulaAliasVisitor visitor = new FormulaAliasVisitor(null, context); 
	visitor.visit( clause, errors, queryContext );
    }
    
    @Override
    protected boolean accepts( BaseSqlNode clause ) {
        if( !(clause instanceof Query) )
            return false;
        return ((Query) clause).getSelectItems().size()!=0;    
    }
    
}
