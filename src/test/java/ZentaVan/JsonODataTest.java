package ZentaVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class JsonODataTest {
  static class Node extends JsonElement<Node> {
    Node(int type, String name, String value, int valueType, Vector<Node> children) throws DriverException {
      super(type, name, value, valueType, children);
    }

    public Node convertChild(Node child) throws DriverException {
      child.setOwner(this);
      return child;
    }
  }

  /** Parses strictly, so any slip in the JSON fails. */
  static JsonObject parse(String json) throws Exception {
    JsonReader reader = new JsonReader(new StringReader(json));
    reader.setStrictness(Strictness.STRICT);
    JsonObject o = new Gson().getAdapter(JsonObject.class).read(reader);
    assertEquals(JsonToken.END_DOCUMENT, reader.peek());
    return o;
  }

  @Test
  void jsonElementBuildsNodesAndWritesEscapedJson() throws Exception {
    Vector<Node> members = new Vector<>();
    members.add(new Node(JsonTypes.NODE_STRING, "s", "a\"b\\c\n\u0001é", JsonTypes.VALUE_STRING, null));
    members.add(new Node(JsonTypes.NODE_STRING, "n", "-1.5e3", JsonTypes.VALUE_NUMBER, null));
    members.add(new Node(JsonTypes.NODE_STRING, "b", "TRUE", JsonTypes.VALUE_BOOLEAN, null));
    members.add(new Node(JsonTypes.NODE_STRING, "z", "x", JsonTypes.VALUE_NULL, null));
    members.add(new Node(JsonTypes.NODE_STRING, "e", "", JsonTypes.VALUE_STRING, null));
    Node object = new Node(JsonTypes.NODE_OBJECT, null, null, JsonTypes.NODE_OBJECT, members);
    members.clear();
    assertEquals(5, object.getChildren().size());
    assertEquals(object, object.getChild(0).getOwner());
    StringBuilder sb = new StringBuilder("{");
    for (Node m : object.getChildren()) {
      m.appendTo(sb.append(sb.length() > 1 ? ",\"" : "\"").append(m.getName()).append("\":"));
    }
    JsonObject o = parse(sb.append('}').toString());
    assertEquals("a\"b\\c\n\u0001é", o.get("s").getAsString());
    assertEquals(-1500, o.get("n").getAsDouble());
    assertTrue(o.get("b").getAsBoolean());
    assertTrue(o.get("z").isJsonNull());
    assertEquals("", o.get("e").getAsString());
    DriverException e = assertThrows(DriverException.class,
        () -> new Node(JsonTypes.NODE_RESERVED, "a", "1", JsonTypes.VALUE_NUMBER, null));
    assertEquals("Invalid JsonElement node type.", e.getMessage());
    e = assertThrows(DriverException.class, () -> object.setValueType(JsonTypes.NODE_MAX + 1));
    assertEquals("Invalid JsonElement value type.", e.getMessage());
  }

  static DataRecord params(String... pairs) throws DriverException {
    DataRecord p = new DataRecord();
    p.set("odata:service_root", "http://h/svc/");
    p.set("odata:namespace", "NS");
    p.set("odata:table", "Customers");
    p.set("odata:key", "ID");
    for (int i = 0; i < pairs.length; i += 2) {
      p.set(pairs[i], pairs[i + 1]);
    }
    return p;
  }

  static DataRecord customer(int id) throws DriverException {
    DataRecord r = new DataRecord();
    r.set("ID", String.valueOf(id));
    r.set("Name", "Ann \"A\"");
    r.add("relationship:name", "Orders");
    r.add("relationship:table", "Orders");
    r.add("relationship:type", "0");
    r.set("orders_count", "2");
    r.add("orders_key", "10");
    r.add("orders_key", "11");
    r.set("orders:item_0", "Pen");
    r.set("orders:item_1", "Ink");
    return r;
  }

  static String write(StringWriter out, DataRecord params, int records) throws Exception {
    DataRecord chunk = new DataRecord();
    chunk.set("ID_type", "int");
    chunk.set("orders:item", "Item");
    chunk.set("orders_item_type", "string");
    WriteContext context = new WriteContext(params, chunk, out);
    ODataJsonWriter writer = new ODataJsonWriter();
    writer.begin(context);
    for (int i = 1; i <= records; i++) {
      writer.write(context, customer(i));
    }
    writer.end(context);
    return out.toString();
  }

  @Test
  void odataWriterWritesEachVersionsEnvelope() throws Exception {
    JsonObject v1 = parse(write(new StringWriter(), params("odata:version", "1"), 2));
    JsonObject first = v1.getAsJsonArray("d").get(0).getAsJsonObject();
    assertEquals("http://h/svc/Customers(1)", first.getAsJsonObject("__metadata").get("uri").getAsString());
    assertEquals(1, first.get("ID").getAsInt());
    assertEquals("Ann \"A\"", first.get("Name").getAsString());
    JsonObject order = first.getAsJsonArray("Orders").get(1).getAsJsonObject();
    assertEquals("http://h/svc/Orders(11)", order.getAsJsonObject("__metadata").get("uri").getAsString());
    assertEquals("Ink", order.get("Item").getAsString());

    JsonObject v2 = parse(write(new StringWriter(), params("odata:version", "2.0"), 2));
    assertEquals(2, v2.getAsJsonObject("d").getAsJsonArray("results").size());

    JsonObject v3 = parse(write(new StringWriter(),
        params("odata:version", "3", "odata:inlinecount", "allpages", "odata:return_count", "7"), 1));
    assertEquals("http://h/svc/$metadata#Customers", v3.get("odata.metadata").getAsString());
    assertEquals(7, v3.get("odata.count").getAsInt());
    JsonObject entry = v3.getAsJsonArray("value").get(0).getAsJsonObject();
    assertEquals("Pen", entry.getAsJsonArray("Orders").get(0).getAsJsonObject().get("Item").getAsString());
    assertEquals(3, entry.size());

    JsonObject v4 = parse(write(new StringWriter(),
        params("odata:version", "4", "odata:count", "true", "odata:select", "Name,Orders/Item"), 0));
    assertEquals(0, v4.get("@odata.count").getAsInt());
    assertEquals(0, v4.getAsJsonArray("value").size());
    JsonObject one = parse(write(new StringWriter(), params("odata:version", "4", "odata:single", "true",
        "odata:select", "Name,Orders/Item"), 1));
    assertEquals("http://h/svc/$metadata#Customers/$entity", one.get("@odata.context").getAsString());
    assertEquals(null, one.get("ID"));
    assertEquals("Ann \"A\"", one.get("Name").getAsString());
  }

  @Test
  void odataWriterChecksCallbacksAndFlushes() throws Exception {
    String out = write(new StringWriter(), params("odata:version", "2", "odata:callback", "app.done"), 1);
    assertTrue(out.startsWith("app.done(") && out.endsWith(")"));
    parse(out.substring(9, out.length() - 1));
    DriverException e = assertThrows(DriverException.class,
        () -> write(new StringWriter(), params("odata:callback", "alert(1)"), 1));
    assertEquals("The callback parameter must be a function name", e.getMessage());
    assertThrows(DriverException.class,
        () -> write(new StringWriter(), params("odata:single", "true", "odata:callback", "a..b"), 1));

    StringWriter sink = new StringWriter();
    DataRecord chunk = new DataRecord();
    WriteContext context = new WriteContext(params("odata:version", "3"), chunk, sink);
    ODataJsonWriter writer = new ODataJsonWriter();
    writer.begin(context);
    for (int i = 1; i <= 151; i++) {
      writer.write(context, customer(i));
    }
    assertTrue(sink.toString().contains("\"ID\": \"151\""));
    writer.end(context);
    assertEquals(151, parse(sink.toString()).getAsJsonArray("value").size());
  }
}
