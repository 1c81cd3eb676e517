/*
 * Exercises the archive utilities against reference implementations and fixed expectations.
 * Compressed output is read back with java.util.zip, and bzip2 input is made with
 * commons-compress. Filters report into an in-memory Sink. The file-based reader and the zip
 * adapter work inside a JUnit temporary folder. encode splits its input across two calls and
 * decode feeds 7-byte pieces, so state that has to survive chunk boundaries is covered.
 */
package ZentaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipFile;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ArchiveTest {
    /**
     * 53 ASCII bytes repeated 300 times gives 15900 bytes: repetitive enough to compress well, and
     * longer than the 1000-byte first chunk that encode uses.
     */
    static final byte[] TEXT = "archive data, archive data, archive data; 0123456789 ".repeat(300).getBytes(StandardCharsets.US_ASCII);

    /**
     * Collects everything a filter emits and ignores error callbacks, so a test fails only through
     * a thrown exception or mismatched output.
     */
    static class Sink implements FilterEvents {
        final ByteArrayOutputStream encoded = new ByteArrayOutputStream();
        final ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        public void onEncodedData(byte[] data) { encoded.writeBytes(data); }
        public void onDecodedData(byte[] data) { decoded.writeBytes(data); }
        public void onError(int code, String message) { }
    }

    static byte[] encode(int mode, int level, byte[] data) {
        Sink sink = new Sink();
        EncodingFilter filter = new EncodingFilter(sink, null);
        filter.setMode(mode);
        filter.setCompressionLevel(level);
        // The first 1000 bytes are finished with false and the remaining 14900 with true; the
        // result must still be one stream that the JDK reads in full.
        filter.setInput(Arrays.copyOf(data, 1000));
        filter.finish(false);
        filter.setInput(Arrays.copyOfRange(data, 1000, data.length));
        filter.finish(true);
        return sink.encoded.toByteArray();
    }

    /** Feeds the data in 7-byte pieces, so headers and trailers span calls. */
    static byte[] decode(int mode, boolean strict, byte[] data) {
        Sink sink = new Sink();
        EncodingFilter filter = new EncodingFilter(sink, null);
        filter.setMode(mode);
        filter.setStrictMode(strict);
        // For a 100-byte input the pieces start at 0, 7, ..., 98, the last one only 2 bytes long,
        // and each piece is processed before the next is set.
        for (int i = 0; i < data.length; i += 7) {
            filter.setInput(Arrays.copyOfRange(data, i, Math.min(data.length, i + 7)));
            filter.process();
        }
        return sink.decoded.toByteArray();
    }

    @Test
    void encodingFilterRoundTripsDeflateZlibAndGzipThroughJavaUtilZip() throws Exception {
        byte[] raw = encode(EncodingFilter.MODE_RAW, 6, TEXT);
        // Inflater(true) reads raw deflate without a zlib wrapper, matching MODE_RAW.
        assertArrayEquals(TEXT, new InflaterInputStream(new ByteArrayInputStream(raw), new Inflater(true)).readAllBytes());
        assertArrayEquals(TEXT, new InflaterInputStream(new ByteArrayInputStream(encode(EncodingFilter.MODE_ZLIB, 6, TEXT))).readAllBytes());
        assertArrayEquals(TEXT, new GZIPInputStream(new ByteArrayInputStream(encode(EncodingFilter.MODE_GZIP, 6, TEXT))).readAllBytes());

        // Reference streams made by the JDK, so decoding is also checked on input the filter did
        // not produce.
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(zlib)) { out.write(TEXT); }
        ByteArrayOutputStream gzip = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gzip)) { out.write(TEXT); }
        assertArrayEquals(TEXT, decode(EncodingFilter.MODE_RAW, true, raw));
        assertArrayEquals(TEXT, decode(EncodingFilter.MODE_ZLIB, true, zlib.toByteArray()));
        assertArrayEquals(TEXT, decode(EncodingFilter.MODE_GZIP, true, gzip.toByteArray()));
    }

    @Test
    void encodingFilterStrictModeChecksTrailerAndLevel() throws Exception {
        byte[] gzip = encode(EncodingFilter.MODE_GZIP, 9, TEXT);
        // The last eight bytes of a gzip member hold the CRC-32 and the input size; flipping bit 0
        // of the first of them breaks the CRC but leaves the data intact.
        gzip[gzip.length - 8] ^= 1;
        // Without strict mode the bad CRC is not an error and the text still comes out whole;
        // strict mode turns the same input into an ArchiveException.
        assertArrayEquals(TEXT, decode(EncodingFilter.MODE_GZIP, false, gzip));
        assertThrows(ArchiveException.class, () -> decode(EncodingFilter.MODE_GZIP, true, gzip));
        // Even non-strict zlib decoding must throw here: the first byte, 1, has low nibble 1
        // rather than 8.
        assertThrows(ArchiveException.class, () -> decode(EncodingFilter.MODE_ZLIB, false, new byte[] {1, 2, 3}));
        EncodingFilter strict = new EncodingFilter(null, null);
        strict.setStrictMode(true);
        // In strict mode a compression level of 12 must make finish throw; the size check below
        // encodes at level 12 with strict mode off and succeeds.
        strict.setCompressionLevel(12);
        assertThrows(ArchiveException.class, () -> strict.finish(true));
        // Level 0 output must be more than ten times the size of level 12 output for the
        // 15900-byte TEXT, so the two levels must give clearly different results.
        assertTrue(encode(EncodingFilter.MODE_RAW, 0, TEXT).length > 10 * encode(EncodingFilter.MODE_RAW, 12, TEXT).length);
    }

    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void deltaFilterRoundTripsForEveryStep() {
        byte[] data = new byte[700];
        for (int i = 0; i < data.length; i++) {
            // The values vary irregularly: i = 300 gives 2100 + 23 = 2123, stored as 75, and i =
            // 301 gives 2107 + 23 = 2130, stored as 82.
            data[i] = (byte) (i * 7 + i / 13);
        }
        // The single init byte p is the step setting; each value from 0 to 255 gets a fresh
        // encoder and decoder.
        for (int p = 0; p < 256; p++) {
            DeltaFilter enc = new DeltaFilter(), dec = new DeltaFilter();
            enc.init(new byte[] {(byte) p});
            dec.init(new byte[] {(byte) p});
            byte[] a = Arrays.copyOf(data, 300), b = Arrays.copyOfRange(data, 300, 700);
            // Both halves are transformed in place, and the second call must continue from the
            // history of the first, because a step can reach back across the 300-byte boundary.
            enc.transform(a, 300, true);
            enc.transform(b, 400, true);
            // Encoded bytes are differences at distance p + 1: for p = 0, b[1] must be data[301] -
            // data[300] = 82 - 75 = 7.
            assertEquals((byte) (data[301 + p] - data[300]), b[p + 1]);
            dec.transform(a, 300, false);
            dec.transform(b, 400, false);
            // Decoding the halves in the same order must restore all 700 bytes exactly; the
            // message names the step that failed.
            assertArrayEquals(data, new ByteBuilder(a).append(b).toArray(), "step property " + p);
        }
    }

    @Test
    void byteBuilderEditsSearchesComparesAndConverts() {
        byte[] abc = "abcabc".getBytes(StandardCharsets.US_ASCII);
        // The search starts at index 1, so the match at 0 is skipped and the one at 3 is found;
        // lastIndexOf of ab also gives 3.
        assertEquals(3, ByteBuilder.indexOf(abc, "abc".getBytes(), 1));
        assertEquals(3, ByteBuilder.lastIndexOf(abc, "ab".getBytes()));
        assertTrue(ByteBuilder.endsWith(abc, "bc".getBytes()) && ByteBuilder.startsWith(abc, "ab".getBytes()));
        // Compares three bytes of abcabc from index 1, bca, with three bytes of xbca from index 1,
        // also bca.
        assertTrue(ByteBuilder.regionMatches(abc, 1, "xbca".getBytes(), 1, 3));

        // Capacity 4 is smaller than the five bytes of hello appended next, so the builder has to
        // grow.
        ByteBuilder b = new ByteBuilder(4);
        // The two ints are offset and length: offset 2, length 5 of --world-- takes world.
        b.appendBytes("hello".getBytes()).appendBytes("--world--".getBytes(), 2, 5).appendByte((byte) '!');
        assertEquals("helloworld!", b.toString());
        // insertAt puts the comma and space at index 5, right after hello, and removeFrom at
        // length - 1 drops the trailing !.
        b.insertAt(", ".getBytes(), 5).removeFrom(b.length() - 1);
        assertEquals("hello, world", b.toString());
        // Replacing l with LL gives heLLLLo, worLLd; replacing o with nothing then gives heLLLL,
        // wrLLd.
        b.replaceAll("l".getBytes(), "LL".getBytes()).replaceAll("o".getBytes(), new byte[0]);
        assertEquals("heLLLL, wrLLd", b.toString());
        // removeRange takes a start and an exclusive end: 2 to 6 removes the four bytes LLLL.
        b.removeRange(2, 6);
        assertEquals("he, wrLLd", b.toString());
        // In he, wrLLd the bytes L and d sit at indexes 7 and 8.
        assertEquals(7, b.indexOf("Ld".getBytes()));
        // 258 is written big-endian as 0, 0, 1, 2; the next four bytes must be 0, 0, 0, 3.
        assertArrayEquals(new byte[] {0, 0, 1, 2, 0, 0, 0, 3}, new ByteBuilder(1).appendInt(258).appendInts(3, 0).copyRange(0, 8));

        ByteBuilder grown = new ByteBuilder(0);
        grown.setGrow(true);
        // A builder starting at capacity zero with growing enabled must still accept an append;
        // the preemptive 5-second limit fails the test if it does not finish.
        assertEquals("abc", assertTimeoutPreemptively(java.time.Duration.ofSeconds(5), () -> grown.append("abc".getBytes()).toString()));

        // In UTF-16BE é is 00 E9 and € is 20 AC, two bytes each, so bytes 2 to 4 decode back to
        // the euro sign alone.
        ByteBuilder text = new ByteBuilder().setCharset("UTF-16BE").setString("é€");
        assertArrayEquals(new byte[] {0, (byte) 0xE9, 0x20, (byte) 0xAC}, text.toArray());
        assertEquals("€", text.decodeRange(2, 4));
    }

    @Test
    void byteStringBuilderAppendsSetsAndConverts() {
        ByteStringBuilder s = new ByteStringBuilder();
        s.appendString("grüß ");
        // Offset 2, length 2 of xx42yy appends 42, and appendInt then adds the digit 7.
        s.appendBytesRange("xx42yy".getBytes(), 2, 2);
        s.appendInt(7);
        assertEquals("grüß 427", s.getText());
        // Five characters precede the digits, yet removing 7 must leave 427, so the count is in
        // encoded bytes with ü and ß taking two each, as in UTF-8.
        s.removeLeading(7);
        assertEquals(427, s.toInt());
        // Growing the length to 5 pads 427 with two spaces, and equals compares the result with a
        // String.
        s.setLength(5);
        assertTrue(s.equals("427  "));
        s.setString("a%20b%2Fc");
        // decodeValue turns %20 into a space and %2F into a slash.
        s.decodeValue();
        assertEquals("a b/c", s.toString());
    }

    @Test
    void progressAdapterPassesTransferProgressToItsSink() {
        long[] seen = new long[2];
        ResultListener adapter = new ProgressAdapter(new ArchiveListener() {
            public void onError(int errorCode, String errorMessage) { }
            public void onProgress(long bytesTransferred, int percentTransferred) {
                seen[0] = bytesTransferred;
                seen[1] = percentTransferred;
            }
        });
        // onProgress takes only a byte count and a percentage, so those are the values checked:
        // 1234 and 56.
        adapter.transferred(new byte[3], "file", 1234L, 56);
        assertArrayEquals(new long[] {1234L, 56}, seen);
    }

    @Test
    void bzip2ReaderExtractsStreamsByItsNamingRulesAndOptions(@TempDir Path dir) throws Exception {
        ByteArrayOutputStream bz = new ByteArrayOutputStream();
        // Two complete bzip2 streams go back to back into one buffer; finish ends each stream
        // without closing the buffer.
        for (String part : new String[] {"first ", "second"}) {
            BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bz);
            out.write(part.getBytes());
            out.finish();
        }
        // The file is named data.BZ2 and the outputs are named data, so the extension is removed
        // even in upper case.
        Path archive = Files.write(dir.resolve("data.BZ2"), bz.toByteArray());
        List<String> events = new ArrayList<>();
        BZip2ArchiveReader reader = new BZip2ArchiveReader(new StreamSource() {
            public void onBeginFile(int index, boolean[] skip) { events.add("begin" + index); }
            public void onEndFile(int index) { events.add("end" + index); }
            // Each progress event is logged as its percent followed by % when no data comes with
            // it, or by the text when data does.
            public void onProgress(byte[] data, long bytes, int percent) { events.add(percent + (data == null ? "%" : new String(data))); }
        }, null);
        reader.setArchiveFile(archive.toString());
        // setSuffix is given the output folder here.
        reader.setSuffix(dir.resolve("out").toString());
        reader.extract();
        // Each extract call handles one stream: the first writes out/data, and the second is named
        // 1_data, prefixed with its stream index.
        reader.extract();
        assertEquals("first ", Files.readString(dir.resolve("out/data")));
        assertEquals("second", Files.readString(dir.resolve("out/1_data")));
        // Once the last stream is read, the reader no longer reports itself ready.
        assertFalse(reader.isReady());
        // The exact event sequence is pinned: the first stream reports 51 percent before it ends,
        // and each stream's end is followed by a 100 percent event.
        assertEquals(List.of("begin0", "51%", "end0", "100%", "begin1", "100%", "end1", "100%"), events);

        reader.config("MergeExtractedData=true");
        // The archive is set again so extraction starts over from its first stream; the merge
        // option set just before stays in effect.
        reader.setArchiveFile(archive.toString());
        reader.setPrefix("all.txt");
        reader.extract();
        reader.extract();
        // With merging on, both streams go into the one file named by setPrefix, in order, giving
        // first second.
        assertEquals("first second", Files.readString(dir.resolve("out/all.txt")));

        events.clear();
        reader.config("WriteToProgressEvent=true");
        // The option is read back through a lower-case name, so option names are matched without
        // regard to case.
        assertEquals("true", reader.config("writetoprogressevent"));
        reader.setInputStream(new ByteArrayInputStream(bz.toByteArray()));
        reader.extract();
        // The decompressed text arrives in the progress event with -1 as its percent, and one
        // extract call yields only the first stream.
        assertEquals(List.of("begin0", "-1first ", "end0", "100%"), events);

        byte[] bad = bz.toByteArray();
        // Flipping bits of byte 20 corrupts the stream, and extract must then throw
        // ArchiveException.
        bad[20] ^= 0x55;
        reader.setInputStream(new ByteArrayInputStream(bad));
        assertThrows(ArchiveException.class, reader::extract);
    }

    @Test
    void zipAdapterZipsByItsSettingsAndRelaysEvents(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("in/sub"));
        Files.writeString(dir.resolve("in/a.txt"), "alpha");
        Files.writeString(dir.resolve("in/sub/b.txt"), "beta");
        List<String> events = new ArrayList<>();
        // A dynamic proxy stands in for the listener and records each method name; every callback
        // returns void, so the handler returns null either way.
        ZipAdapter zip = new ZipAdapter((ZipEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ZipEventListener.class}, (p, m, a) -> events.add(m.getName()) ? null : null));
        // convert returns the path of the zip it built from the folder.
        String path = zip.convert(dir.resolve("in").toString());
        try (ZipFile file = new ZipFile(path)) {
            // The archive holds a single entry: a.txt is packed and the file in sub is not.
            assertEquals(1, file.size());
            assertEquals("alpha", new String(file.getInputStream(file.getEntry("a.txt")).readAllBytes()));
        }
        // The warning comes first, followed by the files, entry, progress and count events, each
        // raised once.
        assertEquals(List.of("onWarning", "onFiles", "onEntry", "onProgress", "onCount"), events);
        // Converting the same folder a second time must throw ComponentException.
        assertThrows(ComponentException.class, () -> zip.convert(dir.resolve("in").toString()));
    }
}
