package com.jalnefen.boxuninspect.manager.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * File cache: one folder per cache name under the app's cache dir, one file per key. Each file
 * holds a first line with the expiry time in milliseconds (0 = never) and then the value.
 */
public class ACache {

    private static final Map<String, ACache> instances = new HashMap<>();

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    public static synchronized ACache get(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    /**
     * Stores value with no expiry.
     */
    public void put(String key, String value) {
        write(key, 0, value);
    }

    /**
     * Stores value for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        write(key, System.currentTimeMillis() + saveTime * 1000L, value);
    }

    /**
     * The stored value, or null when absent or expired; an expired entry's file is deleted.
     */
    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists())
            return null;
        String content;
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1)
                bytes.write(buf, 0, n);
            content = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int lineEnd = content.indexOf('\n');
        if (lineEnd < 0)
            return null;
        long deadline = Long.parseLong(content.substring(0, lineEnd));
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(lineEnd + 1);
    }

    public synchronized boolean remove(String key) {
        return file(key).delete();
    }

    /**
     * Deletes every entry of this cache.
     */
    public synchronized void clear() {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }

    private synchronized void write(String key, long deadline, String value) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write((deadline + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keys may hold any characters, so the file is named by the key's MD5.
     */
    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest)
                name.append(String.format("%02x", b & 0xff));
            return new File(dir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
