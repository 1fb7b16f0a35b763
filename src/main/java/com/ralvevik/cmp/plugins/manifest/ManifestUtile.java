/*
 * Reads manifest.json from the given app directory and parses the whole file as one JSON object.
 */
package com.ralvevik.cmp.plugins.manifest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 读取应用包的 manifest.json：{team, version, appId, bundleName, entry: {phone}}
 */
public class ManifestUtile {

    public static JSONObject getManifest(String appPath) throws Exception {
        InputStream in = new FileInputStream(new File(appPath, "manifest.json"));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until end of stream, so the entire file is buffered before
            // parsing.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // The text is decoded as UTF-8. A missing file or invalid JSON surfaces as the thrown
            // exception.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            in.close();
        }
    }
}
