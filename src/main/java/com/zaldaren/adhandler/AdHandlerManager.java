/*
 * Fetches the ad configuration from an ad server, caches it in SharedPreferences, and turns it
 * into two sorted lists of Adnetwork entries, one for banners and one for interstitials. Each list
 * is walked by its own iterator, which acts as a rotation queue. updateServerConfig must run
 * first, because it fills mExtra, networks and interNetworks; until then the lifecycle, rollover,
 * More Apps and wall methods find nothing to act on. Statistic pings for ad requests, impressions
 * and clicks go out on their own threads. Static helpers also build a persistent device ID, read
 * the Google advertising ID, turn a banner container on its side on portrait screens and pass
 * purchase events to Chartboost analytics.
 */
package com.zaldaren.adhandler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.zaldaren.adhandler.adapters.AdHandlerAdapter;
import com.zaldaren.adhandler.adapters.ApplovinAdapter;
import com.zaldaren.adhandler.adapters.ChartboostAdapter;
import com.zaldaren.adhandler.adapters.MoPubAdapter;
import com.zaldaren.adhandler.adapters.StartAppAdapter;
import com.zaldaren.adhandler.obj.Adnetwork;
import com.zaldaren.adhandler.obj.Extra;
import com.zaldaren.adhandler.obj.Gender;
import com.zaldaren.crossreference.ZaldarenCRBanner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Класс для работы с конфигурацией с ад-сервера, и перечнем рекламных сеток, а также для получения параметров доступных в данный момент.
 *
 */
public class AdHandlerManager {

    private final static String class_tag = AdHandlerManager.class.getName();

    /**
     * Rotation in degrees that rotateBannerForPortraitScreen hands to View.setRotation: 270 for a
     * container aligned to its parent's right edge, and ANGLE_ROTATED_BANNER_LEFT, 90, for one
     * aligned to the left edge.
     */
    public static final int ANGLE_ROTATED_BANNER = 270;
    public static final int ANGLE_ROTATED_BANNER_LEFT = 90;
    /**
     * Platform name, set only by the constructors; it becomes the platform parameter of the config
     * request and of every statistic URL.
     */
    private String mPlatform;

    /**
     * Прочитать сохранённый уникальный ID устройства
     *
     * @param context - контекст приложения
     * @return уникальный ID устройства
     */

    private static String loadDeviceId(Context context) {
        // The ID is kept in one file on external storage, in the same folder and under the same
        // file name that saveDeviceId writes, so getDeviceId finds the same value on later runs.
        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath() + "/com.zaldaren/");
        // The result of mkdirs is ignored; if the folder cannot be made, opening the file below
        // throws and the exception is only logged.
        dir.mkdirs();
        File file = new File(dir, "data");
        // A missing file reports length 0, which gives an empty buffer and an empty returned
        // string; getDeviceId treats that as no stored ID and moves on to its fallbacks.
        int length = (int) file.length();

        byte[] bytes = new byte[length];

        try {
            FileInputStream in = new FileInputStream(file);

            try {

                in.read(bytes);

            } finally {
                in.close();
            }


        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }

        // Decoded with the default charset, the counterpart of deviceId.getBytes() in
        // saveDeviceId, so a stored ID reads back as the same text.
        return new String(bytes);

    }

    /**
     * Записать уникальный ID устройства
     *
     * @param context - контекст приложения
     * @param deviceId - уникальный ID устройства
     *
     */

    private static void saveDeviceId(Context context, String deviceId) {

        try {
            // Writes to the file loadDeviceId reads. FileOutputStream opens without append, so any
            // earlier content is replaced rather than extended.
            File sdCard = Environment.getExternalStorageDirectory();
            File dir = new File(sdCard.getAbsolutePath() + "/com.zaldaren/");
            dir.mkdirs();
            File file = new File(dir, "data");
            FileOutputStream stream = new FileOutputStream(file);

            try {
                stream.write(deviceId.getBytes());
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            // A failed write is only logged. The next getDeviceId call then finds no stored ID and
            // derives one again, and when the random fallback is used that is a different value
            // each time.
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Last fallback of getDeviceId: it hashes the decimal text of a random long, so the result is
     * a 40-character uppercase hex string, unlike the raw telephony or MAC forms the other sources
     * return.
     */
    private static String generateID(Context context) {
        // Create a new instance of Random
        Random tmpRand = new Random();

        // Convert a random long to string
        String deviceId = String.valueOf(tmpRand.nextLong());
        return getHash(deviceId);

    }

    /**
     * Returns the SHA-1 digest of the UTF-8 bytes of the input as uppercase hex, two digits per
     * byte. %02X prints a negative byte as its unsigned value, so a 20-byte digest always gives 40
     * characters; for example, the bytes 0x0A and -1 come out as 0AFF.
     */
    public static String getHash(String stringToHash) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        byte[] result = null;
        try {
            result = digest.digest(stringToHash.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : result) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }


    /**
     * Empty counts as absent because loadDeviceId returns an empty string when no file exists or
     * the file is empty.
     */
    private static boolean deviceIdNotNullAndNotEmpty(String deviceId) {
        return ((deviceId != null) && (deviceId.length() != 0));
    }

    /**
     * Получить уникальный ID устройства
     *
     * @param context  - контекст приложения
     * @return уникальный ID устройства
     */

    public static String getDeviceId(Context context) {

        // Sources are tried in order: the stored file, the telephony device ID, the Wi-Fi MAC
        // address and then a random hash, and the first non-empty value wins. Only a value that
        // comes from one of the fallbacks is saved, so an ID already on storage is never
        // overwritten.
        String deviceId = loadDeviceId(context);
        boolean isDeviceId=deviceIdNotNullAndNotEmpty(deviceId);
        if (!isDeviceId) {

            // The host app must hold the permissions these system calls need. Any exception they
            // throw propagates to the caller, and in getDeviceAID it reaches onGetAIDFailed.
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);

            deviceId = telephonyManager.getDeviceId();
            isDeviceId=deviceIdNotNullAndNotEmpty(deviceId);
            if (!isDeviceId) {
                WifiManager wifiManager = (WifiManager)
                        context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wInfo = wifiManager.getConnectionInfo();

                deviceId = wInfo.getMacAddress();
                isDeviceId=deviceIdNotNullAndNotEmpty(deviceId);
                if (!isDeviceId) {
                    deviceId = generateID(context);
                }
            }
            // Once saved, the value is returned by the first step on every later call, even if the
            // phone or Wi-Fi value would now differ.
            saveDeviceId(context, deviceId);
        }
        return deviceId;
    }

    /**
     * Callback pair for getDeviceAID and getGoogleAID. Both are called on the worker thread those
     * methods start. The one exception is the class-lookup failure of getGoogleAID, which is
     * reported on the caller's thread.
     */
    public interface AIDGetter {
        public void onGetAID(String AID);

        public void onGetAIDFailed(Exception e);
    }

    /**
     * Runs getDeviceId on a new thread because it reads external storage and may write to it. The
     * ID is then logged to AdHandlerData's text log and passed to getter. Exceptions inside the
     * thread reach onGetAIDFailed; the outer catch covers only a failure to start the thread.
     */
    public static void getDeviceAID(final Context context, final AIDGetter getter) {

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String id = getDeviceId(context);

                        if (id != null) {
                            AdHandlerData.addText("\t OurAdvertisingId " + id + "\n");
                            getter.onGetAID(id);
                        } else {
                            AdHandlerData.addText("\t OurAdvertisingId error \n");

                            getter.onGetAIDFailed(new IllegalStateException());
                        }
                    } catch (Exception e) {
                        if (getter != null) {
                            getter.onGetAIDFailed(e);
                        }

                        Log.e(class_tag, e.toString());
                    }
                }
            }).start();
        } catch (Exception e) {
            getter.onGetAIDFailed(e);
        }
    }

    /**
     * Получить Google AID устройства.
     *
     * @param context - контекст приложения
     * @param getter - получатель результата
     */

    @Deprecated
    public static void getGoogleAID(final Context context, final AIDGetter getter) {
        // The reflective lookup checks that the Play Services ads identifier class is bundled. If
        // it is not, ClassNotFoundException goes to onGetAIDFailed at once.
        try {
            if (Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient") != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {


                        try {
                            // getAdvertisingIdInfo blocks and rejects calls from the main thread
                            // with IllegalStateException, which is why it runs on a new thread.
                            // The ID is passed to the getter even when it is null; only the log
                            // line differs.
                            String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                            getter.onGetAID(id);
                            if (id != null) {
                                AdHandlerData.addText("\t GoodleAdvertisingId " + id + "\n");
                            } else {
                                AdHandlerData.addText("\t GoodleAdvertisingId error \n");
                            }
                            return;
                        } catch (IllegalStateException e) {
                            if (getter != null) {
                                getter.onGetAIDFailed(e);
                            }

                            Log.e(class_tag, e.toString());
                        } catch (GooglePlayServicesRepairableException e) {
                            getter.onGetAIDFailed(e);
                            Log.e(class_tag, e.toString());
                        } catch (IOException e) {
                            getter.onGetAIDFailed(e);
                            Log.e(class_tag, e.toString());
                        } catch (GooglePlayServicesNotAvailableException e) {
                            getter.onGetAIDFailed(e);
                            Log.e(class_tag, e.toString());
                        }

                        Log.e(class_tag, "Get google aid failed.");

                        getter.onGetAIDFailed(new IllegalStateException());
                    }
                }).start();
            }
        } catch (ClassNotFoundException e) {
            getter.onGetAIDFailed(e);
        }
    }


    /**
     * Targeting values set through setAge and setGender; within this class only their getters read
     * them.
     */
    private int mAge;
    private Gender mGender;
    /**
     * App name. It serves as the config query's app parameter, as the name of the
     * SharedPreferences file that caches the config, and as the app value in statistic URLs.
     */
    private String mName;
    /**
     * App version. The static statistic helpers fill it from AdHandlerData.getAppVersion, and
     * StatisticRequestThread puts it in the version parameter.
     */
    private String mVersion;
    /**
     * Banner networks from the last parsed config, filtered and sorted. It stays null until
     * parseNetworksJson runs. Each parse replaces the whole list, and only resetRollover changes
     * it in place, by rotating it.
     */
    private List<Adnetwork> networks;
    private List<Adnetwork> interNetworks;
    /**
     * Rotation queues over networks and interNetworks. Each is reset whenever its list is
     * replaced, so it always walks the current list; getNetwork also advances rollover by one.
     */
    private Iterator<Adnetwork> rollover;
    private Iterator<Adnetwork> interRollover;
    /**
     * Extra settings from the config. Null until a config string is parsed, and a default Extra
     * when parsing the top-level keys fails.
     */
    private Extra mExtra;

    /**
     * Sent as the User-Agent header of the config request in updateServerConfig when it is set.
     */
    private String mUserAgent;

    /**
     * Weak, so the manager does not keep an Activity alive. Once the context is collected,
     * getContext returns null and updateServerConfig does nothing.
     */
    private WeakReference<Context> mContextReference;

    /**
     * Stores only the name, module version, platform and context; no config is loaded until
     * updateServerConfig is called.
     */
    public AdHandlerManager(WeakReference<Context> context, String name, String platform,
                            int screen_width, int screen_height, String moduleVersion) {
        mName = name;
        mVersion = moduleVersion;
        mPlatform = platform;
        mContextReference = context;
    }

    /**
     * Sets the same four fields as the shorter constructor.
     */
    public AdHandlerManager(WeakReference<Context> context, String name, String platform,
                            int screen_width, int screen_height, String moduleVersion, String bannerTextColor) {
        mName = name;
        mVersion = moduleVersion;
        mPlatform = platform;
        mContextReference = context;
    }

    /**
     * Builds a new adapter for net without storing it, unlike prepareInterstitialAd, which
     * replaces AdHandlerData.interstitialAdapter. If the weak reference has been cleared, a null
     * activity is passed on.
     */
    public AdHandlerAdapter getInterstitialAdapter(WeakReference<Activity> activity, Adnetwork net, Handler h) {
        Activity act = activity.get();
        if (net != null) {
            return AdHandlerAdapter.getAdapter(act, net, h, false);
        }
        return null;
    }

    /**
     * Получить рекламную сетку из списка баннерных сеток по её id
     * @param id - id рекламной сетки
     * @return найденная сетка или null
     */

    public Adnetwork getNetworkById(int id) {
        // Linear search that returns the first match. Entries that share an id differ only in
        // their order field, so later duplicates are never returned here.
        if (networks != null) {
            for (Adnetwork net : networks) {
                if (net.id == id) {
                    return net;
                }
            }
        }

        return null;
    }

    /**
     * Получить рекламную сетку из списка Interstitial сеток по её id
     * @param id - id рекламной сетки
     * @return найденная сетка или null
     */

    public Adnetwork getInterNetworkById(int id) {
        // Same search over interNetworks. After parsing, that list no longer holds the Chartboost
        // More Apps entry, so its id is never found.
        if (interNetworks != null) {
            for (Adnetwork net : interNetworks) {
                if (net.id == id) {
                    return net;
                }
            }
        }

        return null;
    }

    /**
     * Получить id первой рекламной сетки в списке кампании
     *
     * Полученные данные можно использовать для поиска конкретной рекламной сетки,
     * в списке рекламных сеток
     *
     * @return
     */

    public int getFirstInterNetworkID() {
        // Returns -1 when no config has been parsed, when the list is empty or when its head is
        // null.
        if (interNetworks != null && !interNetworks.isEmpty()) {
            Adnetwork net = interNetworks.get(0);

            if (net != null) {
                return net.id;
            }
        }

        return -1;
    }



    /**
     * Таймаут устаревания настроек сети, запрошенных с Ad-Server
     */
    private static long mConfigExpireTimeout = 1200000; // 20 min

    /**
     * Static, so it applies to every manager in the process. updateServerConfig compares it with
     * the cache age in milliseconds, so 0 forces a fetch on every call because the age is never
     * below 0.
     */
    public static void setConfigExpireTimeout(long timeout) {
        AdHandlerManager.mConfigExpireTimeout = timeout;
    }

    /**
     * Установить версию
     *
     * @param ve
     */
    public void setVersion(String ve) {
        mVersion = ve;
    }

    /**
     * Установить User Agent
     *
     * Используется при запросе конфигурации с Ad-Server.
     *
     * @param ua
     */
    public void setUserAgent(String ua) {
        // Only updateServerConfig's request uses it, so it must be set before that call to have
        // any effect.
        mUserAgent = ua;
    }

    /**
     * Получить пол пользователя
     *
     * @return
     */

    public Gender getGender() {
        return mGender;
    }

    /**
     * Получить версию
     *
     * @return
     */
    public String getVersion() {
        return mVersion;
    }


    /**
     * Установить пол пользователя
     *
     * @param gender
     */
    public void setGender(Gender gender) {
        mGender = gender;
    }

    /**
     * Получить возраст пользователя
     *
     * @return
     */
    public int getAge() {
        return mAge;
    }

    /**
     * Установить возраст пользователя
     *
     * @param age
     */
    public void setAge(int age) {
        mAge = age;
    }

    /**
     * Получить название приложения
     *
     * @return
     */
    public String getName() {
        return mName;
    }

    /**
     * Получить название используемой платформы
     *
     * @return
     */
    public String getPlatform() {
        return mPlatform;
    }

    /**
     * Получить название User Agent
     *
     * @return
     */
    public String getUserAgent() {
        return mUserAgent;
    }


    /**
     * Получить список рекламных сеток
     * @return
     */

    public List<Adnetwork> getNetworks() {
        return networks;
    }

    /**
     * May return null once the referenced context has been collected.
     */
    public Context getContext() {
        return mContextReference.get();
    }

    /**
     * Null until a configuration string has been parsed.
     */
    public Extra getExtra() {
        return mExtra;
    }


    /**
     * Запрос статистики показа
     *
     * @param network - рекламная сеть имеющая id
     */

    public static void doRequestImpression(Context context, Adnetwork network) {

        // Static entry point for callers without a manager. It builds a throwaway manager from the
        // application context and AdHandlerData's app name, platform and version, so the statistic
        // does not depend on any configured instance.
        String app_name = AdHandlerData.APP_SHORT_NAME;
        final String platform = AdHandlerData.APP_PLATFORM_NAME;
        String version = AdHandlerData.getAppVersion(context);

        AdHandlerManager _adManager = new AdHandlerManager(new WeakReference<Context>(context.getApplicationContext()), app_name, platform, 0, 0, version);
        try {
            // The user agent comes from a WebView, which must be created on a thread with a
            // Looper, normally the main thread. If creating it fails, the exception is printed and
            // the impression is still sent.
            WebView wv = new WebView(context);
            WebSettings ws = wv.getSettings();
            String userAgent = ws.getUserAgentString();
            _adManager.setUserAgent(userAgent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (_adManager != null) {
            _adManager.doImpressionRequest(network);
        }
    }

    /**
     * Запрос статистики запроса рекламы
     *
     * @param network - рекламная сеть имеющая id
     */

    public static void doRequestRequest(Context context, Adnetwork network) {

        String app_name = AdHandlerData.APP_SHORT_NAME;
        final String platform = AdHandlerData.APP_PLATFORM_NAME;
        String version = AdHandlerData.getAppVersion(context);

        AdHandlerManager _adManager = new AdHandlerManager(new WeakReference<Context>(context.getApplicationContext()), app_name, platform, 0, 0, version);
        // Here the request sits inside the try block, so if creating the WebView fails, no request
        // statistic is sent.
        try {
            WebView wv = new WebView(context);
            WebSettings ws = wv.getSettings();
            String userAgent = ws.getUserAgentString();
            _adManager.setUserAgent(userAgent);
            if (_adManager != null) {
                _adManager.doRequestRequest(network);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Отправление запроса на показ
     *
     * @param network
     */
    public void doImpressionRequest(Adnetwork network) {
        // Entries with ZALDAREN_CODE send no impression statistic. Other entries get one GET on a
        // new thread through doRequest.
        if (network.id != Adnetwork.ZALDAREN_CODE) {
            // StatisticRequestThread fills the five %s placeholders with platform, app name,
            // version, library version and network name, in that order.
            doRequest("https://opt.adserver.example/sdk/impression/?platform=%s&app=%s&version=%s&lib=%s&network=%s", network, "impression");
        }
    }


    /**
     * Отправление запроса на запрос рекламы
     *
     * @param network
     */
    public void doRequestRequest(Adnetwork network) {
        // Same rule as impressions: ZALDAREN_CODE entries send no request statistic.
        if (network.id != Adnetwork.ZALDAREN_CODE) {
            doRequest("https://opt.adserver.example/sdk/request/?platform=%s&app=%s&version=%s&lib=%s&network=%s", network, "request");
        }
    }

    /**
     * Отправление запроса на клик
     *
     * @param network
     */
    public void doClickRequest(Adnetwork network) {
        // Clicks are reported for every network, ZALDAREN_CODE included; StatisticRequestThread
        // then names that entry by its fakeId.
        doRequest("https://opt.adserver.example/sdk/click/?platform=%s&app=%s&version=%s&lib=%s&network=%s", network, "click");
    }


    /**
     * Получить список рекламных сеток с сервера
     * @param name
     * @param platform
     * @param appVersion
     * @param moduleVersion
     * @return
     */
    public static List<Adnetwork> getServerNetworks(String name, String platform, String appVersion, String moduleVersion) {
        // Static one-shot fetch. It uses no cache, sends no User-Agent and does not check the
        // status, and it parses through getNetworksJson, which applies no whitelist and does not
        // sort. It returns null if the request or the parse fails.
        List<Adnetwork> networksList = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = null;
        String jsonString = null;
        // The query order here is app, platform, version, lib, which differs from the statistic
        // templates.
        String url = String.format("https://opt.adserver.example/sdk/?app=%s&platform=%s&version=%s&lib=%s",
                name, platform, appVersion, moduleVersion);
        // The URL is also added to AdHandlerData's text log, like the IDs and the config text
        // elsewhere in this class.
        AdHandlerData.addText("json URL : " + url + "\n");

        try {
            httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                InputStream inputStream = entity.getContent();
                jsonString = convertStreamToString(inputStream);
            }
        } catch (ClientProtocolException e) {
            Log.e("ZaldarenAd_1.5.5",
                    "Caught ClientProtocolException in fetchConfig()", e);
        } catch (IOException e) {
            Log.e("ZaldarenAd_1.5.5",
                    "Caught IOException in fetchConfig()", e);
        }

        try {
            // A failed download leaves jsonString null, which this constructor rejects. Every
            // failure therefore ends in the catch below and a null return.
            JSONObject json = new JSONObject(jsonString);

            networksList = getNetworksJson(json.getJSONArray("networks"));

        } catch (Exception e) {
            Log.d(class_tag, "Cant get json in getServerNetworks " + e.toString());
        }
        return networksList;
    }

    /**
     * Обновить конфигурацию рекламных сеток с ad-сервера
     *
     * @param activity
     */
    public void updateServerConfig(Activity activity) {
        // The HTTP request runs on the calling thread, so callers must invoke this off the main
        // thread. Android rejects network I/O on the main thread, and that error would only be
        // caught and logged, leaving the cached config in use.
        Context context = mContextReference.get();
        if (context != null) {
            // The config and its fetch time are cached in a private preferences file named after
            // the app name, so managers with different names keep separate caches.
            SharedPreferences prefs = context.getSharedPreferences(mName, Context.MODE_PRIVATE);
            // -1 means never fetched; the current time minus -1 is far above any timeout, so the
            // server is asked.
            long timestamp = prefs.getLong("xim_timestamp", -1);
            String responseString = prefs.getString("xim_config", null);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = null;
            String url = String.format("https://opt.adserver.example/sdk/?app=%s&platform=%s&version=%s&lib=%s",
                    mName, mPlatform, AdHandlerData.getAppVersion(mContextReference.get()), "1.5.5");
            AdHandlerData.addText("json URL : " + url + "\n");
            httpGet = new HttpGet(url);
            if (mUserAgent != null) {
                httpGet.setHeader("User-Agent", mUserAgent);
            }
            // A cached config younger than mConfigExpireTimeout is used without asking the server.
            // An error reply (no config, a server fault) keeps the cached config.
            if (responseString == null || System.currentTimeMillis() - timestamp >= mConfigExpireTimeout) try {
                // Example: a timestamp of 1,000,000 and a current time of 2,300,000 give an age of
                // 1,300,000 ms, which is at least the 1,200,000 default, so the server is asked.
                // At a current time of 2,000,000 the age is 1,000,000 and the cached string is
                // used.
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity entity = httpResponse.getEntity();
                // The timestamp is written only on this path. A reply that is not 200 therefore
                // leaves the cache stale, and every later call asks the server again until one
                // succeeds.
                if (entity != null && httpResponse.getStatusLine().getStatusCode() == 200) {
                    InputStream inputStream = entity.getContent();
                    responseString = convertStreamToString(inputStream);
                    AdHandlerData.addText("Json from server\n");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("xim_config", responseString);
                    editor.putLong("xim_timestamp", System.currentTimeMillis());
                    // commit writes synchronously, so the new config is on disk before parsing
                    // starts.
                    editor.commit();
                }
            } catch (Exception e) {
                Log.e("ZaldarenAd_1.5.5",
                        "Caught IOException in fetchConfig()", e);
            }
            if (responseString == null) {
                AdHandlerData.addText("Json from history\n");
                responseString = prefs.getString("xim_config", null);
            }
            // The logged timestamp is the value read before any fetch, so after a successful fetch
            // it shows the previous fetch time.
            String preff = "Json :" + mName + " (XIM_CONFIG):" + " \""
                    + responseString + "\", \"" + "(XIM_TIMESTAMP):"
                    + timestamp;
            Log.d("ZaldarenAd_1.5.5", preff);
            AdHandlerData.addText(preff);
            // Parsing and then initCompleted always run on the chosen string. With no config at
            // all, parsing is skipped, and initCompleted returns at once if interNetworks was
            // never set.
            parseConfigurationString(responseString);
            initCompleted(activity);
        }
    }


    /**
     * Получить очередную сетку из списка доступных
     *
     * @return
     */
    public Adnetwork getNetwork() {
        // Unset while no config could be read (the catch of parseConfigurationString).
        if (this.networks == null) {
            return null;
        }

        // Always returns the head of networks, the first entry after sorting, not the next one in
        // rotation. Advancing rollover by one makes later getRollover calls start from the second
        // entry. Example: with [A, B, C] and a fresh queue this returns A, and getRollover then
        // yields B, then C, then null.
        Adnetwork adnetwork = null;
        Iterator<Adnetwork> it = this.networks.iterator();

        if (it.hasNext()) {
            adnetwork = it.next();
        }
        if (rollover != null && rollover.hasNext()) {
            rollover.next();
        }
        return adnetwork;
    }

    /**
     * Получить следующую сетку в списке для ротации
     *
     * @return
     */
    public Adnetwork getRollover() {
        // Returns null when no config has been parsed or the queue is spent. Unlike
        // getInterstitialRollover it does not wrap; resetRollover must be called to start again.
        Adnetwork network = (rollover == null ? null : ((rollover.hasNext() ? rollover.next() : null)));
        if (network != null) {
            Log.d("ZaldarenAd_1.5.5", "NEXT IS  " + network.id);
        }
        return network;

    }

    /**
     * Обновить очередь ротации
     *
     * @return
     */
    public void resetRollover() {
        // With Extra.rotation on, the entries the queue has not yet reached are moved to the front
        // before a new queue is made, so the next pass starts where the last one stopped. Example:
        // networks [A, B, C, D] with only A taken leave 3 unread, and Collections.rotate by 3
        // gives [B, C, D, A]. A spent queue counts 0 and leaves the order unchanged.
        if (this.networks != null) {
            if ((mExtra != null) && mExtra.rotation) {
                int elementsToMove = 0;
                while ((rollover != null) && rollover.hasNext()) {
                    rollover.next();
                    elementsToMove++;
                }
                Collections.rotate(this.networks, elementsToMove);
            }

            // A new iterator is needed because the counting loop above has used up the old one,
            // and because the list may have just been rotated.
            rollover = this.networks.iterator();
        }
    }

    /**
     * Получить следующую сетку в списке для ротации
     *
     * @return
     */
    public Adnetwork getInterstitialRollover() {
        // Wraps round: when the queue is spent, it is reset through the shared
        // AdHandlerData.admanager and read again. Any exception, such as NoSuchElementException
        // from an empty list, is caught and null is returned.
        Adnetwork network = null;
        if (interRollover != null) {
            try {
                if (interRollover.hasNext()) {
                    network = interRollover.next();
                } else {
                    AdHandlerData.admanager.resetInterstitialRollover();
                    network = interRollover.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return network;

    }

    /**
     * Обновить очередь ротации
     *
     * @return
     */
    public void resetInterstitialRollover() {
        // Called by getInterstitialRollover when its queue runs out. A null list leaves the
        // existing iterator in place.
        if (this.interNetworks != null) {
            interRollover = this.interNetworks.iterator();
        }
    }

    /**
     * Получить размер экрана.
     *
     * @param ctx Активити приложения
     * @return
     */

    private static Point getScreenSize(Activity ctx) {
        // From API 13 on, this asks for the real display size, which does not subtract system
        // decorations. initCompleted catches NoSuchMethodError from this call and falls back to
        // the display metrics.
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display d = ctx.getWindowManager().getDefaultDisplay();
            d.getRealSize(size);
        } else {
            size.x = ctx.getResources().getDisplayMetrics().widthPixels;
            size.y = ctx.getResources().getDisplayMetrics().heightPixels;
        }
        return size;
    }

    /**
     * Prepares the cross-reference banner for each interstitial entry with ZALDAREN_CODE: it is
     * given the app name, platform and screen size and then asked to create its cached WebView. It
     * runs right after parsing in updateServerConfig, so the activity passed there must still be
     * usable, and a repeated entry initialises the banner again.
     */
    private void initCompleted(Activity activity) {
        if (interNetworks == null) {
            return;
        }
        for (Adnetwork ian : interNetworks) {
            if (ian.id == Adnetwork.ZALDAREN_CODE) {
                try {
                    if (Class.forName("com.zaldaren.crossreference.ZaldarenCRBanner") != null) {
                        int screen_width;
                        int screen_height;
                        try {
                            Point size = getScreenSize(activity);
                            screen_width = size.x;
                            screen_height = size.y;
                        } catch (NoSuchMethodError e) {
                            screen_width = activity.getResources().getDisplayMetrics().widthPixels;
                            screen_height = activity.getResources().getDisplayMetrics().heightPixels;
                        }

                        ZaldarenCRBanner.getInstance().initCR(activity, getName(), getPlatform(),
                                screen_width, screen_height);
                        ZaldarenCRBanner.getInstance().createCachedWebView(activity);
                    }
                } catch (Exception e) {
                    Log.e("ZaldarenAd_1.5.5", e.toString());
                }
            }
        }
    }

    /**
     * Метод жизненного цикла.
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void onStop(Activity activity) {
        // Unlike onCreate and onResume, this ignores the config: it stops Chartboost whenever the
        // SDK class is bundled, even if no entry ever started it.
        try {
            if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                ChartboostAdapter.stop(activity);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Метод жизненного цикла.
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void onDestroy(Activity activity) {
        try {
            if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                ChartboostAdapter.destroy(activity);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Метод жизненного цикла.
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void onCreate(Activity activity) {
        // Does nothing before updateServerConfig has filled interNetworks. Each Chartboost or
        // Chartboost video entry creates the SDK with its own entry and sets the shared
        // mChartboostStarted flag.
        if (interNetworks != null) {
            for (Adnetwork ian : interNetworks) {
                if (ian.id == Adnetwork.CHARTBOOST_CODE || ian.id == Adnetwork.CHARTBOOST_VIDEO_CODE) {
                    try {
                        if (Class.forName("com.chartboost.sdk.Chartboost") != null) {

                            ChartboostAdapter.create(activity, ian);
                            mChartboostStarted = true;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Метод жизненного цикла.
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void onResume(Activity activity) {
        // Starts Chartboost for each matching interstitial entry, under the same conditions as
        // onCreate, so this too depends on a parsed config.
        if (interNetworks != null) {
            for (Adnetwork ian : interNetworks) {
                if (ian.id == Adnetwork.CHARTBOOST_CODE || ian.id == Adnetwork.CHARTBOOST_VIDEO_CODE) {
                    try {
                        if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                            ChartboostAdapter.start(activity, ian);
                            mChartboostStarted = true;
                        }
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Static, so it is shared by all managers. onCreate and onResume set it, the purchase tracking
     * methods read it, and nothing in this class clears it.
     */
    private static boolean mChartboostStarted = false;

    /**
     * Кеширование More Apps Chartboost
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void cacheChartboostMoreApps(Activity activity) {
        // Reuses the current interstitial adapter when it is already a ChartboostAdapter.
        // Otherwise it builds a short-lived adapter for each CHARTBOOST_CODE entry, whose
        // extraParam fields hold the More Apps values that parseInterstitialNetworksJson moved
        // there.
        if (AdHandlerData.interstitialAdapter instanceof ChartboostAdapter) {
            ((ChartboostAdapter) AdHandlerData.interstitialAdapter).cacheMoreAds();
        } else {
            if (interNetworks != null) {
                for (Adnetwork ian : interNetworks) {
                    if (ian.id == Adnetwork.CHARTBOOST_CODE) {
                        try {
                            if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                                ChartboostAdapter adapter = (ChartboostAdapter) com.zaldaren.adhandler.adapters.AdHandlerAdapter.getAdapter(activity, ian, null, false);
                                adapter.cacheMoreAds();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Показ More Apps Chartboost
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void showChartboostMoreApps(Activity activity) {
        // Chooses the adapter the same way as cacheChartboostMoreApps, then shows the More Apps
        // page through it.
        if (AdHandlerData.interstitialAdapter instanceof ChartboostAdapter) {
            ((ChartboostAdapter) AdHandlerData.interstitialAdapter).showMoreAds();
        } else {
            if (interNetworks != null) {
                for (Adnetwork ian : interNetworks) {
                    if (ian.id == Adnetwork.CHARTBOOST_CODE) {
                        try {
                            if (Class.forName("com.chartboost.sdk.Chartboost") != null) {
                                ChartboostAdapter adapter = (ChartboostAdapter) com.zaldaren.adhandler.adapters.AdHandlerAdapter.getAdapter(activity, ian, null, false);
                                adapter.showMoreAds();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void cacheStartAppsWall(Activity activity) {
        // Same pattern for the StartAppAdapter app wall: the current interstitial adapter if it is
        // one, otherwise a new adapter for each STARTAPP entry, built only when that SDK's class
        // is bundled.
        if (AdHandlerData.interstitialAdapter instanceof StartAppAdapter) {
            ((StartAppAdapter) AdHandlerData.interstitialAdapter).cacheAppWall();
        } else {
            if (interNetworks != null) {
                for (Adnetwork ian : interNetworks) {
                    if (ian.id == Adnetwork.STARTAPP) {
                        try {
                            if (Class.forName("com.ixtalio.sdk.IxtaLioSDK") != null) {
                                StartAppAdapter adapter = (StartAppAdapter) com.zaldaren.adhandler.adapters.AdHandlerAdapter.getAdapter(activity, ian, null, false);
                                adapter.cacheAppWall();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void showStartAppsWall(Activity activity) {
        // Shows the app wall through the adapter chosen the same way as in cacheStartAppsWall.
        if (AdHandlerData.interstitialAdapter instanceof StartAppAdapter) {
            ((StartAppAdapter) AdHandlerData.interstitialAdapter).showAppWall();
        } else {
            if (interNetworks != null) {
                for (Adnetwork ian : interNetworks) {
                    if (ian.id == Adnetwork.STARTAPP) {
                        try {
                            if (Class.forName("com.ixtalio.sdk.IxtaLioSDK") != null) {
                                StartAppAdapter adapter = (StartAppAdapter) com.zaldaren.adhandler.adapters.AdHandlerAdapter.getAdapter(activity, ian, null, false);
                                adapter.showAppWall();
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Метод подготовки Interstitial рекламы.
     *
     * @param activity - в котором разворачиваеться реклама
     */
    public void prepareInterstitialAd(Activity activity, Adnetwork net, android.os.Handler h) {
        // Closes the adapter held in AdHandlerData.interstitialAdapter before replacing it, so
        // only one interstitial adapter stays open. With a null activity or net, the current
        // adapter is left untouched.
        if (activity != null && net != null) {
            if (AdHandlerData.interstitialAdapter != null) {
                AdHandlerData.interstitialAdapter.closeAdapted();
            }
            // getAdapter may return null. In that case the old adapter is already closed and the
            // shared slot stays empty until the next call.
            AdHandlerData.interstitialAdapter = AdHandlerAdapter.getAdapter(activity, net, h, false);

            if (AdHandlerData.interstitialAdapter != null) {
                AdHandlerData.interstitialAdapter.prepareInterstitialAd(activity);
            }
        }
    }


    /**
     * Reads the stream line by line with the default charset and closes it. Each line gets a
     * trailing newline, so two lines ending in CRLF come back as two lines each ending in a single
     * newline. Returns null on a read error, and also when closing fails, because the return in
     * finally replaces the normal result.
     */
    private static String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
        StringBuilder sb = new StringBuilder();

        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            Log.e("ZaldarenAd_1.5.5",
                    "Caught IOException in convertStreamToString()", e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Log.e("ZaldarenAd_1.5.5",
                        "Caught IOException in convertStreamToString()", e);
                return null;
            }
        }
        return sb.toString();
    }


    /**
     * Parses in a fixed order: extra, then networks, then inetworks. A malformed string or a
     * missing or mistyped top-level key throws, stops the later steps and replaces mExtra with a
     * default Extra, while lists parsed before the failure are kept. Example: a config without
     * inetworks updates networks, resets mExtra and leaves interNetworks as it was. A null string
     * changes nothing.
     */
    private void parseConfigurationString(String s) {
        if (s != null) {
            try {
                JSONObject json = new JSONObject(s);



                parseExtraJson(json.getJSONObject("extra"));
                parseNetworksJson(json.getJSONArray("networks"));
                parseInterstitialNetworksJson(json.getJSONArray("inetworks"));



            } catch (JSONException e) {
                Log.e("ZaldarenAd_1.5.5",
                        "Unable to parse response from JSON. This may or may not be fatal.", e);
                this.mExtra = new Extra();

            }
        }




    }

    /**
     * Отправить статистический запрос
     */
    public class StatisticRequestThread implements Runnable {
        private Adnetwork network = null;
        private String url = null;
        private String typeUrl = null;
        /**
         * Weak, so a pending request does not keep the manager alive. If the manager has been
         * collected by the time run starts, nothing is sent.
         */
        private WeakReference<AdHandlerManager> _adManager;

        public StatisticRequestThread(String url, Adnetwork network, String type, AdHandlerManager manager) {
            this.network = network;
            this.url = url;
            this.typeUrl = type;
            this._adManager = new WeakReference<AdHandlerManager>(manager);
        }

        @Override
        public void run() {
            // Sends one GET built from the template and discards the response. Failures are only
            // logged and never retried, and a null network sends nothing.
            if (network != null) {
                try {
                    if (_adManager.get() != null) {
                        AdHandlerManager manager = _adManager.get();


                        String name = manager.getName();
                        String platform = manager.getPlatform();
                        String version = manager.getVersion();

                        HttpClient httpClient = new DefaultHttpClient();

                        // Network name: Adnetwork.getNetworkNameByID for ordinary entries, the
                        // entry's fakeId for ZALDAREN_CODE, or the literal Error when that fakeId
                        // is null or empty.
                        String networkId ="Error";
                        if (network.id != Adnetwork.ZALDAREN_CODE) {
                            networkId = Adnetwork.getNetworkNameByID(network.id);
                        } else {
                            if (network.fakeId != null && network.fakeId.length()!= 0) {
                                networkId = network.fakeId;
                            } else {
                                Log.e(class_tag, "Error network in Zaldaren adapter");
                            }
                        }
                        // The argument order must match the templates' placeholders: platform,
                        // app, version, library version and network.
                        String formattedUrl = String.format(this.url, platform, name, version, "1.5.5", networkId);
                        HttpGet httpGet = new HttpGet(formattedUrl);
                        httpClient.execute(httpGet);
                        Log.d(class_tag, "Do request " + this.typeUrl + " statistic URL " + formattedUrl);
                    }
                } catch (ClientProtocolException e) {
                    Log.d(class_tag, "ClientProtocolException " + e);
                } catch (IOException e) {
                    Log.d(class_tag, "IOException " + e);
                }
            }
        }
    }

    /**
     * Отправить статистический запрос в отдельном потоке
     * @param url
     * @param network
     * @param type
     */
    private void doRequest(String url, Adnetwork network, String type) {
        // Each statistic gets a fresh thread and no pool, so the caller never blocks and the
        // requests are not ordered among themselves.
        new Thread(new StatisticRequestThread(url, network, type, this)).start();
    }

    /**
     * Получить параметр с сервера
     *
     * @param json
     */
    private void parseExtraJson(JSONObject json) {
        // Keys are read in order into a fresh Extra. The first missing or mistyped key stops the
        // rest, and the partly filled object still replaces mExtra. Example: without toaster,
        // refreshRate through rotation are set, while toaster and optional keep Extra's defaults.
        Extra extr = new Extra();

        try {
            extr.refreshRate = json.getInt("refresh_rate");
            extr.adsFreeRate = json.getInt("ads_free_rate");
            extr.testMode = json.getBoolean("test_mode");
            extr.rotation = json.getBoolean("rotation");
            extr.toaster = json.getInt("toaster");
            extr.optional = json.getString("optional");
        } catch (JSONException e) {
            Log.e("ZaldarenAd_1.5.5",
                    "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
        }

        this.mExtra = extr;
    }

    /**
     * Reports and clears the active-interstitial flag of the first SDK found, checked in the order
     * Chartboost, AppLovin, MoPub; the other adapters' flags are not looked at. A true result is
     * returned only once, because a second call right after sees the cleared flag and returns
     * false.
     */
    public static boolean onBackInterPressed() {
        try {
            if (hasClass("com.chartboost.sdk.Chartboost")) {

                boolean wasActive = ChartboostAdapter.mChartboostActive;
                ChartboostAdapter.mChartboostActive = false;
                return wasActive;
            } else if (hasClass("com.applovin.sdk.AppLovinAd")) {
                boolean wasActive = ApplovinAdapter.mInterActive;
                ApplovinAdapter.mInterActive = false;
                return wasActive;
            } else if (hasClass("com.mopub.mobileads.MoPubActivity")) {
                boolean wasActive = MoPubAdapter.mInterActive;
                MoPubAdapter.mInterActive = false;
                return wasActive;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Whether the app bundles the class; a missing one must not end the search for the others.
     */
    private static boolean hasClass(String name) {
        try {
            return Class.forName(name) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Turns a networks array into Adnetwork entries for getServerNetworks. Unlike
     * parseNetworksJson, it applies no whitelist, does not sort and has no cases for 104 or 438.
     */
    static private List<Adnetwork> getNetworksJson(JSONArray json) {
        List<Adnetwork> networksList = new ArrayList<Adnetwork>();
        try {
            // A JSONException on any entry, such as a missing keywords or param key, ends the
            // whole loop, so only the entries before it are returned.
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonRation = json.getJSONObject(i);
                if (jsonRation != null) {
                    Adnetwork network = new Adnetwork();
                    network.id = jsonRation.getInt("id");
                    network.priority = jsonRation.getInt("priority");
                    network.keywords = jsonRation.getString("keywords");
                    network.location = jsonRation.getBoolean("location");

                    // The id decides which params are read: some ids take param1 only, most take
                    // param1 and param2, and 105 takes none. An id without a case is logged and
                    // skipped by continue.
                    switch (network.id) {
                        case 101:
                            network.param1 = jsonRation.getString("param1");
                            break;
                        case 102:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 103:
                            network.param1 = jsonRation.getString("param1");
                            break;
                        case 105:
                            network.param1 = null;
                            break;
                        case 107:
                            network.param1 = jsonRation.getString("param1");
                            break;
                        case 113:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 120:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 123:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 138:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 206:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 207:
                            network.param1 = jsonRation.getString("param1");
                            break;
                        case 217:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 422:
                            network.param1 = jsonRation.getString("param1");
                            break;
                        case 425:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 431:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 440:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 442:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 443:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 448:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 462:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 464:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 465:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 468:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 469:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 470:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 472:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        case 474:
                            network.param1 = jsonRation.getString("param1");
                            network.param2 = jsonRation.getString("param2");
                            break;
                        default:
                            Log.w("ZaldarenAd_1.5.5", "Don't know how to fetch key for unexpected ration type: " + network.id);
                            continue;
                    }

                    // order counts earlier entries with the same id, so ids 101, 102, 101 get
                    // orders 0, 0 and 1.
                    int order = 0;
                    for (Adnetwork adnetwork : networksList) {
                        if (adnetwork.id == network.id) {
                            order++;
                        }
                    }
                    network.order = order;
                    networksList.add(network);
                }
            }
        } catch (JSONException e) {
            Log.e("ZaldarenAd_1.5.5", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
        }

        return networksList;
    }

    /**
     * Получить сетки с сервера
     *
     * @param json
     */
    private void parseNetworksJson(JSONArray json) {
        // Builds the banner list: entries are filtered by AdHandlerData.getNetworks, sorted, and
        // installed with a fresh rollover queue.
        List<Adnetwork> networksList = new ArrayList<Adnetwork>();
        Adnetwork network;

        // A JSONException stops the loop, but the entries read so far are still sorted and
        // installed, so one broken entry truncates the list instead of keeping the old one.
        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonRation = json.getJSONObject(i);
                if (jsonRation != null) {
                    network = new Adnetwork();
                    network.id = jsonRation.getInt("id");
                    network.priority = jsonRation.getInt("priority");
                    network.keywords = jsonRation.getString("keywords");
                    network.location = jsonRation.getBoolean("location");

                    // Пропустить сетку, если задан список разрешённых и её в нём нет
                    int[] allowed = AdHandlerData.getNetworks();
                    boolean excluded = false;
                    // A null or empty whitelist admits every id. Example: with {101, 207}, an
                    // entry with id 102 is dropped before its params are read, so a missing param
                    // on it does no harm.
                    if (allowed != null && allowed.length > 0) {
                        excluded = true;
                        for (int allowedId : allowed) {
                            if (allowedId == network.id) {
                                excluded = false;
                                break;
                            }
                        }
                    }

                    if (!excluded) {
                        switch (network.id) {
                            case 101:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 102:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 103:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 104:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 105:
                                network.param1 = null;
                                break;
                            case 107:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 113:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 120:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 123:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 138:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 206:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 207:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 217:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 422:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 425:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 431:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 438:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 440:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 442:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 443:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 448:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 462:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 464:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 465:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 468:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 469:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 470:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 472:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 474:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            default:
                                Log.w("ZaldarenAd_1.5.5", "Don't know how to fetch key for unexpected ration type: " + network.id);
                                continue;
                        }

                        // Computed before sorting, so order reflects an entry's position among
                        // same-id entries in the server's array.
                        int order = 0;
                        for (Adnetwork adnetwork : networksList) {
                            if (adnetwork.id == network.id) {
                                order++;
                            }
                        }
                        network.order = order;
                        networksList.add(network);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("ZaldarenAd_1.5.5", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
        }

        // The ordering comes from Adnetwork's Comparable implementation; getNetwork returns the
        // head of the result.
        Collections.sort(networksList);

        this.networks = networksList;
        // A fresh iterator makes sure rollover walks the new list and not the one it replaced.
        this.rollover = this.networks.iterator();
    }


    /**
     * Adds a listener that turns adContainer on its side on every layout: 270 degrees when its
     * layout rules align it to the parent's right edge, 90 degrees for the left edge, and no
     * change otherwise. The offsets come from dimen resources the host app must define by name,
     * because getIdentifier returns 0 for a missing name and getDimensionPixelSize then throws
     * Resources.NotFoundException.
     */
    public static void rotateBannerForPortraitScreen(final Activity activity, RelativeLayout adContainer) {
        if (adContainer != null) {
            adContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View pV, int pLeft, int pTop, int pRight, int pBottom, int pOldLeft, int pOldTop, int pOldRight, int pOldBottom) {
                    int rid_ads_translation_x;
                    int rads_width;
                    int rads_translation_x_pad;
                    int angle;
                    rid_ads_translation_x = activity.getResources().getIdentifier("ads_translation_xR", "dimen", activity.getPackageName());
                    rads_width = activity.getResources().getIdentifier("ads_width_pad", "dimen", activity.getPackageName());
                    rads_translation_x_pad = activity.getResources().getIdentifier("ads_translation_xR_pad", "dimen", activity.getPackageName());


                    // The container must sit inside a RelativeLayout so that its layout params are
                    // RelativeLayout.LayoutParams; otherwise this cast fails inside the layout
                    // pass.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                    int[] t = params.getRules();
                    // getRules is indexed by rule, and a non-zero entry means that rule is set.
                    // Right alignment is checked first, so it wins when both rules are present.
                    if (t[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
                        rid_ads_translation_x = activity.getResources().getIdentifier("ads_translation_xR", "dimen", activity.getPackageName());
                        rads_width = activity.getResources().getIdentifier("ads_width_pad", "dimen", activity.getPackageName());
                        rads_translation_x_pad = activity.getResources().getIdentifier("ads_translation_xR_pad", "dimen", activity.getPackageName());
                        angle = ANGLE_ROTATED_BANNER;
                    } else if(t[RelativeLayout.ALIGN_PARENT_LEFT] != 0) {
                        rid_ads_translation_x = activity.getResources().getIdentifier("ads_translation_xL", "dimen", activity.getPackageName());
                        rads_width = activity.getResources().getIdentifier("ads_width_pad", "dimen", activity.getPackageName());
                        rads_translation_x_pad = activity.getResources().getIdentifier("ads_translation_xL_pad", "dimen", activity.getPackageName());
                        angle = ANGLE_ROTATED_BANNER_LEFT;
                    } else {
                        return;
                    }

                    int translationX = pV.getResources().getDimensionPixelSize(rid_ads_translation_x);
                    int ads_width_pad = pV.getResources().getDimensionPixelSize(rads_width);
                    int translationXpad = pV.getResources().getDimensionPixelSize(rads_translation_x_pad);

                    // Width in pixels from this layout pass. Example: with ads_width_pad at 600
                    // px, a 320 px container gets the banner translation and a 728 px one the pad
                    // translation.
                    int newWidth = pRight - pLeft;
                    boolean isBanner = (newWidth < ads_width_pad);
                    if (isBanner) {
                        pV.setTranslationX(translationX);
                    } else {
                        pV.setTranslationX(translationXpad);
                    }

                    pV.setRotation(angle);
                }
            });
        }
    }

    /**
     * Builds the interstitial list the way parseNetworksJson builds the banner list, but filters
     * by AdHandlerData.getInterNetworks, reads no keywords, sets no order field, and folds the
     * More Apps entry into the Chartboost entry before sorting.
     */
    private void parseInterstitialNetworksJson(JSONArray json) {
        List<Adnetwork> networksList = new ArrayList<Adnetwork>();
        Adnetwork network;

        try {
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonRation = json.getJSONObject(i);
                if (jsonRation != null) {
                    network = new Adnetwork();
                    network.id = jsonRation.getInt("id");
                    network.priority = jsonRation.getInt("priority");
                    network.location = jsonRation.getBoolean("location");

                    // Пропустить сетку, если задан список разрешённых и её в нём нет
                    int[] allowed = AdHandlerData.getInterNetworks();
                    boolean excluded = false;
                    if (allowed != null && allowed.length > 0) {
                        excluded = true;
                        for (int allowedId : allowed) {
                            if (allowedId == network.id) {
                                excluded = false;
                                break;
                            }
                        }
                    }

                    if (!excluded) {
                        // The accepted ids differ from the banner switch; for example, 111, 128
                        // and 460 appear only here.
                        switch (network.id) {
                            case 101:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 102:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 104:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 105:
                                network.param1 = null;
                                break;
                            case 107:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 111:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 113:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                            case 464:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 123:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 128:
                                // 128 is kept only on FROYO or later; on older releases, continue
                                // skips the entry without adding it.
                                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.FROYO) {
                                    network.param1 = jsonRation.getString("param1");
                                    network.param2 = jsonRation.getString("param2");
                                    break;
                                }
                                continue;
                            case 138:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 206:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 217:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 422:
                                network.param1 = jsonRation.getString("param1");
                                break;
                            case 425:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 431:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 438:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 440:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 442:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 443:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 448:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 460:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 462:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 465:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 468:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 469:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 470:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 472:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            case 474:
                                network.param1 = jsonRation.getString("param1");
                                network.param2 = jsonRation.getString("param2");
                                break;
                            default:
                                Log.w("ZaldarenAd_1.5.5", "Don't know how to fetch key for unexpected ration type: " + network.id);
                                continue;
                        }
                        networksList.add(network);
                    }
                }
            }
        } catch (JSONException e) {
            // As in the banner parser, entries read before a failure are kept, merged, sorted and
            // installed.
            Log.e("ZaldarenAd_1.5.5", "JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
        }

        // Параметры More Apps переносятся в сетку Chartboost, а сама запись удаляется из списка
        Adnetwork chartboostMoreApps = null;
        // If the config repeats them, only the last More Apps entry and the last Chartboost entry
        // found are used.
        Adnetwork chartboost = null;
        for (Adnetwork net : networksList) {
            if (net.id == Adnetwork.CHARTBOOST_MORE_APPS_CODE) {
                chartboostMoreApps = net;
            }
            if (net.id == Adnetwork.CHARTBOOST_CODE) {
                chartboost = net;
            }
        }

        if ((chartboostMoreApps != null) && (chartboost != null)) {
            chartboost.extraParam1 = chartboostMoreApps.param1;
            chartboost.extraParam2 = chartboostMoreApps.param2;
        }

        // The More Apps entry is removed even when no Chartboost entry exists to take its params,
        // so interNetworks never holds it after parsing.
        if (chartboostMoreApps != null) {
            networksList.remove(chartboostMoreApps);
        }

        Collections.sort(networksList);

        this.interNetworks = networksList;
        // The queue starts from the head of the sorted list, which is also what
        // getFirstInterNetworkID reports.
        this.interRollover = this.interNetworks.iterator();
    }

    /*
    * Отправка данных о платеже
    * */

    public static void trackInAppGooglePlayPurchaseEvent(Activity activity, String title, String description, String price,
                                                         String currency, String product_id, String purchaseData, String purchaseSignature) {
        // If no manager has started Chartboost yet, AdHandlerData.onResume runs first so the SDK
        // is running before the event is tracked. Any failure, including the analytics class being
        // absent, is only logged.
        if (!mChartboostStarted) {
            AdHandlerData.onResume(activity);
        }
        try {
            if (Class.forName("com.chartboost.sdk.Tracking.CBAnalytics") != null) {
                CBAnalytics.trackInAppGooglePlayPurchaseEvent(title, description, price, currency, product_id, purchaseData, purchaseSignature);
            }
        } catch (Exception e) {
            Log.e("CBAnalytics", e.toString());
        }
    }
    public static void trackInAppAmazonStorePurchaseEvent(Activity activity, String title, String description, String price,
                                                          String currency, String product_id, String purchaseData, String purchaseSignature) {
        // Same flow as the Google Play variant, but the event is recorded as an Amazon store
        // purchase.
        if (!mChartboostStarted) {
            AdHandlerData.onResume(activity);
        }

        try {
            if (Class.forName("com.chartboost.sdk.Tracking.CBAnalytics") != null) {
                CBAnalytics.trackInAppAmazonStorePurchaseEvent(title, description, price, currency, product_id, purchaseData, purchaseSignature);
            }
        } catch (Exception e) {
            Log.e("CBAnalytics", e.toString());
        }
    }
}
