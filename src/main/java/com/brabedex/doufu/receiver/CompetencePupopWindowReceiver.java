/*
 * Decides, after a publish broadcast, whether to offer the user a permission-application dialog
 * for that kind of work, and opens the application page if they accept. onReceive maps the
 * broadcast's command type to an object type, checks a per-type preference, then asks
 * PersonalNoteService whether a prompt is needed, with this receiver as listener. handleResponse
 * shows a CompetenceDialog when the server answers "need" = "1" and the show flags are still set,
 * and tipListener handles the user's choice. The object type, preferences and editor are kept in
 * fields because the service response and the dialog callback arrive after onReceive has returned.
 */
package com.brabedex.doufu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.TipInfo;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.listener.ResultTipListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.PersonalNoteService;
import com.brabedex.doufu.ui.activity.BrowseActivity;
import com.brabedex.doufu.ui.view.CompetenceDialog;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CompetencePupopWindowReceiver extends BroadcastReceiver implements HttpResponseListener {

    public static final String PUBLISH_DRAW_ACTION = "publish_draw_action";
    public static final String PUBLISH_NOVEL_ACTION = "publish_novel_action";
    public static final int PUBLISH_COMMAND_TYPE_DRAW = 1042;
    public static final int PUBLISH_COMMAND_TYPE_NOVEL = 1018;
    public static final int PUBLISH_COMMAND_TYPE_COS = 1043;
    /**
     * The key string ends with a space, so senders must use this constant to set the extra.
     */
    public static final String PUBLISH_COMMAND_TYPE_KEY = "publish_command_type_key ";
    public static final String COMPETENCE_SHAREDPREFERENCES = "competence_sharedpreference";
    public static final String PUPOPWINDOW_SAVE_KEY = "pupopwindow_save_key";

    /**
     * These fields are overwritten on each onReceive and read later by handleResponse and
     * tipListener, so they reflect the most recent broadcast.
     */
    Context mContext;
    String mObjectType;
    SharedPreferences competencePupopWindowSharedPreferences;
    SharedPreferences.Editor sharedPreferencesEditor;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        competencePupopWindowSharedPreferences = context.getSharedPreferences(COMPETENCE_SHAREDPREFERENCES, Context.MODE_PRIVATE);
        sharedPreferencesEditor = competencePupopWindowSharedPreferences.edit();
        // A missing extra yields 0, which, like any other unlisted value, leaves mObjectType
        // unchanged: null on a fresh instance, otherwise the type from the previous broadcast. For
        // example, 1042 maps to "42".
        int publishCommandTypeKey = intent.getIntExtra(PUBLISH_COMMAND_TYPE_KEY, 0);
        switch (publishCommandTypeKey){
            case PUBLISH_COMMAND_TYPE_DRAW:
                mObjectType = String.valueOf(42);
                break;
            case PUBLISH_COMMAND_TYPE_NOVEL:
                mObjectType = String.valueOf(18);
                break;
            case PUBLISH_COMMAND_TYPE_COS:
                mObjectType = String.valueOf(43);
                break;
        }
        handleComtenceReceiver(mObjectType);
    }



    /**
     * 处理权限接收
     */
    private void handleComtenceReceiver(String object_type){
        // The key is the prefix joined to the object type, such as "pupopwindow_save_key42". An
        // absent key counts as true, so the request is made unless that flag was stored as false.
        if (competencePupopWindowSharedPreferences.getBoolean(PUPOPWINDOW_SAVE_KEY + object_type, true)){
            PersonalNoteService.getInstance().isNeedPopWindowRequest(this, object_type);
        }
    }

    private void handleComtenceRequest() {

    }

    @Override
    public void handleResponse(int requestCode, HttpResponseObject responseObject) {
        if (responseObject == null) {
            return;
        }
        // Status 0 is success. Any other status shows the server's user message, or
        // Constant.loadingFail when it has none.
        if (responseObject.getStatus() == 0 ){
            switch (requestCode){
                case PersonalNoteService.HANDLE_TYPE_IS_NEED_COMPETENCE_WINDOW:
                    JSONObject data = (JSONObject) responseObject.getData();
                    try {
                        // The prompt needs three conditions: the server's "need" is "1", the
                        // unsuffixed PUPOPWINDOW_SAVE_KEY flag is true or absent, and the flag for
                        // this object type has not been set false by a cancel in tipListener.
                        if (data.getString("need").equals("1")){
                            if (competencePupopWindowSharedPreferences.getBoolean(PUPOPWINDOW_SAVE_KEY, true)){
                                TipInfo tipInfo = new TipInfo();
                                switch (Integer.valueOf(mObjectType)){
                                    case 18:
                                        if (competencePupopWindowSharedPreferences.getBoolean("competence_dialog_novel_show", true)){
                                            competenceDialogShow(tipInfo, "听说有作者权限，作品会被推荐，申请来一发？ \u0648\u2022\u0300_\u2022\u0301)\u0648)", tipListener);
                                        }
                                        break;
                                    case 42:
                                        if (competencePupopWindowSharedPreferences.getBoolean("competence_dialog_draw_show", true)){
                                            competenceDialogShow(tipInfo, "听说有画师权限，作品会被推荐，申请来一发？ \u0648\u2022\u0300_\u2022\u0301)\u0648)", tipListener);
                                        }
                                        break;
                                    case 43:
                                        if (competencePupopWindowSharedPreferences.getBoolean("competence_dialog_cos_show", true)){
                                            competenceDialogShow(tipInfo, "听说有Cos权限，作品会被推荐，申请来一发？ \u0648\u2022\u0300_\u2022\u0301)\u0648)", tipListener);
                                        }
                                        break;
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            if (responseObject.getUser_msg() != null) {
                UIUtil.toastMessage(mContext, responseObject.getUser_msg());
            } else {
                UIUtil.toastMessage(mContext, Constant.loadingFail);
            }
        }
        handleComtenceRequest();
    }



    /**
     * 显示权限申请弹窗
     */
    private void competenceDialogShow(TipInfo tipInfo, String contentStr, ResultTipListener tipListener){
        // A null tip gets a fresh TipInfo, so callers may pass null. The text and listener are set
        // on it before the dialog is built from it.
        if (tipInfo == null) {
            tipInfo = new TipInfo();
        }
        tipInfo.setTipContent(contentStr);
        tipInfo.setTipListener(tipListener);
        CompetenceDialog competenceDialog = new CompetenceDialog(mContext, R.style.updateDialog, tipInfo);
        competenceDialog.show();
    }

    private ResultTipListener tipListener = new ResultTipListener() {

        @Override
        public void resultBack(int option, int result) {
            // Option 1 opens BrowseActivity on the application page for mObjectType, option 2 is
            // cancel, and any other option does nothing.
            if (option == 1) {
                Intent intent = new Intent(mContext,
                        BrowseActivity.class);
                intent.putExtra("URL", "http://api.app.example/index.php/web/requests/index?object_type=" + mObjectType);
                intent.putExtra("title", "权限申请");
                //点击申请跳转页面
                mContext.startActivity(intent);
            } else if (option == 2) {
                //点击取消
                TTLog.d("tag", "弹窗的object_type = +++=====" + mObjectType);
                // Cancel stores false under the show flag for the current type, for example
                // "competence_dialog_draw_show" for 42, so handleResponse skips that type's dialog
                // from then on. commit writes synchronously.
                switch (Integer.valueOf(mObjectType)) {
                    case 18:
                        sharedPreferencesEditor.putBoolean("competence_dialog_novel_show", false);
                        sharedPreferencesEditor.commit();
                        break;
                    case 42:
                        sharedPreferencesEditor.putBoolean("competence_dialog_draw_show", false);
                        sharedPreferencesEditor.commit();
                        break;
                    case 43:
                        sharedPreferencesEditor.putBoolean("competence_dialog_cos_show", false);
                        sharedPreferencesEditor.commit();
                        break;
                }
            }
        }
    };
}
