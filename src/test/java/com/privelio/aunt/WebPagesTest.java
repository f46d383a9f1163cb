package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.privelio.aunt.home.view.DoTaskActivity;
import com.privelio.common.activity.CommonWebActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Job 24: CommonWebActivity and DoTaskActivity. */
public class WebPagesTest extends AppTestSupport {

    private static final String TASK = "http://app.example/NurseH5/public/task/1";

    /**
     * setup() takes the activity through create, start and resume, so the WebView already has its
     * clients and its first load before any assertion runs.
     */
    private static <T extends Activity> T open(Class<T> screen, String url) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void taskLinksGoToTheDialogTheShareOrAWebPage() {
        // The share link expected below ends in nId=1, the same id given here.
        logIn("1", "13800001111", "abc123");
        DoTaskActivity task = open(DoTaskActivity.class, TASK);
        ShadowWebView web = shadowOf((WebView) task.findViewById(R.id.wv_do_task));
        assertEquals(TASK, web.getLastLoadedUrl());
        WebView view = task.findViewById(R.id.wv_do_task);

        // Each link goes straight to the screen's client, and true means the screen handled it
        // itself instead of letting the WebView load it.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "tel:4008001234"));
        AlertDialog contact = (AlertDialog) latestDialog();
        assertEquals(task.getResources().getStringArray(R.array.consumer_hotline_texts).length,
                contact.getListView().getAdapter().getCount());

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://app.example/NurseH5/shareLeMa.html"));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        // Scene 1 is the value the Req stub documents as 朋友圈.
        assertEquals(1, req.scene);
        assertTrue(req.transaction.contains("ShareLeMa"));
        assertEquals("http://app.example/NurseH5/public?nId=1", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://app.example/NurseH5/public/rule"));
        Intent next = nextStarted(task);
        assertEquals(CommonWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://app.example/NurseH5/public/rule", next.getStringExtra("url"));
        // The rule page opens in a new screen, and the task WebView keeps showing its original
        // page.
        assertEquals(TASK, web.getLastLoadedUrl());

        // Starting the captured intent shows that CommonWebActivity loads the same "url" extra it
        // was handed.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, next).setup().get();
        assertEquals("http://app.example/NurseH5/public/rule",
                shadowOf((WebView) page.findViewById(R.id.wv_common_web)).getLastLoadedUrl());
    }

    @Test
    public void pageTitleBecomesTheTitleAndTheProgressBarHidesAt100() {
        DoTaskActivity task = open(DoTaskActivity.class, TASK);
        checkTitleAndProgress(task, R.id.wv_do_task, R.id.progress_bar);
        CommonWebActivity page = open(CommonWebActivity.class, TASK);
        checkTitleAndProgress(page, R.id.wv_common_web, R.id.pb_common_web);
    }

    private static void checkTitleAndProgress(Activity activity, int webId, int barId) {
        WebView view = activity.findViewById(webId);
        ProgressBar bar = activity.findViewById(barId);
        ShadowWebView web = shadowOf(view);
        // At 40 the bar must be visible and show the same value, and at 100 it must be GONE rather
        // than merely INVISIBLE.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onReceivedTitle(view, "做任务赚乐币");
        assertEquals("做任务赚乐币", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }
}
