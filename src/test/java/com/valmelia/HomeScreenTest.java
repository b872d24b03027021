/*
 * Robolectric tests that run MainActivity's home fragment against the stub news server. Each test
 * gets a fresh server, may point the channel or carousel request at an extra route whose replies
 * are held behind a latch, and then pumps the main looper until the UI shows cached data, network
 * data or a failure state. Cached channel and carousel JSON live in the "news_data" preferences,
 * which tests seed or clear before starting the activity. The shared answered counter lets a test
 * wait until every held route has replied.
 */
package com.valmelia;

import static com.valmelia.AppHost.find;
import static com.valmelia.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerManager;
import com.valmelia.activity.MainActivity;
import com.valmelia.news.utils.MyParse;
import com.valmelia.newslist.PagerSlidingTabStrip;
import com.valmelia.newslist.view.NewListMainFragment;
import com.valmelia.util.ColorStrToIntUtil;
import com.valmelia.view.MyJZVideoPlayerStandard;
import com.valmelia.wenshang.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import newsserver.NewsServer;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * 360dp at xxhdpi is 1080 px wide; the header scroll test computes its offsets from that width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeScreenTest {
    private NewsServer server;
    private MainActivity activity;
    /**
     * Incremented by every route handler after it writes its reply, including replies that arrive
     * after the activity is gone.
     */
    private final AtomicInteger answered = new AtomicInteger();
    /**
     * The app's cache file; the tests use it under channel_data for channels and image_data for
     * the carousel.
     */
    private final SharedPreferences newsData = RuntimeEnvironment.getApplication().getSharedPreferences("news_data", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        // A new server for each test, so contexts added with route() do not carry over between
        // tests.
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Extras come as name/value pairs, so an odd count throws on extras[i + 1]; setup() takes the
     * activity through create, start, resume and visible before the fragment is looked up.
     */
    private NewListMainFragment start(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The home fragment is expected to be the activity's content fragment; the cast fails if
        // some other fragment sits there.
        return (NewListMainFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private List<String> tabTitles() {
        // The strip's first child is the LinearLayout with one TextView per tab, so titles come
        // back in tab order.
        LinearLayout tabs = (LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private TextView tab(int position) {
        return (TextView) ((LinearLayout) ((PagerSlidingTabStrip) activity.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position);
    }

    /**
     * Serves body on path for every call and uses codes[n] as the status of the nth call,
     * repeating the last code once the array is used up; with {500, 200}, the first call gets 500
     * and every later call gets 200.
     */
    private void route(String path, int[] codes, String body, CountDownLatch gate) {
        AtomicInteger calls = new AtomicInteger();
        server.getHttpServer().createContext(path, ex -> {
            try {
                // Waiting here blocks the server's handler thread, so the app's request stays in
                // flight until the test counts the gate down; a gate of 0 answers at once.
                gate.await();
            } catch (InterruptedException ignored) {
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(codes[Math.min(calls.getAndIncrement(), codes.length - 1)], bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
            answered.incrementAndGet();
        });
    }

    @Test
    public void channelTabsShowCacheThenNetworkWithV4ThenV3AndColourTheChosenTab() throws Exception {
        // Seeds a cached channel so the tabs can appear before the held /slow reply arrives.
        RuntimeEnvironment.getApplication().getSharedPreferences("news_data", Context.MODE_PRIVATE).edit()
                .putString("channel_data", "[{\"title\":\"缓存\",\"key\":\"c\"}]").commit();
        CountDownLatch gate = new CountDownLatch(1);
        route("/slow", new int[]{200}, "[{\"title\":\"要闻\",\"key\":\"yaowen\",\"is_natave\":true}]", gate);
        // The mV4 and mV3 extras append fixed tabs after the channel list: "本地:local" becomes
        // title 本地 with key local, and in "服务:svc:x" everything after the first colon, "svc:x",
        // becomes the key.
        NewListMainFragment home = start("channelUrl", server.getBaseUrl() + "/slow", "mV4", "本地:local", "mV3", "服务:svc:x");
        // Before the gate opens, the cached channel plus the two fixed tabs make up the whole
        // strip.
        assertEquals(List.of("缓存", "本地", "服务"), tabTitles());
        gate.countDown();
        // The network reply replaces only the channel part; the two fixed tabs stay at the end.
        waitFor(() -> tabTitles().get(0).equals("要闻"));
        assertEquals(List.of("要闻", "本地", "服务"), tabTitles());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        NewListMainFragment.PagerAdapter adapter = (NewListMainFragment.PagerAdapter) pager.getAdapter();
        // Page arguments show what kind each tab is: the mV4 tab is marked isValmeliaNews, and the
        // mV3 tab is neither that nor isNative.
        Bundle v4 = adapter.getItem(1).getArguments(), v3 = adapter.getItem(2).getArguments();
        assertEquals("local", v4.getString("key"));
        assertTrue(v4.getBoolean("isValmeliaNews"));
        assertEquals("svc:x", v3.getString("key"));
        assertTrue(!v3.getBoolean("isValmeliaNews") && !v3.getBoolean("isNative"));

        tab(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab takes the main colour from the default setting, here "#D32F2F".
        assertEquals(ColorStrToIntUtil.mainColorStr2Int("#D32F2F"), tab(2).getCurrentTextColor());
        tab(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once another tab is chosen, the earlier tab goes back to the plain colour 0xFF333333.
        assertEquals(0xFF333333, tab(2).getCurrentTextColor());
    }

    @Test
    public void carouselTurnsEveryFiveSecondsWithDotsAndOpensItsLink() throws Exception {
        start();
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.myvp);
        waitFor(() -> carousel.getAdapter() != null);
        // The stub's default carousel data gives three pages and three indicator dots in R.id.vb.
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.vb)).getChildCount());
        // Clicking a page opens WebActivity on the server base URL plus the detail path with
        // uniqueID and onapp=yes.
        carousel.getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valmelia.activity.WebActivity", web.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/news/detail.html?uniqueID=c001&onapp=yes", web.getStringExtra("url"));
        // Each five-second idle moves the carousel on by one page, wrapping from the last page
        // back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(expected, carousel.getCurrentItem());
        }
    }

    @Test
    public void carouselLinksSkipAppSchemesAndAskForLogin() {
        NewListMainFragment home = start();
        // callapp: links start no activity.
        home.to_intent_web("callapp:zhibo;1");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // callcms: links also start nothing; they show the login toast instead.
        home.to_intent_web("callcms:news");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Ordinary http links open WebActivity with ?onapp=yes appended.
        home.to_intent_web("http://127.0.0.1/a.html");
        assertEquals("http://127.0.0.1/a.html?onapp=yes", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void noChannelDataRetriesOnTapWhenOnlineAndWarnsOtherwise() throws Exception {
        // An empty channelUrl extra is reported by a toast right after start-up.
        start("channelUrl", "");
        assertEquals("获取栏目地址为空", ShadowToast.getTextOfLatestToast());

        // The first call answers 500, which brings up the no-data view; the retry that the tap
        // triggers gets 200.
        route("/flaky", new int[]{500, 200}, "[{\"title\":\"要闻\",\"key\":\"yaowen\"}]", new CountDownLatch(0));
        start("channelUrl", server.getBaseUrl() + "/flaky");
        View noData = activity.findViewById(R.id.nonewstext_main);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        noData.performClick();
        // The loading view is visible while the retry is in flight.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.def_loading).getVisibility());
        waitFor(() -> noData.getVisibility() == View.GONE && tabTitles().equals(List.of("要闻")));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the tap shows a toast instead of retrying.
        shadowOf(cm).setActiveNetworkInfo(null);
        noData.performClick();
        assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChannelAnswerThatFailsToParseKeepsTheCachedTabsOrOffersARetry() throws Exception {
        String cached = "[{\"title\":\"缓存\",\"key\":\"c\"}]";
        newsData.edit().putString("channel_data", cached).commit();
        CountDownLatch gate = new CountDownLatch(1);
        // An HTML body makes the channel JSON fail to parse.
        route("/bad", new int[]{200}, "<html>", gate);
        start("channelUrl", server.getBaseUrl() + "/bad", "mV4", "本地:local");
        View loading = activity.findViewById(R.id.def_loading);
        // Forced visible so the test can see the failed reply hide it again.
        loading.setVisibility(View.VISIBLE);
        gate.countDown();
        waitFor(() -> loading.getVisibility() == View.GONE);
        // After the parse failure, the cached channel and the fixed tab remain, and channel_data
        // is not overwritten.
        assertEquals(List.of("缓存", "本地"), tabTitles());
        assertEquals(cached, newsData.getString("channel_data", ""));

        // Without any cache, the same failure shows the no-data view instead.
        newsData.edit().clear().commit();
        start("channelUrl", server.getBaseUrl() + "/bad");
        View noData = activity.findViewById(R.id.nonewstext_main);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCarouselThatFailsToParseNeitherStopsTheAppNorReplacesTheCache() throws Exception {
        // A corrupt cached carousel must not stop start-up; the default carousel request then
        // stores JSON that begins with "[".
        newsData.edit().putString("image_data", "<html>").commit();
        start();
        ViewPager fetched = (ViewPager) activity.findViewById(R.id.myvp);
        waitFor(() -> fetched.getAdapter() != null);
        String cached = newsData.getString("image_data", "");
        assertTrue(cached.startsWith("["));

        CountDownLatch gate = new CountDownLatch(1);
        route("/badcarousel", new int[]{200}, "<html>", gate);
        start("imagePathsUrl", server.getBaseUrl() + "/badcarousel");
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.myvp);
        waitFor(() -> carousel.getAdapter() != null);
        // The adapter built from the now valid cache, before the bad network reply is released.
        Object fromCache = carousel.getAdapter();
        gate.countDown();
        // The failed reply still leads to a new adapter, which has the three cached pages, and
        // image_data is left as it was.
        waitFor(() -> carousel.getAdapter() != fromCache);
        assertEquals(3, carousel.getAdapter().getCount());
        assertEquals(cached, newsData.getString("image_data", ""));
    }

    @Test
    public void leavingBeforeTheAnswersArriveIsSafe() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        // Both routes wait on the same gate, so neither reply can arrive before the activity is
        // destroyed.
        route("/lateChannels", new int[]{200}, "[{\"title\":\"要闻\",\"key\":\"yaowen\"}]", gate);
        route("/lateCarousel", new int[]{200}, "[{\"title\":\"t\",\"img\":\"images/carousel1.png\"}]", gate);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelUrl", server.getBaseUrl() + "/lateChannels")
                .putExtra("imagePathsUrl", server.getBaseUrl() + "/lateCarousel");
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // The activity goes through pause, stop and destroy while both requests are still held.
        left.pause().stop().destroy();
        // The wait below passes only once both routes have replied and no thread is still running
        // inside HttpUtils.
        gate.countDown();
        // A request's thread hands its answer to the main looper before it ends; waitFor then runs the callbacks.
        waitFor(() -> answered.get() == 2 && Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith("com.lidroid.xutils.HttpUtils")));
    }

    @Test
    public void scrollingTheCurrentListSlidesTheHeaderUpToItsLimit() throws Exception {
        NewListMainFragment home = start();
        View header = activity.findViewById(R.id.header);
        View pager = activity.findViewById(R.id.pager);
        waitFor(() -> !find(pager, ListView.class).isEmpty());
        ListView list = find(pager, ListView.class).get(0);
        waitFor(() -> list.getAdapter().getCount() > 3);
        // Places item 1 at 1080 * 5 / 8 - 100 = 575 px from the list top, which pushes the row
        // above it partly off screen; the header follows that row's top one to one.
        list.setSelectionFromTop(1, 1080 * 5 / 8 - 100);
        shadowOf(Looper.getMainLooper()).idle();
        float slid = list.getChildAt(0).getTop();
        assertTrue(slid < -90);
        assertEquals(slid, header.getTranslationY(), 0.5f);
        // A scroll reported for page position 1 rather than the shown page leaves the header where
        // it is.
        home.onScroll(list, 0, 1, 1, 1);
        assertEquals(slid, header.getTranslationY(), 0.5f);
        list.setSelectionFromTop(3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Scrolling further clamps the header at minus half the 1080 px width, which is -540.
        assertEquals(-1080 / 2f, header.getTranslationY(), 0.5f);
    }

    @Test
    public void broadcastBringsBackTheFirstTab() throws Exception {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Waits until the pager holds four pages, so page 3 exists.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        pager.setCurrentItem(3);
        // This broadcast action returns the pager to its first page from any other page.
        activity.sendBroadcast(new Intent("com.valmelia.wenshangNEWS_TOFIRSTPOSITION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void leavingTheHomeTabReleasesThePlayingVideo() {
        NewListMainFragment home = start();
        JZVideoPlayerManager.setFirstFloor(new MyJZVideoPlayerStandard(activity));
        // Hiding the home fragment releases the registered player, so none remains current.
        home.setUserVisibleHint(false);
        assertNull(JZVideoPlayerManager.getCurrentJzvd());
    }

    @Test
    public void parsersRejectOtherTextAndFillMissingFields() throws Exception {
        // Empty text, an empty object and HTML must all throw JSONException from both parsers; if
        // a parser returns a result, the test fails with the bad text as the message.
        for (String bad : new String[]{"", "{}", "<html>"}) {
            try {
                MyParse.ChannelInfoParser(bad);
                throw new AssertionError(bad);
            } catch (JSONException expected) {
            }
            try {
                MyParse.NewsInfoParser(bad);
                throw new AssertionError(bad);
            } catch (JSONException expected) {
            }
        }
        // An item with only a title still parses: images stays null and traffic becomes an empty
        // string.
        assertNull(MyParse.NewsInfoParser("[{\"title\":\"t\"}]").get(0).getImages());
        assertEquals("", MyParse.NewsInfoParser("[{\"title\":\"t\"}]").get(0).getTraffic());
    }
}
