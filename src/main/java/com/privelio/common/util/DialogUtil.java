package com.privelio.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.privelio.common.R;

import java.lang.reflect.Field;

public class DialogUtil {
    /**
     * Item i dials hotlines[i], so consumer_hotline_texts and consumer_hotlines must list entries
     * in the same order, and the text array must not be longer. ACTION_DIAL only opens the dialer
     * with the number filled in, so no call permission is needed.
     */
    public static void showContactUsDialog(final Context context) {
        final String[] hotlines = context.getResources().getStringArray(R.array.consumer_hotlines);
        // context must be an Activity. The dialog needs a window token, and the click handler
        // starts the dialer from the same context.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(R.array.consumer_hotline_texts, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotlines[i]));
                context.startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * 显示消息对话框
     *
     * @param context               上下文
     * @param title                 标题
     * @param message               消息内容
     * @param neutralText           中立按钮内容
     * @param negativeText          否定按钮内容
     * @param positiveText          肯定按钮内容
     * @param neutralListener       中立按钮点击事件
     * @param negativeListener      否定按钮点击事件
     * @param positiveListener      肯定按钮点击事件
     * @return 显示dialog
     */
    public static AlertDialog showMessageDialog(Context context, CharSequence title, CharSequence message,
                                                CharSequence neutralText, CharSequence negativeText, @NonNull CharSequence positiveText,
                                                DialogInterface.OnClickListener neutralListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnClickListener positiveListener) {
        // A null or empty title, message, neutral or negative text leaves that part out. The
        // positive button is always added.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }

        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, neutralListener);
        }

        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }

        builder.setPositiveButton(positiveText, positiveListener);

        return builder.show();
    }

    /**
     * 显示消息对话框
     *
     * @param context           上下文
     * @param titleId           标题
     * @param messageId         消息内容
     * @param neutralTextId     中立按钮内容
     * @param negativeTextId    否定按钮内容
     * @param positiveTextId    肯定按钮内容
     * @param neutralListener   中立按钮点击事件
     * @param negativeListener  否定按钮点击事件
     * @param positiveListener  肯定按钮点击事件
     * @return 显示dialog
     */
    public static AlertDialog showMessageDialog(Context context, int titleId, int messageId,
                                                @StringRes int neutralTextId, @StringRes int negativeTextId, @StringRes int positiveTextId,
                                                DialogInterface.OnClickListener neutralListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnClickListener positiveListener) {
        // Resource id 0 means that part is left out. The positive button is always added, so
        // positiveTextId must be a valid string id.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (titleId != 0) {
            builder.setTitle(titleId);
        }

        if (messageId != 0) {
            builder.setMessage(messageId);
        }

        if (neutralTextId != 0) {
            builder.setNeutralButton(neutralTextId, neutralListener);
        }

        if (negativeTextId != 0) {
            builder.setNegativeButton(negativeTextId, negativeListener);
        }

        builder.setPositiveButton(positiveTextId, positiveListener);

        return builder.show();
    }

    /**
     * 显示消息对话框
     *
     * @param context           上下文
     * @param title             标题
     * @param message           消息内容
     * @param negativeText      否定按钮内容
     * @param positiveText      肯定按钮内容
     * @param negativeListener  否定按钮点击事件
     * @param positiveListener  肯定按钮点击事件
     * @return 显示dialog
     */
    public static AlertDialog showMessageDialog(Context context, CharSequence title, CharSequence message,
                                                CharSequence negativeText, @NonNull CharSequence positiveText,
                                                DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnClickListener positiveListener) {
        // No neutral button.
        return showMessageDialog(context, title, message, null, negativeText, positiveText, null, negativeListener, positiveListener);
    }

    /**
     * 显示消息对话框
     *
     * @param context           上下文
     * @param titleId           标题
     * @param messageId         消息内容
     * @param negativeTextId    否定按钮内容
     * @param positiveTextId    肯定按钮内容
     * @param negativeListener  否定按钮点击事件
     * @param positiveListener  肯定按钮点击事件
     * @return 显示dialog
     */
    public static AlertDialog showMessageDialog(Context context, int titleId, int messageId,
                                                @StringRes int negativeTextId, @StringRes int positiveTextId,
                                                DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnClickListener positiveListener) {
        // No neutral button.
        return showMessageDialog(context, titleId, messageId, 0, negativeTextId, positiveTextId, null, negativeListener, positiveListener);
    }

    /**
     * 显示消息对话框
     *
     * @param context               上下文
     * @param title                 标题
     * @param message               消息内容
     * @param positiveText          肯定按钮内容
     * @param positiveListener      肯定按钮点击事件
     * @return 显示dialog
     */
    public static AlertDialog showMessageDialog(Context context, CharSequence title, CharSequence message,
                                                @NonNull CharSequence positiveText, DialogInterface.OnClickListener positiveListener) {
        // Only a positive button. The null negative text skips the negative button.
        return showMessageDialog(context, title, message, null, positiveText, null, positiveListener);
    }

    /**
     * 显示消息对话框
     *
     * @param context               上下文
     * @param titleId               标题
     * @param messageId             消息内容
     * @param positiveTextId        肯定按钮内容
     * @param positiveListener      肯定按钮点击事件
     * @return 显示dialog
     */
    public static AlertDialog showMessageDialog(Context context, int titleId, int messageId,
                                                @StringRes int positiveTextId, DialogInterface.OnClickListener positiveListener) {
        // Only a positive button.
        return showMessageDialog(context, titleId, messageId, 0, positiveTextId, null, positiveListener);
    }

    /**
     * 阻止dialog的dismiss
     *
     * @param dialog    dialog
     * @param close     是否关闭
     */
    public static void blockDialogDismiss(AlertDialog dialog, boolean close) {
        // Passing false before the click's automatic dismiss keeps the dialog open, e.g. when
        // input checks fail in a button listener. Passing true lets the next dismiss close it.
        try {
            // Walks exactly two levels up from the runtime class to reach the class declaring
            // mShowing. A subclass of AlertDialog shifts this and throws NoSuchFieldException,
            // which is only logged, so the call then changes nothing.
            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            // mShowing为false时对话框视为已关闭，dismiss不会生效
            field.set(dialog, close);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}
