/*
 * Binds a list of news records to list rows, choosing one of several row layouts for each record
 * and filling it with text, pictures, a video player or click actions. getItemViewType turns each
 * record's record type, image count, rdthem value and video URL into a view-type code. getView
 * inflates a layout and caches a holder for each code the first time, then rebinds every field on
 * every call, because the list recycles rows of the same code. Picture rows load images through
 * xUtils BitmapUtils, while album, special, video and audio rows load through Glide. The speak
 * button calls getNewsStr, which fetches the record's text and opens a speech screen, and the more
 * buttons reach the registered MyNewsClickListener through one shared listener.
 */
package com.valmelia.news.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.iflytek.voicedemo.TtsDemo;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.interfaces.MyNewsClickListener;
import com.valmelia.news.info.NewsInfo;
import com.valmelia.news.utils.MyDensityUtils;
import com.valmelia.news.utils.MyTimeUtils;
import com.valmelia.util.AreaSpecialHandlingUtil;
import com.valmelia.util.MyLog;
import com.valmelia.view.MyJZVideoPlayerStandard;
import com.valmelia.wenshang.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the caller's NewsInfo list; every row is built from the record at its position,
 * with no copy of the data.
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * This is the caller's own list object, not a copy: addData appends to it and getData returns
     * it, so changes made on either side show in the rows after the next notifyDataSetChanged.
     */
    private ArrayList<NewsInfo> mList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Server address placed as is in front of "/smartcommunityott/" for relative image paths, and
     * in front of the speech-text request path in getNewsStr.
     */
    private String mUrlIp;
    /**
     * Pixel width that every fixed image or row height below is derived from with integer
     * arithmetic.
     */
    private int screenWidth;
    /**
     * When false, the speak button on type 1 to 4 rows is hidden; when true it is shown.
     */
    private boolean is_native;
    /**
     * Receiver for taps on the album and video "more" buttons; it stays null until
     * setMyOnClickListener is called, and while it is null those taps do nothing.
     */
    private MyNewsClickListener mListener;
    /**
     * One BitmapUtils loader for the adapter, used for the picture rows of types 1 to 4.
     */
    private BitmapUtils bitmapUtils;
    /**
     * Column name passed to the web page as the "news_tag" extra when a single-image row's picture
     * is tapped.
     */
    private String titleTag = "";

    /**
     * Registers the receiver used by mOnClickListener; a later call replaces the earlier one.
     */
    public void setMyOnClickListener(MyNewsClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Marks the record read so its title is drawn gray on the next bind. It does not call
     * notifyDataSetChanged, so a visible row keeps its color until it is rebound. An index outside
     * the list throws IndexOutOfBoundsException.
     */
    public void setUpList(int index) {
        mList.get(index).setIsReaded(true);
    }

    /**
     * Takes an Activity but stores it as a Context; it is later used to inflate layouts, start
     * activities, show toasts and run Glide loads. The LayoutInflater is not created here; getView
     * obtains it when it inflates.
     */
    public NewsListAdapter(Activity context, ArrayList<NewsInfo> mList, String mUrlIp, boolean is_native, int screenWidth, String columnName) {
        this.context = context;
        this.mList = mList;
        this.mUrlIp = mUrlIp;
        this.is_native = is_native;
        this.screenWidth = screenWidth;
        // The loader is built with the Activity, so image loading belongs to that screen.
        bitmapUtils = new BitmapUtils(context);
        this.titleTag = columnName;
    }

    /**
     * Appends the new records after the current ones, keeping their order, and notifies the list
     * so it rebinds the visible rows and can scroll into the new ones.
     */
    public void addData(ArrayList<NewsInfo> mList) {
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count always equals the current size of the shared list, so records added by the
        // caller are counted as soon as the list is notified.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record itself; a position outside the list throws IndexOutOfBoundsException.
        return mList.get(position);
    }

    /**
     * Hands out the live backing list; callers that change it must notify the adapter themselves.
     */
    public ArrayList<NewsInfo> getData() {
        return mList;
    }

    /**
     * Picks the row layout code. Record types 2 to 5 map straight to 20, 30, 40 and 50. An empty
     * type, type "1" and any other type all use the same rule based on images, rdthem and video
     * URL, which yields 1, 2, 3 or 4. Example: type "1", one image, rdthem "0" and a non-empty
     * video URL give 3, which getView draws as one large picture with the play marker.
     */
    @Override
    public int getItemViewType(int position) {
        if (TextUtils.isEmpty(mList.get(position).getRecordType())
                || mList.get(position).getRecordType().equals("1")) {// 如果为空则判断是否有图
            // Only a null image list counts as "no picture" here. An empty but non-null list goes
            // to the many-image branch, where an empty rdthem returns 3, and type 3 hides the
            // image area when the list is empty.
            if (mList.get(position).getImages() == null) {
                return 1;//没有图片显示1条
            } else {
                // With exactly one image the rdthem value picks the layout: "2" gives the
                // small-picture row 2, "3" and "0 with a video" give 3, "4" gives 4, and empty,
                // "1", "0 without a video" or any other value give 1.
                if (mList.get(position).getImages().size() == 1) {
                    if (TextUtils.isEmpty(mList.get(position).getRdthem())) {
                        return 1;//显示1条产品，1张大图
                    } else if (mList.get(position).getRdthem().equals("0")) {
                        // For rdthem "0" the video URL decides: without one the record stays a
                        // plain one-picture row, and with one it moves to type 3, which shows the
                        // play marker for a single image.
                        if (TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                            return 1;//显示1条产品，1张大图
                        } else {
                            return 3;//显示1条产品，1张带视频的大图
                        }
                    } else if (mList.get(position).getRdthem().equals("1")) {
                        return 1;//显示1条产品，1张大图
                    } else if (mList.get(position).getRdthem().equals("2")) {
                        return 2;//显示1条产品，1张小图
                    } else if (mList.get(position).getRdthem().equals("3")) {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    } else if (mList.get(position).getRdthem().equals("4")) {
                        return 4;//3张图,无视频播放标志，且没有滚动的图标
                    } else {
                        return 1;//显示1条产品，1张大图
                    }
                } else {
                    // With two or more images only rdthem "4" selects type 4; every other value,
                    // empty included, selects type 3.
                    if (TextUtils.isEmpty(mList.get(position).getRdthem())) {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    } else if (mList.get(position).getRdthem().equals("0")) {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    } else if (mList.get(position).getRdthem().equals("4")) {
                        return 4;//3张图,无视频播放标志，且没有滚动的图标
                    } else {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    }
                }
            }
        } else if (mList.get(position).getRecordType().equals("2")) {
            // Types 2 to 5 ignore images and rdthem completely; their rows read getImg for the
            // cover instead of the image list.
            return 20;//单图显示
        } else if (mList.get(position).getRecordType().equals("3")) {
            return 30;//单图显示
        } else if (mList.get(position).getRecordType().equals("4")) {
            return 40;//视频
        } else if (mList.get(position).getRecordType().equals("5")) {
            return 50;//音频
        } else {
            // Any record type other than empty or "1" to "5" falls here and gets the same
            // image-based rule as an empty type, so an unknown type still gets a picture row.
            if (mList.get(position).getImages() == null) {
                return 1;//没有图片显示1条
            } else {
                if (mList.get(position).getImages().size() == 1) {
                    if (TextUtils.isEmpty(mList.get(position).getRdthem())) {
                        return 1;//显示1条产品，1张大图
                    } else if (mList.get(position).getRdthem().equals("0")) {
                        if (TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                            return 1;//显示1条产品，1张大图
                        } else {
                            return 3;//显示1条产品，1张带视频的大图
                        }
                    } else if (mList.get(position).getRdthem().equals("1")) {
                        return 1;//显示1条产品，1张大图
                    } else if (mList.get(position).getRdthem().equals("2")) {
                        return 2;//显示1条产品，1张小图
                    } else if (mList.get(position).getRdthem().equals("3")) {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    } else if (mList.get(position).getRdthem().equals("4")) {
                        return 4;//3张图,无视频播放标志，且没有滚动的图标
                    } else {
                        return 1;//显示1条产品，1张大图
                    }
                } else {
                    if (TextUtils.isEmpty(mList.get(position).getRdthem())) {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    } else if (mList.get(position).getRdthem().equals("0")) {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    } else if (mList.get(position).getRdthem().equals("4")) {
                        return 4;//3张图,无视频播放标志，且没有滚动的图标
                    } else {
                        return 3;//显示1条产品，3张图，不带视频播放标志
                    }
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // The list needs every code from getItemViewType to lie between 0 and this count minus
        // one, and keeps a separate recycle pile per code. The largest code returned is 50, so 60
        // covers all of them. A new code of 60 or more would need this value raised.
        return 60;//item类型数量上限
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever records are inserted before a row
        // and does not identify the record.
        return position;
    }

    /**
     * Builds or reuses the row for one position. The view-type code selects the branch; each
     * branch creates its layout and holder only when convertView is null, then sets every visible
     * field and listener again. Because a recycled row keeps whatever it showed last, each
     * visibility and text is set in both directions.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list only passes back a convertView that was created for the same code, which is why
        // each branch can cast the stored tag to its own holder class.
        int state = getItemViewType(position);
        if (state == 1 || state == 2) {
            ViewHodel1 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                // Codes 1 and 2 use two layouts that share the same view ids, so one holder class
                // serves both.
                if (state == 1) {
                    convertView = inflater.inflate(R.layout.item_newslist_one, parent, false);
                } else {
                    //大图新闻展示
                    convertView = inflater.inflate(R.layout.item_newslist_one_1, parent, false);
                }
                viewHodel = new ViewHodel1();
                viewHodel.image1 = (ImageView) convertView
                        .findViewById(R.id.image_view1);
                viewHodel.title = (TextView) convertView
                        .findViewById(R.id.title_view1);
                viewHodel.image_play = (ImageView) convertView.findViewById(R.id.image_media);
                viewHodel.images_layout = (LinearLayout) convertView.findViewById(R.id.images_layout);
                viewHodel.layout_image = (RelativeLayout) convertView.findViewById(R.id.layout_image);
                // Text size changes are made once at creation, because a recycled view keeps the
                // size it was given.
                MyDensityUtils.setTextSiseIfDensityIs1(context, viewHodel.title, 16);
                viewHodel.text_author = (TextView) convertView
                        .findViewById(R.id.author1);
                viewHodel.time = (TextView) convertView
                        .findViewById(R.id.time_view1);
                MyDensityUtils.setTextSiseIfDensityIs1(context, viewHodel.text_author, 11);
                MyDensityUtils.setTextSiseIfDensityIs1(context, viewHodel.time, 11);
                viewHodel.point = (TextView) convertView
                        .findViewById(R.id.point_view1);
                viewHodel.comment = (TextView) convertView
                        .findViewById(R.id.comment_view1);
                viewHodel.image_speek = (LinearLayout) convertView.findViewById(R.id.image_speek1);
                viewHodel.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item_one);
                // Fixes the picture height from the screen width with integer division at each
                // step. Example: a width of 1080 gives 1040 / 3 = 346, times 2 = 692, divided by 3
                // = 230 pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((screenWidth - 40) / 3 * 2 / 3));
                viewHodel.image1.setLayoutParams(params);
                // Storing the holder on the row is what lets the recycled branch skip the id
                // lookups.
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel1) convertView.getTag();
            }
            if (!is_native) {
                viewHodel.image_speek.setVisibility(View.GONE);
            } else {
                viewHodel.image_speek.setVisibility(View.VISIBLE);
            }
            // An empty author hides the author view and clears its text, so a recycled row never
            // shows the previous record's author.
            if (TextUtils.isEmpty(mList.get(position).getAuthor())) {
                viewHodel.text_author.setText("");
                viewHodel.text_author.setVisibility(View.GONE);
            } else {
                viewHodel.text_author.setText(mList.get(position).getAuthor());
                viewHodel.text_author.setVisibility(View.VISIBLE);
            }
            viewHodel.title.setText(mList.get(position).getTitle());
            // Read records are drawn gray and unread ones black; the read flag comes from
            // setUpList or from the record itself.
            viewHodel.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY : Color.BLACK);
            viewHodel.time.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
            // The play marker is shown whenever the record has a video URL, whatever the row code.
            if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                viewHodel.image_play.setVisibility(View.VISIBLE);
            } else {
                viewHodel.image_play.setVisibility(View.GONE);
            }
            // The view count is hidden when the traffic text is empty, is "0", or when the area
            // setting turns counts off. The text is set in both cases, so only the visibility
            // differs. getTraffic is called without a null check here.
            if (mList.get(position).getTraffic().equals("") || mList.get(position).getTraffic().equals("0") || !AreaSpecialHandlingUtil.isShowNewsSeeNum()) {
                viewHodel.point.setVisibility(View.GONE);
                viewHodel.point.setText(mList.get(position).getTraffic() + "浏览量");
            } else {
                viewHodel.point.setVisibility(View.VISIBLE);
                viewHodel.point.setText(mList.get(position).getTraffic() + "浏览量");
            }
            // A null or empty image list hides the whole picture block for rows 1 and 2.
            if (mList.get(position).getImages() != null && mList.get(position).getImages().size() != 0) {
                viewHodel.images_layout.setVisibility(View.VISIBLE);
                // The image list stored as the view's tag marks what it already shows. List
                // equality compares the elements, so a rebind with the same URLs, even from
                // another record, skips the reload and avoids flicker.
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    // An empty first URL shows the local logo placeholder and leaves the tag as it
                    // was.
                    if (TextUtils.isEmpty(mList.get(position).getImages().get(0))) {
                        viewHodel.image1.setImageResource(R.drawable.logo_bg);
                    } else {
                        String url = "";
                        // Any path containing "http" is used as it is. Any other path is treated
                        // as relative: "img/a.jpg" becomes mUrlIp +
                        // "/smartcommunityott/img/a.jpg".
                        if (mList.get(position).getImages().get(0).contains("http")) {
                            url = mList.get(position).getImages().get(0);
                        } else {
                            url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                        }
                        bitmapUtils.display(viewHodel.image1, url);
                        // The tag is set right after the request is issued, so a later bind of the
                        // same list does not issue it again.
                        viewHodel.image1.setTag(mList.get(position).getImages());
                    }
                }
            } else {
                viewHodel.images_layout.setVisibility(View.GONE);
            }
            // A new listener is attached on every bind so it captures this bind's position; a
            // recycled row therefore speaks the record it now shows.
            viewHodel.image_speek.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getNewsStr(mList.get(position).getRecordJumpUrl(), mList.get(position).getTitle(), mList.get(position).getCreateType());
                }
            });
        } else if (state == 3 || state == 4) {
            ViewHodel2 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                // The two layouts share the same view ids, which lets one holder class serve both.
                if (state == 3) {
                    convertView = inflater.inflate(R.layout.item_newslist_two, parent, false);
                } else {
                    //video新闻展示
                    convertView = inflater.inflate(R.layout.item_newslist_two_2, parent, false);
                }
                viewHodel = new ViewHodel2();
                viewHodel.image1 = (ImageView) convertView
                        .findViewById(R.id.image1_view2);
                viewHodel.image2 = (ImageView) convertView
                        .findViewById(R.id.image2_view2);
                viewHodel.image3 = (ImageView) convertView
                        .findViewById(R.id.image3_view2);
                viewHodel.image_play = (ImageView) convertView.findViewById(R.id.image_media);
                viewHodel.title = (TextView) convertView
                        .findViewById(R.id.title_view2);
                viewHodel.images_layout = (LinearLayout) convertView.findViewById(R.id.image_layout2);
                viewHodel.layout_image = (RelativeLayout) convertView.findViewById(R.id.layout_image);
                viewHodel.layout_title = (LinearLayout) convertView.findViewById(R.id.layout_title);
                viewHodel.layout_info = (LinearLayout) convertView.findViewById(R.id.layout_info);
                MyDensityUtils.setTextSiseIfDensityIs1(context, viewHodel.title, 16);
                viewHodel.text_author = (TextView) convertView
                        .findViewById(R.id.author2);
                viewHodel.time = (TextView) convertView
                        .findViewById(R.id.time_view2);
                MyDensityUtils.setTextSiseIfDensityIs1(context, viewHodel.text_author, 11);
                MyDensityUtils.setTextSiseIfDensityIs1(context, viewHodel.time, 11);
                viewHodel.point = (TextView) convertView
                        .findViewById(R.id.point_view2);
                viewHodel.comment = (TextView) convertView
                        .findViewById(R.id.comment_view2);
                viewHodel.image_speek = (LinearLayout) convertView.findViewById(R.id.image_speek2);
                viewHodel.layout_item = (LinearLayout) convertView.findViewById(R.id.layout_item_two);
                // Unlike rows 1 and 2, no picture size is fixed at creation, because a recycled
                // row may go from one picture to three.
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel2) convertView.getTag();
            }
            if (!is_native) {
                viewHodel.image_speek.setVisibility(View.GONE);
            } else {
                viewHodel.image_speek.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mList.get(position).getAuthor())) {
                viewHodel.text_author.setText("");
                viewHodel.text_author.setVisibility(View.GONE);
            } else {
                viewHodel.text_author.setText(mList.get(position).getAuthor());
                viewHodel.text_author.setVisibility(View.VISIBLE);
            }
            viewHodel.title.setText(mList.get(position).getTitle());
            viewHodel.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY : Color.BLACK);
            viewHodel.time.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
            if (mList.get(position).getTraffic().equals("") || mList.get(position).getTraffic().equals("0") || !AreaSpecialHandlingUtil.isShowNewsSeeNum()) {
                viewHodel.point.setVisibility(View.GONE);
                viewHodel.point.setText(mList.get(position).getTraffic() + "浏览量");
            } else {
                viewHodel.point.setVisibility(View.VISIBLE);
                viewHodel.point.setText(mList.get(position).getTraffic() + "浏览量");
            }
            /*标题为空时隐藏标题和信息栏*/
            if (TextUtils.isEmpty(mList.get(position).getTitle()) || TextUtils.isEmpty(mList.get(position).getTitle().trim())) {
                viewHodel.layout_title.setVisibility(View.GONE);
                viewHodel.layout_info.setVisibility(View.GONE);
            } else {
                viewHodel.layout_title.setVisibility(View.VISIBLE);
                viewHodel.layout_info.setVisibility(View.VISIBLE);
            }
            // The speak listener is still attached when there are no pictures, so text-only
            // records can be read aloud.
            if (mList.get(position).getImages() == null || mList.get(position).getImages().size() == 0) {//没图隐藏
                viewHodel.layout_image.setVisibility(View.GONE);
                viewHodel.image1.setVisibility(View.GONE);
                viewHodel.image2.setVisibility(View.GONE);
                viewHodel.image3.setVisibility(View.GONE);
                viewHodel.image_speek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewsStr(mList.get(position).getRecordJumpUrl(), mList.get(position).getTitle(), mList.get(position).getCreateType());
                    }
                });
            } else if (mList.get(position).getImages() != null && mList.get(position).getImages().size() == 1) {
                if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    viewHodel.image_play.setVisibility(View.VISIBLE);
                } else {
                    viewHodel.image_play.setVisibility(View.GONE);
                }
                // The height is set on the image strip itself on every bind, because the same
                // recycled row can next hold two or three pictures with a different height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((screenWidth + 30) * 9 / 16));
                viewHodel.images_layout.setLayoutParams(params);
                viewHodel.layout_image.setVisibility(View.VISIBLE);
                viewHodel.image1.setVisibility(View.VISIBLE);
                viewHodel.image2.setVisibility(View.GONE);
                viewHodel.image3.setVisibility(View.GONE);
                // The same tag check as in rows 1 and 2 avoids reloading a picture that is already
                // shown.
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(0).contains("http")) {
                        url = mList.get(position).getImages().get(0);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(viewHodel.image1, url);
                    viewHodel.image1.setTag(mList.get(position).getImages());
                }
                // Tapping the single picture opens the record's page in a web screen inside the
                // app, passing the row's column name and the first picture as the share image.
                viewHodel.image1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.i("点击新闻图片跳转地址：" + mList.get(position).getRecordJumpUrl());
                        Intent intent = new Intent();
                        // The activity is named by a string, so it must exist under exactly this
                        // class name in the app, or startActivity fails at run time.
                        intent.setClassName(context, "com.valmelia.activity.WebActivity");
                        intent.putExtra("type", "新闻");
                        intent.putExtra("news_tag", titleTag);
                        String url_string = mList.get(position).getRecordJumpUrl();
                        // Marks the page as opened from the app by adding "onapp=yes" with the
                        // right separator. Example: "page?id=5" becomes "page?id=5&onapp=yes",
                        // while "page" becomes "page?onapp=yes".
                        if (url_string.contains("?")) {
                            url_string += "&onapp=yes";
                        } else {
                            url_string += "?onapp=yes";
                        }
                        // A failure while reading the first picture only drops the share_img
                        // extra; the page still opens.
                        try {
                            if (mList.get(position).getImages() != null && !TextUtils.isEmpty(mList.get(position).getImages().get(0))) {
                                intent.putExtra("share_img", mList.get(position).getImages().get(0));
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        intent.putExtra("url", url_string);
                        context.startActivity(intent);
                    }
                });
                viewHodel.image_speek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewsStr(mList.get(position).getRecordJumpUrl(), mList.get(position).getTitle(), mList.get(position).getCreateType());
                    }
                });
            } else if (mList.get(position).getImages() != null && mList.get(position).getImages().size() == 2) {
                if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    viewHodel.image_play.setVisibility(View.GONE);
                } else {
                    viewHodel.image_play.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((screenWidth + 60) / 2 * 2 / 3));
                viewHodel.images_layout.setLayoutParams(params);
                viewHodel.layout_image.setVisibility(View.VISIBLE);
                viewHodel.image1.setVisibility(View.VISIBLE);
                viewHodel.image2.setVisibility(View.VISIBLE);
                viewHodel.image3.setVisibility(View.GONE);
                // Only the single-image row opens the page from its picture; a recycled row drops that.
                viewHodel.image1.setOnClickListener(null);
                viewHodel.image1.setClickable(false);
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(0).contains("http")) {
                        url = mList.get(position).getImages().get(0);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(viewHodel.image1, url);
                    viewHodel.image1.setTag(mList.get(position).getImages());
                }
                // The second picture's tag also holds the whole image list, so it is compared with
                // the same value as the first.
                if (!mList.get(position).getImages().equals(viewHodel.image2.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(1).contains("http")) {
                        url = mList.get(position).getImages().get(1);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(1);
                    }
                    bitmapUtils.display(viewHodel.image2, url);
                    viewHodel.image2.setTag(mList.get(position).getImages());
                }
                viewHodel.image_speek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewsStr(mList.get(position).getRecordJumpUrl(), mList.get(position).getTitle(), mList.get(position).getCreateType());
                    }
                });
            } else {
                if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                    viewHodel.image_play.setVisibility(View.GONE);
                } else {
                    viewHodel.image_play.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((screenWidth + 100) / 3 * 2 / 3));
                viewHodel.images_layout.setLayoutParams(params);
                viewHodel.layout_image.setVisibility(View.VISIBLE);
                viewHodel.image1.setVisibility(View.VISIBLE);
                viewHodel.image2.setVisibility(View.VISIBLE);
                viewHodel.image3.setVisibility(View.VISIBLE);
                // Only the single-image row opens the page from its picture; a recycled row drops that.
                viewHodel.image1.setOnClickListener(null);
                viewHodel.image1.setClickable(false);
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(0).contains("http")) {
                        url = mList.get(position).getImages().get(0);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(viewHodel.image1, url);
                    viewHodel.image1.setTag(mList.get(position).getImages());
                }
                if (!mList.get(position).getImages().equals(viewHodel.image2.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(1).contains("http")) {
                        url = mList.get(position).getImages().get(1);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(1);
                    }
                    bitmapUtils.display(viewHodel.image2, url);
                    viewHodel.image2.setTag(mList.get(position).getImages());
                }
                if (!mList.get(position).getImages().equals(viewHodel.image3.getTag())) {
                    String url = "";
                    // Index 2 exists here because this branch runs only when the list has at least
                    // three entries.
                    if (mList.get(position).getImages().get(2).contains("http")) {
                        url = mList.get(position).getImages().get(2);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(2);
                    }
                    bitmapUtils.display(viewHodel.image3, url);
                    viewHodel.image3.setTag(mList.get(position).getImages());
                }
                viewHodel.image_speek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewsStr(mList.get(position).getRecordJumpUrl(), mList.get(position).getTitle(), mList.get(position).getCreateType());
                    }
                });
            }
        } else if (state == 20) {
            // Album row: a 16:9 cover from getImg, title, date, read count, author and a "more"
            // button that reports to the registered listener.
            ViewHodel20 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_news_album_photo2, parent, false);
                viewHodel = new ViewHodel20();
                viewHodel.tv_title = (TextView) convertView.findViewById(R.id.tv_title_p);
                viewHodel.tv_date = (TextView) convertView.findViewById(R.id.tv_date_p);
                viewHodel.tv_read = (TextView) convertView.findViewById(R.id.tv_read_p);
                viewHodel.iv_more = (ImageView) convertView.findViewById(R.id.iv_more_p);
                viewHodel.iv_multi = (ImageView) convertView.findViewById(R.id.iv_multi_p);
                viewHodel.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item_p);
                viewHodel.layout_image = (RelativeLayout) convertView.findViewById(R.id.rl_multi_p);
                viewHodel.text_author = (TextView) convertView.findViewById(R.id.author1);
                viewHodel.tv_biaoji = (TextView) convertView.findViewById(R.id.tv_multi_p);
                // The cover area is exactly 9/16 of the screen width; a width of 1080 gives 607
                // pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((screenWidth * 9 / 16)));
                viewHodel.layout_image.setLayoutParams(params);
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel20) convertView.getTag();
            }
            // The position goes into the button's tag on every bind, because the one shared
            // listener reads it from there to know which record was tapped.
            viewHodel.iv_more.setTag(position);
            viewHodel.iv_more.setOnClickListener(mOnClickListener);
            viewHodel.tv_title.setText(mList.get(position).getTitle());
            viewHodel.tv_date.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
            // The read count is shown as the raw traffic text, without the suffix the picture rows
            // add, and is hidden when empty or "0".
            viewHodel.tv_read.setText(mList.get(position).getTraffic());
            if (TextUtils.isEmpty(mList.get(position).getAuthor())) {
                viewHodel.text_author.setText("");
                viewHodel.text_author.setVisibility(View.GONE);
            } else {
                viewHodel.text_author.setText(mList.get(position).getAuthor());
                viewHodel.text_author.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(mList.get(position).getTraffic()) && !mList.get(position).getTraffic().equals("0")) {
                viewHodel.tv_read.setVisibility(View.VISIBLE);
            } else {
                viewHodel.tv_read.setVisibility(View.GONE);
            }

            // The cover is loaded only when an image URL exists. Without one, or when the load
            // fails, the row shows the 16:9 placeholder.
            if (!TextUtils.isEmpty(mList.get(position).getImg())) {
                Glide.with(context).load(mList.get(position).getImg()).error(R.drawable.logo_bg_169).centerCrop().into(viewHodel.iv_multi);
            } else {
                Glide.clear(viewHodel.iv_multi);
                viewHodel.iv_multi.setImageResource(R.drawable.logo_bg_169);
            }
        } else if (state == 30) { // 单图展示
            // Special row: the title is drawn over a cover picture whose row height is (width +
            // 30) * 9 / 16, so a width of 1080 gives 624 pixels.
            ViewHodel30 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_news_specail2, parent, false);
                viewHodel = new ViewHodel30();
                viewHodel.tv_title = (TextView) convertView.findViewById(R.id.tv_title_s);
                viewHodel.tv_read = (TextView) convertView.findViewById(R.id.text_visite_s);
                viewHodel.iv_multi = (ImageView) convertView.findViewById(R.id.iv_cover_s);
                viewHodel.rl_multi = (RelativeLayout) convertView.findViewById(R.id.rl_multi_s);
                viewHodel.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item_s);
                viewHodel.tv_biaoji = (TextView) convertView.findViewById(R.id.tv_multi_p);
                // The shadow is set once at creation, to keep the title readable over the picture.
                viewHodel.tv_title.setShadowLayer(1f, 3f, 3f, Color.BLACK);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (((screenWidth + 30) * 9 / 16)));
                viewHodel.ll_item.setLayoutParams(params);
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel30) convertView.getTag();
            }
            viewHodel.tv_title.setText(mList.get(position).getTitle());
            // The read count follows the same rule as the album row: raw text, hidden when empty
            // or "0".
            viewHodel.tv_read.setText(mList.get(position).getTraffic());
            if (!TextUtils.isEmpty(mList.get(position).getTraffic()) && !mList.get(position).getTraffic().equals("0")) {
                viewHodel.tv_read.setVisibility(View.VISIBLE);
            } else {
                viewHodel.tv_read.setVisibility(View.GONE);
            }
            // A Glide load replaces the picture when it finishes; clearing first in the else case
            // stops an earlier load into a recycled row from overwriting the placeholder.
            if (!TextUtils.isEmpty(mList.get(position).getImg())) {
                Glide.with(context).load(mList.get(position).getImg()).error(R.drawable.logo_bg_169).centerCrop().into(viewHodel.iv_multi);
            } else {
                Glide.clear(viewHodel.iv_multi);
                viewHodel.iv_multi.setImageResource(R.drawable.logo_bg_169);
            }
        } else if (state == 40) { // 视频展示
            // Video row: an embedded player that shows the record's video in list mode, with date,
            // read count, author and a "more" button.
            ViewHodel40 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_news_video2, parent, false);
                viewHodel = new ViewHodel40();
                viewHodel.jzVideoPlayerStandard = (MyJZVideoPlayerStandard) convertView.findViewById(R.id.video_player_v);
                // The player's controls and start state are set once, when the row is created, not
                // on each rebind.
                viewHodel.jzVideoPlayerStandard.setAllControlsVisiblity(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                viewHodel.jzVideoPlayerStandard.setState(MyJZVideoPlayerStandard.CURRENT_STATE_NORMAL);
                // The display type and the fullscreen orientation are static settings on the
                // player class, so setting them here changes every player, not only this row's.
                MyJZVideoPlayerStandard.setVideoImageDisplayType(MyJZVideoPlayerStandard.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT);
                viewHodel.jzVideoPlayerStandard.resetProgressAndTime();
                MyJZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

                viewHodel.tv_date = (TextView) convertView.findViewById(R.id.tv_date_v);
                viewHodel.tv_read = (TextView) convertView.findViewById(R.id.tv_read_v);
                viewHodel.iv_more = (ImageView) convertView.findViewById(R.id.iv_more_v);
                viewHodel.text_author = (TextView) convertView.findViewById(R.id.author1);
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel40) convertView.getTag();
            }

            if (!TextUtils.isEmpty(mList.get(position).getVideoUrl())) {
                // The "" + prefix turns a null title into the text "null" rather than passing
                // null. When there is no video URL, the player is set up with none.
                viewHodel.jzVideoPlayerStandard.setUp("" + mList.get(position).getVideoUrl() //URL
                        , MyJZVideoPlayerStandard.SCREEN_WINDOW_LIST //显示类型：列表
                        , "" + mList.get(position).getTitle() //title
                );
            } else {
                viewHodel.jzVideoPlayerStandard.setUp("", MyJZVideoPlayerStandard.SCREEN_WINDOW_LIST, "" + mList.get(position).getTitle());
            }
            // The record's uuid is stored on the player view as its tag, so code holding the
            // player can tell which record it is bound to.
            viewHodel.jzVideoPlayerStandard.setTag(mList.get(position).getUuid());

            // The same shared listener as the album row; the position in the tag identifies the
            // record.
            viewHodel.iv_more.setTag(position);
            viewHodel.iv_more.setOnClickListener(mOnClickListener);

            if (TextUtils.isEmpty(mList.get(position).getAuthor())) {
                viewHodel.text_author.setText("");
                viewHodel.text_author.setVisibility(View.GONE);
            } else {
                viewHodel.text_author.setText(mList.get(position).getAuthor());
                viewHodel.text_author.setVisibility(View.VISIBLE);
            }

            viewHodel.tv_date.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
            // Here the read count is set without any visibility rule, so an empty or "0" value is
            // still shown as it is.
            viewHodel.tv_read.setText(mList.get(position).getTraffic());

            // The cover goes into the player's own thumbnail view, which shows before playback
            // starts.
            if (!TextUtils.isEmpty(mList.get(position).getImg())) {
                Glide.with(context).load(mList.get(position).getImg()).error(R.drawable.logo_bg_169).centerCrop().into(viewHodel.jzVideoPlayerStandard.thumbImageView);
            } else {
                Glide.clear(viewHodel.jzVideoPlayerStandard.thumbImageView);
                viewHodel.jzVideoPlayerStandard.thumbImageView.setImageResource(R.drawable.logo_bg_169);
            }
        } else if (state == 50) { // 音频新闻
            // Audio row: title, date, author and a cover picture whose height is (width - 30) / 3
            // * 2 / 3. A width of 1080 gives 350 * 2 / 3 = 233 pixels.
            ViewHodel50 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.item_news_audio2, parent, false);
                viewHodel = new ViewHodel50();
                viewHodel.tv_title = (TextView) convertView.findViewById(R.id.tv_title_a);
                viewHodel.tv_date = (TextView) convertView.findViewById(R.id.tv_date_a);
                viewHodel.tv_content = (TextView) convertView.findViewById(R.id.tv_content_a);
                viewHodel.iv_multi = (ImageView) convertView.findViewById(R.id.iv_multi_a);
                viewHodel.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item_a);
                viewHodel.layout_image = (RelativeLayout) convertView.findViewById(R.id.layout_image);
                viewHodel.text_author = (TextView) convertView.findViewById(R.id.author1);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ((screenWidth - 30) / 3 * 2 / 3));
                viewHodel.iv_multi.setLayoutParams(params);
                convertView.setTag(viewHodel);
            } else {
                viewHodel = (ViewHodel50) convertView.getTag();
            }
            viewHodel.tv_title.setText(mList.get(position).getTitle());
            viewHodel.tv_date.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
            if (TextUtils.isEmpty(mList.get(position).getAuthor())) {
                viewHodel.text_author.setText("");
                viewHodel.text_author.setVisibility(View.GONE);
            } else {
                viewHodel.text_author.setText(mList.get(position).getAuthor());
                viewHodel.text_author.setVisibility(View.VISIBLE);
            }
            // Audio covers fall back to the stub icon rather than the 16:9 logo used by the other
            // Glide rows.
            if (!TextUtils.isEmpty(mList.get(position).getImg())) {
                Glide.with(context).load(mList.get(position).getImg()).error(R.drawable.icon_stub).centerCrop().into(viewHodel.iv_multi);
            } else {
                Glide.clear(viewHodel.iv_multi);
                viewHodel.iv_multi.setImageResource(R.drawable.icon_stub);
            }
        } else { // 其他类型按多图样式处理，复用已有的布局
            ViewHodel2 viewHodel = null;
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
            } else {
                viewHodel = (ViewHodel2) convertView.getTag();
            }
            if (!is_native) {
                viewHodel.image_speek.setVisibility(View.GONE);
                viewHodel.text_author.setText(mList.get(position).getAuthor());
            } else {
                viewHodel.text_author.setVisibility(View.GONE);
            }
            viewHodel.title.setText(mList.get(position).getTitle());
            viewHodel.title.setTextColor(mList.get(position).isReaded() ? Color.GRAY : Color.BLACK);
            viewHodel.time.setText(MyTimeUtils.getTimeJG(mList.get(position).getTime()));
            if (!mList.get(position).getTraffic().equals("") && !mList.get(position).getTraffic().equals("0")) {
                viewHodel.point.setVisibility(View.VISIBLE);
                viewHodel.point.setText(mList.get(position).getTraffic() + "浏览量");
            } else {
                viewHodel.point.setVisibility(View.GONE);
                viewHodel.point.setText(mList.get(position).getTraffic() + "浏览量");
            }
            if (mList.get(position).getImages().size() == 1) {
                viewHodel.image1.setVisibility(View.VISIBLE);
                viewHodel.image2.setVisibility(View.GONE);
                viewHodel.image3.setVisibility(View.GONE);
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(0).contains("http")) {
                        url = mList.get(position).getImages().get(0);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(viewHodel.image1, url);
                    viewHodel.image1.setTag(mList.get(position).getImages());
                }
            } else if (mList.get(position).getImages().size() == 2) {
                viewHodel.image1.setVisibility(View.VISIBLE);
                viewHodel.image2.setVisibility(View.VISIBLE);
                viewHodel.image3.setVisibility(View.GONE);
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(0).contains("http")) {
                        url = mList.get(position).getImages().get(0);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(viewHodel.image1, url);
                    viewHodel.image1.setTag(mList.get(position).getImages());
                }
                if (!mList.get(position).getImages().equals(viewHodel.image2.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(1).contains("http")) {
                        url = mList.get(position).getImages().get(1);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(1);
                    }
                    bitmapUtils.display(viewHodel.image2, url);
                    viewHodel.image2.setTag(mList.get(position).getImages());
                }
            } else {
                viewHodel.image1.setVisibility(View.VISIBLE);
                viewHodel.image2.setVisibility(View.VISIBLE);
                viewHodel.image3.setVisibility(View.VISIBLE);
                if (!mList.get(position).getImages().equals(viewHodel.image1.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(0).contains("http")) {
                        url = mList.get(position).getImages().get(0);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(0);
                    }
                    bitmapUtils.display(viewHodel.image1, url);
                    viewHodel.image1.setTag(mList.get(position).getImages());
                }
                if (!mList.get(position).getImages().equals(viewHodel.image2.getTag())) {
                    String url = "";
                    if (mList.get(position).getImages().get(1).contains("http")) {
                        url = mList.get(position).getImages().get(1);
                    } else {
                        url = mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(1);
                    }
                    bitmapUtils.display(viewHodel.image2, url);
                    viewHodel.image2.setTag(mList.get(position).getImages());
                }
                if (!mList.get(position).getImages().equals(viewHodel.image3.getTag())) {
                    String url = mList.get(position).getImages().get(2).contains("http")
                            ? mList.get(position).getImages().get(2)
                            : mUrlIp + "/smartcommunityott/" + mList.get(position).getImages().get(2);
                    bitmapUtils.display(viewHodel.image3, url);
                    viewHodel.image3.setTag(mList.get(position).getImages());
                }
                viewHodel.image_speek.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getNewsStr(mList.get(position).getRecordJumpUrl(), mList.get(position).getTitle(), mList.get(position).getCreateType());
                    }
                });
            }
        }
        // The row returned is either the recycled one or a new one; the list keeps it and may hand
        // it back later for a record with the same code.
        return convertView;
    }

    /**
     * Holds the child views of a row with code 1 or 2, looked up once at creation and reused on
     * every rebind.
     */
    class ViewHodel1 {
        LinearLayout images_layout;
        RelativeLayout layout_image;
        ImageView image1;
        TextView title;
        TextView text_author;
        TextView time;
        TextView point;
        TextView comment;
        ImageView image_play;
        LinearLayout image_speek;
        LinearLayout layout_item;
    }

    /**
     * Holds the child views of a row with code 3 or 4, including three picture slots and the title
     * and info bars that blank titles hide.
     */
    class ViewHodel2 {
        LinearLayout images_layout;
        RelativeLayout layout_image;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        TextView title;
        TextView text_author;
        TextView time;
        TextView point;
        TextView comment;
        ImageView image_play;
        LinearLayout image_speek;
        LinearLayout layout_item;
        LinearLayout layout_title;
        LinearLayout layout_info;
    }

    /**
     * Holds the child views of an album row, code 20.
     */
    class ViewHodel20 {
        LinearLayout ll_item;
        RelativeLayout layout_image;
        ImageView image1;
        TextView tv_title;
        TextView tv_date;
        TextView tv_read;
        ImageView iv_more, iv_multi;
        TextView text_author;
        TextView tv_biaoji;

    }

    /**
     * Holds the child views of a special row, code 30.
     */
    class ViewHodel30 {
        LinearLayout ll_item;
        RelativeLayout rl_multi;
        ImageView image1, iv_multi;
        TextView tv_title;
        TextView tv_read;
        TextView tv_biaoji;

    }

    /**
     * Holds the child views of a video row, code 40; only the player, date, read count, more
     * button and author are looked up and bound.
     */
    class ViewHodel40 {
        LinearLayout images_layout;
        RelativeLayout layout_image;
        ImageView image1;
        TextView title;
        TextView text_author;
        TextView time;
        TextView point;
        TextView comment;
        ImageView image_play;
        LinearLayout image_speek;
        LinearLayout layout_item;
        LinearLayout layout_title;
        MyJZVideoPlayerStandard jzVideoPlayerStandard;
        TextView tv_date, tv_read;
        ImageView iv_more;
    }

    /**
     * Holds the child views of an audio row, code 50.
     */
    class ViewHodel50 {
        ImageView iv_multi;
        RelativeLayout layout_image;
        TextView tv_title, tv_date, tv_content;
        LinearLayout ll_item;
        TextView text_author;
    }

    /**
     * One listener shared by every album and video "more" button. The row position comes from the
     * button's tag, not from a captured variable, so the same instance stays correct across
     * recycling.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The tag holds the boxed position set in getView; casting it to int unboxes it.
                int position = (int) v.getTag();
                // Both button ids lead to the same share callback with the adapter, the tapped
                // view and the position; a tap on any other id does nothing.
                switch (v.getId()) {
                    case R.id.iv_more_p:
                        mListener.onLayoutShareBtn(NewsListAdapter.this, v, position);
                        break;
                    case R.id.iv_more_v:
                        mListener.onLayoutShareBtn(NewsListAdapter.this, v, position);
                        break;
                }
            }
        }
    };


    /**
     * Fetches the text of one record from the server and, if it is not empty, opens the speech
     * screen with that text and the title. The request is asynchronous; each outcome, whether
     * network failure, malformed reply, empty text or success, ends in either a toast or the
     * screen opening.
     */
    public void getNewsStr(String newUrl, final String newsTitle,String createType) {
        // Only the uniqueID query parameter of the jump URL is sent on to the server; the rest of
        // that URL is not used.
        String uniqueID = Uri.parse(newUrl).getQueryParameter("uniqueID");
        // A new HttpUtils is created for each request, so requests share no client state.
        HttpUtils httpUtils = new HttpUtils();
        String url = mUrlIp + "/Interface/Recodrd/recodContent.do?UniqueID=" +
                uniqueID + "&createType="+createType;
        Log.i("JSON", "请求播报内容地址：" + url);
        httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // Network and server failures all produce the same single "!" message.
                Toast.makeText(context, "该内容暂不支持播报!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Log.i("JSON", "播报内容" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    // isNull is true for a missing key and for a JSON null, so both become the
                    // empty string and take the "empty" path below.
                    String newsStr = jobj.isNull("data") ? "" : jobj.getString("data");
                    if(newsStr.equals("")){
                        Toast.makeText(context, "播报内容为空", Toast.LENGTH_SHORT).show();
                    }else{
                        // The speech screen receives the text as "newsStr" and the title as
                        // "newsTitle"; it is started from the adapter's context.
                        context.startActivity(new Intent(context, TtsDemo.class).putExtra("newsStr", newsStr).putExtra("newsTitle", newsTitle));
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON shows the same message as a network failure
                    // but with "!!", which tells the two cases apart.
                    Log.i("JSON", "播报内容解析错误");
                    Toast.makeText(context, "该内容暂不支持播报!!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
