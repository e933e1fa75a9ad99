/*
 * Hosts a single nested content fragment that is configured to load paged album items from a fixed
 * endpoint.
 */
package com.brabedex.doufu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brabedex.doufu.R;
import com.brabedex.doufu.bean.AlbumsBean;

public class CartoonRankListFragment extends DiaobaoBaseFragment {
    private DoufuContentFragment cartoonRankFragment;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cartoon_my_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The child is set up through `setArgument` with the key `items`, the `AlbumsBean` type, a
        // numeric argument and the request URL. It is then swapped into `cartoon_frame_container`
        // by the child fragment manager, so it lives and dies with this fragment.
        cartoonRankFragment = new DoufuContentFragment();
        cartoonRankFragment.setArgument("items",
                AlbumsBean.class,
                1045,
                "http://api.storyhub.example/index.php/albums/items?id=355&size=10");
                getChildFragmentManager().beginTransaction()
                .replace(R.id.cartoon_frame_container, cartoonRankFragment).commit();
    }
}
