/*
 * Tests a set of adapter classes. They cover small configuration stores, a compact JSON writer and
 * a pretty-printer, a format converter, two expression evaluators, a provider that moves headers
 * into items, and event forwarding. The configuration tests check defaults, setting by
 * "name=value" text and by entry calls, and ComponentException for unknown names. The last test
 * uses reflection to build each wrapper with a proxy listener and with null. It then calls every
 * method of every interface the wrapper implements, and each call must reach the listener exactly
 * once with the same arguments.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class WrapperTest {

    @Test
    void configLookupAnswersSettersAndEntries() {
        XmppClientAdapter xmpp = new XmppClientAdapter();
        // Defaults are readable before anything is set.
        assertEquals("5222", xmpp.getConfig("IMPort"));
        assertEquals("IPWorks XMPP Agent", xmpp.getConfig("agentname"));
        // The "name=value" string and setConfigEntry both update the store; an unknown name throws
        // on both read and write.
        xmpp.setConfig("IMPort=5223");
        xmpp.setConfigEntry(1, "Timeout", "30", null);
        assertEquals("5223", xmpp.getConfig("IMPort"));
        assertEquals("30", xmpp.getConfig("Timeout"));
        assertThrows(ComponentException.class, () -> xmpp.getConfig("NoSuchSetting"));
        assertThrows(ComponentException.class, () -> xmpp.setConfig("NoSuchSetting=1"));
    }

    @Test
    void wrappersSetTheirDefaults() {
        HashClientAdapter hash = new HashClientAdapter();
        assertEquals("SHA256", hash.getConfig("HashAlgorithm"));
        assertEquals("3", hash.getConfig("Retries"));
        MailboxClient mail = new MailboxClient();
        // MailboxClient follows the same pattern under other method names: a default, a string
        // entry and a typed entry.
        assertEquals("Inbox", mail.getValue("Mailbox"));
        mail.addEntry("Mailbox=Sent");
        mail.addTypedEntry(0, "Timeout", "5", "");
        assertEquals("Sent", mail.getValue("Mailbox"));
        assertEquals("5", mail.getValue("Timeout"));
        assertEquals("false", new ApiClientAdapter().lookup("Strict"));
        assertThrows(ComponentException.class, () -> new ApiClientAdapter().lookup("Missing"));
        ConfigurableAdapter config = new ConfigurableAdapter();
        assertEquals("-1", config.lookup("MaxRows"));
        assertEquals("60", config.lookup("BufferSize"));
        config.sendCommand("Host=db.local");
        config.sendRecord(0, "Port", "3306", "");
        assertEquals("db.local", config.lookup("Host"));
        assertEquals("3306", config.lookup("Port"));
        // sendCommand rejects a name it does not know instead of adding it.
        assertThrows(ComponentException.class, () -> config.sendCommand("Bogus=1"));
        assertEquals("0", new ResultListenerAdapter().lookup("Limit"));
        assertEquals("true", new ProviderWrapper().lookupValue("Recursive"));
    }

    @Test
    void jsonWriterFormatsCompactAndRejectsInvalidJson() {
        JsonWriter writer = new JsonWriter();
        // All whitespace outside strings is dropped, while number text such as -2.5e3 and the
        // escaped quote are kept as written.
        assertEquals("{\"a\":[1,-2.5e3,true,null],\"b\":{},\"c\":\"x \\\" y\"}",
                writer.format(" { \"a\" : [ 1, -2.5e3, true, null ],\n \"b\" : { }, \"c\":\"x \\\" y\" } "));
        // Each input breaks a different JSON rule: a missing value, a trailing comma, single
        // quotes, trailing content, a leading zero, an unterminated string and a misspelled
        // literal.
        for (String bad : new String[] {"{\"a\":}", "[1,]", "{'a':1}", "[1] 2", "01", "\"open", "[tru]"}) {
            assertThrows(ComponentException.class, () -> writer.format(bad), bad);
        }
    }

    @Test
    void jsonFormatterPrettyPrints() {
        JsonFormatter formatter = new JsonFormatter(null, null);
        formatter.setPretty(true);
        formatter.setSpace(" ");
        formatter.setNewline("\n");
        formatter.setIndent("  ");
        // Each nesting level adds one indent, a space follows each colon, and the empty object
        // stays as {}.
        assertEquals("{\n  \"a\": [\n    1,\n    {}\n  ],\n  \"b\": \"c\"\n}", formatter.format("{\"a\":[1,{}],\"b\":\"c\"}"));
    }

    @Test
    void forwardingListenerConvertsBetweenFormats() {
        assertEquals("a b", new ForwardingListener().convert("a b"));
        ConversionEngine engine = new ConversionEngine(null, null);
        engine.setInputFormat("hex");
        engine.setOutputFormat("Base64");
        assertEquals("YWJj", engine.convert("616263"));
        // "6x" is not valid hex, so the conversion throws ArchiveException.
        assertThrows(ArchiveException.class, () -> engine.convert("6x"));
        engine.setInputFormat("");
        engine.setOutputFormat("url");
        // With an empty input format the text is taken as it is; URL form encoding turns the space
        // into + and & into %26. The unknown format rot13 throws.
        assertEquals("a+b%26c", engine.convert("a b&c"));
        engine.setOutputFormat("rot13");
        assertThrows(ArchiveException.class, () -> engine.convert("a"));
    }

    @Test
    void callbackEngineAdapterEvaluatesExpressions() {
        CallbackEngineAdapter adapter = new CallbackEngineAdapter();
        // Precedence is kept: 3 * (4 - 1) = 9, plus 2 gives 11. -(7 % 4) / 2 = -3 / 2 = -1.5, so
        // division is not integer division, and 1/0 gives Infinity.
        assertEquals("11", adapter.convert("2 + 3 * (4 - 1)"));
        assertEquals("-1.5", adapter.convert("-(7 % 4) / 2"));
        assertEquals("Infinity", adapter.convert("1/0"));
        assertThrows(ComponentException.class, () -> adapter.convert("1 +"));
        assertThrows(ComponentException.class, () -> adapter.convert("(1"));
        ExpressionEngine engine = new ExpressionEngine(null, null);
        engine.setStrict(true);
        engine.setLevel(1);
        engine.setPrefix("=");
        // With prefix "=", "=(1+1)" evaluates to 2. Unlike the adapter above, this engine throws
        // on 1/0, and it rejects two nested parentheses.
        assertEquals("2", engine.evaluate("=(1+1)"));
        assertThrows(ArchiveException.class, () -> engine.evaluate("1/0"));
        assertThrows(ArchiveException.class, () -> engine.evaluate("((1))"));
    }

    @Test
    void providerFlushesHeaderChangesIntoItems() {
        ProviderWrapper provider = new ProviderWrapper();
        // setHeader fills the secondary list, not the items, until flushChanges. After the second
        // flush the items are B then A with value 3, so "a" replaced A without regard to case and
        // moved it last. Once disabled, flushing throws and C is never added.
        provider.setHeader("A: 1\r\nB: 2");
        assertEquals(2, provider.getSecondaryCount());
        assertEquals("B", provider.getSecondaryName(1));
        assertFalse(provider.hasItem("A"));
        provider.flushChanges();
        provider.setHeader("a: 3");
        provider.flushChanges();
        assertEquals(0, provider.getSecondaryCount());
        assertEquals(2, provider.getItemCount());
        assertEquals("B", provider.getItemName(0));
        assertEquals("3", provider.getItemValue(1));
        assertTrue(provider.hasItem("A"));
        provider.setEnabled(false);
        provider.setHeader("C: 4");
        assertThrows(ComponentException.class, provider::flushChanges);
        assertFalse(provider.hasItem("C"));
    }

    @Test
    void eventsReachTheListenerWithTheirArguments() throws Exception {
        Class<?>[] wrappers = {XmppClientAdapter.class, HashClientAdapter.class, MailboxClient.class,
                ApiClientAdapter.class, ConfigurableAdapter.class, ResultListenerAdapter.class, ProviderWrapper.class,
                CallbackEngineAdapter.class, ForwardingListener.class, JsonWriter.class};
        for (Class<?> type : wrappers) {
            // Uses a one-parameter constructor if there is one, otherwise the first constructor;
            // its first parameter type becomes the listener interface.
            Constructor<?> ctor = type.getConstructors()[0];
            for (Constructor<?> c : type.getConstructors()) {
                if (c.getParameterCount() == 1) ctor = c;
            }
            Class<?> listenerType = ctor.getParameterTypes()[0];
            List<Object[]> calls = new ArrayList<>();
            Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {listenerType},
                    (proxy, m, args) -> calls.add(args == null ? new Object[0] : args));
            Object with = ctor.newInstance(listener);
            Object without = ctor.newInstance((Object) null);
            for (Class<?> events : type.getInterfaces()) {
                for (Method m : events.getMethods()) {
                    Object[] args = new Object[m.getParameterCount()];
                    for (int i = 0; i < args.length; i++) args[i] = sample(m.getParameterTypes()[i], i);
                    // Calling through the instance built with null checks that an event with no
                    // listener does not throw; clearing calls keeps only the forwarded call.
                    m.invoke(without, args);
                    calls.clear();
                    m.invoke(with, args);
                    assertEquals(1, calls.size(), type.getSimpleName() + "." + m.getName());
                    assertArrayEquals(args, calls.get(0), type.getSimpleName() + "." + m.getName());
                }
            }
        }
    }

    /**
     * Values depend on the parameter's position, so arguments swapped in forwarding would fail
     * assertArrayEquals; any other type gets a String[].
     */
    private static Object sample(Class<?> type, int i) {
        if (type == int.class) return 10 + i;
        if (type == long.class) return 100L + i;
        if (type == boolean.class) return true;
        if (type == String.class) return "s" + i;
        if (type == byte[].class) return new byte[] {(byte) i};
        if (type == boolean[].class) return new boolean[] {true};
        return new String[] {"n" + i};
    }
}
