/*
 * Builds one JSON object piece by piece from slash paths. put strips the leading /json and walks
 * or creates nested objects for every step but the last. It then converts the text value by
 * JsonType and stores it either as a member or, when the last step carries a bracketed index, as
 * an array slot. toString gives the object built so far.
 */
package ZentaVan;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * A JSON request body built from paths under "/json", e.g. "/json/properties/maxLength" or
 * "/json/ids[1]" (an array entry).
 */
public class JsonRequest {
  private final JsonObject root = new JsonObject();

  public void put(String path, String value, JsonType type) throws DriverException {
    String[] steps = path.replaceFirst("^/json/?", "").split("/");
    JsonObject parent = root;
    for (int i = 0; i < steps.length - 1; i++) {
      // A step that exists but is not an object is replaced by a new empty object, and its old
      // value is lost.
      if (!parent.has(steps[i]) || !parent.get(steps[i]).isJsonObject()) {
        parent.add(steps[i], new JsonObject());
      }
      parent = parent.getAsJsonObject(steps[i]);
    }
    String leaf = steps[steps.length - 1];
    JsonElement element = toElement(value, type);
    int bracket = leaf.indexOf('[');
    if (bracket < 0) {
      parent.add(leaf, element);
      return;
    }
    String name = leaf.substring(0, bracket);
    // The index is 0-based and is read up to the last character, so "ids[2]" gives 2.
    int index = Integer.parseInt(leaf.substring(bracket + 1, leaf.length() - 1));
    if (!parent.has(name) || !parent.get(name).isJsonArray()) {
      parent.add(name, new JsonArray());
    }
    JsonArray array = parent.getAsJsonArray(name);
    // Gaps are padded with JSON null, so putting ids[2] into an empty array gives
    // [null,null,value].
    while (array.size() <= index) {
      array.add(JsonNull.INSTANCE);
    }
    array.set(index, element);
  }

  private static JsonElement toElement(String value, JsonType type) throws DriverException {
    // A null value becomes JSON null whatever its type.
    if (value == null) {
      return JsonNull.INSTANCE;
    }
    try {
      switch (type) {
      case NUMBER:
        return new JsonPrimitive(new java.math.BigDecimal(value.trim()));
      case BOOLEAN:
        return new JsonPrimitive(StringUtils.toBoolean(value, false));
      case AGGREGATE:
        return JsonParser.parseString(value);
      default:
        return new JsonPrimitive(value);
      }
    } catch (RuntimeException e) {
      throw ErrorMessages.error("The value '" + value + "' is not valid as " + type + ".");
    }
  }

  /** The JSON text, or an empty string when nothing was put. */
  @Override
  public String toString() {
    return root.size() == 0 ? "" : root.toString();
  }
}
