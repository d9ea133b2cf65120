/*
 * Converts between strings or byte arrays and compressed forms, all in memory. It can
 * GZIP-compress a string, GZIP-decompress back to raw bytes, or pack a byte array as a single
 * named entry in a ZIP archive.
 */
package com.obrilio.spades.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ByteUtils {

    /**
     * str.getBytes() uses the platform default charset, so the bytes from decompressGZIP need that
     * same charset to become the string again. The length passed to the output stream is only a
     * starting capacity, and the stream grows as needed.
     */
    public static byte[] compressGZIP(String str) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(str.length());
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(str.getBytes());
        // Closing the GZIP stream writes its trailer, so the bytes must be taken after this call
        // or the stream is incomplete.
        gzip.close();
        byte[] result = out.toByteArray();
        out.close();

        return result;
    }

    public static byte[] decompressGZIP(byte[] compressedBytes) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(compressedBytes);
        GZIPInputStream gis = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n = 0;
        // read returns -1 at end of stream, which ends the loop. A read of 0 bytes writes nothing
        // and loops again.
        while (n >= 0) {
            n = gis.read(buffer, 0, buffer.length);
            if (n > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    public static byte[] zipBytes(String filename, byte[] input) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(baos);
        ZipEntry entry = new ZipEntry(filename);
        entry.setSize(input.length);
        zos.putNextEntry(entry);
        zos.write(input);
        zos.closeEntry();
        // Closing finishes the archive before its bytes are taken, so the result is a complete ZIP
        // file.
        zos.close();
        return baos.toByteArray();
    }
}
