/*
 * Settings are stored by name and read back as text, which convert parses when it runs. convert
 * first gathers every file, and with Recurse and IncludeDirectories each subdirectory, with its
 * entry name, then writes them in that order. The listener hears the entry names before writing,
 * each added entry followed by a progress call, a warning per skipped subdirectory and the final
 * count. An I/O failure or a cancel set during progress deletes the partial archive.
 */
package ZentaVan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip component engine. convert(path) packs the file at path, or the files of the directory at
 * path, into the archive path + "." + type and returns the archive's path. Subdirectories are
 * packed only with Recurse (else each raises a warning), and get entries of their own only with
 * IncludeDirectories. Encrypted and signed archives are not supported.
 */
class ZipComponent extends ComponentSettings {
    /** The operation an entry event reports: the entry was added. */
    static final int ENTRY_ADDED = 1;

    private final ZipListener events;
    private final Object owner;
    // Set by the wrapper while it applies the defaults; the settings behave the same either way.
    public boolean configuring = false;

    ZipComponent(ZipListener events, Object owner) {
        this.events = events;
        this.owner = owner;
    }

    public void setOverwrite(boolean value) {
        put("Overwrite", value);
    }

    public void setRecurse(boolean value) {
        put("Recurse", value);
    }

    public void setCompressionLevel(int value) {
        // 0 stores entries uncompressed and 9 compresses hardest; convert passes the level to
        // ZipOutputStream.setLevel.
        if (value < 0 || value > 9) {
            throw new ArchiveException("Invalid compression level: " + value);
        }
        put("CompressionLevel", value);
    }

    public void setIncludeDirectories(boolean value) {
        put("IncludeDirectories", value);
    }

    public void setArchiveType(String value) {
        // Accepted in any case and stored lowercase, so "JAR" still names the archive path +
        // ".jar".
        if (!"zip".equalsIgnoreCase(value) && !"jar".equalsIgnoreCase(value)) {
            throw new ArchiveException("Unsupported archive type: " + value);
        }
        put("ArchiveType", value.toLowerCase());
    }

    public void setEncrypted(boolean value) {
        put("Encrypted", value);
    }

    public void setEncryptionAlgorithm(String value) {
        put("EncryptionAlgorithm", value);
    }

    public void setPassword(String value) {
        put("Password", value);
    }

    public void setPasswordBytes(byte[] value) {
        put("Password", new String(value, StandardCharsets.UTF_8));
    }

    public void setCertificate(String value) {
        put("Certificate", value);
    }

    public void setCertificateBytes(byte[] value) {
        // ISO-8859-1 maps each byte to one character, so every byte value survives in the stored
        // text.
        put("Certificate", new String(value, StandardCharsets.ISO_8859_1));
    }

    public void setSigned(boolean value) {
        put("Signed", value);
    }

    public void setHashAlgorithm(String value) {
        put("HashAlgorithm", value);
    }

    public String convert(String path) {
        if (Boolean.parseBoolean(setting("Encrypted")) || Boolean.parseBoolean(setting("Signed"))) {
            throw new ArchiveException("Encrypted or signed archives are not supported.");
        }
        File source = new File(path);
        if (!source.exists()) {
            throw new ArchiveException("File not found: " + path);
        }
        File target = new File(path + "." + setting("ArchiveType"));
        if (target.exists() && !Boolean.parseBoolean(setting("Overwrite"))) {
            throw new ArchiveException("The archive already exists: " + target);
        }
        List<File> files = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // For a directory, entry names are relative to it and the directory itself gets no entry;
        // a lone file is named by its base name, e.g. "/tmp/a.txt" becomes "a.txt".
        if (source.isDirectory()) {
            collect(source, "", files, names);
        } else {
            files.add(source);
            names.add(source.getName());
        }
        long total = 0;
        for (File f : files) {
            total += f.isFile() ? f.length() : 0;
        }
        events.relayFiles(path, setting("ArchiveType"), "deflate", names.toArray(new String[0]));
        long done = 0;
        // A one-element array so relayProgress can set cancel[0]; the loop checks it before each
        // next entry.
        boolean[] cancel = {false};
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            out.setLevel(Integer.parseInt(setting("CompressionLevel")));
            for (int i = 0; i < files.size() && !cancel[0]; i++) {
                out.putNextEntry(new ZipEntry(names.get(i)));
                if (files.get(i).isFile()) {
                    // Directory entries are written with no data; done grows by the bytes
                    // Files.copy reports.
                    done += Files.copy(files.get(i).toPath(), out);
                }
                out.closeEntry();
                events.relayEntry(ENTRY_ADDED, names.get(i));
                // The first argument is always the number of entries in all; total and done bytes
                // are narrowed to int.
                events.relayProgress(files.size(), (int) total, (int) done, cancel);
            }
        } catch (IOException e) {
            // The partial archive is removed before the failure is rethrown as an
            // ArchiveException.
            target.delete();
            throw new ArchiveException(e);
        }
        // Runs after try-with-resources has closed the stream, so the canceled archive file can be
        // deleted.
        if (cancel[0]) {
            target.delete();
            throw new ArchiveException("The operation was canceled.");
        }
        events.relayCount(target.getPath(), setting("ArchiveType"), files.size());
        return target.getPath();
    }

    private void collect(File dir, String prefix, List<File> files, List<String> names) {
        File[] children = dir.listFiles();
        // Sorting by pathname gives an entry order that does not depend on the order the file
        // system lists in.
        Arrays.sort(children);
        for (File child : children) {
            String name = prefix + child.getName();
            if (child.isFile()) {
                files.add(child);
                names.add(name);
            } else if (!Boolean.parseBoolean(setting("Recurse"))) {
                events.relayWarning(name);
            } else {
                // The directory's own entry, named with a trailing slash, comes before its
                // contents, e.g. "sub/" then "sub/a.txt".
                if (Boolean.parseBoolean(setting("IncludeDirectories"))) {
                    files.add(child);
                    names.add(name + "/");
                }
                collect(child, name + "/", files, names);
            }
        }
    }
}
