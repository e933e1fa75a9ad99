/*
 * Shows a full-width popup at the bottom of the screen with a text field and a send button for
 * replying to a user. Pressing the button passes the entered text to an InputDialogHandCallback
 * and then dismisses the popup. The hint names the user when one is given, and the soft keyboard
 * is toggled when the popup opens.
 */
package com.brabedex.doufu.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.UserBean;

public class CommentUtil {

    /**
     * 打开回复对话框
     *
     * @param activity  应用程序实例
     * @param message   信息实体类
     * @param handler   处理完成后的回调函数
     */
    public static void showReplyDialog(final Activity activity,
                                       final UserBean message,
                                       final InputDialogHandCallback handler) {

        final PopupWindow window = new PopupWindow();
        // Focus lets the EditText receive typing, and SOFT_INPUT_ADJUST_RESIZE lets the popup move
        // up with the soft keyboard.
        window.setFocusable(true);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // An empty ColorDrawable background together with outside touchability lets a tap outside
        // the popup dismiss it.
        ColorDrawable bd = new ColorDrawable();
        window.setBackgroundDrawable(bd);
        window.setOutsideTouchable(true);

        LayoutInflater mInflater = activity.getLayoutInflater();
        View contentView = mInflater.inflate(R.layout.diaobao_component_input_dialog, null);

        final EditText text = (EditText) contentView
                .findViewById(R.id.input_dialog_text);

        // With a null message, the field keeps whatever hint the layout defines.
        if(message != null){
            text.setHint("回复" + message.getName() + ":");
        }

        InputMethodManager inputMgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput opens the keyboard if it is hidden and closes it if it is already
        // showing.
        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        text.setFocusable(true);

        Button btn = (Button) contentView.findViewById(R.id.input_dialog_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String message = text.getText().toString();
                // Empty input returns early, leaving the popup open and never reaching the
                // callback.
                if (message == null || message.equals("")) {
                    return;
                }
                handler.handleComplete(message);
                window.dismiss();
            }
        });

        window.setContentView(contentView);

        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 输入评论弹出框回调
     */
    public interface InputDialogHandCallback {
        /**
         * 输入对话框点击完成之后调用
         *
         * @param context 在输入框中输入的文本内容
         */
        public void handleComplete(String context);
    }
}
