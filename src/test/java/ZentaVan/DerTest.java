/*
 * Round-trip tests for the DER reader and writer and for the ASN.1 structures built on them.
 * Values are written and read back, and real structures from a keytool-made certificate are
 * decoded and re-encoded byte for byte. Composite and message types are parsed from hand-built
 * inputs. The written helper encodes any AsnElement into a fresh DerWriter. parse calls return how
 * many bytes they consumed, which several tests compare with the input length.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.*;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DerTest {
    static byte[] written(AsnElement e) {
        DerWriter out = new DerWriter();
        e.writeTo(out);
        return out.toByteArray();
    }

    @Test
    void readerReadsWhatTheWriterWrites() throws Exception {
        // The contents of the outer sequence, with 300 octets alone, are long enough to need a
        // multi-byte length.
        DerWriter w = new DerWriter();
        w.beginSequence();
        w.writeInt(-129);
        w.writeBoolean(true);
        w.writeOctets(new byte[300]);
        // A nested sequence with its own tag holds the four string types.
        w.beginSequence(0xA3);
        w.writeUtf8String("grüß");
        w.writeIa5String("a@b");
        w.writeT61String("t61");
        w.writeBmpString("βmp");
        w.endSequence();
        w.writeOid("1.2.840.113549.1.1.11");
        w.endSequence();
        byte[] der = w.toByteArray();
        // Pins the first eight bytes of the output, so the length and integer encodings are fixed
        // exactly.
        assertArrayEquals(new byte[] {0x30, (byte) 0x82, 1, 0x5E, 2, 2, (byte) 0xFF, 0x7F}, Arrays.copyOf(der, 8));
        DerReader r = new DerReader(der);
        r.beginSequence();
        assertEquals(-129, r.readInt());
        assertTrue(r.readBoolean());
        assertEquals(300, r.readOctets().length);
        r.beginSequence(0xA3);
        assertEquals("grüß a@b t61 βmp", String.join(" ", r.readUtf8String(), r.readIa5String(), r.readT61String(), r.readBmpString()));
        // peekTag gives -1 at the end of the nested sequence's contents.
        assertEquals(-1, r.peekTag());
        r.endSequence();
        assertEquals("1.2.840.113549.1.1.11", r.readOid());
        // getEncoded returns the whole last element read, which must equal the JDK Oid's DER form.
        assertArrayEquals(new Oid("1.2.840.113549.1.1.11").getDER(), r.getEncoded());
        // No element follows the OID, so nextElement throws.
        assertThrows(ArchiveException.class, r::nextElement);
        // Reading an integer where the outer sequence starts must throw.
        assertThrows(ArchiveException.class, () -> new DerReader(der).readInt());
        // Ten bytes cut the encoding short of its declared length, so even opening the sequence
        // throws.
        assertThrows(ArchiveException.class, () -> new DerReader(Arrays.copyOf(der, 10)).beginSequence());
    }

    @Test
    void certificateStructuresMatchKeytoolAndTheJdk(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("ks.p12");
        // keytool from the running JDK creates a PKCS12 store holding an EC key pair. The subject
        // has a quoted organisation containing a comma and an email attribute, and the certificate
        // has extended key usage for server and client authentication. Exit code 0 means success.
        assertEquals(0, new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keystore", file.toString(), "-storepass", "secret", "-alias", "a", "-keyalg", "EC",
            "-dname", "CN=Test User, OU=R&D, O=\"Acme, Inc.\", EMAILADDRESS=a@b.example",
            "-ext", "EKU=serverAuth,clientAuth").inheritIO().start().waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(file)) {
            store.load(in, "secret".toCharArray());
        }
        X509Certificate cert = (X509Certificate) store.getCertificate("a");
        // the subject name: each attribute read, then written back to the same bytes
        byte[] name = cert.getSubjectX500Principal().getEncoded();
        DerReader in = new DerReader(name);
        DerWriter out = new DerWriter();
        Map<String, String> read = new HashMap<>();
        in.beginSequence();
        out.beginSequence();
        // Each set holds one attribute here; it is decoded, recorded under its short name, and
        // encoded into the parallel writer.
        while (in.hasNext()) {
            in.beginSequence(0x31);
            out.beginSequence(0x31);
            AttributeTypeAndValue atv = new AttributeTypeAndValue();
            atv.decode(in);
            read.put(AttributeTypeAndValue.findName(atv.type), atv.value);
            atv.encode(out);
            in.endSequence();
            out.endSequence();
        }
        out.endSequence();
        // The organisation value keeps its quote characters, and the email attribute's short name
        // is E.
        assertEquals(Map.of("CN", "Test User", "OU", "R&D", "O", "\"Acme, Inc.\"", "E", "a@b.example"), read);
        // Re-encoding every attribute must give back the subject's exact bytes.
        assertArrayEquals(name, out.toByteArray());
        // the whole certificate
        CertificateBlock block = new CertificateBlock();
        // The whole certificate is read into CertificateBlock and written back, and the bytes must
        // equal the JDK's encoding.
        block.readFrom(new DerReader(cert.getEncoded()));
        out = new DerWriter();
        block.writeTo(out);
        assertArrayEquals(cert.getEncoded(), out.toByteArray());
        // the extended key usage extension
        ExtKeyUsageExtension eku = new ExtKeyUsageExtension();
        // The JDK lists the certificate's key purposes as OID strings.
        for (String oid : cert.getExtendedKeyUsage()) {
            eku.elements.add(new KeyPurposeId(oid));
        }
        byte[] der = written(eku);
        // getExtensionValue wraps the extension's contents in an octet string, so reading that
        // octet string gives the bytes the element must write.
        assertArrayEquals(new DerReader(cert.getExtensionValue("2.5.29.37")).readOctets(), der);
        ExtKeyUsageExtension back = new ExtKeyUsageExtension();
        // parse must consume the whole encoding, and the second purpose read back must be the one
        // keytool was given second.
        assertEquals(der.length, back.parse(der, 0));
        assertEquals("1.3.6.1.5.5.7.3.2", ((KeyPurposeId) back.elements.get(1)).oid);
        eku.elements.add(new DigestAlgorithmIdentifier("1.2.3"));
        // An element of another type inside the extension makes writing fail with error code 222.
        assertEquals(222, assertThrows(ArchiveException.class, () -> written(eku)).getCode());
    }

    @Test
    void emailAttributeIsWrittenAsIa5String() {
        AttributeTypeAndValue mail = new AttributeTypeAndValue();
        mail.type = "1.2.840.113549.1.9.1";
        mail.value = "x@y";
        DerWriter out = new DerWriter();
        mail.encode(out);
        DerReader in = new DerReader(out.toByteArray());
        in.beginSequence();
        assertEquals(mail.type, in.readOid());
        // After the type OID the next tag must be 0x16, the IA5String tag, and not another string
        // type.
        assertEquals(0x16, in.peekTag());
    }

    @Test
    void digestAlgorithmSetEncodesItsOids() throws Exception {
        DigestAlgorithmSequence set = new DigestAlgorithmSequence();
        set.elements.add(new DigestAlgorithmIdentifier("2.16.840.1.101.3.4.2.1"));
        byte[] der = written(set);
        DerReader in = new DerReader(der);
        in.beginSequence(0x31);
        in.beginSequence();
        // skipElement passes over the identifier's first element, and getEncoded then returns that
        // element's bytes, which the JDK Oid parses.
        in.skipElement();
        assertEquals("2.16.840.1.101.3.4.2.1", new Oid(in.getEncoded()).toString());
        DigestAlgorithmSequence back = new DigestAlgorithmSequence();
        // Parsing the encoding back must yield the same identifier as its first element.
        back.parse(der, 0);
        assertEquals("2.16.840.1.101.3.4.2.1", ((DigestAlgorithmIdentifier) back.elements.get(0)).oid);
    }

    @Test
    void compositeElementsRoundTripAndStopAtAMissingPart() {
        byte[] der = {0x30, 6, 2, 1, 5, 4, 1, 7};
        RequestSerializer request = new RequestSerializer();
        CompositeCodec codec = new CompositeCodec();
        for (AsnElement element : new AsnElement[] {request, codec}) {
            // Both classes must consume all 8 bytes and write them back unchanged.
            assertEquals(der.length, element.parse(der, 0));
            assertArrayEquals(der, written(element));
        }
        assertTrue(request.body.present && codec.bodyCodec.present);
        CompositeMessage message = new CompositeMessage();
        // Only 5 of the 7 bytes are consumed: the header part is read, and the two trailing bytes
        // are not taken as the body, which stays absent.
        assertEquals(5, message.parse(new byte[] {0x30, 3, 2, 1, 5, 5, 0}, 0));
        assertTrue(message.header.present && !message.body.present);
        // Input that does not match is not consumed, so parse returns 0.
        assertEquals(0, new CompositeCodec().parse(new byte[] {0x31, 0}, 0));
    }

    @Test
    void messagesReadTheirPartsInOrder() {
        RecordBlock block = new RecordBlock();
        DataItem item = new DataItem();
        item.parse(new byte[] {2, 1, 42}, 0);
        // The block carries one data item whose value bytes are {42}, plus a two-byte trailer.
        block.addEntries(new Vector<>(List.of(item)));
        block.trailer = new byte[] {5, 0};
        MessageEntry entry = new MessageEntry();
        entry.text = "id";
        entry.flag = true;
        // The message is built by hand in the order QueryMessage reads it: version 3, the fields
        // sequence, two integers, an octet string, a boolean, an empty sequence, raw bytes and the
        // entries.
        DerWriter w = new DerWriter();
        w.beginSequence();
        w.writeInt(3);
        w.beginSequence();
        block.write(w, 160);
        w.endSequence();
        w.writeInt(1);
        w.writeInt(2);
        w.writeOctets(new byte[] {7});
        w.writeBoolean(false);
        w.beginSequence();
        w.endSequence();
        w.writeBytes(new byte[] {0, 1});
        MessageEntry.writeAll(new Vector<>(List.of(entry, new MessageEntry())), w);
        w.endSequence();
        QueryMessage q = new QueryMessage();
        q.readFrom(new DerReader(w.toByteArray()));
        assertEquals(3, q.version);
        assertArrayEquals(new byte[] {42}, q.fields.headerPart.entries.get(0).encoder.items.get(0).value);
        assertArrayEquals(block.trailer, q.fields.headerPart.trailer);
        // No item list follows the header part, and the empty sequence counts as present extras.
        assertTrue(q.fields.itemList == null && q.extras.present);
        assertArrayEquals(new byte[] {7}, q.payload);
        assertArrayEquals(new byte[] {0, 1}, q.checksum);
        // Entries keep their order: the first carries the flag and text set above, and the second,
        // left at its defaults, has no flag.
        assertTrue(q.items.get(0).flag && "id".equals(q.items.get(0).text) && !q.items.get(1).flag);
        SerializedMessage s = new SerializedMessage();
        // A hand-encoded message from which the nonce, session key and signature must be taken
        // from their positions.
        s.readFrom(new DerReader(new byte[] {0x30, 20, 2, 1, 0, 0x30, 12, 2, 1, 1, 4, 1, 2, 2, 1, 3, 3, 1, 0, 4, 1, 5}));
        assertArrayEquals(new byte[] {2}, s.m_nonce);
        assertArrayEquals(new byte[] {0}, s.m_sessionKey);
        assertArrayEquals(new byte[] {5}, s.m_signature);
    }

    @Test
    void recordsKeepTheirNumberedSlots() {
        TimestampRecord time = new TimestampRecord();
        // An expiry that was never set reads back as -1.
        assertEquals(-1L, time.getExpiryTime());
        time.setCreationTime(1700000000000L);
        assertEquals(1700000000000L, time.getCreationTime());
        DerReader in = new DerReader(time.getEncoded());
        // The encoding opens with tag 0xD1, and the creation time sits in the slot tagged 0x81 as
        // big-endian bytes.
        in.beginSequence(0xD1);
        assertEquals(0x81, in.peekTag());
        assertEquals(1700000000000L, new BigInteger(in.readBytes()).longValue());
        RecordFields fields = new RecordFields();
        assertFalse(fields.hasSize());
        fields.setOffset(255);
        fields.setValueA(new ValueA());
        assertEquals(255L, fields.getOffset());
        // Offset 255 is held in slot 10 as the single byte 0xFF, while getOffset returns 255.
        assertArrayEquals(new byte[] {(byte) 0xFF}, (byte[]) fields.raw(10));
        assertTrue(fields.hasValueA() && !fields.hasInt());
        // Only the slots that were set are present: offset and ValueA are, the integer slot is
        // not, and the encoding starts with tag 0xD2.
        assertEquals(0xD2, fields.getEncoded()[0] & 0xFF);
    }
}
