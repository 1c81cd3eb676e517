package ZentaVan;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Runs a table's script: finds its document in SchemaRegistry (a QuickBase table is served by
 * SYS_DATA.RSD), picks the block for the method (GET, POST, MERGE, DELETE; a document without
 * blocks is one block), applies its rsb:set values and runs each operation its rsb:push and
 * rsb:call elements name, as ConnectorRegistry.operationClasses maps it. The rows the
 * operations write are the result.
 */
public final class ScriptDispatcher {
  private ScriptDispatcher() {
  }

  public static List<Map<String, String>> run(ConnectionInfo connection, String table, String method,
      Map<String, ?> inputs) throws DriverException {
    // The context is built before the document lookup so that the fallback below can put Table
    // into it.
    RequestContext context = new RequestContext(connection, inputs);
    String document = SchemaRegistry.getQuickBaseSchema().getSchemaDocument(table + ".rsd");
    // A table without its own script runs SYS_DATA.RSD, and the Table value tells that script
    // which table it serves.
    if (document == null) {
      document = SchemaRegistry.getQuickBaseSchema().getSchemaDocument("sys_data.rsd");
      context.putValue("Table", table);
    }
    Element root = parse(document);
    Element block = root;
    // The loop keeps overwriting, so when several blocks match the method (ignoring case), the
    // last one wins.
    for (Element child : children(root, "rsb:script")) {
      if (method.equalsIgnoreCase(child.getAttribute("method"))) {
        block = child;
      }
    }
    // Only a document that has blocks can refuse a method. A document without blocks runs whole
    // for any method.
    if (block == root && !children(root, "rsb:script").isEmpty()) {
      throw ErrorMessages.error("The table " + table + " does not support " + method + ".");
    }
    return runBlock(block, context);
  }

  /**
   * Runs a stored procedure (a *.RSB script) with its inputs, whatever operations it names; an
   * input the script marks required and not given is an error that names it.
   */
  public static List<Map<String, String>> call(ConnectionInfo connection, String procedure, Map<String, ?> inputs)
      throws DriverException {
    Element root = parse(procedureDocument(procedure));
    RequestContext context = new RequestContext(connection, inputs);
    // The script must have an rsb:info element, and only its direct input children are checked.
    for (Element input : children((Element) root.getElementsByTagName("rsb:info").item(0), "input")) {
      // Every required input is checked before any operation runs, so a missing one fails before
      // any operation starts.
      if (StringUtils.toBoolean(input.getAttribute("required"), false) && StringUtils.isEmpty(context.getString(input.getAttribute("name")))) {
        throw ErrorMessages.error("The procedure " + procedure + " requires the input " + input.getAttribute("name") + ".");
      }
      // A stream input (UploadFile's Content) is read by its operation as stream:<name>.
      Object value = context.getAttribute(input.getAttribute("name"));
      // A byte[] value is wrapped as it is, and any other value goes in through its text. Each
      // call builds a fresh stream.
      if (StringUtils.toBoolean(input.getAttribute("streaminput"), false) && value != null) {
        context.putValue("stream:" + input.getAttribute("name"), new ByteArrayInputStream(value instanceof byte[] ? (byte[]) value
            : StringUtils.getBytes(value.toString())));
      }
    }
    return runBlock(root, context);
  }

  private static String procedureDocument(String procedure) throws DriverException {
    String document = SchemaRegistry.getQuickBaseSchema().getSchemaDocument(procedure + ".rsb");
    if (document == null) {
      throw ErrorMessages.error("The procedure " + procedure + " does not exist.");
    }
    return document;
  }

  /** The titles of the procedures, sorted, with the hidden ones (other:ishidden) only when asked for. */
  public static List<String> getProcedures(boolean hidden) throws DriverException {
    List<String> names = new ArrayList<String>();
    // Only names ending in .RSB count as procedures, and the suffix test is case-sensitive.
    for (String file : SchemaRegistry.getQuickBaseSchema().getSchemaNames()) {
      if (file.endsWith(".RSB")) {
        Element info = (Element) parse(SchemaRegistry.getQuickBaseSchema().getSchemaDocument(file)).getElementsByTagName("rsb:info").item(0);
        if (hidden || !StringUtils.toBoolean(info.getAttribute("other:ishidden"), false)) {
          names.add(info.getAttribute("title"));
        }
      }
    }
    // List.sort is stable, so titles that differ only in case keep the order in which they were
    // listed.
    names.sort(String.CASE_INSENSITIVE_ORDER);
    return names;
  }

  /** A procedure's parameters as its script lists them: inputs (IsInput true), then outputs. */
  public static FieldInfo[] getProcedureParameters(String procedure) throws DriverException {
    return describe(parse(procedureDocument(procedure)), procedure);
  }

  private static List<Map<String, String>> runBlock(Element block, RequestContext context) throws DriverException {
    // Elements run in document order, so an rsb:set affects only the operations after it. Any
    // other tag is skipped.
    for (Node node = block.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (!(node instanceof Element)) {
        continue;
      }
      Element element = (Element) node;
      if (element.getTagName().equals("rsb:set")) {
        context.putValue(element.getAttribute("attr"), element.getAttribute("value"));
      } else if (element.getTagName().equals("rsb:push") || element.getTagName().equals("rsb:call")) {
        runOperation(element.getAttribute("op"), context);
      }
    }
    return context.getOutput().getRows();
  }

  /** Runs the named operation, then any operation it handed on with setLoader. */
  private static void runOperation(String name, RequestContext context) throws DriverException {
    Class type = ConnectorRegistry.operationClasses.get(operationKey(name));
    if (type == null) {
      throw ErrorMessages.error("The operation " + name + " is not available.");
    }
    StatementHandler handler;
    try {
      handler = (StatementHandler) type.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw ErrorMessages.wrap(e);
    }
    // Every chained handler runs in the same context, so all their rows gather in one output.
    while (handler != null) {
      handler.execute(context);
      handler = context.takeLoader();
    }
  }

  /**
   * The registry key of an operation name: its lowercase prefix names the operation set, e.g.
   * quickbaseadoSelect is RSSBUS.QUICKBASEADOOPS.SELECT and coreCreateSchema is COREOPS.CREATESCHEMA.
   */
  static String operationKey(String name) {
    // For quickbaseadoSelect the split lands at index 12 (the S), giving the set QUICKBASEADO and
    // the operation SELECT. A name with no capital letter is all set: core gives COREOPS. with an
    // empty operation.
    int split = 0;
    while (split < name.length() && !Character.isUpperCase(name.charAt(split))) {
      split++;
    }
    String set = name.substring(0, split).toUpperCase() + "OPS.";
    // Only the core set goes without the RSSBUS. prefix.
    return (set.equals("COREOPS.") ? set : "RSSBUS." + set) + name.substring(split).toUpperCase();
  }

  /** The static tables of the Information schema, from SchemaRegistry's metadata rows. */
  public static List<ReportMetadata> getStaticTables() throws DriverException {
    List<ReportMetadata> tables = new ArrayList<ReportMetadata>();
    for (String[] row : SchemaRegistry.getQuickBaseSchema().getMetadataRows()) {
      // A Hashtable, so a null name or value in a row throws.
      Map<String, String> values = new Hashtable<String, String>();
      // A row is the table type followed by name/value pairs. An unpaired last item is dropped:
      // {type, a, 1, b} yields only a=1.
      for (int i = 1; i + 1 < row.length; i += 2) {
        values.put(row[i], row[i + 1]);
      }
      ReportMetadata table = new ReportMetadata(values.get("title"));
      // TableType is set after the pairs, so a TableType pair in the row is replaced by row[0].
      values.forEach(table::setProperty);
      table.setProperty("TableType", row[0]);
      table.setSchema(values.get("other:schema"));
      table.setDescription(values.get("description"));
      tables.add(table);
    }
    return tables;
  }

  /**
   * The columns a static table's script describes (its attr and input elements), or null when
   * the table is a QuickBase table.
   */
  public static FieldInfo[] getStaticColumns(String schema, String table) throws DriverException {
    // sys_ tables are looked up whatever schema is given. Other tables are looked up only with no
    // schema or with Information.
    boolean system = StringUtils.startsWith(table, "sys_", true);
    if (!system && schema != null && !schema.equalsIgnoreCase("Information")) {
      return null;
    }
    String document = SchemaRegistry.getQuickBaseSchema().getSchemaDocument(table + ".rsd");
    // sys_data is the shared script behind QuickBase tables, so it describes no columns of its
    // own.
    if (document == null || table.equalsIgnoreCase("sys_data")) {
      return null;
    }
    return describe(parse(document), table);
  }

  /** The attr, input and output elements of a script's info, as columns. */
  private static FieldInfo[] describe(Element root, String table) {
    List<FieldInfo> columns = new ArrayList<FieldInfo>();
    NodeList info = root.getElementsByTagName("rsb:info").item(0).getChildNodes();
    for (int i = 0; i < info.getLength(); i++) {
      if (info.item(i) instanceof Element) {
        Element attr = (Element) info.item(i);
        // An input is skipped when an earlier column has its name, ignoring case. Only earlier
        // columns count, and attr and output elements are never skipped.
        if (attr.getTagName().equals("input") && columns.stream().anyMatch(column -> column.getName().equalsIgnoreCase(attr.getAttribute("name")))) {
          continue;
        }
        FieldInfo column = new FieldInfo(attr.getAttribute("name"));
        // A DOM getAttribute gives an empty string for an absent attribute, which is why each
        // value passes through a default.
        column.setDataType(StringUtils.coalesce(attr.getAttribute("xs:type"), "string"));
        column.setKey(StringUtils.toBoolean(attr.getAttribute("key"), false));
        column.setNullable(!StringUtils.toBoolean(attr.getAttribute("required"), false));
        column.setHelp(StringUtils.coalesce(attr.getAttribute("desc")));
        // Every XML attribute is copied as it is. TableName, IsReadOnly and IsInput are set after
        // the copy, so they override same-named XML attributes.
        for (int a = 0; a < attr.getAttributes().getLength(); a++) {
          column.setAttribute(attr.getAttributes().item(a).getNodeName(), attr.getAttributes().item(a).getNodeValue());
        }
        column.setAttribute("TableName", table);
        column.setAttribute("IsReadOnly", StringUtils.coalesce(attr.getAttribute("readonly"), "false"));
        column.setAttribute("IsInput", StringUtils.toText(attr.getTagName().equals("input")));
        columns.add(column);
      }
    }
    return columns.toArray(new FieldInfo[0]);
  }

  private static Element parse(String document) throws DriverException {
    try {
      // The factory is not namespace aware by default, so tags are matched by their prefixed
      // names, such as rsb:script.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      return factory.newDocumentBuilder().parse(new InputSource(new StringReader(document))).getDocumentElement();
    } catch (Exception e) {
      throw ErrorMessages.wrap(e);
    }
  }

  /**
   * Finds direct children only, unlike getElementsByTagName, which searches the whole subtree.
   */
  private static List<Element> children(Element parent, String tag) {
    List<Element> found = new ArrayList<Element>();
    for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
      if (node instanceof Element && ((Element) node).getTagName().equals(tag)) {
        found.add((Element) node);
      }
    }
    return found;
  }
}
