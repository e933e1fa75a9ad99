/*
 * Shows a list of CPLibBean entries in a vertical RecyclerView, with an IndexView side bar for
 * jumping to a letter. The list arrives as a parcelable list in the fragment arguments under
 * "CPLIBDATA". onCreateView inflates the layout, wires the views, then reads the arguments. Only
 * when the list is present does setAdapterData attach the adapter, the click handler that opens
 * the detail screen by item id, and the index listener.
 */
package com.brabedex.doufu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.CPLibBean;
import com.brabedex.doufu.services.CpService;
import com.brabedex.doufu.ui.adapter.CpLibsAdapter;
import com.brabedex.doufu.ui.view.IndexView;
import com.brabedex.doufu.util.ItemClickSupport;

import java.util.ArrayList;

public class CpLibListFragment extends Fragment {

    private IndexView mIndexView;
    private RecyclerView rvContacts;

    private ArrayList<CPLibBean> cplibs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cp_lib_list_fragment, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        rvContacts = (RecyclerView) view.findViewById(R.id.rv_contacts);
        // A layout manager is in place even when no list arrives; setAdapterData later installs
        // its own vertical one.
        rvContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
        mIndexView = (IndexView) view.findViewById(R.id.index_view);
    }

    private void initData() {
        // The fragment must be created with an arguments Bundle, because getArguments() is
        // dereferenced directly; a missing key gives null and the list stays empty with no
        // adapter.
        cplibs = getArguments().getParcelableArrayList("CPLIBDATA");
        if(cplibs!=null){
          setAdapterData();
        }
    }

    private void setAdapterData(){
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContacts.setLayoutManager(mManager);
        rvContacts.setAdapter(new CpLibsAdapter(cplibs, R.layout.item_cp_gay_libs_item, getActivity()));
        ItemClickSupport.addTo(rvContacts)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        cplibs.get(position).getIndex();
                        CpService.enterCpDesActivity(getActivity(),cplibs.get(position).getId());
                    }
                });
        mIndexView.setListener(new IndexView.OnIndexSelectListener() {
            @Override
            public void onItemSelect(int position, String index) {
                // Linear scan for the first item whose index string equals the selected one; e.g.
                // items A, A, C and selection "C" scroll to position 2 with zero offset so it sits
                // at the top, and no match leaves the list where it is.
                for (int i = 0; i < cplibs.size(); i++) {
                    if (cplibs.get(i).getIndex().equals(index)) {
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager)rvContacts.getLayoutManager();
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
    }
}
