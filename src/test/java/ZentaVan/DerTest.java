package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.ietf.jgss.Oid;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DerTest {
    private static X509Certificate cert;

    @BeforeAll
    static void makeCertificateWithKeytool(@TempDir Path dir) throws Exception {
        Path store = dir.resolve("ks.p12");
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keystore", store.toString(), "-storepass", "changeit", "-alias", "a", "-keyalg", "EC",
            "-dname", "CN=Test User, OU=R&D, O=\"Acme, Inc.\", C=US, EMAILADDRESS=a@b.example",
            "-ext", "EKU=serverAuth,clientAuth").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(store)) {
            keys.load(in, "changeit".toCharArray());
        }
        cert = (X509Certificate) keys.getCertificate("a");
    }

    private static byte[] written(AsnElement element) {
        DerWriter out = new DerWriter();
        element.writeTo(out);
        return out.toByteArray();
    }

    @Test
    void readerReadsWhatTheWriterWrites() throws Exception {
        DerWriter w = new DerWriter();
        w.beginSequence();
        w.writeInt(-129);
        w.writeBoolean(true);
        w.writeOctets(new byte[300]);
        w.beginSequence(0xA3);
        w.writeUtf8String("grüß");
        w.writeIa5String("a@b");
        w.writeT61String("t61");
        w.writeBmpString("βmp");
        w.writePrintableString("P q");
        w.endSequence();
        w.writeOid("1.2.840.113549.1.1.11");
        w.endSequence();
        byte[] der = w.toByteArray();
        assertEquals(0x82, der[1] & 0xFF);
        assertArrayEquals(new byte[] {2, 2, (byte) 0xFF, 0x7F}, Arrays.copyOfRange(der, 4, 8));
        Writer2 r = new Writer2(der);
        r.beginSequence();
        assertEquals(-129, r.readInt());
        assertTrue(r.readBoolean());
        assertEquals(300, r.readOctets().length);
        r.beginSequence(0xA3);
        assertEquals(List.of("grüß", "a@b", "t61", "βmp", "P q"),
            List.of(r.readUtf8String(), r.readIa5String(), r.readT61String(), r.readBmpString(), r.readString()));
        assertEquals(-1, r.peekTag());
        r.endSequence();
        assertEquals("1.2.840.113549.1.1.11", r.readOid());
        assertArrayEquals(new Oid("1.2.840.113549.1.1.11").getDER(), r.getEncoded());
        assertThrows(ArchiveException.class, r::nextElement);
        assertThrows(ArchiveException.class, () -> new Writer2(der).readInt());
        assertThrows(ArchiveException.class, () -> new Writer2(Arrays.copyOf(der, 10)).beginSequence());
    }

    @Test
    void attributeTypeAndValueReadsAndRewritesTheSubjectName() {
        byte[] name = cert.getSubjectX500Principal().getEncoded();
        Writer2 in = new Writer2(name);
        DerWriter out = new DerWriter();
        Map<String, String> read = new HashMap<>();
        in.beginSequence();
        out.beginSequence();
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
        assertEquals(Map.of("CN", "Test User", "OU", "R&D", "O", "\"Acme, Inc.\"", "C", "US", "E", "a@b.example"), read);
        assertArrayEquals(name, out.toByteArray());
        AttributeTypeAndValue mail = new AttributeTypeAndValue();
        mail.type = "1.2.840.113549.1.9.1";
        mail.value = "x@y";
        out = new DerWriter();
        mail.encode(out);
        in = new Writer2(out.toByteArray());
        in.beginSequence();
        assertEquals(mail.type, in.readOid());
        assertEquals(0x16, in.peekTag());
    }

    @Test
    void certificateBlockRewritesTheCertificate() throws Exception {
        CertificateBlock block = new CertificateBlock();
        block.readFrom(new Writer2(cert.getEncoded()));
        DerWriter out = new DerWriter();
        block.writeTo(out);
        assertArrayEquals(cert.getEncoded(), out.toByteArray());
        assertArrayEquals(cert.getTBSCertificate(), written(block.rawBlock));
        assertArrayEquals(cert.getSignature(), Arrays.copyOfRange(block.signature, 1, block.signature.length));
    }

    @Test
    void extKeyUsageEncodesWhatTheJdkReads() throws Exception {
        ExtKeyUsageExtension eku = new ExtKeyUsageExtension();
        for (String oid : cert.getExtendedKeyUsage()) {
            eku.elements.add(new KeyPurposeId(oid));
        }
        byte[] der = written(eku);
        assertArrayEquals(new Writer2(cert.getExtensionValue("2.5.29.37")).readOctets(), der);
        ExtKeyUsageExtension back = new ExtKeyUsageExtension();
        assertEquals(der.length, back.parse(der, 0));
        assertEquals(List.of("1.3.6.1.5.5.7.3.1", "1.3.6.1.5.5.7.3.2"),
            back.elements.stream().map(e -> ((KeyPurposeId) e).oid).toList());
        eku.elements.add(new DigestAlgorithmIdentifier("1.2.3"));
        assertEquals(222, assertThrows(ArchiveException.class, () -> written(eku)).getCode());
    }

    @Test
    void digestAlgorithmSetEncodesItsOids() throws Exception {
        DigestAlgorithmSequence set = new DigestAlgorithmSequence();
        List<String> oids = List.of("2.16.840.1.101.3.4.2.1", "1.3.14.3.2.26");
        for (String oid : oids) {
            set.elements.add(new DigestAlgorithmIdentifier(oid));
        }
        byte[] der = written(set);
        Writer2 in = new Writer2(der);
        in.beginSequence(0x31);
        for (String oid : oids) {
            in.beginSequence();
            in.skipElement();
            assertEquals(oid, new Oid(in.getEncoded()).toString());
            in.endSequence();
        }
        DigestAlgorithmSequence back = new DigestAlgorithmSequence();
        back.parse(der, 0);
        assertEquals(oids, back.elements.stream().map(e -> ((DigestAlgorithmIdentifier) e).oid).toList());
    }

    @Test
    void compositeElementsRoundTripAndStopAtAMissingPart() {
        byte[] der = {0x30, 6, 2, 1, 5, 4, 1, 7};
        RequestSerializer request = new RequestSerializer();
        CompositeCodec codec = new CompositeCodec();
        for (AsnElement element : new AsnElement[] {request, codec}) {
            assertEquals(der.length, element.parse(der, 0));
            assertTrue(element.present);
            assertArrayEquals(der, written(element));
        }
        assertTrue(request.body.present && codec.bodyCodec.present);
        CompositeMessage message = new CompositeMessage();
        assertEquals(5, message.parse(new byte[] {0x30, 3, 2, 1, 5, 5, 0}, 0));
        assertTrue(message.header.present);
        assertFalse(message.body.present);
        assertEquals(0, new CompositeCodec().parse(new byte[] {0x31, 0}, 0));
    }

    @Test
    void queryMessageReadsItsTaggedParts() {
        RecordBlock block = new RecordBlock();
        DataItem item = new DataItem();
        item.parse(new byte[] {2, 1, 42}, 0);
        block.addEntries(new Vector<>(List.of(item)));
        block.header = new byte[] {9};
        block.trailer = new byte[] {5, 0};
        MessageEntry entry = new MessageEntry();
        entry.text = "id";
        entry.flag = true;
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
        q.readFrom(new Writer2(w.toByteArray()));
        assertEquals(3, q.version);
        RecordBlock back = q.fields.headerPart;
        assertArrayEquals(new byte[] {42}, back.entries.get(0).encoder.items.get(0).value);
        assertArrayEquals(block.header, back.header);
        assertArrayEquals(block.trailer, back.trailer);
        assertNull(q.fields.itemList);
        assertTrue(q.body.present && q.trailer.present && q.extras.present);
        assertArrayEquals(new byte[] {7}, q.payload);
        assertArrayEquals(new byte[] {0, 1}, q.checksum);
        assertEquals(List.of("id", ""), q.items.stream().map(e -> e.text).toList());
        assertTrue(q.items.get(0).flag);
        assertFalse(q.items.get(1).flag);
    }

    @Test
    void readOnlyStructuresTakeTheirFieldsInOrder() {
        DerWriter w = new DerWriter();
        w.beginSequence();
        w.writeInt(0);
        w.beginSequence();
        w.writeInt(1);
        w.writeOctets(new byte[] {2});
        w.writeInt(3);
        w.writeBytes(new byte[] {0, 4});
        w.endSequence();
        w.writeOctets(new byte[] {5});
        w.endSequence();
        SerializedMessage message = new SerializedMessage();
        message.readFrom(new Writer2(w.toByteArray()));
        assertArrayEquals(new byte[] {2}, message.m_nonce);
        assertArrayEquals(new byte[] {0, 4}, message.m_sessionKey);
        assertArrayEquals(new byte[] {5}, message.m_signature);
        DualPayload choice = new DualPayload();
        choice.read(new Writer2(new byte[] {(byte) 0xA0, 2, 5, 0}));
        assertTrue(choice.first == null && choice.second.present);
        choice = new DualPayload();
        choice.read(new Writer2(new byte[] {0x30, 7, 0x30, 3, 2, 1, 9, 3, 0}));
        assertArrayEquals(new byte[] {9}, choice.first.encoder.items.get(0).value);
        TaggedBytes bytes = new TaggedBytes();
        bytes.data = new byte[] {0, 6};
        w = new DerWriter();
        bytes.writeTo(w, 0xA1);
        TaggedBytes read = new TaggedBytes();
        read.readFrom(new Writer2(w.toByteArray()), 0xA1);
        assertArrayEquals(bytes.data, read.data);
    }

    @Test
    void recordsKeepTheirNumberedSlots() {
        TimestampRecord time = new TimestampRecord();
        assertEquals(-1L, time.getExpiryTime());
        time.setCreationTime(1700000000000L);
        time.setExpiryTime(0);
        assertEquals(1700000000000L, time.getCreationTime());
        assertEquals(0L, time.getExpiryTime());
        Writer2 in = new Writer2(time.getEncoded());
        in.beginSequence(0xD1);
        assertEquals(0x81, in.peekTag());
        assertEquals(1700000000000L, new BigInteger(in.readBytes()).longValue());
        assertEquals(0x84, in.peekTag());
        RecordFields fields = new RecordFields();
        assertFalse(fields.hasSize());
        fields.setOffset(255);
        fields.setText("t");
        fields.setValueA(new ValueA());
        assertEquals(255L, fields.getOffset());
        assertArrayEquals(new byte[] {(byte) 0xFF}, (byte[]) fields.raw(10));
        assertEquals("t", fields.getText());
        assertTrue(fields.hasField5() && !fields.hasInt());
        assertEquals(0xD2, fields.getEncoded()[0] & 0xFF);
        DsaKeyParamsType dsa = new DsaKeyParamsType();
        DerWriter params = new DerWriter();
        params.beginSequence();
        params.writeInt(23);
        params.writeInt(11);
        params.writeInt(4);
        params.endSequence();
        dsa.store(params.toByteArray(), 0);
        assertEquals(BigInteger.valueOf(11), dsa.getKeyParams().q);
    }
}
