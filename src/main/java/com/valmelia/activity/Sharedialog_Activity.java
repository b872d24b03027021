/*
 * Shows a share sheet that builds share parameters from intent extras and from static fields of
 * WebActivity, then hands them to ShareSDK for one of five targets; it also lets the user bookmark
 * the current page in a local database and pick a font-size step. onCreate reads the extras and,
 * in mode 1, URL-encodes the title and id before init binds the views, sets their visibility for
 * the mode and asks the database whether the page is already saved. Each click first rebuilds
 * targurl for the current mode and then dispatches, so go_share always reads a fresh link. Share
 * callbacks dismiss the progress dialog, set a result code carrying shareType and shareURL, and
 * finish. GetAppToken, request_score and getShareInfo post to servers and store their replies in
 * preferences or finish the activity.
 */
package com.valmelia.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.interfaces.PermissionListener;
import com.valmelia.mysql.DBManager;
import com.valmelia.mysql.Person;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.Base64Util;
import com.valmelia.util.BitmapUtil;
import com.valmelia.util.CheckStartWithHttpUtil;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.GetAppInfoUtil;
import com.valmelia.util.GetUUID;
import com.valmelia.util.JumpInterfaceUtil;
import com.valmelia.util.MyLog;
import com.valmelia.util.SharedUtils;
import com.valmelia.wenshang.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Sharedialog_Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Static flag that request_score sets to true when the score reply has result "0"; nothing in
     * this class resets it.
     */
    public static boolean is_share = false;
    /**
     * Mode read from the "is_video" extra, default 0; 1 and 2 each get their own layout and link
     * format, and any other value is treated as a web page.
     */
    int is_video = 0;
    Button cancel;
    private LinearLayout layout_share_download;
    /**
     * Shown just before each go_share call, then dismissed by the share callbacks, by onResume
     * after a Wechat share, and by onStop, so it cannot outlive the visible sheet.
     */
    CustomProgressDialog customProgressDialog;
    private SharedPreferences preferences;
    Context mcontext = this;
    /** 视频分享时编码后的标题，以及分享地址 */
    String encodedTitle = "", targurl = "";
    /**
     * Read from the "id" preference in init and later sent by GetAppToken to request_score.
     */
    protected String id = "";
    private DBManager mgr;
    /**
     * wx_share is set only for the Wechat button and cleared in onResume; the other three flags
     * are set by the share listener callbacks.
     */
    public boolean wx_share = false, wx_cancel = false, wx_succese = false,
            wx_error = false;
    /**
     * mShareType keeps "5" until a share button overwrites it ("2" QQ, "4" QZone, "1" Wechat, "0"
     * WechatMoments, "3" SinaWeibo); it goes back to the caller as the shareType extra.
     */
    private String userID = "", mShareType = "5", mRedbagIP = "";
    ImageView share_qq, save, share_download, share_qzone, share_wx,
            share_wx_circle, share_sina, ziti_size;
    TextView zite_text, save_text;
    RelativeLayout set_ziti;
    SeekBar seek;
    public static String get_score_txt = null;
    /**
     * my_progress follows the seek bar live, and saveIndex holds the list position of the matching
     * bookmark that query found, which the save button deletes.
     */
    int my_progress = 0, saveIndex = 0;
    /**
     * True while the current page is bookmarked; query, my_save and the delete branch of onClick
     * keep it in step with the save_text label.
     */
    boolean is_save = false;
    /**
     * Local image used by go_share when no usable remote image exists.
     */
    String file_img;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_activity);
        // The "user" preferences file holds ziti_size and id, which init reads, and score and
        // get_score, which request_score writes.
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        /** 获取红包域名 */
        mRedbagIP = SharedUtils.getDomain_redBag(this);
        // The database has to be open before init, because init ends with query(); onDestroy
        // closes it.
        mgr = new DBManager(this);
        // Must run before go_share calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);
        // Keeps a tap outside the dialog-style window from closing the sheet, so it closes only
        // through cancel or the share callbacks.
        setFinishOnTouchOutside(false);
        Intent it = getIntent();
        //用来分享的图片，没有接收到，先取默认
        file_img = "/sdcard/GuiMi/image/" + getResources().getText(R.string.pack).toString() + ".png";

        author = it.getStringExtra("author");
        MyLog.i("接收到传递来的author：" + author);
        authorImg = it.getStringExtra("authorImg");
        MyLog.i("接收到传递来的authorImg：" + authorImg);
        // Null or missing extras become "", so later string building and startsWith checks always
        // work on non-null values.
        if (TextUtils.isEmpty(author)) author = "";
        if (TextUtils.isEmpty(authorImg)) authorImg = "";

        is_video = it.getIntExtra("is_video", 0);
        // userID stays "" when the extra is absent, which makes onClick skip the user-id stripping
        // step.
        if (it.getStringExtra("userID") != null) {
            userID = it.getStringExtra("userID");
        }
        // These four may be null when the extras are missing; every later check goes through
        // TextUtils.isEmpty, which treats null the same as "".
        taskHelp = it.getStringExtra("taskHelp");
        listTitle = it.getStringExtra("listTitle");
        listImages = it.getStringExtra("listImages");
        listUrl = it.getStringExtra("listUrl");
        // In mode 1 the title is encoded into encodedTitle, but WebActivity.share_id is
        // overwritten in place with its encoded form, so the download action and my_save later
        // read the encoded value.
        if (is_video == 1) {
            try {
                encodedTitle = URLEncoder.encode(WebActivity.share_title,
                        "utf-8");
                WebActivity.share_id = URLEncoder.encode(WebActivity.share_id,
                        "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Must follow the is_video read, since init picks view visibility from it.
        init();

        customProgressDialog = new CustomProgressDialog(mcontext);
        // Asks for storage write permission; once it is granted, the mylogo drawable is decoded
        // and saved as a PNG at the file_img path, giving the local-image fallback a file to point
        // at.
        requestRunTimePermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                BitmapUtil.saveBitmap2file_png(BitmapFactory.decodeResource(getResources(), R.drawable.mylogo),
                        "/sdcard/GuiMi/image/",
                        getResources().getText(R.string.pack).toString() + ".png");
            }

            @Override
            public void onGranted(List<String> grantedPermission) {

            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /** 绑定控件 */
    private void init() {
        // Resolves every view by id; cancel comes from the com.valmelia.im R class, unlike the
        // others.
        share_qq = (ImageView) findViewById(R.id.share_qq);
        save = (ImageView) findViewById(R.id.save);
        share_download = (ImageView) findViewById(R.id.share_download);
        zite_text = (TextView) findViewById(R.id.zite_text);
        save_text = (TextView) findViewById(R.id.save_text);
        set_ziti = (RelativeLayout) findViewById(R.id.set_ziti);
        ziti_size = (ImageView) findViewById(R.id.ziti_size);
        share_qzone = (ImageView) findViewById(R.id.share_qzone);
        share_wx = (ImageView) findViewById(R.id.share_wx);
        share_wx_circle = (ImageView) findViewById(R.id.share_wx_circle);
        share_sina = (ImageView) findViewById(R.id.share_wb);
        cancel = (Button) findViewById(com.valmelia.im.R.id.cancel);
        seek = (SeekBar) findViewById(R.id.seek);
        // The save button starts hidden and only the final else branch below shows it, so
        // bookmarking is offered only outside modes 1 and 2.
        save.setVisibility(View.GONE);
        layout_share_download = (LinearLayout) findViewById(R.id.layout_share_download);
        // Modes 1 and 2 hide the save label and the font controls and differ only in the download
        // row: invisible in mode 1, visible in mode 2. Every other mode shows save and font
        // controls and keeps the download row invisible.
        if (is_video == 1) {
            save_text.setVisibility(View.GONE);
            set_ziti.setVisibility(View.GONE);
            zite_text.setVisibility(View.GONE);
            ziti_size.setVisibility(View.GONE);
            layout_share_download.setVisibility(View.INVISIBLE);
        } else if (is_video == 2) {
            save_text.setVisibility(View.GONE);
            set_ziti.setVisibility(View.GONE);
            zite_text.setVisibility(View.GONE);
            ziti_size.setVisibility(View.GONE);
            layout_share_download.setVisibility(View.VISIBLE);
        } else {
            zite_text.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
            save_text.setVisibility(View.VISIBLE);
            ziti_size.setVisibility(View.VISIBLE);
            layout_share_download.setVisibility(View.INVISIBLE);
        }
        // Restores the last snapped font step, 50 when the user has never chosen one.
        my_progress = preferences.getInt("ziti_size", 50);
        id = preferences.getString("id", "");// 保存id
        seek.setProgress(my_progress);
        seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the release point to one of three steps and stores it with commit, which
                // writes synchronously. For example, release at 30 gives 50, at 80 gives 100, at
                // 10 gives 0. The setProgress call fires onProgressChanged again, so my_progress
                // ends at the snapped value too.
                int size = 50;
                if (my_progress < 25) {
                    seek.setProgress(0);
                    size = 0;
                } else if (my_progress >= 25 && my_progress < 75) {
                    seek.setProgress(50);
                    size = 50;
                } else {
                    seek.setProgress(100);
                    size = 100;
                }
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("ziti_size", size);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only tracks the position; the value is saved when the touch stops.
                my_progress = progress;
            }
        });
        share_qq.setOnClickListener(this);
        share_download.setOnClickListener(this);
        share_qzone.setOnClickListener(this);
        share_wx.setOnClickListener(this);
        share_wx_circle.setOnClickListener(this);
        share_sina.setOnClickListener(this);
        save.setOnClickListener(this);
        cancel.setOnClickListener(this);
        ziti_size.setOnClickListener(this);
        set_ziti.setOnClickListener(this);
        // Sets the save label and is_save from the database before the user can press save.
        query();
    }

	/*
     * 如果文件不存在，则保存图片文件
	 */

    public String saveBitmap(Bitmap bm) {
        // Creates the image directory if needed so the stream below can open the file.
        File destDir = new File("/sdcard/GuiMi/image/");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File f = new File(destDir, getResources().getText(R.string.pack)
                .toString() + ".png");
        // Writes only when the file does not exist yet, so an existing image is never replaced;
        // PNG is lossless and ignores the quality value of 90.
        if (!f.exists()) {

            try {
                FileOutputStream out = new FileOutputStream(f);
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns the fixed path whether or not the write above succeeded.
        return "/sdcard/GuiMi/image/"
                + getResources().getText(R.string.pack).toString() + ".png";
    }

    /** 第三方分享插件 */
    public void go_share(String name) {

        // Fills one ShareParams per platform. Titles and text prefer listTitle, then taskHelp,
        // then author with WebActivity.share_title, then share_title alone. Images prefer
        // listImages, then an http authorImg, then the local file or a server image built from
        // WebActivity.share_img.
        Platform.ShareParams sp = new Platform.ShareParams();
        // The Weibo branch puts the title and the link together into the text. For example, author
        // "A", listTitle "T" and listUrl "u" give "【A】T u".
        if (name.equals(SinaWeibo.NAME)) {
            if (!TextUtils.isEmpty(listTitle)) {
                if (!TextUtils.isEmpty(author)) {
                    sp.setText("【" + author + "】" + listTitle + " " + listUrl);
                    MyLog.w("微博分享标题：【" + author + "】" + listTitle + " " + listUrl);
                } else {
                    sp.setText(listTitle + " " + listUrl);
                    MyLog.w("微博分享标题：" + listTitle + " " + listUrl);
                }
            } else if (!TextUtils.isEmpty(taskHelp)) {
                if (!TextUtils.isEmpty(author)) {
                    sp.setText("【" + author + "】" + taskHelp + " " + listUrl);
                    MyLog.w("微博分享标题：【" + author + "】" + taskHelp + " " + listUrl);
                } else {
                    // Without an author, this form appends targurl; the author form above appends
                    // listUrl.
                    sp.setText(taskHelp + " " + targurl);
                    MyLog.w("微博分享标题：" + taskHelp + " " + targurl);
                }
            } else if (!TextUtils.isEmpty(author)) {
                sp.setText("【" + author + "】" + WebActivity.share_title + " " + listUrl);
                MyLog.w("微博分享标题：【" + author + "】" + WebActivity.share_title + " " + listUrl);
            } else {
                sp.setText(WebActivity.share_title + " " + targurl);
                MyLog.w("微博分享标题：" + WebActivity.share_title + " " + targurl);
            }
            // A list share always uses listImages as a webpage. With no share_img, it uses
            // authorImg when it starts with "http" and the local file otherwise. Otherwise mode 1
            // combines the video host and image path with share_img through isStartHttp, and other
            // modes prefer an http authorImg over share_ip plus "/" plus share_img.
            if (!TextUtils.isEmpty(listTitle)) {
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(listImages);
                MyLog.w("微博分享图标：" + listImages);
            } else if (TextUtils.isEmpty(WebActivity.share_img)) {
                if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")) {
                    sp.setImageUrl(authorImg);
                    MyLog.w("微博分享图标：" + authorImg);
                } else {
                    sp.setImagePath(file_img);
                    MyLog.w("微博分享图标：" + file_img);
                }
            } else {
                sp.setShareType(Platform.SHARE_WEBPAGE);
                if (is_video == 1) {
                    sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(this) + Myurl.url_shiping_img, WebActivity.share_img));
                    MyLog.w("微博分享图标：" + CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(this) + Myurl.url_shiping_img, WebActivity.share_img));
                } else {
                    String share_url = CheckStartWithHttpUtil.isStartHttp(
                            WebActivity.share_ip + "/", WebActivity.share_img);
                    if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")) {
                        sp.setImageUrl(authorImg);
                        MyLog.w("微博分享图标：" + authorImg);
                    } else {
                        sp.setImageUrl(share_url);
                        MyLog.w("微博分享图标：" + share_url);
                    }
                }
            }
        }
        // qq好友和qq空间的还有一些不同的地方
        else if (name.equals(QQ.NAME) || name.equals(QZone.NAME)) {
            if (!TextUtils.isEmpty(listTitle)) {
                sp.setText(listTitle + " ");
                MyLog.w("QQ分享内容：" + listTitle + " ");
            } else {
                sp.setText(WebActivity.share_content + " ");
                MyLog.w("QQ分享内容：" + WebActivity.share_content + " ");
            }
            if (!TextUtils.isEmpty(listTitle)) {
                if (!TextUtils.isEmpty(author)) {
                    sp.setTitle("【" + author + "】" + listTitle + " " + listUrl);
                    MyLog.w("QQ分享标题：【" + author + "】" + listTitle + " " + listUrl);
                } else {
                    sp.setTitle(listTitle + " ");
                    MyLog.w("QQ分享标题：" + listTitle + " ");
                }
            } else if (!TextUtils.isEmpty(taskHelp)) {
                if (!TextUtils.isEmpty(author)) {
                    sp.setTitle("【" + author + "】" + taskHelp + " " + listUrl);
                    MyLog.w("QQ分享标题：【" + author + "】" + taskHelp + " " + listUrl);
                } else {
                    sp.setTitle(taskHelp + " ");
                    MyLog.w("QQ分享标题：" + taskHelp + " ");
                }
            } else if (!TextUtils.isEmpty(author)) {
                sp.setTitle("【" + author + "】" + WebActivity.share_title + " " + listUrl);
                MyLog.w("QQ分享标题：【" + author + "】" + WebActivity.share_title + " " + listUrl);
            } else {
                sp.setTitle(WebActivity.share_title + " ");
                MyLog.w("QQ分享标题：" + WebActivity.share_title + " ");
            }
            // targurl is set in onClick just before go_share is called, so this method relies on
            // onClick having run first.
            if (!TextUtils.isEmpty(listTitle)) {
                sp.setTitleUrl(listUrl);
                MyLog.w("QQ分享URL：" + listUrl);
            } else {
                sp.setTitleUrl(targurl);
                MyLog.w("QQ分享URL：" + targurl);
            }
            if (!TextUtils.isEmpty(listTitle)) {
                sp.setShareType(Platform.SHARE_WEBPAGE);
                sp.setImageUrl(listImages);
                MyLog.w("QQ分享图标：" + listImages);
            } else if (TextUtils.isEmpty(WebActivity.share_img)) {
                if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")) {
                    sp.setImageUrl(authorImg);
                    MyLog.w("QQ分享图标：" + authorImg);
                } else {
                    sp.setImagePath(file_img);
                    MyLog.w("QQ分享图标：" + file_img);
                }
            } else {
                // In mode 1 this branch sets only the image URL and leaves the share type
                // untouched; other modes set SHARE_WEBPAGE.
                if (is_video == 1) {
                    sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(this) + Myurl.url_shiping_img, WebActivity.share_img));
                    MyLog.w("QQ分享图标：" + CheckStartWithHttpUtil.isStartHttp(SharedUtils.getVideoIP(this) + Myurl.url_shiping_img, WebActivity.share_img));
                } else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    String share_url = CheckStartWithHttpUtil.isStartHttp(
                            WebActivity.share_ip + "/", WebActivity.share_img);
                    if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")) {
                        sp.setImageUrl(authorImg);
                        MyLog.w("QQ分享图标：" + authorImg);
                    } else {
                        sp.setImageUrl(share_url);// 设置服务器图片
                        MyLog.w("QQ分享图标：" + share_url);
                    }
                }
            }
        } else {
            // All other names, meaning Wechat and WechatMoments from onClick, start as webpage
            // shares and set title, text, URL and image.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            if (!TextUtils.isEmpty(listTitle)) {
                if (!TextUtils.isEmpty(author)) {
                    sp.setTitle("【" + author + "】" + listTitle + " " + listUrl);
                    MyLog.w("微信分享标题：【" + author + "】" + listTitle + " " + listUrl);
                } else {
                    sp.setTitle(listTitle + " ");
                    MyLog.w("微信分享标题：" + listTitle + " ");
                }
            } else if (!TextUtils.isEmpty(taskHelp)) {
                if (!TextUtils.isEmpty(author)) {
                    sp.setTitle("【" + author + "】" + taskHelp + " " + listUrl);
                    MyLog.w("微信分享标题：【" + author + "】" + taskHelp + " " + listUrl);
                } else {
                    sp.setTitle(taskHelp + " ");
                    MyLog.w("微信分享标题：" + taskHelp + " ");
                }
            } else if (!TextUtils.isEmpty(author)) {
                sp.setTitle("【" + author + "】" + WebActivity.share_title + " " + listUrl);
                MyLog.w("微信分享标题：【" + author + "】" + WebActivity.share_title + " " + listUrl);
            } else {
                sp.setTitle(WebActivity.share_title + " ");
                MyLog.w("微信分享标题：" + WebActivity.share_title + " ");
            }

            if (!TextUtils.isEmpty(listTitle)) {
                sp.setText(listTitle + " ");
                MyLog.w("微信分享内容：" + listTitle + " ");
            } else {
                sp.setText(WebActivity.share_content + " ");
                MyLog.w("微信分享内容：" + WebActivity.share_content + " ");
            }
            if (!TextUtils.isEmpty(listTitle)) {
                sp.setUrl(listUrl);
                MyLog.w("微信分享URL：" + listUrl);
            } else {
                sp.setUrl(targurl);
                MyLog.w("微信分享URL：" + targurl);
            }

            if (!TextUtils.isEmpty(listTitle)) {
                sp.setImageUrl(listImages);
                MyLog.w("微信分享图标：" + listImages);
            } else if (TextUtils.isEmpty(WebActivity.share_img)) {
                if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")) {
                    sp.setImageUrl(authorImg);
                    MyLog.w("微信分享图标：" + authorImg);
                } else {
                    sp.setImagePath(file_img);
                    MyLog.w("微信分享图标：" + file_img);
                }
            } else {
                if (is_video == 1) {
                    sp.setImageUrl(CheckStartWithHttpUtil.isStartHttp(
                            SharedUtils.getVideoIP(this) + Myurl.url_shiping_img, WebActivity.share_img));
                    MyLog.w("微信分享图标：" + CheckStartWithHttpUtil.isStartHttp(
                            SharedUtils.getVideoIP(this) + Myurl.url_shiping_img, WebActivity.share_img));
                } else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    String share_url = CheckStartWithHttpUtil.isStartHttp(
                            WebActivity.share_ip + "/", WebActivity.share_img);
                    if (!TextUtils.isEmpty(authorImg) && authorImg.startsWith("http")) {
                        sp.setImageUrl(authorImg);
                        MyLog.w("微信分享图标：" + authorImg);
                    } else {
                        sp.setImageUrl(share_url);// 设置服务器图片
                        MyLog.w("微信分享图标：" + share_url);
                    }
                }
            }
        }
        // Looks up the platform after the parameters are complete; the listener has to be attached
        // before share() so that each outcome reaches it.
        Platform platform = ShareSDK.getPlatform(name);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int errorCode, Throwable throwable) {
                // Error and cancel both dismiss the dialog and finish without calling setResult,
                // so the caller gets the default cancelled result.
                Log.v("ceshi", "onError");
                MyLog.i("arg0:" + platform);
                MyLog.i("arg1:" + errorCode);
                MyLog.i("arg2:" + throwable);
                customProgressDialog.dismiss();
                wx_error = true;
                finish();
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                // The result code depends on the content: a list share returns 1005, mode 2
                // returns 2001, and everything else returns 1002. shareURL is always targurl, even
                // when listUrl was the link actually shared.
                customProgressDialog.dismiss();
                wx_succese = true;
                Log.v("ceshi", "onComplete");
                Intent intent = new Intent();
                intent.putExtra("shareType", mShareType);
                intent.putExtra("shareURL", targurl);
                if(!TextUtils.isEmpty(listTitle)){
                    setResult(1005, intent);
                    finish();
                } else {
                    if(is_video == 2){
                        MyLog.i("分享成功：短视频回调2001");
                        setResult(2001, intent);
                        finish();
                    } else {
                        MyLog.i("分享成功：返回回调1002");
                        setResult(1002, intent);
                        finish();
                    }
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.v("ceshi", "onCancel");
                customProgressDialog.dismiss();
                wx_error = true;
                finish();
            }
        });
        // 执行图文分享
        platform.share(sp);
    }

    @Override
    protected void onResume() {
        // The Wechat button sets wx_share, so returning from that share resumes here and dismisses
        // the dialog even if no callback has fired; on the first resume the flag is false and
        // nothing happens.
        if (wx_share) {
            if (customProgressDialog.isShowing()) {
                customProgressDialog.dismiss();
            }
            init_false();
        }
        super.onResume();

    }

    /** 初始化分享标记 */
    private void init_false() {
        wx_share = false;
    }

    @Override
    public void onClick(View v) {
        // Falls back to the app name and writes it into the shared static, so later readers of
        // WebActivity.share_title also see it.
        if (TextUtils.isEmpty(WebActivity.share_title)) {
            WebActivity.share_title = "" + getResources().getText(com.valmelia.im.R.string.app_name);
        }

        // Rebuilds targurl on every click, even for save, cancel and font clicks. Mode 1 builds it
        // from the CMS host plus the encoded title and the id encoded in onCreate, and mode 2 from
        // the short-video domain plus shortVideoID.
        if (is_video == 1) {
            targurl = SharedUtils.getCMSIP(this) +
                    "/syncott/Modile/WirelessLY/PalyVideo.jsp?title=" + encodedTitle
                    + "&videoUrl=" + WebActivity.share_id;
        } else if (is_video == 2) {
            targurl = SharedUtils.getDomain_shortVideo(this) + Myurl.shortVideoShareUrl + "?videoId=" + WebActivity.shortVideoID;
            MyLog.i("短视频分享地址：" + targurl);
        } else {
            // Prefixing "" turns a null WebActivity.url into the text "null" instead of throwing.
            targurl = "" + WebActivity.url;
            Log.i("OTH", "网页提取的地址：" + targurl);
            // 网页转发地址处理
            if(targurl.contains("?onapp=yes")) {
                targurl = targurl.replace("?onapp=yes", "");
            } else if(targurl.contains("&onapp=yes")) {
                targurl = targurl.replace("&onapp=yes", "");
            }
            // Strips the device uuid and the user id, when the sheet was given one, from the link,
            // so that the user's identity is not carried in the shared URL; the query string stays.
            String uuid = GetUUID.getMyUUID(mcontext);
            if(targurl.contains("&uuid=" + uuid)) {
                targurl = targurl.replace("&uuid=" + uuid, "");
            }
            if(TextUtils.isEmpty(userID)) {
                // No user id was given, so there is none to strip.
            } else if(targurl.contains("&uuid=" + userID)) {
                targurl = targurl.replace("&uuid=" + userID, "");
            } else if(targurl.contains("?uuid=" + userID)) {
                // A leading user id is removed along with its separator. For example,
                // "h?uuid=U&b=2" becomes "h?b=2", and "h?uuid=U" becomes "h".
                targurl = targurl.replace("?uuid=" + userID + "&", "?").replace("?uuid=" + userID, "");
            }
            // Appends the marker with the right separator: "h/p?a=1" becomes "h/p?a=1&fxbs=1", and
            // "h" becomes "h?fxbs=1".
            if(targurl.contains("?")) {
                targurl += "&fxbs=1";
            } else {
                targurl += "?fxbs=1";
            }
            Log.i("OTH", "分享后的地址" + targurl);
        }
        switch (v.getId()) {
            case R.id.share_download:
                if (!TextUtils.isEmpty(WebActivity.share_id)) {
                    MyLog.i("准备下载到本地的视频地址：" + WebActivity.share_id);
                    String url = "callapp:toDownload;" + WebActivity.share_id;
                    JumpInterfaceUtil.setData(this, url, null, null);
                }
                break;
            case R.id.share_qq:
                mShareType = "2";
                // Each share button shows the dialog before calling go_share; the listener
                // callbacks dismiss it.
                customProgressDialog.show();
                // 调去第三方的分享界面
                go_share(QQ.NAME);
                break;
            case R.id.share_qzone:
                mShareType = "4";
                customProgressDialog.show();
                go_share(QZone.NAME);
                break;
            case R.id.save:
                try {
                    // An empty table always saves. Otherwise the button toggles: a saved page is
                    // deleted at saveIndex, which query found, and an unsaved one is added. A
                    // failed delete keeps the saved state, and any exception is only logged.
                    List<Person> persons = mgr.query();
                    if (persons.size() == 0) {
                        my_save();
                    } else {

                        if (is_save) {
                            boolean dele_flag = mgr.delete(persons.get(saveIndex).myid);
                            if (dele_flag) {
                                Toast.makeText(mcontext, "取消收藏", Toast.LENGTH_SHORT).show();
                                save_text.setText("收藏");
                                is_save = false;
                            } else {
                                Toast.makeText(mcontext, "取消收藏失败", Toast.LENGTH_SHORT).show();
                                save_text.setText("已收藏");
                                is_save = true;
                            }
                        } else {
                            my_save();
                        }
                    }

                } catch (Exception e) {
                    Log.v("ceshi", "收藏出错");
                }
                break;
            case R.id.share_wx:
                mShareType = "1";
                customProgressDialog.show();
                // Only the Wechat path sets this flag, so only that share gets the onResume
                // dismissal.
                wx_share = true;
                go_share(Wechat.NAME);
                break;
            case R.id.share_wx_circle:
                mShareType = "0";
                customProgressDialog.show();
                go_share(WechatMoments.NAME);
                break;
            case R.id.share_wb:
                // Weibo sharing goes ahead only when that client package is installed; otherwise a
                // toast is shown and no share type is set.
                if (!checkInstall("com.sina.weibo")) {
                    Toast.makeText(Sharedialog_Activity.this, "您还未安装新浪微博客户端", Toast.LENGTH_SHORT).show();
                } else {
                    mShareType = "3";
                    customProgressDialog.show();
                    go_share(SinaWeibo.NAME);
                }
                break;
            case com.valmelia.im.R.id.cancel:
                finish();
                break;
            case R.id.ziti_size:
                // Toggles the font-size panel between visible and gone.
                if (set_ziti.getVisibility() == View.GONE) {
                    set_ziti.setVisibility(View.VISIBLE);
                } else {
                    set_ziti.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /** 将分享的信息存档 */
    public void my_save() {
        ArrayList<Person> persons = new ArrayList<Person>();
        // An empty WebActivity.url means there is nothing to bookmark, so only the failure toast
        // is shown.
        String save_url = WebActivity.url;
        String img_url = "";
        if (save_url.equals("")) {
            Toast.makeText(mcontext, "收藏失败", Toast.LENGTH_SHORT).show(); // 显示Toast
        } else {
            // A missing image is stored as ""; otherwise the stored image URL is built from
            // share_ip, "/" and share_img through isStartHttp, as in go_share.
            if (WebActivity.share_img == null
                    || WebActivity.share_img.equals("")
                    || WebActivity.share_img.length() == 0) {
                img_url = "";
            } else {
                img_url = CheckStartWithHttpUtil.isStartHttp(WebActivity.share_ip
                        + "/", WebActivity.share_img);
            }
            // The record takes title, content, URL, id and image from the WebActivity statics as
            // they stand now.
            Person person1 = new Person(WebActivity.share_title, WebActivity.share_content, save_url,
                    WebActivity.share_id, img_url);
            persons.add(person1);
            Toast.makeText(mcontext, "收藏成功", Toast.LENGTH_SHORT).show(); // 显示Toast
            save_text.setText("已收藏");
            is_save = true;
            mgr.add(persons);
            // Re-querying refreshes saveIndex so that the next press deletes the row just added.
            query();
        }
    }

    /** 查询当前网页是否已收藏 */
    public void query() {
        // Scans in list order and stops at the first row whose url equals WebActivity.url, keeping
        // its index. In mode 1 every row is skipped, and an empty list leaves the label and
        // is_save unchanged.
        List<Person> persons = mgr.query();
        for (int i = 0; i < persons.size(); i++) {
            if (is_video != 1) {
                if (WebActivity.url.equals("" + persons.get(i).url)) {
                    save_text.setText("已收藏");
                    saveIndex = i;
                    is_save = true;
                    return;
                } else {
                    is_save = false;
                    save_text.setText("收藏");
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog whenever the sheet leaves the screen, so a share app opened on top
        // does not leave it showing on return.
        customProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database that onCreate opened; save and query must not be used after this.
        mgr.closeDB();
    }

    /**
     * These fields are assigned in onCreate from intent extras and read by go_share and the share
     * listener.
     */
    private String author = "", authorImg = "";
    private String taskHelp = "", listTitle = "", listImages = "", listUrl = "";

    public void request_score(final String newToken, String id, String type) {
        HttpUtils http = new HttpUtils();
        // The whole request travels in the URL query: type, id, area id twice, app version name
        // and the converted token, sent by POST with no body.
        String url = Myurl.url
                + "&vsDtype=100&vsInData0=" + type
                + "&vsInData1=" + id
                + "&vsInData2=" + Myurl.Area_id
                + "&vsInData18=" + GetAppInfoUtil.getAppVersionName(this)
                + "&vsInData19=" + Myurl.Area_id
                + "&token=" + newToken;
        http.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            // api接口返回的信息
            private UpdateInfo get_score;

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

                System.out.println(current + "/" + total);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                SharedPreferences.Editor editor = preferences.edit();

                Log.v("ceshi", "arg0.result:" + responseInfo.result);
                try {
                    get_score = MyParse.Parser_version(responseInfo.result);
                    if (get_score.getVnResult().equals("0")
                            || get_score.getVnResult() == "0") {
                        editor.putString("score", get_score.getVsOutData0());
                        editor.putString("get_score", get_score.getVsOutData1());
                        get_score_txt = get_score.getVsOutData1();
                        editor.commit();
                        Log.v("ceshi",
                                "score:" + get_score.getVsOutData0()
                                        + "score_get:" + get_score.getVsOutData1());
                        is_share = true;
                    }
                } catch (JSONException e) {
                    MyLog.i("分享获取积分成功解析异常");
                }

            }

        });

    }

    /**
     * 分享成功后，存储分享内容
     *
     * @param userID
     *            用户登录时的userID
     * @param appID
     * 			应用ID
     * @param shareType
     * 			分享渠道
     * @param shareURL
     * 			分享的URL地址
     */
    public void getShareInfo(String userID, String appID, String shareType, String shareURL) {
        // Sends the user id, app id, share channel and URL as form fields to the red-bag domain
        // read in onCreate.
        String url = mRedbagIP + "/sypro/share/save?";
        MyLog.i("存储分享信息地址：" + url);
        MyLog.i("存储分享信息地址参数分别为：" + userID + "," + appID + "," + shareType + "," + shareURL);
        RequestParams params = new RequestParams();
        params.addBodyParameter("customerId", userID);
        params.addBodyParameter("yys", appID);
        params.addBodyParameter("shareChannel", shareType);
        params.addBodyParameter("url", shareURL);
        HttpUtils httpUtils = new HttpUtils();
        // Sets the cache expiry for this request to 10 seconds (1000 × 10 ms).
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);// 缓存过期时间：10秒
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        finish();
                        MyLog.i("存储分享信息数据失败");
                    }
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        try {
                            // Only responseCode "1000" returns result 1002 with taskId "0"; any
                            // other code, a parse error or a network failure finishes without a
                            // result.
                            JSONObject jsonObject = new JSONObject(s);
                            String responseCode = jsonObject
                                    .isNull("responseCode") ? "" : jsonObject
                                    .getString("responseCode");
                            String responseMsg = jsonObject
                                    .isNull("responseMsg") ? "" : jsonObject
                                    .getString("responseMsg");
                            if (responseCode.equals("1000")){
                                MyLog.i("分享成功后储存分享数据成功");
                                Intent intent = new Intent();
                                intent.putExtra("taskId", "0");
                                setResult(1002, intent);
                                finish();
                            } else {
                                MyLog.i("分享成功后储存分享数据失败：" + responseMsg);
                                finish();
                            }
                        } catch (JSONException e) {
                            MyLog.i("分享成功后储存分享数据解析异常");
                            finish();
                        }
                    }

                });
    }

    /**
     * 判断是否安装了指定的客户端
     *
     * @param packageStr
     * 			包名
     * @return
     */
    public boolean checkInstall(String packageStr) {
        // Scans the whole installed-package list and returns true on the first exact package-name
        // match; a null list counts as not installed.
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals(packageStr)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void GetAppToken(final int typeNum) {
        HttpUtils httpUtils = new HttpUtils();
        // Fetches a token and reads data.token, treating a missing data object or token as no
        // token. The token is converted with the area id, and only typeNum 1 then requests the
        // score with the stored id and type "3"; typeNum 2 and failures just end after logging.
        httpUtils.send(HttpRequest.HttpMethod.GET, Myurl.URL_GETTOKEN,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String s = responseInfo.result;
                        MyLog.i("获取token成功");
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String returnCode = jsonObject
                                    .isNull("returnCode") ? "" : jsonObject
                                    .getString("returnCode");
                            String returnMsg = jsonObject
                                    .isNull("returnMsg") ? "" : jsonObject
                                    .getString("returnMsg");
                            JSONObject jsonObject2 = jsonObject
                                    .isNull("data") ? null : jsonObject
                                    .getJSONObject("data");
                            if (null != jsonObject2) {
                                String token = jsonObject2.isNull("token") ? ""
                                        : jsonObject2.getString("token");
                                String userId = jsonObject2
                                        .isNull("userId") ? ""
                                        : jsonObject2.getString("userId");
                                if (!TextUtils.isEmpty(token)) {
                                    String newToken = Base64Util
                                            .Base64toGetToken(token,
                                                    Myurl.Area_id);
                                    if (typeNum == 1) {
                                        request_score(newToken, id, "3");
                                    } else if (typeNum == 2) {
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            MyLog.i("获取token失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        MyLog.i("获取token失败");
                    }
                });
    }

}
