/*
 * Uploads one local file as a multipart/form-data POST with a single part named file, then returns
 * the whole reply read as UTF-8 text. postFile writes the part header, streams the file through
 * copy and writes the closing boundary. It checks the status before reading the reply, and the
 * finally block always disconnects.
 */
package com.zensadex.masterdisease.util;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传文件:以 multipart/form-data 把本地文件 POST 到给定地址,返回服务器的应答文本
 */
public class HttpUtilWeakquestion {

    /**
     * This marker separates the parts, so the server splits the body wherever it appears.
     */
    private static final String BOUNDARY = "----MasterDiseaseBoundary7e1c";

    public static String postFile(String localPath, String url) throws IOException {
        File file = new File(localPath);
        // The given address goes through MasterDiseaseApplication.toServer before the connection
        // opens.
        HttpURLConnection conn = (HttpURLConnection) new URL(MasterDiseaseApplication.toServer(url)).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Part header: opening boundary, disposition with field name and file name, content
            // type, then a blank line before the raw bytes.
            out.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // The closing boundary ends with two extra dashes, which marks the last part.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            out.close();
            // Any status other than 200, other 2xx codes included, becomes an IOException carrying
            // the code.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("上传失败:" + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream answer = conn.getInputStream();
            copy(answer, body);
            answer.close();
            return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        // Copies in 8 KB chunks until read returns -1; it closes neither stream.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
