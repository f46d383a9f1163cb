/*
 * Tests ShareOrderActivity: loading the order types, choosing one, validating the mobile, sending
 * order/share-order, and what follows success or failure. When a user is logged in, the stored
 * mobile is filled in and locked and nId is sent. When logged out, the field is editable and nId
 * is left out. One test listens for a local broadcast to see which page the share asks to refresh.
 * Another cancels the first type request between create and start, to show that the chooser
 * fetches the types when tapped.
 */
package com.privelio.aunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.privelio.aunt.money.view.BillListActivity;
import com.privelio.aunt.money.view.ShareOrderActivity;
import com.privelio.common.util.VolleyUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Job 21: sharing an order lead (ShareOrderActivity). */
public class ShareOrderTest extends AppTestSupport {

    /**
     * A successful share sends the chosen type and the remark, broadcasts a refresh of the member
     * centre, and its dialog opens the bill list.
     */
    @Test
    public void loggedInLeadIsSharedAndTheDialogLeadsToTheCoinLog() {
        List<String> refreshed = new ArrayList<>();
        // The receiver is registered before the activity exists, so the broadcast sent after the
        // share is caught; each refresh_page extra is recorded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.add(intent.getStringExtra("refresh_page"));
            }
        }, new IntentFilter("com.privelio.aunt.home.RefreshHomeReceiver"));
        logIn("1", "13800001111", "abc123");
        ShareOrderActivity activity = Robolectric.buildActivity(ShareOrderActivity.class).setup().get();
        TextView type = activity.findViewById(R.id.tv_order_type);
        waitFor("the order types", () -> type.getText().length() > 0);
        // The first loaded type is preselected.
        assertEquals("月嫂", type.getText().toString());
        EditText mobile = activity.findViewById(R.id.et_mobile_number);
        assertEquals("13800001111", mobile.getText().toString());
        assertFalse(mobile.isEnabled());

        type.performClick();
        AlertDialog chooser = (AlertDialog) latestDialog();
        ListView types = chooser.getListView();
        assertEquals(7, types.getAdapter().getCount());
        // Clicking position 2 of the seven picks the third type and closes the chooser.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        idleBriefly();
        assertEquals("住家保姆", type.getText().toString());
        assertFalse(chooser.isShowing());

        ((EditText) activity.findViewById(R.id.et_remark)).setText("浦东，下周开始");
        activity.findViewById(R.id.btn_share_now).performClick();
        Map<String, String> sent = waitForCall("order/share-order", 1).get(0).params;
        assertEquals("1", sent.get("nId"));
        assertEquals("13800001111", sent.get("mobile"));
        assertEquals("住家保姆", sent.get("orderType"));
        assertEquals("浦东，下周开始", sent.get("remark"));
        assertTrue(calls("order/share-order").get(0).https);
        // The success dialog is the newest dialog that is not the chooser, so the chooser is ruled
        // out while waiting.
        waitFor("the success dialog", () -> latestDialog() != chooser && latestDialog().isShowing());
        AlertDialog success = (AlertDialog) latestDialog();
        assertEquals(text(R.string.share_order_success_message),
                ((TextView) success.findViewById(android.R.id.message)).getText().toString());
        // Exactly one refresh broadcast arrived, and it names the member centre fragment.
        assertEquals(List.of("member_center_fragment"), refreshed);

        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleBriefly();
        Intent bills = nextStarted(activity);
        assertEquals(BillListActivity.class.getName(), bills.getComponent().getClassName());
        assertEquals(0, bills.getIntExtra("type", -1));
    }

    /**
     * With no types loaded, the mobile checks run in order (empty, then ten digits) and then the
     * missing type is reported, with nothing sent. Tapping the type field then loads the seven
     * types.
     */
    @Test
    public void mobileAndTypeAreCheckedAndTheChooserWaitsForTheTypes() {
        ActivityController<ShareOrderActivity> controller = Robolectric.buildActivity(ShareOrderActivity.class).create();
        ShareOrderActivity activity = controller.get();
        // the first type list never arrives
        VolleyUtil.getQueue(activity).cancelAll(activity);
        controller.start().resume().visible();
        idleBriefly();
        TextView type = activity.findViewById(R.id.tv_order_type);
        assertEquals("", type.getText().toString());

        EditText mobile = activity.findViewById(R.id.et_mobile_number);
        assertTrue(mobile.isEnabled());
        activity.findViewById(R.id.btn_share_now).performClick();
        assertEquals(text(R.string.member_mobile_number_error1), latestToast());
        // Ten digits, one short, gives error2.
        mobile.setText("1380000111");
        activity.findViewById(R.id.btn_share_now).performClick();
        assertEquals(text(R.string.member_mobile_number_error2), latestToast());
        mobile.setText("13612345678");
        activity.findViewById(R.id.btn_share_now).performClick();
        assertEquals(text(R.string.plz_choose_order_type), latestToast());
        idleBriefly();
        assertTrue(calls("order/share-order").isEmpty());

        type.performClick();
        // The chooser appears only after its types arrive, so the test waits for it.
        waitFor("the chooser", () -> latestDialog() instanceof AlertDialog && latestDialog().isShowing());
        assertEquals(7, ((AlertDialog) latestDialog()).getListView().getAdapter().getCount());
        latestDialog().dismiss();
        // After the dismiss the share goes out with the first type, which the request shows was
        // selected.
        activity.findViewById(R.id.btn_share_now).performClick();
        StubServer.Call share = waitForCall("order/share-order", 1).get(0);
        // When logged out, no nId is sent.
        assertNull(share.params.get("nId"));
        assertEquals("月嫂", share.params.get("orderType"));
    }

    /**
     * After a failed share is toasted, a second share starts and the activity is destroyed during
     * it.
     */
    @Test
    public void aFailedShareIsToastedAndLeavingDuringAShareDropsItsAnswer() {
        logIn("1", "13800001111", "abc123");
        ActivityController<ShareOrderActivity> controller = Robolectric.buildActivity(ShareOrderActivity.class).setup();
        ShareOrderActivity activity = controller.get();
        waitFor("the order types", () -> textOf(activity, R.id.tv_order_type).length() > 0);
        // Only this share request fails; the type request has already been answered.
        server.failNext("order/share-order");
        activity.findViewById(R.id.btn_share_now).performClick();
        waitFor("the failure", () -> text(R.string.error_message_request_fail).equals(latestToast()));

        activity.findViewById(R.id.btn_share_now).performClick();
        controller.pause().stop().destroy();
        idleBriefly();
        // Two idle passes give the answer to the abandoned share time to arrive.
        idleBriefly();
        // The newest dialog is still the progress dialog, so that late answer showed nothing.
        assertTrue(latestDialog() instanceof ProgressDialog);
    }
}
