/*
 * Implements STUFF: deletes length characters from text starting at a 1-based position and inserts
 * the replacement there.
 */
package ZentaVan;

public class StuffFunction extends SqlFunction {

   public StuffFunction() {
      super("STUFF", java.sql.Types.VARCHAR, 4, 4);
   }

   @Override
   public Object evaluate(EvalContext context, Object[] args) throws Exception {
      checkArguments(args);
      if(this.isNull(args[0])) {
         return null;
      } else {
         String text = Convert.asString(args[0], null);
         String replacement = Convert.asString(args[3], "");

         int start;
         try {
            start = Convert.asInt(args[1], 0) - 1;
         } catch (Exception e) {
            throw ErrorMessages.create("Function", Messages.localize("You must specify an integer for the start position."), new Object[0]);
         }

         int length;
         try {
            length = Convert.asInt(args[2], 0);
         } catch (Exception e) {
            throw ErrorMessages.create("Function", Messages.localize("You must specify an integer for the length."), new Object[0]);
         }

         // Example: STUFF('abcdef', 2, 3, 'XY') gives start 1, keeps "a", adds "XY" and resumes at
         // index 4 for "ef", giving "aXYef". A start outside the text or a negative length yields
         // null, and a length past the end drops the rest.
         return start >= 0 && start < text.length() && length >= 0?text.substring(0, start) + replacement + text.substring(Math.min(text.length(), start + length)):null;
      }
   }
}
