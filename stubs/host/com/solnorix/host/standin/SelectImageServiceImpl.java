// Stand-in host (the host app is not part of this project): its image picker. It writes a small
// real PNG into the app's cache dir and hands its absolute path to the callback on the main thread.
package com.solnorix.host.standin;

import android.app.Activity;

import com.solnorix.host.HostService;
import com.solnorix.phantom.communication.IService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SelectImageServiceImpl implements IService {

    @Override
    public Object call(String method, Object... args) {
        if (!"selectImage".equals(method)) {
            return null;
        }
        Activity activity = (Activity) args[0];
        final HostService.Callback<String> callback = (HostService.Callback<String>) args[2];
        final String imagePath;
        try {
            JSONObject request = new JSONObject((String) args[1]);
            File dir = new File(activity.getCacheDir(), request.optString("business_dir", "image"));
            dir.mkdirs();
            File file = new File(dir, request.optString("file_name", System.currentTimeMillis() + ".png"));
            writePng(file, 64, 48);
            imagePath = file.getAbsolutePath();
        } catch (JSONException | IOException e) {
            throw new IllegalStateException(e);
        }
        HostStandIn.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onData(imagePath);
            }
        });
        return null;
    }

    /** An RGB PNG with a colour gradient. */
    static void writePng(File file, int width, int height) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < height; y++) {
            deflater.write(0);
            for (int x = 0; x < width; x++) {
                deflater.write(40 + x * 200 / width);
                deflater.write(120 + y * 100 / height);
                deflater.write(220);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
        } finally {
            out.close();
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
