/*
 * Shows a cartoon's chapter list with a toggle between ascending and descending order. The data
 * arrives either as a serialized WholeCartoonDetaisBean under "data", or is fetched by
 * "cartoon_id" while a wait dialog shows. Both paths end in initView, which builds the adapter and
 * the order control. The activity is registered on EventBus from onCreate to onDestroy, and a
 * catalog event with the matching tag fetches the chapters again. The saved reading position is
 * read from preferences under "cartoon_read_history" plus the cartoon id.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.cartoon.CartoonDetailGsonBean;
import com.brabedex.doufu.bean.cartoon.WholeCartoonDetaisBean;
import com.brabedex.doufu.event.EventBusCartoonCatlog;
import com.brabedex.doufu.net.retrofit.api.ApiClient;
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber;
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.adapter.CartoonEpisodeMenuAdapter;
import com.brabedex.doufu.ui.view.WaitDialog;
import com.brabedex.doufu.ui.view.drawcircle.MyRecyclerView;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartoonEpisodeMenuActivity extends DiaobaoBaseActivity implements View.OnClickListener {

    CartoonEpisodeMenuAdapter adapter;
    MyRecyclerView gridView;
    WholeCartoonDetaisBean bean;
    LinearLayout mOrderLayout;
    TextView mOrderTextView;
    ImageView mOrderImg;
    WaitDialog mDialog;
    /**
     * Stays -1 until initData reads the saved position; the preference lookup returns 0 when
     * nothing is stored.
     */
    int currentPos = -1;

    private String cartoonId;
    private static final String TAG = "CartoonEpisodeMenuActiv";

    /**
     * MAIN thread mode delivers the event on the UI thread, so getData can show its dialog and
     * build views from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefrush(EventBusCartoonCatlog eventBusCartoonCatlog) {

        // Only events tagged "tag_cartoon_catlog" trigger a reload; any other tag is ignored.
        if (eventBusCartoonCatlog != null && eventBusCartoonCatlog.getTag().equals("tag_cartoon_catlog")) {

            getData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can arrive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        addShadeBg();
        setContentView(R.layout.activity_cartoon_episode_menu_layout);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        Intent intent = getIntent();
        bean = (WholeCartoonDetaisBean) intent.getSerializableExtra("data");
        if (bean == null) {
            cartoonId = intent.getStringExtra("cartoon_id");
            // If the "cartoon_id" extra is also missing, cartoonId is null and string
            // concatenation makes the key end in "null".
            currentPos = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("cartoon_read_history" + cartoonId, this, 0);
            getData();
        } else {
            // When the bean has no detail, cartoonId stays null and currentPos stays -1, but the
            // list is still built from the bean.
            if (bean != null && bean.getDetail() != null) {
                cartoonId = bean.getDetail().getId();
                currentPos = DiaoBaoSharedPreferences.getSharedPreferencesValueToInt("cartoon_read_history" + cartoonId, this, 0);
            }
            initView(bean);
        }
    }

    private void getData() {
        // The cache is turned off on the client before the chapter request. The wait dialog is
        // created right after subscribing, below.
        ApiClient.getInstance().setUseCache(false).getService().getCartoonAllChapters(cartoonId).compose(RxJavaHelper.observeOnMainThread(this)).subscribe(new BaseSubscriber<CartoonDetailGsonBean>() {
            @Override
            public void onNext(CartoonDetailGsonBean cartoonDetailGsonBean) {
                super.onNext(cartoonDetailGsonBean);
                // Only a response with status 0 and non-null data is shown; anything else shows a
                // failure toast. The dialog is dismissed in both cases.
                if (cartoonDetailGsonBean != null && cartoonDetailGsonBean.getStatus() == 0 && cartoonDetailGsonBean.getData() != null) {
                    bean = cartoonDetailGsonBean.getData();
                    initView(bean);
                } else {
                    Toast.makeText(CartoonEpisodeMenuActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
                }
                dismissDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Exceptions from dismissing or toasting are swallowed, so error handling cannot
                // throw.
                try {
                    dismissDialog();
                    Toast.makeText(CartoonEpisodeMenuActivity.this, "网络异常，请检查网络后再试", Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                }
            }
        });
        //加载框
        initsDialog();
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void initsDialog() {//  初始化进度条
        // Each fetch creates a new dialog and replaces mDialog. Touches outside it do not cancel
        // it.
        mDialog = new WaitDialog(this, R.style.loadNovelDialog,"");
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * Called again after each refetch, so it rebuilds the adapter from the latest bean and
     * re-finds the views each time.
     */
    private void initView(WholeCartoonDetaisBean bean) {
        adapter = new CartoonEpisodeMenuAdapter(this, bean);
        gridView = (MyRecyclerView) findViewById(R.id.menu_gridview);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager (1, StaggeredGridLayoutManager.VERTICAL);
        gridView.setLayoutManager(layoutManager);
        gridView.setAdapter(adapter);
        mOrderLayout = (LinearLayout) findViewById(R.id.choose_section_order);
        mOrderImg = (ImageView) findViewById(R.id.section_order_img);
        mOrderTextView = (TextView) findViewById(R.id.section_order_text);
        mOrderLayout.setOnClickListener(this);
        // The label and icon follow the adapter's starting orderSec: true shows the ascending text
        // with the up icon.
        if (adapter.orderSec) {
            mOrderTextView.setText("正序");
            mOrderImg.setImageResource(R.drawable.novel_section_up_icon);
        } else {
            mOrderTextView.setText("倒序");
            mOrderImg.setImageResource(R.drawable.novel_section_down_icon);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.choose_section_order:
                // Flips orderSec and updates the label to match the new order.
                // notifyDataSetChanged rebinds every row, because the order changes what each
                // position shows.
                if (adapter.orderSec) {
                    mOrderTextView.setText("倒序");
                    mOrderImg.setImageResource(R.drawable.novel_section_down_icon);
                    adapter.orderSec = false;
                } else {
                    mOrderTextView.setText("正序");
                    mOrderImg.setImageResource(R.drawable.novel_section_up_icon);
                    adapter.orderSec = true;
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
