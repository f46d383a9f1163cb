/*
 * Tests both ends of a WeChat share: the request an activity hands to the SDK, and how
 * WXEntryActivity handles the answer intent. Requests are read back through
 * WXAPIFactory.getLastRequest. Answers are either the intent started after a share or one that
 * answer builds from an error code and a transaction. For a logged-in user, a success answer whose
 * transaction starts with ShareLeMa leads to a share-homepage credit call and possibly a dialog.
 * Every other answer only toasts. Dialogs are found in ShadowDialog's list of shown dialogs.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.privelio.aunt.home.bean.GrabJoinInfo;
import com.privelio.aunt.home.bean.GrabOrderInfo;
import com.privelio.aunt.home.view.GrabOrderDetailActivity;
import com.privelio.aunt.home.view.HomeActivity;
import com.privelio.aunt.member.view.InputMobileNumberActivity;
import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.aunt.money.view.ShareLeMaActivity;
import com.privelio.aunt.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Jobs 7 and 8: sharing to WeChat and WeChat's answer reaching WXEntryActivity. */
public class WeChatShareTest extends AppTestSupport {

    /**
     * Sharing from the order detail sends the order page with orderId and the user's nId, a
     * ShareLeMa transaction and the launcher icon as the thumbnail; the answer is then toasted and
     * credited.
     */
    @Test
    public void sharingAnOrderFromTheDetailSendsItsPageToWeChat() {
        logIn("1", "13800001111", "abc123");
        GrabOrderInfo order = new GrabOrderInfo();
        order.setOrderId("1001");
        order.setOrderType("月嫂");
        order.setJoinInfoList(new ArrayList<GrabJoinInfo>());
        order.setLmMangs(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrabOrderDetailActivity.class);
        // The whole GrabOrderInfo travels as the orderInfo extra.
        intent.putExtra("orderInfo", order);
        GrabOrderDetailActivity detail = Robolectric.buildActivity(GrabOrderDetailActivity.class, intent).setup().get();

        detail.findViewById(R.id.ll_report_to_wei_xin).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals(1, req.scene);
        assertEquals("http://app.example/NurseH5/public/order/orderInfo?orderId=1001&nId=1",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(text(R.string.grab_order_share_title), req.message.title);
        assertTrue(req.transaction, req.transaction.startsWith("ShareLeMa"));
        // Decodes both the icon and the sent thumbnail bytes and compares their pixels, so the
        // thumbnail must match the icon's size and content.
        Bitmap launcher = BitmapFactory.decodeResource(detail.getResources(), R.drawable.ic_launcher);
        assertTrue(launcher.sameAs(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length)));

        // 微信的回调：分享成功提示
        Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).setup();
        assertEquals(text(R.string.wx_error_code_success), latestToast());
        waitFor("the share credit", () -> !calls("common/share-homepage").isEmpty());
        assertEquals("1", calls("common/share-homepage").get(0).params.get("nId"));
    }

    /**
     * For user 2 the share dialog offers to set a password, and the home refreshes its member
     * info.
     */
    @Test
    public void shareCallbackOffersToSetAPasswordAndRefreshesTheHome() {
        logIn("2", "13900002222", "2222");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waiting for the home's first nurse-info call means the second call can only come from
        // the share's refresh.
        waitFor("the member centre", () -> calls("user/nurse-info").size() == 1);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, answer(0, "ShareLeMaWebPage1")).setup().get();

        AlertDialog dialog = shareDialog();
        assertEquals(text(R.string.app_share_result), messageOf(dialog));
        assertEquals(text(R.string.member_set_password), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        waitFor("the home's refresh", () -> calls("user/nurse-info").size() == 2);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        Intent next = nextStarted(wx);
        assertEquals(InputMobileNumberActivity.class.getName(), next.getComponent().getClassName());
        // The button opens the input screen with type 3, the member-centre reset flow, and
        // WXEntryActivity finishes.
        assertEquals(3, next.getIntExtra("type", -1));
        assertTrue(wx.isFinishing());
    }

    @Test
    public void withAPasswordTheDialogLeadsToTheCoinsAndOnlyTheFirstShareOfTheDayIsCredited() {
        logIn("1", "13800001111", "abc123");
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, answer(0, "ShareLeMaWebPage1")).setup().get();
        AlertDialog dialog = shareDialog();
        // For user 1 the dialog shows app_share_result2, and its button leads to the bill list
        // with type 0.
        assertEquals(text(R.string.app_share_result2), messageOf(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        Intent next = nextStarted(wx);
        assertEquals(BillListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("type", -1));

        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, answer(0, "ShareLeMaWebPage2")).setup().get();
        // The second answer shows no dialog, so the activity finishing is the sign it was handled.
        waitFor("the second credit", () -> again.isFinishing());
        assertEquals(2, calls("common/share-homepage").size());
        // There are two credit calls but only one share dialog, since the second answer opened
        // none.
        assertEquals(1, shownShareDialogs().size()); // 没有再弹出分享对话框
    }

    @Test
    public void shareLeMaWhenLoggedOutSharesThePlainPageAndTheCallbackOnlyToasts() {
        ShareLeMaActivity share = Robolectric.buildActivity(ShareLeMaActivity.class).setup().get();
        share.findViewById(R.id.btn_share_now).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertEquals(1, req.scene);
        assertEquals("http://app.example/NurseH5/public", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(text(R.string.app_share_info), req.message.title);
        // contains rather than startsWith is checked here, unlike the order share.
        assertTrue(req.transaction, req.transaction.contains("ShareLeMa"));

        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer()).setup().get();
        assertEquals(text(R.string.wx_error_code_success), latestToast());
        assertTrue(wx.isFinishing());
        idleBriefly();
        // When logged out, the success answer is only toasted, with no credit call.
        assertTrue(calls("common/share-homepage").isEmpty());
    }

    @Test
    public void otherAnswersToastTheirTextAndCloseWithoutCredit() {
        logIn("1", "13800001111", "abc123");
        // Cancel (-2), deny (-4) and -1 each toast their own text. A success code (0) whose
        // transaction does not start with ShareLeMa only toasts success.
        int[] codes = {-2, -4, -1, 0};
        String[] transactions = {"ShareLeMaWebPage1", "ShareLeMaWebPage1", "ShareLeMaWebPage1", "WebPage1"};
        int[] texts = {R.string.wx_error_code_cancel, R.string.wx_error_code_deny,
                R.string.wx_error_code_unknown, R.string.wx_error_code_success};
        for (int i = 0; i < codes.length; i++) {
            // Clearing the toasts before each round makes latestToast reflect only this answer.
            ShadowToast.reset();
            WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, answer(codes[i], transactions[i])).setup().get();
            assertEquals(text(texts[i]), latestToast());
            assertTrue(wx.isFinishing());
        }
        idleBriefly();
        assertTrue(calls("common/share-homepage").isEmpty());
        assertNull(latestDialog());
    }

    /** The intent the WeChat stand-in started after the last share. */
    private static Intent wechatAnswer() {
        // Takes the next started activity recorded by the application, so no other start may come
        // between the share and this call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Intent answer(int errCode, String transaction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
        intent.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        intent.putExtra(WXAPIFactory.EXTRA_TRANSACTION, transaction);
        return intent;
    }

    private static AlertDialog shareDialog() {
        // Waits until at least one AlertDialog is shown and returns the newest.
        waitFor("the share dialog", () -> !shownShareDialogs().isEmpty());
        List<AlertDialog> shown = shownShareDialogs();
        return shown.get(shown.size() - 1);
    }

    /**
     * ProgressDialog does not extend this support AlertDialog, so only the support AlertDialogs
     * are collected and counted.
     */
    private static List<AlertDialog> shownShareDialogs() {
        List<AlertDialog> result = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog) {
                result.add((AlertDialog) d);
            }
        }
        return result;
    }

    private static String messageOf(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
