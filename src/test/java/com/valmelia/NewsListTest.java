/*
 * Robolectric tests for the first news list in MainActivity's pager, fed by a local NewsServer
 * that setUp starts before the activity and tearDown stops. setUp waits for the pager to build its
 * ListViews and for the first page to arrive. It then keeps the list and the NewsListAdapter
 * unwrapped from its header wrapper, and the helpers scrollToEnd, row and text all read those two
 * fields. Most tests page further with scrollToEnd, then inflate rows straight from the adapter to
 * check bindings, clicks and the activities they start. The last two tests call
 * NewsListAdapter.getItemViewType and MyTimeUtils.getTimeJG directly on hand-built input.
 */
package com.valmelia;

import static com.valmelia.AppHost.find;
import static com.valmelia.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.voicedemo.TtsDemo;
import com.valmelia.activity.MainActivity;
import com.valmelia.activity.Sharedialog_Activity;
import com.valmelia.news.adapter.NewsListAdapter;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.MyTimeUtils;
import com.valmelia.request.Myurl;
import com.valmelia.view.MyJZVideoPlayerStandard;
import com.valmelia.wenshang.R;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import newsserver.NewsServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsListTest {
    private NewsServer server;
    private MainActivity activity;
    /**
     * Reassigned by the tab-rebuild test so that scrollToEnd and row work on the rebuilt
     * activity's list.
     */
    private ListView list;
    private NewsListAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pager = activity.findViewById(R.id.pager);
        // Polls until find returns at least one ListView, since get(0) below would throw on an
        // empty result.
        waitFor(() -> !find(pager, ListView.class).isEmpty());
        list = find(pager, ListView.class).get(0);
        // This is the header wrapper's count, header views included, so more than one means
        // records have started to arrive; the cast below relies on the list's adapter being that
        // HeaderViewListAdapter.
        waitFor(() -> list.getAdapter().getCount() > 1);
        adapter = (NewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Selecting the last list position, headers and footers included, makes the list ask for its
     * next page; the wait then holds until the wrapped adapter has exactly expectedRows records,
     * so a page that adds too many or too few never satisfies it.
     */
    private void scrollToEnd(int expectedRows) throws Exception {
        list.setSelection(list.getCount() - 1);
        waitFor(() -> adapter.getCount() == expectedRows);
    }

    /**
     * Inflates a fresh view for the record at this adapter index, with no header offset, because a
     * null convertView gives getView nothing to reuse.
     */
    private View row(int index) {
        return adapter.getView(index, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void reachingTheEndLoadsTheNextPageUntilOneComesBackEmpty() throws Exception {
        // Counts go 5, 10 and 12, so the second page adds five records and the third adds two.
        assertEquals(5, adapter.getCount());
        scrollToEnd(10);
        scrollToEnd(12);
        // A fourth scroll must not add rows, but there is no new count to wait for, so the test
        // sleeps and then drains the main looper so that a late response would already be bound
        // before the count is checked.
        list.setSelection(list.getCount() - 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, adapter.getCount());
    }

    @Test
    public void eachRecordIsBoundInTheRowItsTypePicks() throws Exception {
        scrollToEnd(10);
        scrollToEnd(12);
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            types.add(adapter.getItemViewType(i));
        }
        // One view type per record, in server order: 1 to 4 are news layouts, and 20, 30, 40 and
        // 50 are the layouts whose ids end in _p, _s, _v and _a, checked below and in the album
        // and video test.
        assertEquals(Arrays.asList(1, 1, 2, 3, 3, 3, 4, 20, 30, 40, 50, 1), types);
        NewsInfo first = adapter.getData().get(0);
        View text = row(0);
        assertEquals(first.getTitle(), text(text, R.id.title_view1));
        // Record 0 carries an author and a view count; record 2 below has neither, and both fields
        // are then hidden with GONE rather than left blank.
        assertEquals("本地新闻中心", text(text, R.id.author1));
        assertEquals(MyTimeUtils.getTimeJG(first.getTime()), text(text, R.id.time_view1));
        assertEquals("128浏览量", text(text, R.id.point_view1));
        assertEquals(View.VISIBLE, text.findViewById(R.id.point_view1).getVisibility());
        View noAuthorNoViews = row(2);
        assertEquals(View.GONE, noAuthorNoViews.findViewById(R.id.author1).getVisibility());
        assertEquals(View.GONE, noAuthorNoViews.findViewById(R.id.point_view1).getVisibility());
        assertEquals(View.GONE, row(6).findViewById(R.id.point_view2).getVisibility());
        // Position 4's view is passed back as convertView for position 5, both of type 3, so this
        // checks that the reused holder is rebound to position 5's title and shows its third
        // image.
        View recycled = adapter.getView(5, row(4), list);
        assertEquals(adapter.getData().get(5).getTitle(), text(recycled, R.id.title_view2));
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.image3_view2).getVisibility());
        assertEquals(adapter.getData().get(7).getTitle(), text(row(7), R.id.tv_title_p));
        assertEquals(adapter.getData().get(8).getTitle(), text(row(8), R.id.tv_title_s));
        assertEquals(adapter.getData().get(10).getTitle(), text(row(10), R.id.tv_title_a));

        String area = Myurl.Area_id;
        // With Area_id set to this value the view count is hidden even for record 0; the old value
        // is restored in finally because Myurl.Area_id is a static that later tests read.
        Myurl.Area_id = "370800";
        try {
            assertEquals(View.GONE, row(0).findViewById(R.id.point_view1).getVisibility());
        } finally {
            Myurl.Area_id = area;
        }
    }

    @Test
    public void tappingARowOpensItsPageAndGreysItsTitle() {
        NewsInfo record = adapter.getData().get(1);
        // List position 2 is record 1, one header view ahead of the records; position and id are
        // both 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.valmelia.activity.WebActivity", web.getComponent().getClassName());
        // The page opens with &onapp=yes appended to the record's jump URL, with the channel tag,
        // and with the record's image path as share_img.
        assertEquals(record.getRecordJumpUrl() + "&onapp=yes", web.getStringExtra("url"));
        assertEquals("yaowen", web.getStringExtra("news_tag"));
        assertEquals("images/n1.png", web.getStringExtra("share_img"));
        // Only the tapped record turns grey, and since row() inflates new views, the read state is
        // kept in the adapter, not in the old view.
        assertEquals(Color.GRAY, ((TextView) row(1).findViewById(R.id.title_view1)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(0).findViewById(R.id.title_view1)).getCurrentTextColor());
    }

    @Test
    public void readAloudOpensTheSpeechScreenOrSaysWhyNot() throws Exception {
        row(0).findViewById(R.id.image_speek1).performClick();
        // The speech screen starts only after an asynchronous step, hence the wait; its newsStr
        // must begin with the article's expected opening text.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent speech = shadowOf(activity).getNextStartedActivity();
        assertEquals(TtsDemo.class.getName(), speech.getComponent().getClassName());
        assertEquals(adapter.getData().get(0).getTitle(), speech.getStringExtra("newsTitle"));
        assertEquals(true, speech.getStringExtra("newsStr").startsWith("市公交集团发布消息"));

        // Record 2 has no text to read, so a toast explains instead of starting the screen.
        row(2).findViewById(R.id.image_speek1).performClick();
        waitFor(() -> "播报内容为空".equals(ShadowToast.getTextOfLatestToast()));

        // With the server stopped, the same row that worked above now fails, so the text is
        // fetched from the server on each tap, and this failure shows a different toast.
        server.stop();
        row(0).findViewById(R.id.image_speek1).performClick();
        waitFor(() -> "该内容暂不支持播报!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aMultiImageRowRecycledFromASingleImageOneReadsAloudAndOpensItsOwnRecord() throws Exception {
        scrollToEnd(10);
        for (int multi : new int[]{4, 5}) {
            // Row 3's view is handed in as convertView for positions 4 and 5; the reused first
            // image must come back not clickable, so tapping it starts nothing.
            View image = adapter.getView(multi, row(3), list).findViewById(R.id.image1_view2);
            assertFalse(image.isClickable());
            image.performClick();
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The read-aloud button on the recycled view must read record 4, which has no text, so the
        // empty-content toast shows and no screen starts.
        adapter.getView(4, row(3), list).findViewById(R.id.image_speek2).performClick();
        waitFor(() -> "播报内容为空".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void albumAndVideoRowsShareTheirRecordAndVideoRowsSetUpThePlayer() throws Exception {
        scrollToEnd(10);
        // Pairs of record index and share button: 7 is an album row of type 20, 9 a video row of
        // type 40.
        for (int[] shared : new int[][]{{7, R.id.iv_more_p}, {9, R.id.iv_more_v}}) {
            NewsInfo record = adapter.getData().get(shared[0]);
            row(shared[0]).findViewById(shared[1]).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Sharedialog_Activity.class.getName(), share.getComponent().getClassName());
            assertEquals(record.getTitle(), share.getStringExtra("listTitle"));
            assertEquals(record.getImg(), share.getStringExtra("listImages"));
            assertEquals(record.getRecordJumpUrl(), share.getStringExtra("listUrl"));
            assertEquals(record.getAuthor(), share.getStringExtra("author"));
        }
        MyJZVideoPlayerStandard player = (MyJZVideoPlayerStandard) row(9).findViewById(R.id.video_player_v);
        // The player is given the server's base URL plus the video path, and its thumbnail view is
        // set up.
        assertEquals(server.getBaseUrl() + "/video/v1.mp4", player.getCurrentUrl());
        assertNotNull(player.thumbImageView);
    }

    private static List<String> titles(ListView rows) {
        List<String> titles = new ArrayList<>();
        // Starts past the header views, then reads each record's title through the list's own
        // adapter, so it works on any list in the pager.
        for (int i = rows.getHeaderViewsCount(); i < rows.getAdapter().getCount(); i++) {
            titles.add(((NewsInfo) rows.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void listsKeepTheirRowsFromPageOneWhenLateChannelsRebuildTheTabs() throws Exception {
        // Lists of the activity setUp built; their titles are the baseline for the rebuilt tabs.
        List<ListView> firstStart = find(activity.findViewById(R.id.pager), ListView.class);
        waitFor(() -> firstStart.get(1).getAdapter().getCount() > 1);
        // The channel JSON the first start saved; the late handler answers with the same bytes so
        // the rebuilt tabs show the same channels.
        byte[] channels = activity.getSharedPreferences("news_data", Context.MODE_PRIVATE).getString("channel_data", "").getBytes(StandardCharsets.UTF_8);
        CountDownLatch late = new CountDownLatch(1);
        server.getHttpServer().createContext("/late", ex -> {
            try {
                // Blocks until countDown, so the second activity comes up on the cached channels
                // and rebuilds its tabs only once the response is released.
                late.await();
            } catch (InterruptedException ignored) {
            }
            ex.sendResponseHeaders(200, channels.length);
            ex.getResponseBody().write(channels);
            ex.close();
        });
        // The channelUrl extra points this activity's channel request at the late handler.
        Intent again = new Intent(activity, MainActivity.class).putExtra("channelUrl", server.getBaseUrl() + "/late");
        ViewPager pager = Robolectric.buildActivity(MainActivity.class, again).setup().get().findViewById(R.id.pager);
        // Waits until the cached tabs have rows in the second list before the late channels are
        // released, so the rebuild happens over lists that already hold page one.
        waitFor(() -> find(pager, ListView.class).size() == 4 && find(pager, ListView.class).get(1).getAdapter().getCount() > 1);
        Object cachedTabs = pager.getAdapter();
        late.countDown();
        // A different adapter object shows the tabs were rebuilt from the late response.
        waitFor(() -> pager.getAdapter() != cachedTabs);
        for (int i = 0; i < 2; i++) {
            ListView rebuilt = find(pager, ListView.class).get(i);
            // Each rebuilt list must come back with page one's titles in the same order as on the
            // first start.
            waitFor(() -> titles(rebuilt).size() >= 5);
            assertEquals(titles(firstStart.get(i)), titles(rebuilt));
        }
        list = find(pager, ListView.class).get(0);
        adapter = (NewsListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Paging after the rebuild must fetch page two: ten distinct titles rule out page one
        // being loaded again.
        scrollToEnd(10);
        assertEquals(10, new HashSet<>(titles(list)).size());
    }

    private static NewsInfo record(String recordType, String rdthem, String videoUrl, String... images) {
        NewsInfo info = new NewsInfo();
        info.setRecordType(recordType);
        info.setRdthem(rdthem);
        info.setVideoUrl(videoUrl);
        // No images sets null, not an empty list.
        info.setImages(images.length == 0 ? null : new ArrayList<>(Arrays.asList(images)));
        return info;
    }

    @Test
    public void viewTypeFollowsRecordTypeThenImagesAndRdthem() {
        ArrayList<NewsInfo> records = new ArrayList<>(Arrays.asList(
                record("", "", ""), record("1", "", "", "a"), record("1", "0", "", "a"), record("1", "0", "v", "a"),
                record("1", "2", "", "a"), record("1", "3", "", "a"), record("1", "4", "", "a"), record("1", "9", "", "a"),
                record("1", "", "", "a", "b"), record("1", "4", "", "a", "b", "c"), record("1", "2", "", "a", "b"),
                record("2", "", ""), record("3", "", ""), record("4", "", ""), record("5", "", ""),
                record("7", "2", "", "a"), record("7", "", "")));
        // Built directly on hand-made records, so no server or scrolling is involved.
        NewsListAdapter typed = new NewsListAdapter(activity, records, "", false, 1080, "k");
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            types.add(typed.getItemViewType(i));
        }
        // Record types 2, 3, 4 and 5 give 20, 30, 40 and 50. For type 1 with one image, rdthem
        // picks: "2" gives 2, "3" gives 3, "4" gives 4, and "0", "9" or empty give 1, but "0" with
        // a video URL gives 3. Several images give 3 unless rdthem is "4", which gives 4. Type 7
        // with rdthem "2" and one image gives 2, and without images gives 1. An empty record type
        // gives 1.
        assertEquals(Arrays.asList(1, 1, 1, 3, 2, 3, 4, 1, 3, 4, 3, 20, 30, 40, 50, 2, 1), types);
    }

    @Test
    public void timeAgoCountsMinutesHoursAndDaysThenShowsTheDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        long now = System.currentTimeMillis(), minute = 60_000L;
        assertEquals("刚刚", MyTimeUtils.getTimeJG(format.format(new Date(now - 20_000))));
        // Each offset is one second past a whole count, so the elapsed time rounds down to 5
        // minutes, 3 hours and 2 days.
        assertEquals("5分钟前", MyTimeUtils.getTimeJG(format.format(new Date(now - 5 * minute - 1000))));
        assertEquals("3小时前", MyTimeUtils.getTimeJG(format.format(new Date(now - 180 * minute - 1000))));
        assertEquals("2天前", MyTimeUtils.getTimeJG(format.format(new Date(now - 2 * 1440 * minute - 1000))));
        Date old = new Date(now - 10 * 1440 * minute);
        // Ten days back shows the plain date, and text that is not in the timestamp format comes
        // back unchanged.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(old), MyTimeUtils.getTimeJG(format.format(old)));
        assertEquals("昨天下午", MyTimeUtils.getTimeJG("昨天下午"));
    }
}
