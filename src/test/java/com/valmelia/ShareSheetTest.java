/*
 * Robolectric tests of the article page, WebActivity, and the share sheet, Sharedialog_Activity,
 * each started with the extras its callers pass. The two screens share state through WebActivity's
 * static fields, the user and setting preferences, and the Platform stub's last share. For that
 * reason reset clears these before each test, and stopServer puts back the two Myurl addresses one
 * test rewrites. sheet() builds a sheet whose mode comes from its extras: none for a web page,
 * is_video 1 or 2 for long and short video. click() taps a control, drains the main looper so the
 * stub's posted completion runs, and returns the sheet's result intent.
 */
package com.valmelia;

import static com.valmelia.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.valmelia.activity.Sharedialog_Activity;
import com.valmelia.activity.WebActivity;
import com.valmelia.mysql.DBManager;
import com.valmelia.mysql.Person;
import com.valmelia.request.Myurl;
import com.valmelia.util.GetUUID;
import com.valmelia.wenshang.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import newsserver.NewsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The web page and the share sheet, started the way their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copied when each test instance is built, before any test rewrites the statics, and restored
     * in stopServer.
     */
    private final String[] savedUrls = {Myurl.url, Myurl.URL_GETTOKEN};
    private NewsServer server;

    @Before
    public void reset() {
        // The sheet reads the page it shares from these statics, so each test starts them empty
        // and sets only what it needs.
        WebActivity.url = WebActivity.share_title = WebActivity.share_content = WebActivity.share_img = "";
        WebActivity.share_ip = WebActivity.share_id = WebActivity.shortVideoID = "";
        // Reward state that sharesEarnPoints expects to turn true.
        Sharedialog_Activity.is_share = false;
        // Null here lets a test prove that nothing was shared, as the Weibo test does.
        Platform.lastShareParams = null;
        // The long and short video links are built on these two hosts, as shareUrlRulesPerMode
        // shows.
        setting().edit().putString("cms_ip", "http://cms").putString("shortvideo_ip", "http://sv").commit();
    }

    @After
    public void stopServer() {
        // Only sharesEarnPoints rewrites these, but restoring them after each test keeps the next
        // test on the original addresses.
        Myurl.url = savedUrls[0];
        Myurl.URL_GETTOKEN = savedUrls[1];
        if (server != null) server.stop();
    }

    @Test
    public void webPageLoadsUrlOpensSheetAndAppliesFontSize() {
        // A stored font size of 0 gives a text zoom of 75; the loop below shows 50 giving 100 and
        // 100 giving 125.
        user().edit().putInt("ziti_size", 0).commit();
        Intent open = new Intent(app, WebActivity.class).putExtra("url", "http://h/p.jsp?onapp=yes").putExtra("share_img", "a.png");
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, open).setup();
        WebActivity web = controller.get();
        WebView webView = web.findViewById(R.id.web_view);
        // The page loads the url extra as given and copies share_img into the static the sheet
        // reads later.
        assertEquals("http://h/p.jsp?onapp=yes", shadowOf(webView).getLastLoadedUrl());
        assertEquals("a.png", WebActivity.share_img);
        assertEquals(75, webView.getSettings().getTextZoom());

        web.findViewById(R.id.web_share).performClick();
        Intent started = shadowOf(web).getNextStartedActivity();
        assertEquals(Sharedialog_Activity.class.getName(), started.getComponent().getClassName());
        // The page's share button passes no extras, so the sheet opens in web-page mode and takes
        // the page from WebActivity's statics.
        assertNull(started.getExtras());

        for (int[] step : new int[][]{{50, 100}, {100, 125}}) {
            user().edit().putInt("ziti_size", step[0]).commit();
            // Pausing and resuming is enough for the new size to take effect, so the page rereads
            // it on resume.
            controller.pause().resume();
            assertEquals(step[1], webView.getSettings().getTextZoom());
        }
    }

    @Test
    public void aRowImageSharedFromTheWebPageIsALinkTheServerAnswers() throws Exception {
        server = AppHost.startServer();
        // share_img is a path relative to the server here, the form a list row supplies.
        Intent open = new Intent(app, WebActivity.class).putExtra("url", server.getBaseUrl() + "/news/detail.html").putExtra("share_img", "images/n1.png");
        Robolectric.buildActivity(WebActivity.class, open).setup();
        // The sheet is built after the page, so it shares the page's statics; the image URL it
        // sends must be one the server answers with 200.
        click(sheet(new Intent()), R.id.share_wx);
        HttpURLConnection image = (HttpURLConnection) new URL(Platform.lastShareParams.getImageUrl()).openConnection();
        assertEquals(200, image.getResponseCode());
    }

    @Test
    public void modesShowTheirControls() {
        Activity page = sheet(new Intent());
        // In web-page mode the save and font controls are shown, and the download area is
        // INVISIBLE, so it still takes its space.
        for (int id : new int[]{R.id.save, R.id.save_text, R.id.zite_text, R.id.ziti_size}) {
            assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, page.findViewById(R.id.layout_share_download).getVisibility());

        // is_video 1, long video, hides the save and font controls with GONE; is_video 2, short
        // video, hides the font slider and shows the download area.
        Activity longVideo = sheet(new Intent().putExtra("is_video", 1));
        for (int id : new int[]{R.id.save, R.id.save_text, R.id.zite_text, R.id.ziti_size}) {
            assertEquals(View.GONE, longVideo.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, longVideo.findViewById(R.id.layout_share_download).getVisibility());

        Activity shortVideo = sheet(new Intent().putExtra("is_video", 2));
        assertEquals(View.GONE, shortVideo.findViewById(R.id.ziti_size).getVisibility());
        assertEquals(View.VISIBLE, shortVideo.findViewById(R.id.layout_share_download).getVisibility());
    }

    @Test
    public void sharingSendsComposedParamsAndReportsChannelAndResult() {
        Intent listItem = new Intent().putExtra("listTitle", "标题").putExtra("listImages", "http://h/i.png")
                .putExtra("listUrl", "http://h/n.jsp").putExtra("author", "作者");
        Activity list = sheet(listItem);
        Intent result = click(list, R.id.share_qq);
        Platform.ShareParams sp = Platform.lastShareParams;
        assertEquals("【作者】标题 http://h/n.jsp", sp.getTitle());
        assertEquals("标题 ", sp.getText());
        assertEquals("http://h/n.jsp", sp.getTitleUrl());
        assertEquals("http://h/i.png", sp.getImageUrl());
        // Result 1005 marks a list-item share, and shareType 2 marks the QQ button.
        assertEquals(1005, shadowOf(list).getResultCode());
        assertEquals("2", result.getStringExtra("shareType"));

        WebActivity.url = "http://h/p.jsp?id=7";
        WebActivity.share_title = "T";
        WebActivity.share_content = "C";
        WebActivity.share_img = "img/a.png";
        WebActivity.share_ip = "http://h";
        // Each entry holds the button's id name, the shareType the result carries and the platform
        // name the stub records.
        String[][] channels = {{"share_qzone", "4", "QZone"}, {"share_wx", "1", "Wechat"}, {"share_wx_circle", "0", "WechatMoments"}};
        for (String[] c : channels) {
            Activity page = sheet(new Intent());
            // getIdentifier resolves the button's id by name at run time, since the table lists
            // the ids as strings.
            result = click(page, app.getResources().getIdentifier(c[0], "id", app.getPackageName()));
            sp = Platform.lastShareParams;
            assertEquals(c[2], Platform.lastPlatformName);
            assertEquals("T ", sp.getTitle());
            assertEquals("C ", sp.getText());
            // The image URL is share_ip, a slash, then share_img.
            assertEquals("http://h/img/a.png", sp.getImageUrl());
            // The page URL gets &fxbs=1; QZone carries it as titleUrl, and both WeChat buttons
            // carry it as url.
            assertEquals("http://h/p.jsp?id=7&fxbs=1", c[2].equals("QZone") ? sp.getTitleUrl() : sp.getUrl());
            // Web-page shares finish with result 1002 and the shared link in shareURL; a
            // short-video share below finishes with 2001 instead.
            assertEquals(1002, shadowOf(page).getResultCode());
            assertEquals(c[1], result.getStringExtra("shareType"));
            assertEquals("http://h/p.jsp?id=7&fxbs=1", result.getStringExtra("shareURL"));
            assertTrue(page.isFinishing());
        }

        Activity shortVideo = sheet(new Intent().putExtra("is_video", 2));
        click(shortVideo, R.id.share_wx);
        assertEquals(2001, shadowOf(shortVideo).getResultCode());
    }

    @Test
    public void weiboSharesOnlyWhenItsClientIsInstalled() {
        WebActivity.url = "http://h/p.jsp";
        WebActivity.share_title = "T";
        Activity without = sheet(new Intent());
        // Without a package named com.sina.weibo the sheet shows a toast, shares nothing and stays
        // open.
        click(without, R.id.share_wb);
        assertEquals("您还未安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
        assertNull(Platform.lastShareParams);
        assertFalse(without.isFinishing());

        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Once that package is known to the package manager the share goes through; the page URL
        // had no query, so fxbs=1 follows a question mark.
        shadowOf(app.getPackageManager()).installPackage(weibo);
        Activity with = sheet(new Intent());
        Intent result = click(with, R.id.share_wb);
        assertEquals("SinaWeibo", Platform.lastPlatformName);
        // Weibo gets a single text: the title, a space and the link.
        assertEquals("T http://h/p.jsp?fxbs=1", Platform.lastShareParams.getText());
        assertEquals("3", result.getStringExtra("shareType"));
    }

    @Test
    public void shareUrlRulesPerMode() {
        // The device UUID that page URLs can carry.
        String uuid = GetUUID.getMyUUID(app);
        // onapp=yes is dropped and fxbs=1 appended, after ? or & depending on whether a query
        // remains.
        assertEquals("http://h/p.jsp?fxbs=1", sharedUrl(new Intent(), "http://h/p.jsp?onapp=yes"));
        // A uuid parameter is dropped when it equals the device UUID or, as the next case shows,
        // the userID extra; any other uuid value is kept.
        assertEquals("http://h/p.jsp?id=7&fxbs=1", sharedUrl(new Intent(), "http://h/p.jsp?id=7&uuid=" + uuid + "&onapp=yes"));
        assertEquals("http://h/p.jsp?id=7&fxbs=1", sharedUrl(new Intent().putExtra("userID", "u7"), "http://h/p.jsp?uuid=u7&id=7&onapp=yes"));
        assertEquals("http://h/p.jsp?id=7&uuid=u7&fxbs=1", sharedUrl(new Intent(), "http://h/p.jsp?id=7&uuid=u7"));

        WebActivity.share_title = "视频 A";
        WebActivity.share_id = "http://v/a.mp4";
        // Long video: a page on cms_ip whose title and videoUrl are form-encoded, so a space
        // becomes +.
        assertEquals("http://cms/syncott/Modile/WirelessLY/PalyVideo.jsp?title=%E8%A7%86%E9%A2%91+A&videoUrl=http%3A%2F%2Fv%2Fa.mp4",
                sharedUrl(new Intent().putExtra("is_video", 1), ""));

        WebActivity.shortVideoID = "sv9";
        // Short video: the share page on shortvideo_ip, with shortVideoID as videoId.
        assertEquals("http://sv/shortvideo/share.html?videoId=sv9", sharedUrl(new Intent().putExtra("is_video", 2), ""));
    }

    @Test
    public void favouriteTogglesAndIsRememberedForTheUrl() {
        // A row for another URL is stored first, so the page's row lands at index 1, and removing
        // the page's row must leave the other one.
        new DBManager(app).add(Arrays.asList(new Person("O", "", "http://h/other.jsp", "", "")));
        WebActivity.url = "http://h/p.jsp";
        Activity first = sheet(new Intent());
        TextView saveText = first.findViewById(R.id.save_text);
        // Each tap toggles the favourite for WebActivity.url: saved, then removed with a toast,
        // then saved again.
        click(first, R.id.save);
        assertEquals("已收藏", saveText.getText().toString());
        assertEquals("http://h/p.jsp", new DBManager(app).query().get(1).url);

        click(first, R.id.save);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", saveText.getText().toString());
        assertEquals("http://h/other.jsp", new DBManager(app).query().get(0).url);
        assertEquals(1, new DBManager(app).query().size());

        click(first, R.id.save);
        // A new sheet finds the saved row and opens already marked as saved.
        TextView reopened = sheet(new Intent()).findViewById(R.id.save_text);
        assertEquals("已收藏", reopened.getText().toString());
    }

    @Test
    public void dbManagerAddsQueriesAndDeletes() {
        DBManager db = new DBManager(app);
        Person a = new Person("A", "ca", "http://a", "1", "ia");
        Person b = new Person("B", "cb", "http://b", "2", "ib");
        db.add(Arrays.asList(a, b));
        // query returns rows in the order they were added, each with the myid its Person carries.
        List<Person> rows = db.query();
        assertEquals(Arrays.asList("http://a", "http://b"), Arrays.asList(rows.get(0).url, rows.get(1).url));
        assertEquals(a.myid, rows.get(0).myid);
        assertEquals("ib", rows.get(1).img);

        // delete reports whether a row with that myid existed, so a second call returns false.
        assertTrue(db.delete(a.myid));
        assertFalse(db.delete(a.myid));
        assertEquals("B", db.query().get(0).title);
        assertEquals(1, db.query().size());
    }

    @Test
    public void fontSliderSnapsAndStores() {
        SeekBar seek = sheet(new Intent()).findViewById(R.id.seek);
        // Pairs of dragged progress and expected result: each value lands on the nearest of 0, 50
        // and 100, and that value is stored as ziti_size.
        for (int[] step : new int[][]{{30, 50}, {10, 0}, {80, 100}}) {
            seek.setProgress(step[0]);
            // setProgress does not end a drag, so the test calls onStopTrackingTouch itself, as a
            // released drag would.
            shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
            assertEquals(step[1], seek.getProgress());
            assertEquals(step[1], user().getInt("ziti_size", -1));
        }
    }

    @Test
    public void shortVideoDownloadEnqueuesTheVideo() {
        WebActivity.share_id = "http://v/s.mp4";
        Activity shortVideo = sheet(new Intent().putExtra("is_video", 2));
        click(shortVideo, R.id.share_download);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download button enqueues one DownloadManager request for share_id.
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("http://v/s.mp4", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void cancelClosesTheSheet() {
        Activity sheet = sheet(new Intent());
        // The cancel id comes from the R class of the com.valmelia.im package, not from the app's
        // own R.
        sheet.findViewById(com.valmelia.im.R.id.cancel).performClick();
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void sharesEarnPointsWithTheDecodedToken() throws Exception {
        server = AppHost.startServer();
        // Both addresses are rewritten from the fixed local address to the test server, so the
        // token and points requests reach it.
        Myurl.URL_GETTOKEN = Myurl.URL_GETTOKEN.replace("http://127.0.0.1:8080", server.getBaseUrl());
        Myurl.url = Myurl.url.replace("http://127.0.0.1:8080", server.getBaseUrl());
        user().edit().putString("id", "u7").commit();
        Sharedialog_Activity sheet = sheet(new Intent());
        for (String total : new String[]{"5", "10"}) {
            // Each call earns 5 points: the stored score goes to 5 and then 10, get_score holds
            // the last gain, and is_share is set.
            sheet.GetAppToken(1);
            waitFor(() -> total.equals(user().getString("score", null)));
        }
        assertEquals("5", user().getString("get_score", null));
        assertTrue(Sharedialog_Activity.is_share);
    }

    @Test
    public void shareRecordIsStoredOnTheRedPacketDomain() throws Exception {
        server = AppHost.startServer();
        // The share record goes to the redbag_ip host, which here is the test server.
        setting().edit().putString("redbag_ip", server.getBaseUrl()).commit();
        Sharedialog_Activity stored = sheet(new Intent());
        // With user u1 the record is stored and the sheet finishes with 1002 and taskId 0; with an
        // empty user it still finishes, but with another result code.
        stored.getShareInfo("u1", "app1", "2", "http://x");
        waitFor(stored::isFinishing);
        assertEquals(1002, shadowOf(stored).getResultCode());
        assertEquals("0", shadowOf(stored).getResultIntent().getStringExtra("taskId"));

        Sharedialog_Activity refused = sheet(new Intent());
        refused.getShareInfo("", "app1", "2", "http://x");
        waitFor(refused::isFinishing);
        assertNotEquals(1002, shadowOf(refused).getResultCode());
    }

    private Sharedialog_Activity sheet(Intent extras) {
        // putExtras copies the given intent's extras onto an intent aimed at the sheet, so a bare
        // new Intent() opens web-page mode.
        Intent intent = new Intent(app, Sharedialog_Activity.class).putExtras(extras);
        return Robolectric.buildActivity(Sharedialog_Activity.class, intent).setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Draining the main looper runs the onComplete that the Platform stub posted, so the
        // sheet's result is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getResultIntent();
    }

    /** The link the sheet shares (shareURL) for a WeChat share in the given mode. */
    private String sharedUrl(Intent extras, String pageUrl) {
        // Set before the sheet is built and tapped.
        WebActivity.url = pageUrl;
        return click(sheet(extras), R.id.share_wx).getStringExtra("shareURL");
    }

    private SharedPreferences user() {
        // Per-user preferences: ziti_size, id, score and get_score are kept here.
        return app.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private SharedPreferences setting() {
        // App settings: the cms, short video and red packet hosts are kept here.
        return app.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }
}
