// Stand-in for the iFlytek speech screen (com.iflytek.voicedemo), which no registry serves: shows the news
// and reads it aloud with Android's own TextToSpeech.
package com.iflytek.voicedemo;

import android.app.Activity;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TtsDemo extends Activity implements TextToSpeech.OnInitListener {
    private TextToSpeech tts;
    private String newsTitle;
    private String newsStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsTitle = getIntent().getStringExtra("newsTitle");
        newsStr = getIntent().getStringExtra("newsStr");

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setText(newsTitle == null ? "" : newsTitle);
        title.setPadding(0, 0, 0, pad);
        layout.addView(title);

        TextView content = new TextView(this);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        content.setText(newsStr == null ? "" : newsStr);
        layout.addView(content);

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(layout);
        setContentView(scrollView);

        tts = new TextToSpeech(this, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS && tts != null && newsStr != null && !newsStr.isEmpty()) {
            tts.speak(newsStr, TextToSpeech.QUEUE_FLUSH, null, "news");
        }
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        super.onDestroy();
    }
}
