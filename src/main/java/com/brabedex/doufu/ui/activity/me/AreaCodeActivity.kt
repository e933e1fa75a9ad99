/*
 * Lists every entry of AREA_CODE_LIST in a vertical RecyclerView and, when a row is tapped,
 * returns that entry's num to the launching activity with RESULT_OK before closing itself.
 */
package com.brabedex.doufu.ui.activity.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.brabedex.doufu.R
import com.brabedex.doufu.constant.AreaCode
import com.brabedex.doufu.constant.AREA_CODE_LIST
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity
import com.brabedex.doufu.ui.adapter.AreaCodeAdapter
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter

class AreaCodeActivity : DiaobaoBaseActivity() {
    companion object{

        /**
         * Starts the screen with no result expected, so the code picked in onItemClick reaches no
         * caller.
         */
        fun startActivity(context:Context){
            val intent = Intent()
            intent.setClass(context,AreaCodeActivity::class.java)
            context.startActivity(intent)
        }
        /**
         * Launches with request code 0, so the caller's onActivityResult sees that 0 together with
         * RESULT_OK and the picked code.
         */
        fun startActivityForResult(activity:Activity){
            val intent = Intent()
            intent.setClass(activity,AreaCodeActivity::class.java)
            activity.startActivityForResult(intent,0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_area_code)
        findViewById<TextView>(R.id.tvTitle).setText(getString(R.string.choice_area_code))

        var mAdapter = AreaCodeAdapter(this)
        mAdapter.setDataList(AREA_CODE_LIST)
        // Return the chosen area code to the caller
        mAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<AreaCode>{
            override fun onItemClick(item: AreaCode, position: Int) {
                // The caller must read the value back under the same key, "data", so renaming it
                // here alone breaks the hand-off.
                var intent = Intent()
                intent.putExtra("data",item.num)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }

        })

        // A vertical LinearLayoutManager gives one area code per row.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter

    }
}
