/*
 * Builds the about screen. onCreate inflates the layout and bolds each section header. It then
 * wires header and content views so that taps open the website, social, record-query and mail
 * links through implicit intents. A hidden panel can open any typed address in BrowseActivity. A
 * burst of rapid taps on the title shows or hides that panel, and its state is stored under the
 * preference key WEB_TEST_KEY so it lasts across launches. The version row is filled from the
 * package manager at the end of onCreate.
 */
package com.brabedex.doufu.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.TToast;
import com.brabedex.doufu.util.sp.DiaoBaoSharedPreferences;

public class AboutUsActivity extends DiaobaoBaseActivity {

	private TextView mOfficeHeaderTextView;
	private TextView mOfficeContentTextView;
	
	private TextView mWeChatHeaderTextView;
	private LinearLayout mLlWeb;
	private TextView mWeChatContentTextView;
	private TextView mWeiBoHeaderTextView;
	private TextView mWeiBoContentTextView;
	private TextView mWeiBoContentTextView_two;
	
	
	private TextView mPhoneHeaderTextView;
	private TextView mPhoneContentTextView;
	
	private TextView mEmailHeaderTextView;
	private TextView mEmailContentTextView;
	private View layWebTest;
	private EditText etWebTest;
	private View btnWebTest;
	/**
	 * Time in milliseconds of the last title tap. It starts at 0, so the first tap after launch
	 * always falls outside the 200 ms window and resets the count.
	 */
	private long clickTime;
	/**
	 * Number of taps in a row that each came within 200 ms of the previous one. It is reset to 0
	 * by a slow tap and after each toggle.
	 */
	private int clickCount;
	private TextView titleTextView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		 titleTextView = (TextView) findViewById(R.id.activity_top_item_title);
		 layWebTest = findViewById(R.id.layWebTest);
		// Restores the panel state saved by the title tap handler. With no saved value, the
		// default false leaves the panel as the layout declares it, because only the true case
		// changes visibility here.
		boolean sharedPreferencesValueToBoolean = DiaoBaoSharedPreferences.getSharedPreferencesValueToBoolean("WEB_TEST_KEY", this, false);
		if(sharedPreferencesValueToBoolean) {
			layWebTest.setVisibility(View.VISIBLE);
		}
		 etWebTest = (EditText) findViewById(R.id.etWebTest);
		 btnWebTest = findViewById(R.id.btnWebTest);
		 btnWebTest.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only an empty string is rejected, so input made of spaces still passes. The text
				// is forwarded unchanged as the URL extra, with no format check.
				String string = etWebTest.getText().toString();
				if(string.isEmpty()) {
					TToast.show(AboutUsActivity.this, "请输入网址");
				} else {
					Intent intent = new Intent();
					intent.setClass(AboutUsActivity.this, BrowseActivity.class);
					intent.putExtra("URL", etWebTest.getText().toString());
					startActivity(intent);
				}
			}
		});
		titleTextView.setText(R.string.settings_list_about_us);
		// Rapid repeated taps on the title toggle the hidden web test panel
		titleTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The gap is measured against the previous tap before clickTime is overwritten
				// below, so each tap is compared only with the one just before it.
				if(System.currentTimeMillis() - clickTime < 200) {
					clickCount++;
				}else {
					clickCount = 0;
				}
				clickTime = System.currentTimeMillis();
				// The count rises by one for each fast tap after the first, so the toggle fires on
				// the twelfth tap in a run: tap 1 sets 0, taps 2 to 12 raise it to 11, and 11 >
				// 10. Resetting here means another twelve fast taps are needed to toggle back.
				if(clickCount>10) {
					clickCount=0;
					// The preference is written alongside the visibility change, so the state read
					// in onCreate on the next launch matches what the user last saw. GONE rather
					// than INVISIBLE also frees the panel's space in the layout.
					if(layWebTest.getVisibility()== View.VISIBLE) {
						DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("WEB_TEST_KEY", false, AboutUsActivity.this);
						layWebTest.setVisibility(View.GONE);
					}else {
						DiaoBaoSharedPreferences.setSharedPreferencesValueToBoolean("WEB_TEST_KEY", true, AboutUsActivity.this);
						layWebTest.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mOfficeHeaderTextView = (TextView)findViewById(R.id.tv_about_us_office_website_header);
		mOfficeHeaderTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Header and content rows open the same address from a string resource, so either
				// tap target behaves alike.
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.about_us_office_website_content)));
				startActivity(viewIntent);
			}
		});
		mOfficeHeaderTextView.getPaint().setFakeBoldText(true);
		
		mOfficeContentTextView = (TextView)findViewById(R.id.tv_about_us_office_website_content);
		mOfficeContentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(getString(R.string.about_us_office_website_content)));
				startActivity(viewIntent);
			}
		});
		
		mWeChatHeaderTextView = (TextView)findViewById(R.id.tv_about_us_wechat_header);
		mWeChatHeaderTextView.getPaint().setFakeBoldText(true);
		mWeChatHeaderTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header and content views share this same fixed address.
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/r/EXAMPLE_ACCOUNT_ID"));
				startActivity(viewIntent);
				
			}
		});
		mLlWeb = (LinearLayout)findViewById(R.id.ll_web);
		mLlWeb.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens an external record-query page in whatever app handles VIEW for web
				// addresses.
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn/#/Integrated/recordQuery"));
				startActivity(viewIntent);
				
			}
		});
		
		mWeChatContentTextView = (TextView)findViewById(R.id.tv_about_us_wechat_content);
		mWeChatContentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://weixin.qq.com/r/EXAMPLE_ACCOUNT_ID"));
				startActivity(viewIntent);
			}
		});
		
		mWeiBoHeaderTextView = (TextView)findViewById(R.id.tv_about_us_weibo_header);
		mWeiBoHeaderTextView.getPaint().setFakeBoldText(true);
		mWeiBoHeaderTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Three views, the header and both content rows, share this resource-backed
				// address.
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(AboutUsActivity.this.getResources().getString(R.string.about_us_weibo_url)));
				startActivity(viewIntent);
			}
		});
		
		mWeiBoContentTextView = (TextView)findViewById(R.id.tv_about_us_weibo_content);
		mWeiBoContentTextView_two = (TextView)findViewById(R.id.tv_about_us_weibo_content_02);

		mWeiBoContentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(AboutUsActivity.this.getResources().getString(R.string.about_us_weibo_url)));
				startActivity(viewIntent);
			}
		});
		
		mWeiBoContentTextView_two.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(AboutUsActivity.this.getResources().getString(R.string.about_us_weibo_url)));
				startActivity(viewIntent);
			}
		});
		mPhoneHeaderTextView = (TextView)findViewById(R.id.tv_about_us_phone_header);
		mPhoneHeaderTextView.getPaint().setFakeBoldText(true);
		mPhoneContentTextView = (TextView)findViewById(R.id.tv_about_us_phone_content);
		mPhoneContentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
			}
		});
		
		mEmailHeaderTextView = (TextView)findViewById(R.id.tv_about_us_email_header);
		mEmailHeaderTextView.getPaint().setFakeBoldText(true);
		mEmailHeaderTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_SENDTO with a mailto URI limits the choice to mail apps. When none is
					// installed, startActivity throws ActivityNotFoundException and a long toast
					// is shown instead.
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:press@mail.example"));
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sub_settings_feedback_title));
					AboutUsActivity.this.startActivity(intent);
				} catch(ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), R.string.info_email_start_failed, Toast.LENGTH_LONG).show();
				}

			}
		});
		
		mEmailContentTextView = (TextView)findViewById(R.id.tv_about_us_email_content);
		mEmailContentTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					// Same flow as the header handler, but addressed to a different mailbox with
					// the same feedback subject.
					intent.setData(Uri.parse("mailto:feedback@mail.example"));
					intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sub_settings_feedback_title));
					AboutUsActivity.this.startActivity(intent);
				} catch(ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), R.string.info_email_start_failed, Toast.LENGTH_LONG).show();
				}

			}
		});
		
		TextView  versionHeader =   (TextView)findViewById(R.id.tv_about_us_version_header);
		versionHeader.getPaint().setFakeBoldText(true);
		TextView versionCodeTextView = (TextView)findViewById(R.id.tv_about_us_version_code);
		
		// If the package lookup throws, setText is skipped and the version view keeps its layout
		// text.
		String   versionName = "";
		try {
			// Flag 0 asks for no extra package details, only the basic fields, which include
			// versionName.
			versionName =    getPackageManager().getPackageInfo(getPackageName(),   0).versionName;
			// A versionName such as 2.3.1 yields "Androidv2.3.1". A null versionName would be
			// concatenated as the text "null".
			versionCodeTextView.setText("Android"+"v" + versionName);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			}  
		
		
	}
	
	@Override
	public void back(View view) {
		onBackPressed();
	}
}
