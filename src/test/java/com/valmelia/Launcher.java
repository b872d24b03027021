/*
 * Starts the app against the stub server the way a normal launch does, with no intent extras, and
 * waits until a news list holds more than one item. It then prints each tab title and each row
 * title after the list headers to standard output. Finally it lays out the whole window again and
 * renders it into target/screen.png; native graphics mode makes that drawing produce real pixels.
 */
package com.valmelia;

import static com.valmelia.AppHost.find;
import static com.valmelia.AppHost.root;
import static com.valmelia.AppHost.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmelia.activity.MainActivity;
import com.valmelia.newslist.PagerSlidingTabStrip;
import com.valmelia.news.info.NewsInfo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a device would (README's start command): prints the tabs and rows, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    @Test
    public void launch() throws Exception {
        AppHost.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = root(activity);
        waitFor(() -> find(root, ListView.class).stream().anyMatch(l -> l.getAdapter().getCount() > 1));
        // A real-time pause for background work such as image loads; waitFor(() -> true) then
        // skips its loop and idles the looper once, so their callbacks run.
        Thread.sleep(1500);
        waitFor(() -> true);
        LinearLayout tabs = (LinearLayout) find(root, PagerSlidingTabStrip.class).get(0).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("tab: " + ((TextView) tabs.getChildAt(i)).getText());
        }
        ListView list = find(root, ListView.class).get(0);
        // Starts after the header views so that getItem returns NewsInfo rows.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            System.out.println("row: " + ((NewsInfo) list.getAdapter().getItem(i)).getTitle());
        }
        // Measures and lays out again at the window's current size right before drawing, so the
        // bitmap matches the final state.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or the FileOutputStream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }
}
