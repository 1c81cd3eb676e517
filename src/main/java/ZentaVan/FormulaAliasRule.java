package ZentaVan;

import java.util.List;

final class FormulaAliasRule extends RewriteRule {
    
    public FormulaAliasRule( Context ctx, List<Exception> list ) {
	super(RuleType.FormulaAlias, ctx, list);
    }
    
    @Override
    public void applyTo( Clause clause, Visitor vt ) {
    	// A new visitor is created on every call, with null as its first argument.
    	FormulaAliasVisitor formulaAliasVisitorBase = new FormulaAliasVisitor(null, context); 
	formulaAliasVisitorBase.visit( clause, errors, vt );
    }
    
    @Override
    protected boolean accepts( Clause clause ) {
        // The rule applies only to Query clauses that have at least one item.
        if( !(clause instanceof Query) )
            return false;
        return clause.getItems().size()!=0;    
    }
    
}
