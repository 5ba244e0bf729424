/* Stand-in for the RongCloud IM SDK (IMKit), written for this project. */
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Shows one picture: a local (file, content) uri at once, an http(s) one after downloading it. */
public class PhotoFragment extends Fragment {

    public interface PhotoDownloadListener {
        void onDownloaded(Uri file);

        void onDownloadError();
    }

    private ImageView mImage;
    private Uri mShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImage = new ImageView(getActivity());
        if (mShown != null) {
            mImage.setImageURI(mShown);
        }
        return mImage;
    }

    private void show(Uri uri) {
        mShown = uri;
        if (mImage != null) {
            mImage.setImageURI(uri);
        }
    }

    /** Shows uri (thumbUri meanwhile, if given); the listener gets the local file's uri. */
    public void initPhoto(final Uri uri, Uri thumbUri, final PhotoDownloadListener listener) {
        if (thumbUri != null) {
            show(thumbUri);
        }
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            show(uri);
            listener.onDownloaded(uri);
            return;
        }
        final File file = new File(getActivity().getCacheDir(), "photo_" + Integer.toHexString(uri.toString().hashCode()));
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean done;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                done = true;
            } catch (IOException e) {
                done = false;
            }
            final boolean downloaded = done;
            main.post(() -> {
                if (downloaded) {
                    show(Uri.fromFile(file));
                    listener.onDownloaded(Uri.fromFile(file));
                } else {
                    listener.onDownloadError();
                }
            });
        }).start();
    }
}
