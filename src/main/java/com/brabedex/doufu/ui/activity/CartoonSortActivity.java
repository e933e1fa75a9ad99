/*
 * Hosts CartoonSortFragment in the contentView container and sends the layout's back action to
 * normal back handling.
 */
package com.brabedex.doufu.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brabedex.doufu.R;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.ui.fragment.CartoonSortFragment;

/**
 * 
 * @Description: 漫画分类页面
 *
 */
public class CartoonSortActivity extends DiaobaoBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartoon_sort);
		// Adds the fragment only on a fresh start; after recreation the fragment manager restores
		// it, and adding it again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fManager=getSupportFragmentManager();
			FragmentTransaction fTransaction=fManager.beginTransaction();
			fTransaction.add(R.id.contentView, new CartoonSortFragment());
			fTransaction.commit();
		}
	}
	@Override
	public void back(View v) {
		onBackPressed();
	}
}
