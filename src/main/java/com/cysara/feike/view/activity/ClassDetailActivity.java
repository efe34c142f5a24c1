/*
 * Shows one micro-class, identified by the KEY_ID extra and an optional KEY_PLAN_ID, and lets the
 * user watch it, take its exam, ask questions, comment, check in, download it and mark it as a
 * favorite. initData starts the detail and favorite-status requests, and refreshViews fills every
 * row from classDetail once it is set. Until then, onClick and the other click entry points treat
 * a null classDetail as still loading. Actions that need a login open the login screen with their
 * own request code, and onActivityResult repeats the action when that code returns RESULT_OK.
 * Download events update downloadText only when their url equals the class id, because
 * onClickDownload keys each DownloadInfo by that id.
 */
package com.cysara.feike.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.http.request.RequestParams;
import com.app.http.ImageLoader;
import com.app.http.Logger;
import com.google.zxing.integration.android.IntentResult;
import com.lantemex.core.bitmap.request.ImageRequestBuilder;
import com.cysara.feike.R;
import com.cysara.feike.common.AppUtils;
import com.cysara.feike.common.MyApplication;
import com.cysara.feike.common.RequestCacheHandler;
import com.cysara.feike.control.download.DownloadInfo;
import com.cysara.feike.domain.BaseParserBean;
import com.cysara.feike.domain.ClassDetailParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.CheckInsParserBean.CheckInSettingParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.ClassInfoParserBean;
import com.cysara.feike.domain.ClassDetailParserBean.QuestionnaireParseBean;
import com.cysara.feike.domain.ExamInfoParserBean;
import com.cysara.feike.domain.FavoriteStatusParserBean;
import com.cysara.feike.domain.LabelParserBean;
import com.cysara.feike.domain.ReadContentParserBean;
import com.cysara.feike.domain.UserParserBean;
import com.cysara.feike.view.activity.gensee.CastActivity;
import com.cysara.feike.view.activity.questionnaire.QuestionnaireActivity;
import com.cysara.feike.view.activity.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks and download events through the overridden callbacks further down. The
 * fields below are shared by initViews, the bind methods and those callbacks, so any field a
 * callback touches must be set before the event can fire.
 */
public class ClassDetailActivity extends AbstractLifecycleActivity {
    private LinearLayout contentLayout;
    private TextView kankeText;
    private TextView yingkaoText;
    private TextView jishuText;
    private TextView tiwenText;
    private TextView downloadText;
    LinearLayout examLayout;
    LinearLayout askLayout;
    private LinearLayout commentLayout;
    private LinearLayout commentEmptyLayout;
    private LinearLayout signLayout;
    private LinearLayout signEmptyLayout;
    /**
     * Read once in initData and never changed afterwards. It may be null: loadClassDetail and
     * checkInByQr add it only when it is non-null, while startQuestion, startExam, playCourseware
     * and openSignAdd put it into their intents as it stands.
     */
    String planId;
    /**
     * In this class it is only read by openRelatedClasses, which hands it to
     * RelatedClassesActivity as KEY_MESSAGE.
     */
    String classDetailJson;
    /**
     * Decides which background updateFavoriteButton shows. toggleFavorite sends its negation to
     * the server but does not change the field itself.
     */
    boolean isFavorite = false;
    /**
     * onClick, onClickCheckIn, onFavoriteClick and onSignEmptyClick treat null as "still loading"
     * and stop there. The bind methods called from refreshViews dereference it without checking,
     * so refreshViews must run only once it is set.
     */
    ClassDetailParserBean classDetail;
    /**
     * Stays null until an exam-info response arrives. loadExamInfo is started only for a logged-in
     * user on a class that has an exam, and startExam shows a waiting toast while this is null.
     */
    ExamInfoParserBean examInfo; // 应考信息，可缺省
    private ImageRequestBuilder imageHelper;
    private ImageLoader imageLoader;
    List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Set by bindHeadImages to the top row's main image view each time the top row is bound.
     */
    ImageView headImage;

    /**
     * Each key is a role prefix plus the image URL, so one URL used in two roles gets two entries.
     * A later bind with the same key replaces the earlier view.
     */
    Map<String, View> pendingViews; // 图片加载的key与对应的view
    /**
     * Starts at -1, and onPageDestroy sets it to -2. No other code in this class writes it.
     */
    int pendingState = -1;

    /**
     * Runs the ReenableViewTask runnables that the click handlers post with a 1000 ms delay.
     */
    Handler handler = new ClassDetailHandler(this);
    static final String TAG = ClassDetailActivity.class.getName();

    @Override
    protected void initViews() {
        // The layout has to be inflated first, because every findViewById below searches it.
        setContentView(R.layout.activity_class_detail);

        contentLayout = (LinearLayout) findViewById(R.id.class_detail_content_layout);
        kankeText = (TextView) findViewById(R.id.class_detail_kanke);
        yingkaoText = (TextView) findViewById(R.id.class_detail_yingkao);
        jishuText = (TextView) findViewById(R.id.class_detail_jishu);
        tiwenText = (TextView) findViewById(R.id.class_detail_tiwen);
        downloadText = (TextView) findViewById(R.id.class_detail_xiazai);
        examLayout = (LinearLayout) findViewById(R.id.class_detail_row_exam_layout);
        askLayout = (LinearLayout) findViewById(R.id.class_detail_row_ask_layout);
        commentLayout = (LinearLayout) findViewById(R.id.class_detail_row_comment_layout);
        commentEmptyLayout = (LinearLayout) findViewById(R.id.class_detail_row_comment_empty_layout);
        signLayout = (LinearLayout) findViewById(R.id.class_detail_row_sign_layout);
        signEmptyLayout = (LinearLayout) findViewById(R.id.class_detail_row_sign_empty_layout);

        // Every listener is this activity, and onClick tells them apart by view id. The fold,
        // questionnaire, textbook, tag and face-to-face listeners are attached later in the bind
        // methods, because those rows are only filled or created there.
        askLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        commentEmptyLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        signEmptyLayout.setOnClickListener(this);
        contentLayout.findViewById(R.id.class_detail_row_friends)
                .setOnClickListener(this);
        contentLayout.findViewById(R.id.class_detail_row_good_class)
                .setOnClickListener(this);

        kankeText.setOnClickListener(this);//观看
        yingkaoText.setOnClickListener(this);//应考
        jishuText.setOnClickListener(this);
        tiwenText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read before loadClassDetail runs, because that request includes planId when it is
        // present.
        planId = getIntent().getStringExtra("KEY_PLAN_ID");

        // The cache handler is installed before the first request so that the detail and favorite
        // requests below can use it.
        dataStore.setCacheHandler(new RequestCacheHandler(this));
        imageLoader = new ImageLoader(this);

        // Used only by bindPhoto. The launcher icon serves as both the placeholder and the error
        // image for check-in photos.
        imageHelper = ImageRequestBuilder.create(this, R.drawable.ic_launcher);
        imageHelper.setErrorImage(R.drawable.ic_launcher);
        pendingViews = new HashMap<String, View>();

        setTitle(getString(R.string.class_details_title));
        setBackButton();
        // This is the favorite button. onClick reaches it under R.id.common_title_btn_right, and
        // updateFavoriteButton swaps its background later.
        setRightButtonIcon(R.drawable.btn_favorite_bg_selector, this);

        // Both requests start one after the other. loadFavoriteStatus does nothing for a
        // logged-out user, so only the detail request goes out in that case.
        loadClassDetail();
        loadFavoriteStatus();

    }

    /**
     * 查看课程详情，参考点击手册
     */
    private void startWatch(View v) {
        // A logged-out user goes to login with request code 5. onActivityResult case 5 reloads
        // exam info if needed and then calls playCourseware, so playback goes ahead after a
        // successful login.
        if (AppUtils.getLoginUser(this) != null) {
            playCourseware();// 播放课件
        } else {
            startActivityForResult(new Intent(this, MyApplication.
                    loginActivityClass), 5);
        }
        // The pressed view is disabled and a ReenableViewTask holding it is posted 1000 ms later.
        // A disabled view receives no clicks in that window, so repeated taps cannot start a
        // second activity. The same two lines recur in most click handlers below.
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    @Override
    public void onClick(final View v) {
        // This guard runs before the switch, so it covers every id, including the favorite button,
        // tag clicks and the textbook row.
        if (classDetail == null) {
            showToast("加载中，请稍候...");
            return;
        }

        // Ids that no case matches are ignored. Rows whose listener is set in a bind method arrive
        // here under their own layout ids.
        switch (v.getId()) {
            case R.id.class_detail_kanke://观看
                this.startWatch(v);
                break;

            case R.id.class_detail_yingkao://应考
                this.startExam(v);
                break;
            case R.id.class_detail_jishu:
                this.startJishuActivity(v);
                break;

            case R.id.class_detail_tiwen:
                this.startQuestion(v);
                break;

            case R.id.class_detail_xiazai:
                this.onClickDownload(v);
                break;

            case R.id.class_detail_row_ask_layout:
                this.openAllQuestions(v);
                break;

            case R.id.class_detail_row_comment_layout:
                this.openAllComments(v);
                break;

            case R.id.class_detail_row_friends:
                this.openFriends(v);
                break;

            case R.id.class_detail_row_good_class:
                this.openRelatedClasses(v);
                break;

            // This id only has a listener when setFoldable finds that the intro text overflows.
            case R.id.class_detail_row_fold_layout:
                this.toggleIntroFold(v);
                break;

            // No disable-and-repost step here, unlike most other rows. openComment chooses between
            // the comment editor and login.
            case R.id.class_detail_row_comment_empty_layout:
                openComment();
                break;

            case R.id.class_detail_row_sign_layout:
                this.openAllCheckIn(v);
                break;

            case R.id.class_detail_row_sign_empty_layout:
                this.onSignEmptyClick();
                break;

            case R.id.common_title_btn_right1:
                this.onClickCheckIn();
                break;

            case R.id.common_title_btn_right:
                this.onFavoriteClick();
                break;

            case R.id.class_detail_row_questionnaire_layout:
                this.openQuestionnaire(v);
                break;

            case R.id.tag_item_text:
                this.onSearchTag(v);
                break;

            case R.id.class_details_raw_textbook:
                this.onClickTextbook(v);
                break;

            case R.id.class_detail_row_mian_layout:
                this.onClickMian(v);
                break;
        }
    }

    /**
     * The class id becomes the DownloadInfo url, and the encrypted download URL becomes the save
     * path. The download callbacks compare against that id, and the download-record checks in
     * refreshViews use the save path.
     */
    private void onClickDownload(View v) {
        if (classDetail != null) {
            final ClassDetailParserBean.ClassInfoParserBean parserBean = classDetail.getClassInfo();
            String savePath = parserBean.getEncryptedDownloadUrl();
            if (AppUtils.isEmpty(savePath)) {
                Toast.makeText(this, "无视频", Toast.LENGTH_SHORT).show();
                return;
            }
            // Paid courses are rejected before any download state is looked at.
            if (!parserBean.isFree()) {
                showToast("收费课程，暂不支持下载");
                return;
            }

            // The "delete" tag is set by refreshViews, by onDownloadComplete and by the
            // already-downloaded branch below. onDownloadDeleted puts "download" back, which sends
            // the next tap to the else branch.
            if ("delete".equals(v.getTag())) {
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setUrl(parserBean.getId());
                downloadInfo.setSavePath(savePath);
                downloadController.deleteFile(downloadInfo);
            } else {
                // "MICRO-CLASS" is the same resource type string that the favorite requests send
                // as resType.
                final DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setUrl(parserBean.getId());
                downloadInfo.setFileName(parserBean.getTitle());
                downloadInfo.setVersion("MICRO-CLASS");
                downloadInfo.setSavePath(savePath);
                downloadInfo.setSize(parserBean.getFileSize());// 视频大小
                downloadInfo.setParserBean(parserBean);
                // If the file is already complete at the expected size, only the button is
                // switched to its delete state and nothing is started. The next tap then takes the
                // delete branch above.
                if (AppUtils.isFileDownloaded(ClassDetailActivity.this, savePath,
                        parserBean.getFileSize())) {
                    showToast("视频文件已下载");
                    downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.icon_download_delete_selector, 0, 0);
                    downloadText.setText("删除");
                    downloadText.setTag("delete");
                } else {
                    // Repeated taps toggle: a running download with this id is cancelled,
                    // otherwise a new one starts. Example: the first tap starts it, and a second
                    // tap while it runs cancels it.
                    if (downloadController.isDownloading(downloadInfo.getUrl())) {
                        downloadController.cancelDownload(downloadInfo.getUrl());
                    } else {
                        downloadController.download(downloadInfo);
                    }
                }
            }
        }
    }

    /**
     * 文字提问
     */
    private void startQuestion(View v) {
        // When logged in, AskAddActivity opens with request code 30, and its OK result reloads the
        // detail. When logged out, login uses code 1, and case 1 opens AskAddActivity with these
        // same extras.
        if (AppUtils.getLoginUser(this) != null) {
            Intent intent = new Intent(this, AskAddActivity.class);
            intent.putExtra("KEY_MESSAGE", classDetail.getClassInfo()
                    .getTitle());
            intent.putExtra("KEY_FROM", 0);
            intent.putExtra("KEY_PLAN_ID", planId);
            // This is the KEY_ID extra this screen was opened with, not the id from the class
            // info.
            intent.putExtra("KEY_ID", getIntent().getStringExtra(
                    "KEY_ID"));
            startActivityForResult(intent, 30);
        } else {
            startActivityForResult(
                    new Intent(this, MyApplication.loginActivityClass),
                    1);
        }
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    /**
     * 技术提问
     */
    private void startJishuActivity(View v) {
        // JishuAddActivity is started without a result, so its return does not reload anything.
        // Login uses code 0, and case 0 opens the same activity with the same two extras.
        if (AppUtils.getLoginUser(this) != null) {
            startActivity(new Intent(this, JishuAddActivity.class)
                    .putExtra("KEY_MESSAGE", classDetail
                            .getClassInfo().getTitle())
                    .putExtra("KEY_ID",
                            classDetail.getClassInfo().getId()));
        } else {
            startActivityForResult(new Intent(this,
                            MyApplication.loginActivityClass),
                    0);
        }
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    /**
     * 开始应考
     */
    private void startExam(View v) {
        // The checks run in order: the class has an exam, the user is logged in, exam info has
        // loaded, and the attempt limit is not reached. Only when all four pass is ExamActivity
        // opened.
        if (!classDetail.getClassInfo().isHasExam()) {
            showToast("启禀大侠，此课无需考试");
        } else if (AppUtils.getLoginUser(this) == null) {
            startActivityForResult(new Intent(this,
                    MyApplication.loginActivityClass), 41);
        } else if (examInfo == null) {
            showToast("正在加载应考信息，请稍后重试");
        } else if (examInfo.getExamCountMax() >= 0
                && examInfo.getExamCountCurrent() >= examInfo.getExamCountMax()) {
            showToast("您已到达应考的次数上限");
        }
        else {
            AppUtils.setExamData(null);
            Intent intent = new Intent(this, ExamActivity.class);
            intent.putExtra("KEY_ID", examInfo.getExamPaperId());
            intent.putExtra("KEY_CLASS_ID",
                    getIntent().getStringExtra("KEY_ID"));
            intent.putExtra("KEY_EXAM_COUNT",
                    examInfo.getExamCountCurrent());
            intent.putExtra("KEY_EXAM_TOTAL_COUNT",
                    examInfo.getExamCountMax());
            intent.putExtra("KEY_PLAN_ID", planId);
            // Code 40 makes onActivityResult reload exam info, so the attempt count is current on
            // the next tap.
            startActivityForResult(intent,
                    40);
        }

        // This runs on every branch, so a tap that only produced a toast also disables the view
        // for 1000 ms.
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    /**
     * 播放课件
     */
    private void playCourseware() {
        // Paid classes stop at the first check. After that the branches are tried in order: SCORM,
        // face-to-face with a conference app, missing URL for a non-live type, video (including
        // type 0), image, web page (no action) and live video.
        if (classDetail != null) {
            final ClassDetailParserBean.ClassInfoParserBean parserBean = classDetail.getClassInfo();
            String encryptedDownloadUrl = parserBean.getEncryptedDownloadUrl();
            if (!classDetail.getClassInfo().isFree()) {
                showToast("启禀大侠，此课程暂不开放");
                return;
            }

            // SCORM content is played from the online play URL, which is passed under
            // KEY_DOWNLOAD_URL. Code 90 reloads the detail and favorite status on return.
            if (parserBean.isScorm()) {
                // SCORM要播放online-play-url
                Intent intent = new Intent(this, WebViewPlayerActivity.class);
                intent.putExtra("KEY_TITLE", classDetail.getClassInfo()
                        .getTitle());
                intent.putExtra("KEY_FROM",
                        0);
                intent.putExtra("KEY_ID",
                        classDetail.getClassInfo().getId());
                intent.putExtra("KEY_DOWNLOAD_URL", classDetail
                        .getClassInfo().getOnlinePlayUrl());
                intent.putExtra("KEY_FILE_SIZE", classDetail
                        .getClassInfo().getFileSize());
                startActivityForResult(intent,
                        90);
            } else if (parserBean.isFaceToFace()
                    && parserBean.getVideoConferenceApp() != null) {
                // 实时课堂
                AppUtils.launchApp(ClassDetailActivity.this,
                        parserBean.getVideoConferenceApp().getAndroidAppInfo());
            } else if (AppUtils.isEmpty(encryptedDownloadUrl) && parserBean.getCoursewareType() != ClassDetailParserBean
                    .ClassInfoParserBean.COURSEWARE_TYPE_LIVE_VIDEO) {
                // Reached only when the encrypted URL is empty and the type is not live video.
                // Example: a video-type class with an empty URL stops here and never reaches
                // VideoPlayActivity, while a live class with an empty URL falls through to the
                // live branch.
                Toast.makeText(this, "无课件", Toast.LENGTH_SHORT).show();
            } else if (parserBean.getCoursewareType() == ClassDetailParserBean
                    .ClassInfoParserBean.COURSEWARE_TYPE_VIDEO ||parserBean.getCoursewareType() == 0) {// 视频
                // A courseware type of 0 is treated the same as the video type. Both the encrypted
                // and the online URL are passed, and the receiver looks the extra keys up by their
                // exact spelling, so the keys must stay as written.
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("KEY_TITLE", parserBean.getTitle());
                intent.putExtra("KEY_FROM",
                        0);
                intent.putExtra("KEY_ID", parserBean.getId());
                intent.putExtra("KEY_URL_ENCRYPTED_DOWNLOA",
                        parserBean.getEncryptedDownloadUrl());
                intent.putExtra("KEY_URL_ONLINE_PLAY",
                        parserBean.getOnlinePlayUrl());
                intent.putExtra("KEY_ALLOW_DOWNLOAD",
                        parserBean.isAllowDownload());
                intent.putExtra("KEY_FILE_SIZE",
                        parserBean.getFileSize());
                intent.putExtra("KEY_PLAN_ID", planId);
                startActivityForResult(intent,
                        90);
            } else if (parserBean.getCoursewareType() == ClassDetailParserBean
                    .ClassInfoParserBean.COURSEWARE_TYPE_IMAGE) { // 图片
                // Image courseware opens ComicPlayActivity with the online play URL. Its OK
                // result, code 91, reloads the detail.
                startActivityForResult(
                        new Intent(this, ComicPlayActivity.class)
                                .putExtra("KEY_PIC_URL",
                                        parserBean.getOnlinePlayUrl())
                                .putExtra("KEY_ID",
                                        parserBean.getId()).putExtra(
                                "KEY_PLAN_ID", planId),
                        91);
            } else if (parserBean.getCoursewareType() == ClassDetailParserBean
                    .ClassInfoParserBean.COURSEWARE_TYPE_WEBVIEW) {
                // 网页类型课件不做处理
            } else if (parserBean.getCoursewareType() == ClassDetailParserBean
                    .ClassInfoParserBean.COURSEWARE_TYPE_LIVE_VIDEO) {
                // Live video is started with startActivity and no request code, so returning from
                // it reloads nothing.
                Intent intent = new Intent(ClassDetailActivity.this, CastActivity.class);
                intent.putExtra("liveVideoConfig", parserBean.getLiveVideoConfig());
                startActivity(intent);
            }
        }
    }

    /**
     * A static package-level entry point that forwards to the private refreshViews and passes
     * isCreateFirst through to bindCheckIns.
     */
    static void invokeRefreshViews(ClassDetailActivity activity, boolean isCreateFirst) {
        activity.refreshViews(isCreateFirst);
    }

    /**
     * 刷新
     */
    private void refreshViews(boolean isCreateFirst) {
        // bindRelatedClasses runs last on purpose: when it hides its own row, it looks at which
        // rows the earlier binders left visible to decide whose divider to hide.
        bindTopRow();
        bindQuestionnaire();
        bindServiceIcons();
        bindLabels();
        bindTextbook();
        bindClassmates();
        bindQuestion();
        bindComments();
        bindCheckIns(isCreateFirst);
        bindRelatedClasses();
        // The content becomes visible only after every row has been bound, so half-filled rows are
        // never shown.
        contentLayout.setVisibility(View.VISIBLE);

        ClassInfoParserBean classInfoParserBean = classDetail.getClassInfo();
        /**
         * 是否付费
         */
        if (classInfoParserBean != null) {
            // A paid class only gets a grey kanke icon and text, and the view stays enabled, so a
            // tap still reaches playCourseware and its paid-course toast. A free class is disabled
            // only when it is not SCORM, not live and has no encrypted URL.
            if (!classInfoParserBean.isFree()) {
                Drawable grayKanke = getResources().getDrawable(
                        R.drawable.icon_kanke_gray);
                grayKanke.setBounds(0, 0, grayKanke.getMinimumWidth(),
                        grayKanke.getMinimumHeight());
                kankeText.setCompoundDrawables(null, grayKanke, null, null);
                kankeText.setCompoundDrawablePadding(AppUtils.dip2px(
                        ClassDetailActivity.this, 2.0F));
                kankeText.setTextColor(0xFF787878);
            } else {
                    /* 如果不开放观看 */
                if (!classInfoParserBean.isScorm()
                        && classInfoParserBean.getCoursewareType() != ClassDetailParserBean
                        .ClassInfoParserBean.COURSEWARE_TYPE_LIVE_VIDEO
                        && TextUtils.isEmpty(classInfoParserBean
                        .getEncryptedDownloadUrl())) {
                    disableWatch();
                }
            }
        }

        // 课件下载
        if (!classInfoParserBean.isAllowDownload()) {
            disableDownload();
        } else {
            if (!AppUtils.isEmpty(classInfoParserBean
                    .getEncryptedDownloadUrl()) && classInfoParserBean.isFree()) {
                if (AppUtils.hasDownloadRecord(ClassDetailActivity.this,
                        classInfoParserBean.getEncryptedDownloadUrl())) {
                    // 已下载
                    if (AppUtils.isFileDownloaded(ClassDetailActivity.this,
                            classInfoParserBean.getEncryptedDownloadUrl(),
                            classInfoParserBean.getFileSize())) {
                        downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.icon_download_delete_selector, 0, 0);
                        downloadText.setText("删除");
                        downloadText.setTag("delete");
                    } else {
                        // 下载中
                        downloadText.setText(AppUtils.getDownloadPercent(
                                ClassDetailActivity.this, classInfoParserBean
                                        .getEncryptedDownloadUrl(),
                                classInfoParserBean.getFileSize()) + ".0%");
                    }
                }
            } else {
                disableDownload();
            }
        }

        // 应考
        if (!classInfoParserBean.isHasExam()) {
            Drawable grayYingkao = getResources().getDrawable(
                    R.drawable.icon_yingkao_disable);
            grayYingkao.setBounds(0, 0, grayYingkao.getMinimumWidth(),
                    grayYingkao.getMinimumHeight());
            yingkaoText.setCompoundDrawables(null, grayYingkao, null, null);
            yingkaoText.setCompoundDrawablePadding(AppUtils.dip2px(
                    ClassDetailActivity.this, 2.0F));
            yingkaoText.setTextColor(0xFF787878);
        } else {
            // 查看是否应考,加载应考信息
            if (AppUtils.getLoginUser(this) != null) {
                loadExamInfo();
            }
        }
    }

    private void bindQuestionnaire() {
        // A missing questionnaire hides the row. A finished one shows the finished icon and loses
        // its listener, and an unfinished one shows an arrow and routes clicks to
        // openQuestionnaire.
        QuestionnaireParseBean questionnaireParseBean = classDetail.getQuestionnaire();
        View v = contentLayout
                .findViewById(R.id.class_detail_row_questionnaire_layout);
        if (questionnaireParseBean == null) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);

            TextView titleText = (TextView) v
                    .findViewById(R.id.class_detail_questionnaire_text);
            titleText.setText(questionnaireParseBean.getTitle());

            ImageView nextImage = (ImageView) v
                    .findViewById(R.id.class_detail_questionnaire_next);
            if (questionnaireParseBean.isHaveIFinishedIt()) {
                nextImage.setImageResource(R.drawable.icon_study_finished);
                v.setOnClickListener(null);
            } else {
                nextImage.setImageResource(R.drawable.icon_arrow_right);
                v.setOnClickListener(this);
            }
        }
    }

    /**
     * 禁用下载功能
     */
    private void disableDownload() {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set first.
        // The same applies to the other grey icons in refreshViews and disableWatch.
        Drawable grayXiazai = getResources().getDrawable(
                R.drawable.icon_xiazai_disable);
        grayXiazai.setBounds(0, 0, grayXiazai.getMinimumWidth(),
                grayXiazai.getMinimumHeight());
        downloadText.setCompoundDrawables(null, grayXiazai, null, null);
        downloadText.setCompoundDrawablePadding(AppUtils.dip2px(
                ClassDetailActivity.this, 2.0F));
        downloadText.setTextColor(0xFF787878);
        // Once disabled, onClickDownload can no longer run for this view. No code in this class
        // sets it back to enabled.
        downloadText.setEnabled(false);
    }

    /**
     * Uses the same grey styling as the paid branch in refreshViews, and also disables the view,
     * so playCourseware cannot be reached from it.
     */
    private void disableWatch() {
        // 禁用观看
        Drawable grayKanke = getResources().getDrawable(
                R.drawable.icon_kanke_gray);
        grayKanke.setBounds(0, 0, grayKanke.getMinimumWidth(),
                grayKanke.getMinimumHeight());
        kankeText.setCompoundDrawables(null, grayKanke, null, null);
        kankeText.setCompoundDrawablePadding(AppUtils.dip2px(
                ClassDetailActivity.this, 2.0F));
        kankeText.setTextColor(0xFF787878);
        kankeText.setEnabled(false);
    }

    /**
     * 关联教材
     */
    private void bindTextbook() {
        // A null classDetail or a missing textbook hides the row and leaves its old contents in
        // place.
        View rowView = findViewById(R.id.class_details_raw_textbook);
        if (classDetail == null
                || classDetail.getTextbook() == null) {
            rowView.setVisibility(View.GONE);
            return;
        }
        rowView.setVisibility(View.VISIBLE);

        ImageView itemHeadBg = (ImageView) rowView
                .findViewById(R.id.read_item_head_bg);
        ImageView itemHeadIv = (ImageView) rowView.findViewById(R.id.read_item_head_iv);
        TextView itemText = (TextView) rowView.findViewById(R.id.read_item_text);
        ImageView itemTypeImage = (ImageView) rowView
                .findViewById(R.id.read_item_type);// 图片类型,即内容
        TextView itemNumText = (TextView) rowView.findViewById(R.id.read_item_num);// 多少人已阅读
        TextView itemAttrText = (TextView) rowView.findViewById(R.id.read_item_attr);// 文献属性,多少页/附件大小

        final ReadContentParserBean parserBean = classDetail
                .getTextbook();
        // The bean is stored as the row's tag. onClickTextbook reads it back to get the id it
        // opens.
        rowView.setTag(parserBean);
        rowView.setOnClickListener(this);

        // 外层背景图
        AppUtils.setViewSize(this, itemHeadBg, 119, 158);
        AppUtils.setViewSize(this, itemHeadIv, 111, 150);

        if (AppUtils.isNotEmpty(parserBean
                .getImageUrl())) {
            // The URL's hashCode is the load key, and TextbookImageLoadCallback receives the inner
            // image view that the result belongs in. No load is started for an empty URL.
            imageLoader.load(parserBean.getImageUrl().hashCode(),
                    parserBean.getImageUrl(),
                    "/FeiClass/img/",
                    new TextbookImageLoadCallback(this, itemHeadIv));
        }

        itemText.setText(parserBean.getTitle());
        itemTypeImage.setImageResource(AppUtils.getTypeIconRes(parserBean.getType()));
        // 星级
        AppUtils.setRatingStars(rowView, 2, parserBean.getRate());
        // 多少人已阅读
        itemNumText.setText(parserBean.getReadPersonCount() + "人已阅读");
        // 文献属性,多少页/附件大小
        itemAttrText.setText("共" + parserBean.getPageCount() + "页\u3000"
                + AppUtils.formatFileSize(parserBean.getFileSize()));
    }

    private void bindTopRow() {
        // Without class info the top row and the intro stay unbound, but refreshViews still goes
        // on with the other rows.
        if (classDetail.getClassInfo() == null) {
            return;
        }

        ClassDetailParserBean.ClassInfoParserBean model = classDetail.getClassInfo();
        View view = contentLayout.findViewById(R.id.class_detail_row_top);
        setRowTitle(view, model.getTitle());
        bindHeadImages(view, model.getImageUrls(), model.getVideoLength());
        setFreeIcon(view, model.isFree());
        setRating(view, model.getRate());
        setRowNum(view, String.valueOf(model.getHotIndex()));

        // setMianVisible receives this layout and searches it for the same id. View.findViewById
        // matches the view itself, so it toggles this very layout. The click listener is attached
        // whether or not the class is face-to-face.
        View layout = contentLayout.findViewById(R.id.class_detail_row_mian_layout);
        setMianVisible(layout, model.isFaceToFace());
        layout.setOnClickListener(this);

        View introLayout = contentLayout.findViewById(R.id.class_detail_row_intro);
        // "&quot;" entities in the description are turned back into quotes before measuring and
        // display.
        String description = model.getDescription().replace("&quot;", "\"");

        // The same text goes into both the short and the long view. setFoldable then decides
        // whether the fold control is needed at all.
        setRowText(introLayout, description);
        ((TextView) introLayout.findViewById(R.id.class_detail_row_text_long))
                .setText(description);
        setFoldable(introLayout, description);
    }

    private void bindLabels() {
        // An absent or empty label list hides the row. Otherwise the large tags are rebuilt.
        View view = contentLayout.findViewById(R.id.class_detail_row_label);
        List<LabelParserBean> labels = classDetail.getLable();
        if (labels == null || labels.size() <= 0) {
            view.setVisibility(View.GONE);
            return;
        }

        bindTags(view, classDetail.getLable());
    }

    private void bindClassmates() {
        // With no classmates data the friends row keeps its layout defaults, but it stays
        // clickable and opens FriendsActivity.
        if (classDetail.getClassMates() == null) {
            return;
        }

        View view = contentLayout.findViewById(R.id.class_detail_row_friends);
        // Example: a total of 12 is shown as "( 12人 )".
        setRowNum(view, "( " + classDetail.getClassMates().getTotal() + "人 )");
        bindUsers(view, classDetail.getClassMates().getUsers());
    }

    private void bindQuestion() {
        if (classDetail.getQuestion() != null) {
            TextView textView = (TextView) askLayout.findViewById(R.id.class_detail_row_text);
            TextView nextText = (TextView) askLayout.findViewById(R.id.class_detail_row_text_next);
            // The avatar, its click listener and the nickname are only set when the question has a
            // user, so a question without one keeps whatever those views held before.
            if (classDetail.getQuestion().getUser() != null) {
                // 个人边框
                ImageView bgIv = (ImageView) askLayout.findViewById(R.id.head_item_bg_iv);
                // 个人头像
                ImageView itemIv = (ImageView) askLayout.findViewById(R.id.head_item_iv);
                AppUtils.setViewSize(ClassDetailActivity.this, bgIv, 93, 93);
                AppUtils.setViewSize(ClassDetailActivity.this, itemIv, 85, 85);
                ((FrameLayout) itemIv.getParent())
                        .setOnClickListener(new QuestionAvatarClickListener(
                                ClassDetailActivity.this));

                // This load is keyed by the URL itself, without a prefix, and
                // QuestionAvatarLoadCallback receives only the activity.
                if (AppUtils.isNotEmpty(classDetail.getQuestion().getUser().getHeadUrl())) {
                    imageLoader.load(
                            classDetail.getQuestion().getUser().getHeadUrl(),
                            "/FeiClass/img/",
                            new QuestionAvatarLoadCallback(
                                    ClassDetailActivity.this));
                }

                setRowFrom(askLayout, classDetail.getQuestion().getUser()
                        .getNickName());
            }

            // The text is measured against the screen width minus 90 dp minus the scaled 93 used
            // for the avatar. If it fits, everything goes on the first line and the second line is
            // hidden.
            String questionStr = classDetail.getQuestion().getContent();
            float textlineWidth = AppUtils.measureTextWidth(textView, questionStr);
            int availableWidth = AppUtils.getScreenWidth(this)
                    - AppUtils.dip2px(this, 90.0F)
                    - AppUtils.getScaledSize(this, 93);
            if (textlineWidth <= availableWidth) {
                textView.setText(questionStr);
                textView.setVisibility(View.VISIBLE);
                nextText.setVisibility(View.GONE);
            } else {
                // Otherwise prefixes are measured from length 5 upward, and at the first one wider
                // than the limit the text is split one character earlier. Example: if the
                // 20-character prefix is the first that is too wide, textView gets 19 characters
                // and nextText gets the rest from index 19. If no prefix is too wide, neither view
                // is changed.
                for (int i = 5; i <= questionStr.length(); i++) {
                    float tempWidth = AppUtils.measureTextWidth(textView,
                            questionStr.substring(0, i));
                    if (tempWidth > availableWidth) {
                        textView.setText(questionStr.substring(0, i - 1));
                        nextText.setText(questionStr.substring(i - 1));
                        textView.setVisibility(View.VISIBLE);
                        nextText.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            // Example: an answer count of 3 is shown as "3人回答".
            setRowNum(
                    askLayout,
                    classDetail.getQuestion().getAnswersCount() + "人回答"
            );

            setRowTime(askLayout, AppUtils.formatTime(classDetail.getQuestion().getTime()));

            askLayout.setVisibility(View.VISIBLE);
        } else {
            askLayout.setVisibility(View.GONE);
        }
    }

    private void bindComments() {
        // The comment total arrives as a string and has to parse as an integer; parseInt throws
        // NumberFormatException otherwise. A total of "0" shows the empty-comment row, whose click
        // goes to openComment.
        if (classDetail.getComments() != null
                && AppUtils.isNotEmpty(classDetail.getComments().getTotal())
                && Integer.parseInt(classDetail.getComments().getTotal()) > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentEmptyLayout.setVisibility(View.GONE);

            View view = contentLayout.findViewById(R.id.class_detail_row_comment);
            // Example: a total of "5" is shown as "( 共5条 )".
            setRowNum(view, "( 共" + classDetail.getComments().getTotal() + "条 )");

            // If no single comment is included, the row only shows the count, and its text, author
            // and time keep their earlier values.
            if (classDetail.getComments().getComment() != null) {
                if (classDetail.getComments().getComment().getUser() != null) {
                    setRowFrom(view, classDetail.getComments().getComment().getUser()
                            .getNickname());
                    setRating(view, classDetail.getComments().getComment().getUser()
                            .getRate());// 评论的星级

                    // 个人Rank等级
                    AppUtils.setRank(commentLayout, classDetail.getComments().getComment().getUser().getRank());
                }

                setRowText(view, classDetail.getComments().getComment().getContent());
                setRowTime(view, AppUtils.formatTime(classDetail.getComments().getComment().getTime()));
            }
        } else {
            commentLayout.setVisibility(View.GONE);
            commentEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindCheckIns(boolean isCreateFirst) {
        // Only face-to-face classes show check-ins. For all others both the filled and the empty
        // check-in rows are hidden.
        ClassInfoParserBean classInfoParserBean = classDetail.getClassInfo();

        /**
         * 签到
         */
        if (classInfoParserBean != null && classInfoParserBean.isFaceToFace()) {// 面授-显示签到
            final CheckInsParserBean checkInsParserBean = classDetail.getCheckIns();
            // Same parsing rule as for comments: the total must be a numeric string. A total of
            // zero shows the empty row, whose click goes to onSignEmptyClick.
            if (checkInsParserBean != null &&
                    AppUtils.isNotEmpty(checkInsParserBean.getTotal())
                    && Integer.parseInt(checkInsParserBean.getTotal()) > 0) {
                signLayout.setVisibility(View.VISIBLE);
                signEmptyLayout.setVisibility(View.GONE);

                View view = contentLayout.findViewById(R.id.class_detail_row_sign);
                final CheckInParserBean checkInParserBean = checkInsParserBean.getCheckIn();

                if (checkInParserBean != null) {
                    final UserParserBean userParserBean = checkInParserBean.getUser();
                    if (userParserBean != null) {
                        setRowFrom(view, userParserBean.getNickName());
                        // The user id becomes the tag on the small avatar's parent frame,
                        // alongside RoundSmallHeadClickListener.
                        bindRoundSmallHead(view, userParserBean.getHeadUrl(), userParserBean.getId());
                        AppUtils.setRatingStars(view, 7, userParserBean.getRate());
                    }

                    setRowText(view, checkInParserBean.getContent());
                    // Example: a total of "4" appends two full-width spaces and "共签到4次" after the
                    // formatted time.
                    setRowTime(view, AppUtils.formatTime(checkInParserBean.getTime())
                            + "\u3000\u3000共签到" + checkInsParserBean.getTotal() + "次");
                    // Only the first picture is shown. With none, bindPhoto gets null, which hides
                    // the photo's parent row.
                    String[] pictures = checkInParserBean.getPictures();
                    if (pictures != null && pictures.length > 0) {
                        bindPhoto(view, pictures[0]);
                    } else {
                        bindPhoto(view, null);// 隐藏该图片
                    }
                }
            } else {
                signLayout.setVisibility(View.GONE);
                signEmptyLayout.setVisibility(View.VISIBLE);
            }

            /**
             * 可签到时显示签到按钮
             */
            if (checkInsParserBean != null) {
                CheckInSettingParserBean checkInSettingParserBean = checkInsParserBean.getSetting();// 签到设置信息
                // The second title button appears only when isCreateFirst is false and the
                // settings say check-in is available. This method never removes a button that was
                // added before.
                if (checkInSettingParserBean != null && !isCreateFirst && checkInSettingParserBean.isCheckInAviable()) {
                    setRightSecondButton(R.drawable.btn_sign_bg_selector, this);
                }
            }
        } else {
            signLayout.setVisibility(View.GONE);
            signEmptyLayout.setVisibility(View.GONE);
        }
    }

    private void bindRelatedClasses() {
        View view = contentLayout.findViewById(R.id.class_detail_row_good_class);
        // With no related classes, the children are scanned backwards starting at the
        // second-to-last, and the first visible one found gets its divider set to INVISIBLE before
        // this row is hidden. Example: with 8 children, indices 6 down to 0 are checked. Each
        // visible child reached must contain R.id.class_detail_row_line.
        if (classDetail.getRelatedClasses() == null
                || classDetail.getRelatedClasses().size() <= 0) {
            for (int i = contentLayout.getChildCount() - 2; i >= 0; i--) {
                if (contentLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                    contentLayout.getChildAt(i).findViewById(
                            R.id.class_detail_row_line).setVisibility(View.INVISIBLE);
                    break;
                }
            }
            view.setVisibility(View.GONE);
            return;
        }

        // Only the first related class is shown in the row. A click opens RelatedClassesActivity
        // with classDetailJson instead.
        ClassDetailParserBean.ClassInfoParserBean parserBean = classDetail
                .getRelatedClasses().get(0);
        bindSimpleHead(view, parserBean.getImageUrl());
        setRowTitle(view, parserBean.getTitle());
        AppUtils.setRatingStars(view, 3, parserBean.getRate());// 相关课程的星级

        // Example: a hot index of 87 is shown as "学习热度：87".
        setRowNum(view, "学习热度：" + parserBean.getHotIndex());
        bindTagsList(view, parserBean.getLabel());
    }

    /**
     * These five setters look up a fixed child id inside the row they are given, so the same ids
     * can repeat across rows. Each one assumes the row contains that id.
     */
    private void setRowTitle(View view, String title) {
        ((TextView) view.findViewById(R.id.class_detail_row_title))
                .setText(title);
    }

    private void setRowText(View view, String text) {
        ((TextView) view.findViewById(R.id.class_detail_row_text))
                .setText(text);
    }

    private void setRowFrom(View view, String from) {
        ((TextView) view.findViewById(R.id.class_detail_row_from))
                .setText(from);
    }

    private void setRowNum(View view, String num) {
        ((TextView) view.findViewById(R.id.class_detail_row_num))
                .setText(num);
    }

    private void setRowTime(View view, String time) {
        ((TextView) view.findViewById(R.id.class_detail_row_time))
                .setText(time);
    }

    private void bindHeadImages(View view, String[] imageUrls, int videoLength) {
        FrameLayout linear = (FrameLayout) view.findViewById(R.id.class_detail_row_head_layout);
        ImageView headIv = (ImageView) view.findViewById(R.id.class_detail_row_head_bg);
        headImage = (ImageView) view.findViewById(R.id.class_detail_row_head);
        LinearLayout timeLinear = (LinearLayout) view.findViewById(R.id.class_detail_row_time_layout);
        TextView videoLengthText = (TextView) view.findViewById(R.id.class_detail_row_time);

        AppUtils.isNotEmpty(classDetail.getClassInfo().getEncryptedDownloadUrl());

        // The time overlay is given the same size as the head image, so it sits over it.
        AppUtils.setViewSize(this, headIv, 245, 184);
        AppUtils.setViewSize(this, headImage, 221, 146);
        AppUtils.setViewSize(this, timeLinear, 221, 146);
        AppUtils.setViewSize(this, videoLengthText, 95, 49);

        // Every URL is loaded with its array index as the key, and each load gets its own
        // HeadImageLoadCallback. How the results reach the views is up to that callback.
        if (imageUrls != null && imageUrls.length > 0) {
            for (int i = 0; i < imageUrls.length; i++) {
                imageLoader.load(i, imageUrls[i],
                        "/FeiClass/img/",
                        new HeadImageLoadCallback(this));
            }
        }

        // The length in seconds is shown as MM:SS. Example: 125 gives seconds 5 → "05" and minutes
        // 2 → "02", so "02:05". Minutes are not wrapped into hours, so 3725 gives "62:05". A
        // length of 0 or less leaves the text unchanged.
        if (videoLength > 0) {
            int seconds = videoLength % 60;
            String secondStr = "00";
            if (seconds > 0) {
                if (seconds >= 10) {
                    secondStr = String.valueOf(seconds);
                } else {
                    secondStr = "0" + seconds;
                }
            }
            int minute = videoLength / 60;
            String minuteStr = "00";
            if (minute > 0) {
                if (minute >= 10) {
                    minuteStr = String.valueOf(minute);
                } else {
                    minuteStr = "0" + minute;
                }
            }
            videoLengthText.setText(minuteStr + ":" + secondStr);
        }
    }

    /**
     * 带背景的单纯图片
     */
    private void bindSimpleHead(View view, String imageUrl) {
        // The play and grey overlays are hidden because this row shows a plain thumbnail.
        ImageView headIv = (ImageView) view.findViewById(R.id.class_detail_row_head_bg);
        ImageView headImage = (ImageView) view.findViewById(R.id.class_detail_row_head);
        ImageView headPlay = (ImageView) view.findViewById(R.id.class_detail_row_head_play);
        ImageView headGray = (ImageView) view.findViewById(R.id.class_detail_row_head_gray);
        headPlay.setVisibility(View.GONE);
        headGray.setVisibility(View.GONE);
        AppUtils.setViewSize(this, headIv, 212, 143);

        AppUtils.setViewSize(this, headGray, 212, 143);
        AppUtils.setViewSize(this, headImage, 204, 135);

        if (!AppUtils.isNotEmpty(imageUrl)) {
            return;
        }

        // The "setSimpleHead_" prefix keeps this pendingViews entry apart from the avatar and
        // photo entries for the same URL.
        String viewPath = "setSimpleHead_" + imageUrl;
        pendingViews.put(viewPath, headImage);
        imageLoader.load(viewPath, imageUrl,
                "/FeiClass/img/",
                new SimpleHeadLoadCallback(this));
    }

    /**
     * 带背景的圆形头像
     */
    private void bindRoundHead(View view, String imageUrl,
                               String userId) {
        // The cast below requires that the avatar's parent in the inflated head_item layout is a
        // RelativeLayout.
        ImageView headBgIv = (ImageView) view.findViewById(R.id.head_item_bg_iv);
        ImageView headIv = (ImageView) view.findViewById(R.id.head_item_iv);
        AppUtils.setViewSize(this, headBgIv, 93, 93);
        AppUtils.setViewSize(this, headIv, 85, 85);

        ((RelativeLayout) headIv.getParent()).setTag(userId);
        ((RelativeLayout) headIv.getParent())
                .setOnClickListener(new RoundHeadClickListener(this));

        if (!AppUtils.isNotEmpty(imageUrl)) {
            return;
        }

        // Keyed "setRoundHead_" plus the URL. If two classmates share a URL, the later view
        // replaces the earlier one in pendingViews.
        String viewPath = "setRoundHead_" + imageUrl;
        pendingViews.put(viewPath, headIv);
        imageLoader.load(viewPath, imageUrl,
                "/FeiClass/img/",
                new RoundHeadLoadCallback(this));
    }

    /**
     * Same steps as bindRoundHead but at the smaller size and with a FrameLayout parent. The key
     * prefix is "setRoundSHead_".
     */
    private void bindRoundSmallHead(View view, String imageUrl, String userId) {
        ImageView headIv = (ImageView) view.findViewById(R.id.class_detail_row_head_bg);
        ImageView headImage = (ImageView) view.findViewById(R.id.class_detail_row_head);
        AppUtils.setViewSize(this, headIv, 78, 78);
        AppUtils.setViewSize(this, headImage, 72, 72);

        ((FrameLayout) headImage.getParent()).setTag(userId);
        ((FrameLayout) headImage.getParent())
                .setOnClickListener(new RoundSmallHeadClickListener(this));

        if (!AppUtils.isNotEmpty(imageUrl)) {
            return;
        }

        String viewPath = "setRoundSHead_" + imageUrl;
        pendingViews.put(viewPath, headImage);
        imageLoader.load(viewPath, imageUrl,
                "/FeiClass/img/",
                new RoundSmallHeadLoadCallback(this));
    }

    @SuppressWarnings("deprecation")
    private void bindPhoto(View view, String imageUrl) {
        ImageView photoImage = (ImageView) view.findViewById(R.id.class_detail_row_photo);
        // An empty URL hides the whole parent row, and only a later call with a URL shows it
        // again.
        if (!AppUtils.isNotEmpty(imageUrl)) {
            ((LinearLayout) photoImage.getParent()).setVisibility(View.GONE);
            return;
        }

        String viewPath = "setPhoto_" + imageUrl;
        pendingViews.put(viewPath, photoImage);
        // The check-in photo goes through ImageRequestBuilder and the application displayer, not
        // imageLoader. The photo's parent row is shown only when there is a URL.
        photoImage.setTag(imageHelper.build(imageUrl, this));
        MyApplication.getRequestManager().getDisplayer().display(photoImage);
        ((LinearLayout) photoImage.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * A face-to-face class shows the layout, and any other class hides it.
     */
    private void setMianVisible(View view, boolean isFaceToFace) {
        LinearLayout faceToFaceLayout = (LinearLayout) view.findViewById(R.id.class_detail_row_mian_layout);
        if (isFaceToFace) {
            faceToFaceLayout.setVisibility(View.VISIBLE);
        } else {
            faceToFaceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The two icons are mutually exclusive: a free class shows the green icon and hides the money
     * icon, and a paid class does the opposite.
     */
    private void setFreeIcon(View view, boolean free) {
        ImageView freeNormal = (ImageView) view.findViewById(R.id.class_detail_row_mian_green);
        ImageView freeLocked = (ImageView) view.findViewById(R.id.class_detail_row_money);
        if (free) {
            freeNormal.setVisibility(View.VISIBLE);
            freeLocked.setVisibility(View.GONE);
        } else {
            freeNormal.setVisibility(View.GONE);
            freeLocked.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The lookups go through contentLayout, so each id resolves to its first match in the content.
     * The free/money pair here repeats what setFreeIcon did on the top row. Each of the four flags
     * toggles exactly one icon.
     */
    private void bindServiceIcons() {
        ImageView freeImage = (ImageView) contentLayout.findViewById(R.id.class_detail_row_mian_green);
        ImageView moneyImage = (ImageView) contentLayout.findViewById(R.id.class_detail_row_money);
        ImageView faceToFaceImage = (ImageView) contentLayout.findViewById(R.id.class_detail_row_mian_red);
        ImageView innerImage = (ImageView) contentLayout.findViewById(R.id.class_detail_row_nei);
        ImageView certifiedImage = (ImageView) contentLayout.findViewById(R.id.class_detail_row_ren);

        if (classDetail.getClassInfo().isFree()) {
            freeImage.setVisibility(View.VISIBLE);
            moneyImage.setVisibility(View.GONE);
        } else {
            freeImage.setVisibility(View.GONE);
            moneyImage.setVisibility(View.VISIBLE);
        }

        if (classDetail.getClassInfo().isFaceToFace()) {
            faceToFaceImage.setVisibility(View.VISIBLE);
        } else {
            faceToFaceImage.setVisibility(View.GONE);
        }

        if (classDetail.getClassInfo().isInnerClass()) {
            innerImage.setVisibility(View.VISIBLE);
        } else {
            innerImage.setVisibility(View.GONE);
        }

        if (classDetail.getClassInfo().isCertified()) {
            certifiedImage.setVisibility(View.VISIBLE);
        } else {
            certifiedImage.setVisibility(View.GONE);
        }
    }

    /**
     * 设置课程的Rating星级评定值
     */
    private void setRating(View linearView, int rate) {
        // Uses the same style index 2 that bindTextbook passes for its stars.
        AppUtils.setRatingStars(linearView, 2, rate);
    }

    /**
     * 课程相关的Label（大）
     */
    private void bindTags(View view, List<LabelParserBean> labels) {
        // The views are cleared first because this row is bound again on each refresh. Unlike
        // bindTagsList, this method expects a non-null list, which bindLabels checks before
        // calling it.
        LinearLayout linear = (LinearLayout) view
                .findViewById(R.id.class_detail_row_tag_layout);
        linear.removeAllViews();// 移除所有,避免复用view导致数据错乱
        for (int i = 0; i < labels.size(); i++) {
            // onClick routes tag taps by R.id.tag_item_text, so the root TextView of this layout
            // must carry that id.
            TextView tagView = (TextView) View.inflate(this, R.layout.tag_item_l, null);
            tagView.setText(labels.get(i).getName());
            tagView.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Every tag except the first gets a 5 dp left margin. Example: three tags get margins
            // 0, 5 and 5 dp.
            if (i > 0) {
                lp.leftMargin = AppUtils.dip2px(this, 5.0F);
            }
            linear.addView(tagView, lp);
        }
    }

    /**
     * 课程相关的Label（小）
     */
    private void bindTagsList(View view, List<LabelParserBean> labels) {
        // Same as bindTags but with the smaller tag_item layout. It also clears first and then
        // simply returns on a null or empty list.
        LinearLayout linear = (LinearLayout) view
                .findViewById(R.id.class_detail_row_tag_layout);
        linear.removeAllViews();// 移除所有,避免复用view导致数据错乱
        if (labels == null || labels.size() <= 0) {
            return;
        }

        for (int i = 0; i < labels.size(); i++) {
            TextView tagView = (TextView) View.inflate(this, R.layout.tag_item, null);
            tagView.setText(labels.get(i).getName());
            tagView.setOnClickListener(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                lp.leftMargin = AppUtils.dip2px(this, 5.0F);
            }
            linear.addView(tagView, lp);
        }
    }

    /**
     * The intro counts as overflowing when the long text does not fit the screen width minus 20
     * dp. If it does not overflow, the fold control is hidden and gets no listener. The Integer
     * tag set here is what toggleIntroFold reads.
     */
    private void setFoldable(View introView, String text) {
        LinearLayout foldLayout = (LinearLayout) introView
                .findViewById(R.id.class_detail_row_fold_layout);
        if (AppUtils.isTextOverflow((TextView) introView
                        .findViewById(R.id.class_detail_row_text_long), text,
                AppUtils.getScreenWidth(this) - AppUtils.dip2px(this, 20.0F))) {
            foldLayout.setTag(0);// 0表示处于折叠状态
            foldLayout.setOnClickListener(this);
        } else {
            foldLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Old avatars are removed first. At most five users are shown: a list of 8 adds heads for
     * indices 0 to 4 only.
     */
    private void bindUsers(View view, List<UserParserBean> users) {
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.class_detail_row_users_layout);
        linear.removeAllViews();
        if (users == null || users.size() <= 0) {
            return;
        }

        for (int i = 0; i < users.size(); i++) {
            if (i >= 5) {// 超过五个不显示
                break;
            }

            View childView = View.inflate(this, R.layout.head_item, null);
            bindRoundHead(childView, users.get(i).getHeadUrl(), users.get(i).getId());
            linear.addView(childView,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // Request and callbacks
    // ///////////////////////////////////////////////////////////////////////////
    private void loadClassDetail() {
        // Exceptions are logged and not rethrown, so a failure here leaves classDetail as it was.
        // Before the first response, that is null and clicks keep showing the loading toast.
        try {
            RequestParams params = new RequestParams();
            // The request body is built in a LinkedHashMap, which keeps the parameters in
            // insertion order.
            LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("id", getIntent().getStringExtra("KEY_ID"));
            p.put("userId", AppUtils.getUserId(this));
            if (planId != null) {
                p.put("planId", planId);
            }
            params.setParams(p);

            params.setContext(this);
            params.setUrl("micro-class/details.php");
            // The response is parsed into ClassDetailParserBean and handed to ClassDetailCallback.
            // This same method runs again after several activity results so that the screen is
            // rebuilt.
            params.setResultType(ClassDetailParserBean.class);
            params.setEncrypt(false);
            params.setRequestMode(4);
            dataStore.request(params, new ClassDetailCallback(this), true);
        } catch (Exception ex) {
            Logger.logError(TAG, ex.getMessage(), ex);
        }
    }

    private void loadFavoriteStatus() {
        try {
            // A logged-out user gets no request, and isFavorite stays false. onActivityResult
            // codes 21 and 90 call this again.
            if (AppUtils.getLoginUser(this) != null) {
                RequestParams params = new RequestParams();
                LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
                p.put("userId", AppUtils.getLoginUser(this).getUserId());
                p.put("token", AppUtils.getLoginUser(this).getToken());
                p.put("resId", getIntent().getStringExtra("KEY_ID"));
                p.put("resType", "MICRO-CLASS");
                params.setParams(p);

                params.setContext(this);
                params.setUrl("micro-all/isFavorite.php");
                params.setResultType(FavoriteStatusParserBean.class);
                params.setEncrypt(false);
                params.setRequestMode(4);
                dataStore.request(params, new FavoriteStatusCallback(this), true);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    private void loadExamInfo() {
        try {
            if (AppUtils.getLoginUser(this) != null) {
                RequestParams params = new RequestParams();
                LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
                p.put("userId", AppUtils.getLoginUser(this).getUserId());
                p.put("token", AppUtils.getLoginUser(this).getToken());
                p.put("classId", getIntent().getStringExtra("KEY_ID"));
                // Unlike loadClassDetail, the plan id is read again from the intent and added only
                // when it is non-empty.
                if (AppUtils.isNotEmpty(getIntent().getStringExtra("KEY_PLAN_ID"))
                        ) {
                    p.put("planId", getIntent().getStringExtra("KEY_PLAN_ID"));
                }
                params.setParams(p);

                params.setContext(this);
                params.setUrl("micro-class/user-exam-info-for-class.php");
                params.setResultType(ExamInfoParserBean.class);
                params.setEncrypt(false);
                params.setRequestMode(4);
                dataStore.request(params, new ExamInfoCallback(this), true);
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    /**
     * Package-private, because it reads only isFavorite and the title button. Whichever code
     * changes isFavorite has to call it for the button to follow.
     */
    final void updateFavoriteButton() {
        if (isFavorite) {
            ((Button) this.findViewById(R.id.common_title_btn_right))
                    .setBackgroundResource(R.drawable.btn_favorite_already_bg);
        } else {
            ((Button) findViewById(R.id.common_title_btn_right))
                    .setBackgroundResource(R.drawable.btn_favorite_bg_selector);
        }
    }

    /**
     * There is no login check here; getLoginUser must return a user, which onFavoriteClick makes
     * sure of before calling. Example: with isFavorite false, the request sends true.
     */
    private void toggleFavorite() {
        try {
            RequestParams params = new RequestParams();
            LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("userId", AppUtils.getLoginUser(this).getUserId());
            p.put("token", AppUtils.getLoginUser(this).getToken());
            p.put("isFavorite", !isFavorite);
            p.put("resId", getIntent().getStringExtra("KEY_ID"));
            p.put("resType", "MICRO-CLASS");
            params.setParams(p);

            params.setContext(this);
            params.setUrl("micro-all/makeFavorite.php");
            params.setResultType(BaseParserBean.class);
            params.setEncrypt(false);
            params.setRequestMode(4);
            // Unlike the load requests, this one passes false as the last argument to
            // dataStore.request.
            dataStore.request(params, new MakeFavoriteCallback(this), false);
        } catch (Exception e) {
            Logger.logError(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent returnedIntent) {
        // Only RESULT_OK is handled, so a cancelled login or a cancelled child screen does nothing
        // here.
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // In this class, every request code below is started only from handlers that run
                // after classDetail was non-null, which is why the cases use getClassInfo()
                // without a null check.
                case 41:// 首次登录应考
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    break;
                case 40:
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    break;
                // After a login, exam info is loaded if the class has an exam, because startExam
                // needs it. The favorite status is queried again, but the favorite is not toggled.
                case 21:// 登录后收藏
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    loadFavoriteStatus();// 重新查询收藏状态
                    break;
                case 1://文字提问登录
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    // Repeats what startQuestion does for a logged-in user, with the same extras
                    // and the same result code 30.
                    startActivityForResult(new Intent(this, AskAddActivity.class)
                            .putExtra("KEY_MESSAGE", classDetail.getClassInfo().getTitle())
                                    .putExtra("KEY_FROM", 0)
                                    .putExtra("KEY_PLAN_ID", planId)
                                    .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID")),
                            30);
                    break;
                // Code 30 comes back from AskAddActivity, SignAddActivity and SignActivity, and
                // all three reload the detail.
                case 30:
                    loadClassDetail();
                    break;
                // After logging in to comment, the comment editor opens with code 11, whose result
                // reloads the detail.
                case 12://首次登录评论
                    startActivityForResult(new Intent(this, CommentAddActivity.class)
                            .putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"))
                                    .putExtra("KEY_FROM", 0),
                            11);
                    break;
                case 11:
                    loadClassDetail();// 重新加载详情和Top评论
                    break;
                // onClickCheckIn runs again now that the user is logged in, so the check-in starts
                // without another tap.
                case 22://首次登录签到
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    onClickCheckIn();
                    break;
                case 0://技术提问登录
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    // Repeats startJishuActivity's logged-in branch with the same two extras.
                    startActivity(new Intent(this, JishuAddActivity.class)
                            .putExtra("KEY_MESSAGE", classDetail
                                    .getClassInfo().getTitle())
                                    .putExtra("KEY_ID",
                                            classDetail.getClassInfo().getId())
                    );
                    break;
                case 101:// 首次登录面授
                    startActivity(new Intent(this, FaceToFaceActivity.class)
                            .putExtra("KEY_ID",
                                    getIntent().getStringExtra("KEY_ID"))
                                    .putExtra("KEY_MESSAGE", classDetail
                                            .getClassInfo().getTitle())
                    );
                    break;
                case 110:// 首次登录调查问卷
                    // Builds the same intent as openQuestionnaire, so the questionnaire opens
                    // right after login.
                    QuestionnaireParseBean questionnaireParseBean = classDetail.getQuestionnaire();
                    Intent i = new Intent(this, QuestionnaireActivity.class);
                    i.putExtra(
                            "KEY_ID",
                            questionnaireParseBean
                                    .getQuestionnaireId());
                    i.putExtra(
                            "KEY_NAME",
                            questionnaireParseBean
                                    .getTitle());
                    i.putExtra("KEY_PLAN_ID", planId);
                    i.putExtra("KEY_CLASS_ID", classDetail
                            .getClassInfo().getId());
                    startActivityForResult(i, 111);
                    break;
                case 111:// 调查问卷
                    // A finished questionnaire is marked locally with the finished icon and its
                    // listener removed; the detail is not reloaded.
                    View questionnaireView = contentLayout
                            .findViewById(R.id.class_detail_row_questionnaire_layout);
                    ImageView nextImage = (ImageView) questionnaireView
                            .findViewById(R.id.class_detail_questionnaire_next);
                    classDetail.getQuestionnaire();
                    nextImage
                            .setImageResource(R.drawable.icon_study_finished);
                    questionnaireView.setOnClickListener(null);
                    break;
                case 91:
                    loadClassDetail();
                    break;
                case 90:// 视频播放
                    loadClassDetail();
                    loadFavoriteStatus();
                    break;
                case 112:// 扫描QR
                    // The scanner result is parsed through the integrator created when the scan
                    // started. If it is missing, the error is reported through MobclickAgent and
                    // the result is dropped.
                    if (qrScanIntegrator == null) {
                        // 增加异常统计
                        MobclickAgent.reportError(this,
                                "integrator null in ClassDetailActivity.onActivityResult()  REQUEST_CODE_QR or REQUEST_CODE_QR_THEN_TEXT");
                        return;
                    }

                    // The scanned contents go to checkInByQr together with code 112, which is
                    // passed on to QrCheckInCallback. Empty contents only produce a toast.
                    IntentResult result = qrScanIntegrator.parse(
                            requestCode, resultCode, returnedIntent);
                    if (result != null) {
                        Logger.logInfo(TAG, "scanResult = " + result);
                        String qrCode = result.getContents();
                        if (!TextUtils.isEmpty(qrCode)) {
                            checkInByQr(qrCode, requestCode);
                        } else {
                            Toast.makeText(this,
                                    "扫描到空的QR",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 113:
                    // Same handling as 112, but the request code passed on is 113, so
                    // QrCheckInCallback can tell the two check-in types apart.
                    if (qrScanIntegrator == null) {
                        // 增加异常统计
                        MobclickAgent.reportError(this,
                                "integrator null in ClassDetailActivity.onActivityResult()  REQUEST_CODE_QR or REQUEST_CODE_QR_THEN_TEXT");
                        return;
                    }

                    IntentResult result1 = qrScanIntegrator.parse(
                            requestCode, resultCode, returnedIntent);
                    if (result1 != null) {
                        Logger.logInfo(TAG, "scanResult = " + result1);
                        String qrCode = result1.getContents();
                        if (!TextUtils.isEmpty(qrCode)) {
                            checkInByQr(qrCode, requestCode);
                        } else {
                            Toast.makeText(this,
                                    "扫描到空的QR",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Completes startWatch after login: exam info is refreshed first, then the
                // courseware is played.
                case 5:
                    if (classDetail.getClassInfo().isHasExam()
                            && AppUtils.getLoginUser(this) != null) {
                        loadExamInfo();
                    }
                    playCourseware();
                    break;
            }
        }
    }



    /**
     * 扫二维码后执行签到
     */
    private void checkInByQr(String qrCode, int sourceRequestCode) {
        // The same values are sent twice: in the parameter map and in the query string from
        // buildCheckInQuery. The device id is the platform's Settings.Secure.ANDROID_ID value.
        try {
            RequestParams params = new RequestParams();
            params.setContext(this);
            LinkedHashMap<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("userId", AppUtils.getUserId(this));
            p.put("token", AppUtils.getToken(this));
            p.put("classId", getIntent().getStringExtra("KEY_ID"));
            p.put("qrCode", qrCode);

            p.put("deviceId", Settings.Secure.getString(
                    getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            if (planId != null) {
                p.put("planId", planId);
            }
            params.setParams(p);
            params.setUrl("micro-class/checkInForQR.php"
                    + buildCheckInQuery(qrCode));
            params.setResultType(BaseParserBean.class);
            params.setEncrypt(false);
            params.setRequestMode(4);
            // sourceRequestCode is handed to QrCheckInCallback, which therefore knows whether the
            // scan came from code 112 or 113.
            dataStore.request(params, new QrCheckInCallback(this, sourceRequestCode), false);
        } catch (Exception ex) {
            Logger.logError(TAG, ex.getMessage(), ex);
        }
    }

    /**
     * 拼装查询参数
     */
    private String buildCheckInQuery(String qrCode) {
        // getLoginUser must be non-null here; onClickCheckIn checks this before any scan starts.
        // Only the QR code is URL-encoded, and checkInType is always 1.
        StringBuffer query = new StringBuffer();
        query.append("?userId=");
        query.append(AppUtils.getLoginUser(this).getUserId());

        query.append("&token=");
        query.append(AppUtils.getLoginUser(this).getToken());

        query.append("&classId=");
        query.append(getIntent().getStringExtra("KEY_ID"));

        query.append("&checkInType=1");

        query.append("&qrCode=");
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only logs.
            // Example: "a b&c" is encoded as "a+b%26c".
            query.append(URLEncoder.encode(qrCode, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.logError(TAG, e);
        }

        return query.toString();
    }

    @Override
    public void onDownloadComplete(String url, File file) {
        // The url from the download controller is the class id that onClickDownload set, so events
        // for other downloads leave this screen alone. Completion switches to the same delete
        // state that refreshViews uses.
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_download_delete_selector, 0, 0);
            downloadText.setText("删除");
            downloadText.setTag("delete");
        }
    }

    @Override
    public void onDownloadProgress(String url, double downloadProgress) {
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_download_pause, 0, 0);
            // The double is concatenated as is. Example: 37.5 shows "37.5%", and 40 shows "40.0%".
            downloadText.setText(downloadProgress + "%");
        }
    }

    @Override
    public void onDownloadTimeout(String url) {
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_xiazai_selector, 0, 0);
            // The download icon comes back, but the tag is not changed, so a "delete" tag set
            // earlier would still route the next tap to deletion.
            downloadText.setText("下载超时");
        }
    }

    @Override
    public void onDownloadFailed(String url) {
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_xiazai_selector, 0, 0);
            downloadText.setText("下载失败");
        }
    }

    @Override
    public void onWifiNotConnected(String url) {
        // Only logs; the button is left as it was.
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            Logger.logInfo(TAG, "onWifiNotConnected: " + url);
        }
    }

    @Override
    public void onDownloadStart(String url) {
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_download_pause, 0, 0);
            downloadText.setText("开始下载");
        }
    }

    @Override
    public void onDownloadPaused(String url) {
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_xiazai_selector, 0, 0);
            downloadText.setText("已暂停");
        }
    }

    @Override
    public void onDownloadDeleted(String url) {
        // The "download" tag sends the next tap in onClickDownload to the download branch instead
        // of delete.
        if (classDetail != null && classDetail.getClassInfo() != null
                && url.equals(classDetail.getClassInfo().getId())) {
            downloadText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.icon_xiazai_selector, 0, 0);
            downloadText.setText("下载");
            downloadText.setTag("download");
        }
    }

    @Override
    protected void onPageDestroy() {
        // Messages with what 0 are removed from the handler. Runnables posted with postDelayed are
        // carried in messages whose what is 0, so pending ReenableViewTask runnables are removed
        // as well.
        super.onPageDestroy();
        pendingState = -2;
        handler.removeMessages(0);
    }

    private void onClickCheckIn() {
        // The setting's type picks the check-in flow: 0 opens SignAddActivity as a first check-in,
        // 1 starts a scan with code 112 and 2 starts a scan with code 113. Any other type, or a
        // null setting, does nothing.
        if (classDetail == null) {
            showToast("加载中，请稍候...");
            return;
        }

        if (AppUtils.getLoginUser(this) != null) {
            CheckInSettingParserBean settingEntity = classDetail
                    .getCheckIns().getSetting();
            if (settingEntity != null) {
                // 设置后还需要根据签到类型，决定具体的签到UI
                switch (settingEntity.getType()) {
                    case 0:
                        openSignAdd(false);
                        break;
                    case 1:
                        startQrScanForTextCheckIn();
                        break;
                    case 2:
                        startQrScanForDownloadCheckIn();
                        break;
                }
            }
        } else {
            // A logged-out user goes to login with code 22, and that result calls this method
            // again.
            showToast("您尚未登录");
            startActivityForResult(new Intent(ClassDetailActivity.this,
                            MyApplication.loginActivityClass),
                    22);
        }
    }

    /**
     * The field is assigned before the scan starts, because onActivityResult parses the result
     * through this same integrator. Each scan replaces the previous integrator.
     */
    private void startQrScanForDownloadCheckIn() {
        // 开启扫描
        qrScanIntegrator = new QrScanIntegrator(this, 113);
        qrScanIntegrator.initiateScan();
    }

    private void startQrScanForTextCheckIn() {
        // 开启扫描
        qrScanIntegrator = new QrScanIntegrator(this, 112);
        qrScanIntegrator.initiateScan();
    }

    private QrScanIntegrator qrScanIntegrator;

    /**
     * A static package-level entry point to the private openSignAdd; isReSign is passed on as
     * KEY_FLAG.
     */
    static void invokeOpenSignAdd(ClassDetailActivity activity, boolean isReSign) {
        activity.openSignAdd(isReSign);
    }

    private void openSignAdd(boolean isReSign) {
        // Request code 30 reloads the detail when SignAddActivity returns OK. The check-in
        // settings are added only when classDetail has check-ins.
        Intent intent = new Intent(this, SignAddActivity.class);
        intent.putExtra("KEY_MESSAGE", classDetail
                .getClassInfo().getTitle());
        intent.putExtra("KEY_ID", getIntent()
                .getStringExtra("KEY_ID"));
        intent.putExtra("KEY_FLAG", isReSign);
        intent.putExtra("KEY_PLAN_ID", planId);

        if (classDetail != null && classDetail.getCheckIns() != null) {
            intent.putExtra("KEY_SETTING", classDetail.getCheckIns().getSetting());
        }
        startActivityForResult(intent, 30);
    }

    private void onFavoriteClick() {
        if (classDetail == null) {
            showToast("加载中，请稍候...");
            return;
        }

        // Logged-in users toggle right away. Otherwise login uses code 21, which only re-queries
        // the status, so the user has to tap again to toggle.
        if (AppUtils.getLoginUser(this) != null) {
            toggleFavorite();
        } else {
            showToast("您尚未登录");
            startActivityForResult(new Intent(this,
                    MyApplication.loginActivityClass),
                    21);
        }
    }

    private void openFriends(View v) {
        // Started without a result, so returning from FriendsActivity does not refresh the
        // classmates row.
        startActivity(new Intent(this, FriendsActivity.class).putExtra(
                "KEY_ID", getIntent().getStringExtra("KEY_ID")));
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    private void openAllQuestions(View v) {
        // The class id from the intent is passed as KEY_CATEGORY. Code 11 reloads the detail,
        // including the top question, on an OK result.
        startActivityForResult(new Intent(this, AnswerActivity.class)
                        .putExtra("KEY_CATEGORY",
                                getIntent().getStringExtra("KEY_ID")),
                11);
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    private void openAllComments(View v) {
        // Uses the class info id, not the intent's KEY_ID. Code 11 reloads the detail afterwards.
        startActivityForResult(new Intent(this, CommentActivity.class)
                        .putExtra("KEY_ID", classDetail.getClassInfo().getId())
                .putExtra("KEY_TITLE", classDetail.getClassInfo().getTitle())
                        .putExtra("KEY_FROM", 0),
                11);
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    private void openComment() {
        // Code 11 reloads the detail after a comment is added. A logged-out user goes to login
        // with code 12, which then opens the comment editor.
        if (AppUtils.getLoginUser(this) != null) {
            startActivityForResult(
                    new Intent(this, CommentAddActivity.class).putExtra(
                            "KEY_ID",
                            getIntent().getStringExtra("KEY_ID"))
                            .putExtra("KEY_FROM", 0),
                    11);
        } else {
            startActivityForResult(new Intent(this,
                            MyApplication.loginActivityClass),
                    12);
        }
    }

    private void openAllCheckIn(View v) {
        Intent intent = new Intent(ClassDetailActivity.this, SignActivity.class);
        intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
        intent.putExtra("KEY_MESSAGE", classDetail.getClassInfo().getTitle());
        intent.putExtra("KEY_PLAN_ID", planId);

        // The check-in settings are passed when present. Code 30 reloads the detail on return.
        CheckInsParserBean checkInsParserBean = classDetail.getCheckIns();
        if (checkInsParserBean != null) {
            intent.putExtra("KEY_SETTING", checkInsParserBean.getSetting());
        }
        startActivityForResult(intent, 30);
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    private void onSignEmptyClick() {
        // With available check-in settings the tap goes through onClickCheckIn, login check
        // included. Otherwise, including when the settings are missing, it shows the not-available
        // toast.
        if (classDetail == null) {
            return;
        }

        CheckInsParserBean checkInsParserBean = classDetail.getCheckIns();
        if (checkInsParserBean != null) {
            CheckInSettingParserBean checkInSettingParserBean = checkInsParserBean.getSetting();
            if (checkInSettingParserBean != null && checkInSettingParserBean.isCheckInAviable()) {
                onClickCheckIn();
                return;
            }
        }

        Toast.makeText(this, R.string.check_in_not_available, Toast.LENGTH_SHORT).show();
    }

    private void openRelatedClasses(View v) {
        // classDetailJson is passed as is, so RelatedClassesActivity gets null if nothing has set
        // it.
        startActivity(new Intent(ClassDetailActivity.this, RelatedClassesActivity.class)
                .putExtra("KEY_MESSAGE", classDetailJson));
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    private void openQuestionnaire(View v) {
        // Login uses code 110, whose handler builds this same intent. Code 111 marks the
        // questionnaire finished on this screen.
        if (AppUtils.getLoginUser(this) == null) {
            showToast("您尚未登录");
            startActivityForResult(new Intent(this,
                            MyApplication.loginActivityClass),
                    110);
        } else {
            QuestionnaireParseBean questionnaireParseBean = classDetail.getQuestionnaire();
            Intent i = new Intent(this, QuestionnaireActivity.class);
            i.putExtra(
                    "KEY_ID",
                    questionnaireParseBean
                            .getQuestionnaireId());
            i.putExtra(
                    "KEY_NAME",
                    questionnaireParseBean
                            .getTitle());
            i.putExtra("KEY_PLAN_ID", planId);
            i.putExtra("KEY_CLASS_ID", classDetail
                    .getClassInfo().getId());
            startActivityForResult(i,
                    111);
        }
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    private void onClickTextbook(View v) {
        // The tag is the ReadContentParserBean that bindTextbook stored on this row.
        final ReadContentParserBean parserBean = (ReadContentParserBean) v
                .getTag();
        startActivity(new Intent(this, ReadDetailActivity.class).putExtra(
                "KEY_ID",
                parserBean.getId()));
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    /**
     * 点击面授图标
     */
    private void onClickMian(View v) {
        // A logged-out user goes to login with code 101, which then opens FaceToFaceActivity with
        // the same two extras.
        if (AppUtils.getLoginUser(this) == null) {
            showToast("您尚未登录");
            startActivityForResult(new Intent(this,
                            MyApplication.loginActivityClass),
                    101);
        } else {
            Intent intent = new Intent(ClassDetailActivity.this,
                    FaceToFaceActivity.class);
            intent.putExtra("KEY_ID", getIntent()
                    .getStringExtra("KEY_ID"));
            intent.putExtra("KEY_MESSAGE", classDetail.getClassInfo()
                    .getTitle());
            startActivity(intent);
        }
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    /**
     * 点击Tag标签（搜索）
     */
    private void onSearchTag(View v) {
        // The tag's visible text becomes the search keyword. Example: a tag showing "Java" opens
        // SearchActivity with keywords "Java".
        startActivity(new Intent(this, SearchActivity.class).putExtra(
                "keywords", ((TextView) v).getText().toString()));
        v.setEnabled(false);
        handler.postDelayed(new ReenableViewTask(this, v), 1000);
    }

    /**
     * 折叠详情
     */
    private void toggleIntroFold(View foldLayout) {
        // The Integer tag that setFoldable sets must be present before the first click, because it
        // is unboxed here. Each click flips it between 0 and 1.
        View introView = contentLayout.findViewById(R.id.class_detail_row_intro);
        TextView shortText = (TextView) introView
                .findViewById(R.id.class_detail_row_text);
        TextView longText = (TextView) introView
                .findViewById(R.id.class_detail_row_text_long);
        TextView foldTv = (TextView) introView
                .findViewById(R.id.class_detail_row_fold);

        // Tag 0 (folded) switches to the long text with an up arrow and sets the tag to 1. Tag 1
        // switches back to the short text with a down arrow and sets it to 0.
        if ((Integer) foldLayout.getTag() == 0) {
            foldLayout.setTag(1);
            shortText.setVisibility(View.GONE);
            longText.setVisibility(View.VISIBLE);
            foldTv.setText("全部收起");
            AppUtils.setCompoundDrawable(this, foldTv, -1, -1,
                    R.drawable.icon_arrow_up, -1, 2);
        } else {
            foldLayout.setTag(0);
            shortText.setVisibility(View.VISIBLE);
            longText.setVisibility(View.GONE);
            foldTv.setText("全部展开");
            AppUtils.setCompoundDrawable(this, foldTv, -1, -1,
                    R.drawable.icon_arrow_down, -1, 2);
        }
    }
}
