/*
 * Shared by the ad network stand-ins in stubs/ (not an SDK of its own): asks the stub server's ad endpoint for
 * the ad of a position id off the main thread and answers on the main thread; opens an ad's link.
 */
package stubads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class StubAds {

    /** The stub server's address; tests and runs point it at the stub server on this machine. */
    public static String BASE_URL = "http://127.0.0.1:8090";

    public interface Callback {
        void onAd(JSONObject ad);

        void onNoAd(String msg);
    }

    private StubAds() {
    }

    public static void fetch(final String posId, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject ad = null;
                String msg = "no ad";
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "/ad?pos="
                            + URLEncoder.encode(String.valueOf(posId), "UTF-8")).openConnection();
                    if (connection.getResponseCode() == 200) {
                        try (InputStream in = connection.getInputStream()) {
                            ad = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        }
                    }
                } catch (Exception e) {
                    msg = String.valueOf(e);
                }
                final JSONObject result = ad;
                final String error = msg;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            callback.onAd(result);
                        } else {
                            callback.onNoAd(error);
                        }
                    }
                });
            }
        }).start();
    }

    public static void open(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
