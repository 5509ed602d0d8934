/*
 * Stand-in for the B4A RandomAccessFile library (outside code). An encrypted object is stored as
 * its length (4 bytes), a random 16-byte IV and the Java-serialized object encrypted with
 * AES/CBC/PKCS5Padding under the first 16 bytes of the password's SHA-256.
 */
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RandomAccessFile {
    public long CurrentPosition;
    private java.io.RandomAccessFile file;

    public void Initialize(String dir, String name, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new java.io.File(dir, name), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    public void WriteEncryptedObject(Object object, String password, long position) throws Exception {
        ByteArrayOutputStream serialized = new ByteArrayOutputStream();
        try (ObjectOutputStream stream = new ObjectOutputStream(serialized)) {
            stream.writeObject(object);
        }
        byte[] key = Arrays.copyOf(
                MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] data = cipher.doFinal(serialized.toByteArray());
        file.seek(position);
        file.writeInt(iv.length + data.length);
        file.write(iv);
        file.write(data);
        CurrentPosition = file.getFilePointer();
    }

    public void Close() throws IOException {
        file.close();
    }
}
