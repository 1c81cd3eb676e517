/*
 * Plain holder of a vector of ConfigEntry parameters, a timestamp and a label, all public.
 */
package ZentaVan;

import java.util.Vector;

class ParameterBundle {

   public Vector<ConfigEntry> parameters = null;
   public long timestamp = 0L;
   public String label = "";
}
