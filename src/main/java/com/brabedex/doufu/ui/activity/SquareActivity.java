/*
 * Lists square entries. onCreate adds an inflated header, attaches SquareAdapter over the list
 * field and asks HomeMainServices to load the square list. That list arrives in handleResponse
 * under HANDLE_TYPE_LOAD_SQUARE and replaces list before the adapter is notified. Each row's
 * action label comes from the entry's type code and, for type "22", from whether the app in extra
 * is installed. The label's click handler then branches on that same label text, so labels and
 * actions must stay in step. The down handler runs a one-shot UDP receive on a background thread
 * and posts the decoded text to handler as message 1001.
 */
package com.brabedex.doufu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.GroupInfoBean;
import com.brabedex.doufu.bean.SquareBean;
import com.brabedex.doufu.constant.Constant;
import com.brabedex.doufu.listener.HttpResponseListener;
import com.brabedex.doufu.net.httputils.HttpResponseObject;
import com.brabedex.doufu.services.HomeMainServices;
import com.brabedex.doufu.ui.activity.base.DiaobaoBaseActivity;
import com.brabedex.doufu.util.AppUtil2;
import com.brabedex.doufu.util.DiaobaoUtil;
import com.brabedex.doufu.util.ImageManager;
import com.brabedex.doufu.util.TTLog;
import com.brabedex.doufu.util.UIUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SquareActivity extends DiaobaoBaseActivity implements HttpResponseListener {
    /**
     * Filled only by a flag 1123 response with status 0. A missing key stops filling partway
     * through, leaving the bean partly set.
     */
    GroupInfoBean        groupInfoBean;
    /**
     * SquareAdapter reads this field on every call instead of keeping its own copy, so assigning a
     * new list and then notifying the adapter is enough to show new data.
     */
    List<SquareBean>     list;
    SquareAdapter        adapter;
    ListView             listView;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Messages sent from the receive thread are therefore handled there.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                TTLog.i("TAG","00000000000000000000000000000000000");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_layout);
        listView = (ListView) findViewById(R.id.square_list);

        // The header is added before setAdapter, the order older ListView versions require.
        listView.addHeaderView(getHeadView());
        // The list must exist before the adapter is attached, because getCount reads list.size()
        // as soon as the ListView lays out.
        list = new ArrayList<>();
        adapter = new SquareAdapter();
        listView.setAdapter(adapter);

        HomeMainServices.getInstance().loadSquarelList(this);
    }

    private View getHeadView(){
        View view = LayoutInflater.from(this).inflate(R.layout.square_layout_head,null);
        return view;
    }

    /**
     * Takes a View parameter, the form used for click handlers named in layout XML.
     */
    public void backOnClick(View view){
        onBackPressed();
    }

    /**
     * The receive blocks until a packet arrives, and Android forbids network I/O on the main
     * thread, so it runs on a new thread.
     */
    public void down(View view){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ReceiveServerSocketData();
            }
        });
        thread.start();
    }

    public void ReceiveServerSocketData() {
        try {
            InetAddress address = InetAddress.getByName("192.168.0.108");

            // Binds to the given port on the named local address. receive() then blocks until one
            // packet arrives.
            DatagramSocket datagramSocket = new DatagramSocket(502, address);
            // A packet longer than 4096 bytes is cut to the buffer size.
            byte buff[] = new byte[4096];
            DatagramPacket datagramPacket = new DatagramPacket(buff, buff.length);
            // 接收一个数据包
            datagramSocket.receive(datagramPacket);
            // Offset and length limit the decoding to the bytes actually received. The decoding
            // uses the platform default charset.
            String ipString = new String(datagramPacket.getData(), datagramPacket.getOffset(), datagramPacket.getLength());
            datagramSocket.close();


            // Message.obtain takes a message from the global pool instead of allocating one. The
            // text travels in the bundle under "content".
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("content", ipString);
            message.setData(bundle);
            message.what = 1001;
            handler.sendMessage(message);

        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleResponse(int flag, HttpResponseObject hro) {
        switch (flag){
            // Builds groupInfoBean from the "community" object. Each getString throws if its key
            // is missing, and the catch then leaves the bean partly filled.
            case 1123:
                try {
                    if (hro.getStatus()==0) {
                        groupInfoBean = new GroupInfoBean();
                        JSONObject json = (JSONObject) hro.getData();
                        JSONObject community_json = json.getJSONObject("community");
                        groupInfoBean.setName(community_json.getString("name"));
                        groupInfoBean.setStatus(community_json.getString("status"));
                        groupInfoBean.setCommunity_id(community_json.getString("community_id"));
                        groupInfoBean.setCommunity_type(community_json.getString("community_type"));
                        groupInfoBean.setIcon_url(community_json.getString("icon_url"));
                        groupInfoBean.setIntroduce(community_json.getString("introduce"));
                        groupInfoBean.setMaster_name(community_json.getString("master_name"));
                        groupInfoBean.setMember_counts(community_json.getString("member_counts"));
                        groupInfoBean.setMaster_uid(community_json.getString("master_uid"));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case HomeMainServices.HANDLE_TYPE_LOAD_SQUARE:
                try {
                    // The data is cast before the status is checked. A response whose data is not
                    // a JSONArray throws ClassCastException, which the catch below only prints.
                    JSONArray j = (JSONArray) hro.getData();
                    if (hro.getStatus() == 0) {
                        // The reference is replaced, not refilled. This works only because the
                        // adapter reads the list field directly.
                        list = (List<SquareBean>) DiaobaoUtil.jsonArray2BeanList(SquareBean.class, j);
                        adapter.notifyDataSetChanged();
                        return;
                    }else{
                        UIUtil.toastMessage(this, Constant.loadingFail);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        // getView checks again whether each app is installed. Refreshing here updates the labels
        // after the user returns from installing or opening an app.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    class SquareAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because entries carry no stable id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SquareHolder holder = null;
            // A recycled row reuses the holder stored in its tag and skips the findViewById
            // lookups.
            if (convertView==null){
                holder = new SquareHolder();
                convertView = getLayoutInflater().inflate(R.layout.home_square_item,parent,false);
                holder.logo =(ImageView) convertView.findViewById(R.id.square_item_logo);
                holder.name = (TextView) convertView.findViewById(R.id.square_item_name);
                holder.des = (TextView) convertView.findViewById(R.id.square_item_des);
                holder.start_tv = (TextView) convertView.findViewById(R.id.start_tv);
                convertView.setTag(holder);
            }else {
                holder = (SquareHolder) convertView.getTag();
            }
            // Captured as final so the click listeners created below can use them.
            final String url = list.get(position).getUrl();
            final String title = list.get(position).getName();
            // Labels by type code. Type "22" shows "打开" when extra is present and its package is
            // installed, and "下载" otherwise, including when extra is null. Types "52", "51" and
            // "53" get fixed labels, and every other code gets "开始".
            if(list.get(position).getType().equals("22")){ //下载app的类型
                if(list.get(position).getExtra()!=null) {
                    if (AppUtil2.isApplicationAvilible(SquareActivity.this, list.get(position).getExtra().getPkg_name())) { //如果客户端已经有该应用则显示打开
                        holder.start_tv.setText("打开");
                    } else {
                        holder.start_tv.setText("下载");
                    }
                }else{ //否则显示下载
                    holder.start_tv.setText("下载");
                }
            }else if(list.get(position).getType().equals("52")){
                holder.start_tv.setText("进入");
            }else if(list.get(position).getType().equals("51")){
                holder.start_tv.setText("围观");
            }else if(list.get(position).getType().equals("53")){
                holder.start_tv.setText("围观");
            }else{
                holder.start_tv.setText("开始");
            }

            // Set again on every bind, because a recycled row would otherwise keep the listener of
            // its previous position. The action depends on the current label text. For "围观",
            // BrowseActivity opens only for type "53", which also passes follow_id as ad_id.
            holder.start_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    if(textView.getText().equals("下载")){
                       // Reached only for type "22" rows. extra is passed as is and may be null
                       // when it was missing.
                       AppUtil2.downLoadApp(SquareActivity.this,list.get(position).getExtra());
                    }else if(textView.getText().equals("打开")){
                        AppUtil2.openApp(SquareActivity.this,list.get(position).getExtra().getPkg_name());
                    }else if(textView.getText().equals("开始")){
                        Intent intent = new Intent();
                        intent.setClass(SquareActivity.this, BrowseActivity.class);
                        intent.putExtra("URL",url);
                        intent.putExtra("title",title);
                        startActivity(intent);
                    }else if(textView.getText().equals("围观")){
                        if(list.get(position).getType().equals("53")) {
                            Intent intent = new Intent();
                            intent.setClass(SquareActivity.this, BrowseActivity.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("title", title);
                            intent.putExtra("ad_id",list.get(position).getFollow_id());
                            startActivity(intent);
                        }
                    }
                }
            });

            // A tap on the row itself opens BrowseActivity with the entry's url and name for any
            // type except "52".
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!list.get(position).getType().equals("52")) {
                        Intent intent = new Intent();
                        intent.setClass(SquareActivity.this, BrowseActivity.class);
                        intent.putExtra("URL", url);
                        intent.putExtra("title", title);
                        startActivity(intent);
                    }
                }

            });
            // The icon is loaded through ImageManager into the recycled ImageView. Name and
            // description are rebound on every call.
            ImageManager.displayImage(holder.logo, list.get(position).getIcon());
            holder.name.setText(list.get(position).getName());
            holder.des.setText(list.get(position).getDescription());
            return convertView;
        }
        /**
         * Holds a row's looked-up child views, stored in the row view's tag.
         */
        public class SquareHolder{
            ImageView logo;
            TextView name;
            TextView des;
            TextView start_tv;
        }
    }
}
