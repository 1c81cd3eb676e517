package ZentaVan;

import java.util.List;

final class FormulaAliasRule extends RulePass {
    
    public FormulaAliasRule( Context ctx, List<Exception> list ) {
	super(RuleType.FormulaAlias, ctx, list);
    }
    
    @Override
    public void visit( BaseSqlNode clause, QueryContext vt ) {
    	// A new visitor is created on every call, with null as its first argument.
    	FormulaAliasVisitor formulaAliasVisitorBase = new FormulaAliasVisitor(null, context); 
	formulaAliasVisitorBase.visit( clause, errors, vt );
    }
    
    @Override
    protected boolean accepts( BaseSqlNode clause ) {
        // The rule applies only to Query clauses that have at least one item.
        if( !(clause instanceof Query) )
            return false;
        return ((Query) clause).getSelectItems().size()!=0;    
    }
    
}
