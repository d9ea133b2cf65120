/*
 * Turns Serializable objects into strings and back with Java serialization. The text form writes
 * each byte as two letters from 'a' to 'p'. Any exception in either direction is swallowed and the
 * method returns null.
 */
package com.obrilio.spades.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    public static String serialize(Serializable obj) {
        // A null object gives the empty string, which deserialize maps back to null.
        if (obj == null)
            return "";
        try {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            objStream.close();
            return encodeBytes(serialObj.toByteArray());
        } catch (Exception e) {
        }
        return null;
    }

    public static Object deserialize(String str) {
        if (str == null || str.length() == 0)
            return null;
        try {
            ByteArrayInputStream serialObj = new ByteArrayInputStream(decodeBytes(str));
            ObjectInputStream objStream = new ObjectInputStream(serialObj);
            return objStream.readObject();
        } catch (Exception e) {
        }
        return null;
    }

    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is written first. For example, byte 0x3C becomes 'd' (3) and then
            // 'm' (12). The & 0xF after the shift removes the sign bits of negative bytes.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + 'a'));
            strBuf.append((char) ((bytes[i] & 0xF) + 'a'));
        }

        return strBuf.toString();
    }

    public static byte[] decodeBytes(String str) {
        // Expects an even number of letters from 'a' to 'p'. For example, "dm" gives (3 << 4) + 12
        // = 0x3C.
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }
}
