/*
 * Checks network connectivity and downloads a URL to a file, using a ConnectivityManager fetched
 * once from the application object when the class loads. A download streams into a sibling .tmp
 * file, deletes any existing target, then renames the temp file onto the target. It reports
 * progress, finish and failure through ProcessListener. Both download overloads are static
 * synchronized on the class, so only one download runs at a time and other callers block until it
 * returns. The boolean result is true only after the rename succeeds.
 */
package com.zensadex.masterdisease.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zensadex.masterdisease.App.MasterDiseaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class NetUtil {

    /**
     * 手机连接管理器
     */
    private static final ConnectivityManager mConnectivityManager = (ConnectivityManager) MasterDiseaseApplication.ThisApplication.getSystemService(Context.CONNECTIVITY_SERVICE);

    /**
     * Not synchronized, so it does not wait for a running download. An
     * NPE from the manager counts as no network.
     */
    public static boolean isNetConnected() {
        NetworkInfo iNetInfo = null;

        if (mConnectivityManager != null) {
            try {
                iNetInfo = mConnectivityManager.getActiveNetworkInfo();
            } catch (NullPointerException e) {
                // 出错就认为获取不到
                iNetInfo = null;
            }
        }

        return iNetInfo == null ? false : iNetInfo.isConnected();
    }

    /**
     * 下载网络文件
     *
     * @param aHttpUrl     文件的HTTPURL
     * @param aTargetFile  下载文件名，包括路径
     * @param isOverWrite  如果文件已经存在是否覆盖
     * @return true下载成功 false下载失败
     */
    public static final synchronized boolean downloadNetFile(final String aHttpUrl, final File aTargetFile, final boolean isOverWrite) {
        // Runs the same download without progress or result callbacks, so a failure shows only as
        // the returned false.
        return downloadNetFile(aHttpUrl, aTargetFile, isOverWrite, null);
    }

    /**
     * 下载网络文件
     *
     * @param aHttpUrl     文件的HTTPURL
     * @param aTargetFile  下载文件名，包括路径
     * @param isOverWrite  如果文件已经存在是否覆盖
     * @param aListener    下载进度相应接口
     * @return true下载成功 false下载失败
     */
    public static final synchronized boolean downloadNetFile(final String aHttpUrl, final File aTargetFile, final boolean isOverWrite, final ProcessListener aListener) {
        boolean iDownloadSuccess = false;

        // Nothing is attempted when the URL is null, or when the target exists and overwriting is
        // off. In that case false is returned without calling the listener.
        if (aHttpUrl != null && (isOverWrite || aTargetFile.exists() == false)) {
            // Only spaces are escaped. For example, "a b.apk" becomes "a%20b.apk", and other
            // reserved characters pass through unchanged.
            String iUrlStr = aHttpUrl.replace(" ", "%20");
            try {
                File iParentDie = aTargetFile.getParentFile();
                if (iParentDie.exists() == false) {
                    iParentDie.mkdirs();
                }

                // The temp name appends .tmp to the target name, so update.apk becomes
                // update.apk.tmp in the same directory and the later rename stays within that
                // directory.
                File iTempFile = new File(iParentDie, aTargetFile.getName() + ".tmp");
                if (iTempFile.exists()) {
                    iTempFile.delete();
                }
                iTempFile.createNewFile();

                URL iUrl;
                HttpURLConnection iConnection;
                // A malformed URL throws MalformedURLException, which is an IOException, so it
                // lands in the outer catch and triggers onFail.
                iUrl = new URL(iUrlStr);
                iConnection = (HttpURLConnection) iUrl.openConnection();
                // The URL scheme decides whether TLS is used. If TLS setup fails, the plain
                // connection opened above is used.
                if ("https".equalsIgnoreCase(iUrl.getProtocol())) {
                    try {
                        SSLContext sslcontext = SSLContext.getInstance("TLS");
                        // 使用系统默认的证书校验
                        sslcontext.init(null, null, null);
                        HttpsURLConnection iSSLConnection = (HttpsURLConnection) iUrl.openConnection();
                        if (sslcontext != null) {
                            iSSLConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
                        }
                        iConnection = iSSLConnection;

                    } catch (NoSuchAlgorithmException e) {
                        RLog.w(e);
                    } catch (KeyManagementException e) {
                        RLog.w(e);
                    }

                } else {
                    iConnection = (HttpURLConnection) iUrl.openConnection();
                }

                if (iConnection != null) {
                    iConnection.connect();

                    // Any status outside 200–299 skips the transfer, and the method then returns
                    // false without calling onFail.
                    if (iConnection.getResponseCode() >= 200 && iConnection.getResponseCode() < 300) {
                        InputStream iInStream = iConnection.getInputStream();

                        OutputStream iOutStream = new FileOutputStream(iTempFile);

                        byte[] iBuffer = new byte[5 * 1024];
                        int iReaded = 0;
                        try {
                            // getContentLength returns -1 when the server sends no length, which
                            // leaves the percentage fixed below.
                            int iContentLength = iConnection.getContentLength();
                            int iWritedLength = 0;
                            int iProgress = 0;
                            while ((iReaded = iInStream.read(iBuffer)) > 0) {
                                iOutStream.write(iBuffer, 0, iReaded);
                                if (aListener != null) {
                                    iWritedLength += iReaded;
                                    // The percentage uses long math so large files cannot overflow
                                    // an int: 5120 of 20480 bytes gives 512000 / 20480 = 25. With
                                    // an unknown length, iCur keeps the last value, so onProgress
                                    // reports 0 repeatedly. onProgress is called after every
                                    // buffer, even when the percentage has not changed.
                                    int iCur = iContentLength > 0 ? (int) (iWritedLength * 100L / iContentLength) : iProgress;
                                    if (iProgress != iCur) {
                                        iProgress = iCur;
                                    }
                                    aListener.onProgress(iProgress);
                                }
                            }
                            iOutStream.flush();

                            //如果有目标文件，先删了
                            if (aTargetFile.exists()) {
                                aTargetFile.delete();
                            }

                            iDownloadSuccess = iTempFile.renameTo(aTargetFile);
                            if (iDownloadSuccess && aListener != null) {
                                aListener.onFinish(aTargetFile);
                            }

                        } catch (IOException e) {
                            // IOExceptions during the transfer are passed on to reach onFail.
                            // The .tmp file is left behind.
                            e.printStackTrace();
                            throw e;
                        } finally {
                            // Both streams are closed here on success and on failure. An
                            // IOException from close also reaches the outer catch.
                            if (iInStream != null) {
                                iInStream.close();
                            }

                            if (iOutStream != null) {
                                iOutStream.close();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                try {
                    if (aListener != null) {
                        // onFail always receives an empty string. An exception thrown by the
                        // listener is printed and swallowed, so it does not escape the download.
                        aListener.onFail("");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                e.printStackTrace();
            }
        }

        return iDownloadSuccess;
    }

    /**
     * Callbacks run synchronously on the thread that called downloadNetFile, not on the main
     * thread.
     */
    public interface ProcessListener {
        public void onProgress(int aProgress);

        public void onFinish(File aDownloadFile);

        public void onFail(String jsonstring);
    }
}
