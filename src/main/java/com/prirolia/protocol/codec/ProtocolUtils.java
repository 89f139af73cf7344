/*
 * Helpers for a binary packet protocol. They convert between bytes and integers in little-endian
 * order, sign packets and derive keys with MD5, encrypt with DES-CBC, compress with GZIP, and hold
 * three lazily created shared Gson instances. Two of those instances register DeviceAdapter,
 * RowDataAdapter and CommandObjectAdapter. The plain instance has no adapters, and those adapters
 * use it for fallback parsing and for serialization. sign reads 16 key bytes, the length makeKey
 * returns; the DES methods use their key array both as the key and as the IV.
 */
package com.prirolia.protocol.codec;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CommandObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 协议辅助工具
 */
public class ProtocolUtils {

	/**
	 * Each field is null until its getter is first called, which stores the instance it builds and
	 * returns it on every later call.
	 */
	private static Gson gsonWithAdapters;
	private static Gson gsonExposeOnly;
	private static Gson plainGson;

    /**
     * 获取sign数组
     */
    public static final byte[] sign(byte[] packetBuffer,byte[] key) {
    	
        // Arrays.copyOf zero-pads a packet shorter than 18 bytes. Bytes 13 to 16 are cleared so
        // that whatever they hold does not change the signature.
        byte[] tempBuffer = Arrays.copyOf(packetBuffer, 18);
        tempBuffer[13] = 0;
        tempBuffer[14] = 0;
        tempBuffer[15] = 0;
        tempBuffer[16] = 0;
       
        byte[] MD5Datas = md5(tempBuffer);
        // The key must have at least 16 bytes. Each sum wraps within a byte, so digest 0xF0 plus
        // key 0x20 gives 0x10.
        for (int i = 0; i < 16; i++) {
        	MD5Datas[i] += key[i];
        }
       
        // The 4-byte result is made of digest bytes 0, 15, 7 and 8, in that order.
        tempBuffer = new byte[4];
        tempBuffer[0] = MD5Datas[0];
        tempBuffer[1] = MD5Datas[15];
        tempBuffer[2] = MD5Datas[7];
        tempBuffer[3] = MD5Datas[8];
        
        return tempBuffer;
    }

    //共有方法
    /**
     * des解密
     */
    public static byte[] desDecrypt(byte[] dataByte, byte[] key) {
        try {
            // DESKeySpec reads the first 8 key bytes. The same array is also passed as the IV, and
            // DES in CBC mode needs an 8-byte IV, so the key should be exactly 8 bytes long.
            DESKeySpec des = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(des);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            return cipher.doFinal(dataByte);
        } catch (Exception e) {
            // Any failure is rethrown unchecked, including a bad key length or bad padding caused
            // by a wrong key or corrupted data.
            throw new RuntimeException("解密错误，错误信息：", e);
        }
    }

    /**
     * des加密
     */
    public static byte[] desEncrypt(byte[] dataByte, byte[] key) {
        try {
            // Uses the same key and IV rules as desDecrypt, so desDecrypt with the same key
            // reverses this method.
            DESKeySpec des = new DESKeySpec(key);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(des);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(key);
            cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
            return cipher.doFinal(dataByte);
        } catch (Exception e) {
            throw new RuntimeException("加密错误，错误信息：", e);
        }
    }

    /**
     * 将{@code int}变量转换成{@code byte}数组。
     */
    public static final byte[] intToBytes(int value) {
        // Writes the least significant byte first: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12},
        // which bytesToInt turns back into the same int.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >>> 8);
        bytes[2] = (byte) (value >>> 16);
        bytes[3] = (byte) (value >>> 24);
        return bytes;
    }

    /**
     * 将{@code long}变量的低4个字节转换成{@code byte}数组。
     */
    public static final byte[] longToBytes(long value) {
        // Bits above the low 32 are dropped, so 0x100000001L gives {1, 0, 0, 0}.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >>> 8);
        bytes[2] = (byte) (value >>> 16);
        bytes[3] = (byte) (value >>> 24);
        return bytes;
    }

    /**
     * 制造Key
     */
    public static byte[] makeKey(String password, byte[] encryptionIV) {
        // getBytes uses the platform default charset, so a non-ASCII password can produce
        // different keys on different platforms.
        byte[] psw = md5OfString(password);
        byte[] encryption = md5(encryptionIV);
        byte[] cat = md5OfString("FDDSKL$%^&*()(*&^%$%^&*(");
        for (int i = 0; i < 16; i++) {
            // Adds three MD5 digests byte by byte, and the compound assignment wraps each sum to a
            // byte. For example 0xF0 + 0x20 + 0x01 gives 0x11. The result is always 16 bytes.
            cat[i] += psw[i] + encryption[i];
        }
        return cat;
    }

    /**
     * 取出包中第5到第12个字节
     *
     * @return 字节数组
     */
    public static byte[] extractEightBytes(byte[] packet) {
        // The packet needs at least 13 bytes, or an ArrayIndexOutOfBoundsException is thrown.
        // These indices end just before the 13 to 16 range that sign clears.
        byte[] eightBytes = new byte[8];
        eightBytes[0] = packet[5];
        eightBytes[1] = packet[6];
        eightBytes[2] = packet[7];
        eightBytes[3] = packet[8];

        eightBytes[4] = packet[9];
        eightBytes[5] = packet[10];
        eightBytes[6] = packet[11];
        eightBytes[7] = packet[12];

        return eightBytes;
    }

    //私有方法
    /**
     * MD5字符串
     *
     * @return 字节数组
     */
    private static byte[] md5OfString(String str) {
        return md5(str.getBytes());
    }

    /**
     * MD5字节数组
     *
     * @return 字节数组
     */
    private static byte[] md5(byte[] data) {
        byte[] digest = null;
        MessageDigest md;
        try {
            // Java platforms are required to provide MD5, so this gives the 16-byte digest that
            // sign and makeKey index from 0 to 15.
            md = MessageDigest.getInstance("MD5");
            md.update(data);
            digest = md.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digest;
    }

    /**
     * 将byte数组转换成int型。
     */
    public static final int bytesToInt(byte[] bytes) {
        int iVal = 0;
        // A null array or one shorter than 4 bytes gives 0. Bytes after index 3 are ignored.
        if (bytes != null && bytes.length >= 4) {
            iVal = (bytes[3] & 0xFF) << 24;
            iVal |= (bytes[2] & 0xFF) << 16;
            iVal |= (bytes[1] & 0xFF) << 8;
            iVal |= (bytes[0] & 0xFF);
        }
        return iVal;
    }

    /**
     * short型变量转换成byte数组。
     */
    public static final byte[] shortToBytes(short value) {
        // (value >>> 8) works on the sign-extended int, but the cast keeps only the low 8 bits, so
        // -2 gives {0xFE, 0xFF}.
        byte[] bytes = new byte[2];
        bytes[0] = (byte) value;
        bytes[1] = (byte) (value >>> 8);
        return bytes;
    }

    /**
     * 将byte数组转换成short型。
     */
    public static final short bytesToShort(byte[] bytes) {
        int iVal = 0;
        // A null or one-byte array gives 0. The final cast restores the sign, so {0xFE, 0xFF}
        // gives -2.
        if (bytes != null && bytes.length >= 2) {
            iVal = (bytes[0] & 0xFF);
            iVal |= (bytes[1] & 0xFF) << 8;
        }
        return (short) iVal;
    }

    /**
     * 将{@code byte}变量转换为无符号的{@code int}变量。
     *
     * @return 转换后的无符号{@code int}变量
     */
    public static final int toUnsignedInt(byte b) {
        // Masking removes sign extension, so byte -1 becomes 255 instead of -1.
        return b & 0xFF;
    }

    /**
     * 将{@code int}变量转换为低8个二进制位所表示的{@code byte}变量。
     *
     * @return 由原{@code int}变量的低8个二进制位所表示的{@code byte}变量
     *
     */
    public static final byte intToByte(int value) {
        // Keeps the low 8 bits, so 300 gives 44 and 255 gives -1.
        return (byte) value;
    }

    /**
     * 将{@code byte}变量转换为无符号的{@code int}变量。
     *
     */
    public static final int byteToUnsignedInt(byte byteValue) {
        // Gives the same result as toUnsignedInt.
        return byteValue & 0xFF;
    }

    /**
     * 从{@code srcBytes}中截取从{@code offset}开始的{@code count}个{@code byte}组成子字节数组。
     */
    public static byte[] copyRange(byte[] srcBytes, int offset, int count) {
        // A null source or a negative count returns null, a negative offset is clamped to 0, and a
        // count of 0 gives an empty array. For example, copyRange({1,2,3}, -1, 2) returns {1,2}.
        // If offset plus count runs past the source, an ArrayIndexOutOfBoundsException is thrown.
        if (srcBytes == null)
            return null;
        if (offset < 0)
            offset = 0;
        if (count < 0)
            return null;
        byte[] subBytes = new byte[count];
        for (int i = 0; i < subBytes.length; i++) {
            subBytes[i] = srcBytes[offset + i];
        }
        return subBytes;
    }

    /**
     * 连接两个字节数组
     *
     */
    public static byte[] concatBytes(byte[] bytesA, byte[] bytesB) {
        // If either input is null, the other array is returned as the same instance, not a copy,
        // and two nulls give null. Only when both are present is a new array built.
        byte[] result = bytesB;
        if (bytesA != null) {
            if (bytesB == null) {
                result = bytesA;
            } else {
                result = new byte[bytesA.length + bytesB.length];
                int i = 0;

                for (i = 0; i < bytesA.length; i++) {
                    result[i] = bytesA[i];
                }

                for (i = 0; i < bytesB.length; i++) {
                    result[bytesA.length + i] = bytesB[i];
                }
            }
        }
        return result;
    }

    /**
     * 将字节数组转换为连续16进制串
     *
     */
    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder("");
        String result = null;

        // A null or empty array gives null rather than an empty string. Each byte gives two
        // lowercase digits with a leading zero, so {0x0A, 0xFF} gives "0aff".
        if ((b != null) && (b.length > 0)) {
            for (int i = 0; i < b.length; i++) {
                int src = b[i] & 0xFF;
                String hv = Integer.toHexString(src);
                if (hv.length() < 2) {
                    sb.append(0);
                }
                sb.append(hv);
            }
            result = sb.toString();
        }

        return result;
    }

    public static Gson getGson() {
        if (gsonWithAdapters == null) {
            // registerTypeAdapter matches only these exact types. That is why the adapters can
            // call this Gson with a subclass and get reflective parsing instead of calling
            // themselves again.
            gsonWithAdapters = new GsonBuilder().registerTypeAdapter(Device.class, new DeviceAdapter()).registerTypeAdapter(RowData.class, new RowDataAdapter()).registerTypeAdapter(CommandObject.class, new CommandObjectAdapter()).create();
        }
        return gsonWithAdapters;
    }

    public static Gson getExposeGson() {
        if (gsonExposeOnly == null) {
            // Only @Expose fields are read and written. A nested Device, RowData or CommandObject,
            // however, is handed to its adapter, which parses it with getGson or the plain Gson,
            // so that filtering does not apply inside it.
            gsonExposeOnly = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Device.class, new DeviceAdapter()).registerTypeAdapter(RowData.class, new RowDataAdapter()).registerTypeAdapter(CommandObject.class, new CommandObjectAdapter()).create();
        }
        return gsonExposeOnly;
    }

    public static Gson getPlainGson() {
        if (plainGson == null) {
            // There are no adapters, so a Device-, RowData- or CommandObject-typed field inside an
            // object parsed with this Gson becomes an instance of that base class.
            plainGson = new Gson();
        }
        return plainGson;
    }

    /**
     * 由命令字节和字符串数据组成字节数组
     *
     */
    public static byte[] buildPacket(byte cmd, String data) {
        ByteArrayOutputStream bytesos = null;
        byte[] result = null;

        bytesos = new ByteArrayOutputStream();
        // The packet is one command byte followed by the data in the platform default charset.
        // Null data gives a single byte, and cmd 0x04 with "ab" gives {0x04, 0x61, 0x62}.
        bytesos.write(cmd);

        try {
            // The catch is needed because write(byte[]) is declared to throw IOException, even on
            // an in-memory stream.
            if (data != null) {
                bytesos.write(data.getBytes());
            }

            result = bytesos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            result = bytesos.toByteArray();
        } finally {
            if (bytesos != null) {
                try {
                    bytesos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     *
     * @param data 待压缩的数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] gzipCompress(byte[] data) {

        byte[] b = null;
        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(data);
            // finish writes the GZIP trailer before the buffer is read, so the bytes returned form
            // a complete stream.
            gzipOutputStream.finish();
            gzipOutputStream.close();
            b = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();

        } catch (Exception e) {
            // Any failure, including null input, is printed and null is returned.
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 功能描述：字节数组解压（GZIP）
     *
     */
    public static byte[] gzipDecompress(byte[] data) {
        byte[] b = null;
        try {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int len = 0;
            // Reads in 1 KB chunks until read returns -1. Null, truncated or non-GZIP input makes
            // the method print the exception and return null.
            while ((len = gzipInputStream.read(bytes, 0, bytes.length)) != -1) {
                byteArrayOutputStream.write(bytes, 0, len);
            }
            b = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            gzipInputStream.close();
            byteArrayInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static String toDebugString(Object obj) {
        if (obj == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Wraps toString in the class's simple name, for example "Device:{ ... }". Null input
        // returns null.
        sb.append(obj.getClass().getSimpleName()).append(":").append("{").append(" ").append(obj).append(" ").append("}");
        return sb.toString();
    }

    public static boolean hasLength(byte[] data, int length) {
        // Only an exact length match returns true. A null array throws a NullPointerException.
        return data.length == length;
    }

}
