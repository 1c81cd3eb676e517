/*
 * Answers MYSQL_SYSTEM_VARIABLE calls from a fixed table of values filled once when the class
 * loads. The name is lowercased and stripped of one scope prefix before the lookup. The database
 * name is handled apart and is taken from the second argument.
 */
package ZentaVan;

import java.util.HashMap;
import java.util.Map;

/**
 * MYSQL_SYSTEM_VARIABLE(name[, database]): the value of a MySQL system variable (@@name) as this
 * server has it; the database in use is the value of @@database. An unknown variable is an
 * error.
 */
public class SystemVariableFunction extends SqlFunction {
  /**
   * Keys are lowercase names without a scope prefix, which matches the form built in evaluate.
   */
  private static final Map<String, Object> VARIABLES = new HashMap<String, Object>();

  static {
    VARIABLES.put("version", ProtocolConstants.VERSION);
    VARIABLES.put("version_comment", "QuickBase JDBC remoting server");
    VARIABLES.put("max_allowed_packet", MysqlPackets.maxPacketSize);
    VARIABLES.put("autocommit", 1);
    VARIABLES.put("auto_increment_increment", 1);
    VARIABLES.put("lower_case_table_names", 1);
    VARIABLES.put("wait_timeout", 28800);
    VARIABLES.put("sql_mode", "");
    VARIABLES.put("time_zone", "SYSTEM");
    // This is read from the JVM default time zone once, at class load, so later changes to the
    // default are not seen.
    VARIABLES.put("system_time_zone", java.util.TimeZone.getDefault().getID());
    VARIABLES.put("tx_isolation", "READ-COMMITTED");
    VARIABLES.put("transaction_isolation", "READ-COMMITTED");
    VARIABLES.put("tx_read_only", 0);
    VARIABLES.put("character_set_client", "utf8mb4");
    VARIABLES.put("character_set_connection", "utf8mb4");
    VARIABLES.put("character_set_results", "utf8mb4");
    VARIABLES.put("character_set_server", "utf8mb4");
    VARIABLES.put("collation_connection", "utf8mb4_general_ci");
    VARIABLES.put("collation_server", "utf8mb4_general_ci");
  }

  public SystemVariableFunction() {
    super("MYSQL_SYSTEM_VARIABLE", java.sql.Types.VARCHAR, 1, 2);
  }

  @Override
  public Object evaluate(EvalContext context, Object[] args) throws Exception {
    checkArguments(args);
    // For example, SESSION.sql_mode becomes sql_mode; only a leading session, global or local
    // prefix is removed.
    String name = String.valueOf(args[0]).toLowerCase().replaceFirst("^(session|global|local)\\.", "");
    if (name.equals("database")) {
      // A missing or empty second argument gives null.
      return args.length > 1 && !"".equals(args[1]) ? args[1] : null;
    }
    if (!VARIABLES.containsKey(name)) {
      throw ErrorMessages.error("Unknown system variable '" + name + "'.");
    }
    return VARIABLES.get(name);
  }
}
