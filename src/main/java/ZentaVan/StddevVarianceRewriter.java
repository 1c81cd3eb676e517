/*
 * Renames standard-deviation and variance calls to one name per group. canRewrite accepts only
 * FunctionCall items named by a non-last entry of a group. rewrite swaps in the group's last name.
 */
package ZentaVan;

final class StddevVarianceRewriter
    implements RewriteRule
{
    // In each group the last name replaces the others
    private static final String[][] aliasGroups = new String[][]
    {
        new String[] { "STDDEV_POP", "STDDEV", "STDEVP" },
        new String[] { "VAR_POP", "VARIANCE", "VARP" }
    };


    @Override
    public Expression rewrite(SelectItem item)
        throws Exception
    {
        // The cast assumes canRewrite has already returned true for this item.
        FunctionCall call = (FunctionCall)item;
        String replacementName = null;
        for (int g = 0; g < aliasGroups.length; g++) {
            String[] aliases = aliasGroups[g];
            // The loop stops before the last name, so STDEVP or VARP stays unchanged.
            for (int i = 0; i < aliases.length - 1; i++) {
                if (aliases[i].equals(item.getName())) {
                    replacementName = aliases[aliases.length - 1];
                    break;
                }
            }
            if (replacementName != null) {
                break;
            }
        }
        
        if (replacementName == null) {
            // nothing to do
            return item;
        }
            
        // The second argument is the alias if there is one, otherwise the old name. For example,
        // STDDEV(x) with no alias becomes STDEVP with "STDDEV" as that argument.
        if (call.hasAlias()) {
            return new FunctionCall(replacementName, call.getAlias(),
                call.getArguments());
        }
        return new FunctionCall(replacementName, call.getName(),
            call.getArguments());
    }


    @Override
    public boolean canRewrite(SelectItem item)
    {
        if (!(item instanceof FunctionCall)) {
            return false;
        }
        for (int g = 0; g < aliasGroups.length; g++) {
            String[] aliases = aliasGroups[g];
            for (int i = 0; i < aliases.length - 1; i++) {
                if (aliases[i].equals(item.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
