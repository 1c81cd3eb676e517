/*
 * Unit tests for small helper classes used without a connection: XmlPathStack's paths and values,
 * ResultCache dropping entries by file timestamp, clone and reset of state objects,
 * AttributeHolder's inherited attribute storage, FieldSnapshot cloning, and HeaderReader reading
 * at an InputDescriptor's current position. Each test builds its objects fresh; only the temporary
 * directory comes from JUnit.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HoldersTest {
  @Test
  void xmlPathStackPushesEditsAndPops() throws Exception {
    XmlPathStack stack = new XmlPathStack();
    // On an empty stack currentValue and pop throw IndexOutOfBoundsException, while currentHasNext
    // answers false without throwing.
    assertThrows(IndexOutOfBoundsException.class, stack::currentValue);
    assertThrows(IndexOutOfBoundsException.class, stack::pop);
    assertFalse(stack.currentHasNext());
    stack.push("/a");
    stack.push("/a/b");
    // contains throws NullPointerException while the pushed entries have no value yet.
    assertThrows(NullPointerException.class, () -> stack.contains("x"));
    // Trace of the two values: both become "x-y-z"; index 0 is set to "root-y"; replacing - with +
    // gives "root+y" and "x+y+z"; removing y gives "root+" and "x++z"; replacing z at index 1
    // gives "x++w", so index 1 is the top.
    stack.applyToAll("x-y-z");
    stack.setAt("root-y", 0);
    stack.replaceAll("-", "+");
    stack.removeFromAll("y");
    stack.replaceAt("z", "w", 1);
    assertEquals("x++w", stack.currentValue());
    // The pushed path is kept apart from the edited value.
    assertEquals("/a/b", stack.currentString());
    assertTrue(stack.contains("root+") && stack.currentHasNext());
    // currentHasNext was true after the edits; completeAll clears it, after which setAt on index 1
    // throws DriverException.
    stack.completeAll();
    assertFalse(stack.currentHasNext());
    assertThrows(DriverException.class, () -> stack.setAt("z", 1));
    // pop removes the top, so index 0's value "root+" becomes current.
    stack.pop();
    assertEquals(1, stack.size());
    assertEquals("root+", stack.currentValue());
  }

  @Test
  void resultCacheDropsListWhenItsFileChanges(@TempDir Path dir) throws Exception {
    File file = Files.writeString(dir.resolve("c.txt"), "x").toFile();
    Vector<ConfigEntry> list = new Vector<>();
    list.add(new ConfigEntry("a=1"));
    ResultCache cache = new ResultCache();
    // Entries are keyed by path; one whose path is not an existing file is stored too.
    cache.cacheResult(file.getPath(), list);
    cache.cacheResult("no-such-file", list);
    assertSame(list, cache.getCachedResult(file.getPath()));
    assertNull(cache.getCachedResult("other"));
    // Moving the file's modification time back a minute makes the lookup for that path return
    // null, while the entry for the missing file is still returned.
    assertTrue(file.setLastModified(file.lastModified() - 60000));
    assertNull(cache.getCachedResult(file.getPath()));
    assertSame(list, cache.getCachedResult("no-such-file"));
  }

  @Test
  void statesCloneAndReset() throws Exception {
    ResettableState state = new ResettableState();
    state.append("x");
    // Cloning a ResettableState that holds content gives another ResettableState.
    assertInstanceOf(ResettableState.class, state.clone());
    SessionDetails session = new SessionDetails();
    Object copy = session.clone();
    assertNotSame(session, copy);
    // After the original is reset, the clone's name reads "" and the original reports not active.
    session.reset();
    assertEquals("", ((SessionDetails) copy).getName());
    assertFalse(session.isActive());
  }

  @Test
  void attributeHolderRemovesANameSetToNull() {
    // The anonymous subclass stubs every abstract accessor with null, so only the inherited
    // attribute methods run.
    AttributeHolder holder = new AttributeHolder() {
      public CatalogSource getCatalogSource() { return null; }
      public NameScope getScope() { return null; }
      public NameScope getOuterScope() { return null; }
      public QueryInfo getQueryInfo() { return null; }
      public ResultInfo getResultInfo() { return null; }
      public FieldInfo getFieldInfo(SelectItem item) { return null; }
      public FunctionInfo getFunctionInfo(FunctionCall pod) { return null; }
      public boolean isValid() { return true; }
      public java.util.Hashtable<String, Object> getOptions() { return null; }
    };
    holder.setAttribute("a", "1");
    // Setting a name to null removes it, and doing so for a name never set does not throw.
    holder.setAttribute("a", null);
    holder.setAttribute("b", null);
    assertNull(holder.getAttribute("a"));
    assertNull(holder.getAttribute("b"));
  }

  @Test
  void fieldSnapshotCopiesPropertiesAndSource() throws Exception {
    FieldSnapshot field = new FieldSnapshot();
    field.setName("n");
    field.setWidth(5);
    field.setRequired(true);
    field.setSource(new byte[] {1, 2});
    // The clone keeps name, width and required, reports visible without it being set, and holds
    // its own byte[] with the same contents.
    FieldSnapshot copy = (FieldSnapshot) field.clone();
    assertEquals("n", copy.getName());
    assertEquals(5, copy.getWidth());
    assertTrue(copy.isRequired() && copy.isVisible());
    assertNotSame(field.getSource(), copy.getSource());
    assertArrayEquals((byte[]) field.getSource(), (byte[]) copy.getSource());
  }

  @Test
  void headerReaderReadsFlagsAtItsOffset() throws Exception {
    InputDescriptor in = new InputDescriptor(new ByteArrayInputStream(new byte[] {7, (byte) 0x81}));
    // Consumes the first byte, so readFrom starts at the second: it returns 0 and stores 0x81 as
    // the flags, and a second read on the exhausted stream throws EOFException.
    in.read();
    HeaderReader header = new HeaderReader();
    assertEquals(0, header.readFrom(in));
    assertEquals((byte) 0x81, header.getFlags());
    assertThrows(java.io.EOFException.class, () -> header.readFrom(in));
  }
}
