/*
 * Lists the contents of one category in a RecyclerView, with a tap on an item opening
 * ContentDetailFragment for its id. MrCatzList drives paging: pull-to-refresh and the first load
 * ask for page "1", and load-more passes its page number. getData replaces the adapter's data for
 * page 1 and appends it for later pages. When page 1 has a false status, the list is cleared and
 * the server text appears in the no-data panel, whose button reloads page 1.
 */
package com.welteno.al_azhar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welteno.al_azhar.R;
import com.welteno.al_azhar.adapter.ContentAdapter;
import com.welteno.al_azhar.model.Content;
import com.welteno.al_azhar.model.DataResponse;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzFragment;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzList;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzPost;
import com.welteno.al_azhar.mrCatzBaseClass.MrCatzRVadapter;
import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

public class ContentFragment extends MrCatzFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvNoData)
    TextView tvNoData;
    @BindView(R.id.bgNoData)
    FrameLayout bgNoData;

    /**
     * Set through create; type has no default and is compared in onCreateView, so it must be set
     * before the view is created.
     */
    private String cat_id;
    private String titleString = "";
    private String type;

    private ContentAdapter adapter;

    /**
     * Factory chaining the three setters, each of which returns the same instance.
     */
    public static ContentFragment create(String cat_id, String title, String type){
        return new ContentFragment().setCat_id(cat_id).setTitleString(title).setType(type);
    }

    public ContentFragment setCat_id(String cat_id) {
        this.cat_id = cat_id;
        return this;
    }

    public ContentFragment setTitleString(String titleString) {
        this.titleString = titleString;
        return this;
    }

    public ContentFragment setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        ButterKnife.bind(this,view);
        title.setText(titleString);
        getCatzActivity().setToolbar(toolbar,false,"");
        getCatzActivity().showBackButton(true);

        adapter = new ContentAdapter(getCatzActivity(),type);
        adapter.setOnItemClickListener(new MrCatzRVadapter.OnItemClickListener<Content>() {
            @Override
            public void onItemClick(int position, Content data) {
                // Each detail is added under the tag "contentdetail-" plus its id, e.g. id 42
                // gives "contentdetail-42".
                getCatzActivity().addFragment("contentdetail-"+data.getId(),ContentDetailFragment.create(data.getId()));
            }
        });

        // Exactly "list" gives a single column; any other value gives a two-column grid.
        if(type.equals("list")){
            rv.setLayoutManager(new LinearLayoutManager(getCatzActivity()));
        }else{
            rv.setLayoutManager(new GridLayoutManager(getCatzActivity(),2));

        }
        rv.setAdapter(adapter);

        new MrCatzList(swipeRefresh,rv).setListener(new MrCatzList.listListener() {
            @Override
            public void onLoadMore(int page) {
                getData(String.valueOf(page));
            }

            @Override
            public void onRefresh() {
                getData("1");
            }
        });
        // The refresh indicator is turned on by hand because the first load is not started by a
        // swipe.
        swipeRefresh.setRefreshing(true);
        getData("1");
        return view;
    }

    /**
     * page is a string, and "1" alone means a fresh load that replaces the list rather than
     * appending to it.
     */
    public void getData(final String page){
        HashMap<String,String> map = new HashMap<>();
        map.put("Method","ContentList");
        map.put("Channel","android");
        map.put("MemberId","0");
        map.put("LoginSession","0");
        map.put("Section","konten");
        map.put("CatId",cat_id);
        map.put("Page",page);

        // The swipe layout is handed to the request so it can be tied to the refresh indicator.
        new MrCatzPost("ContentList",map,MrCatzPost.CONTENT)
                .setSwipeRefresh(swipeRefresh)
                .onCompleted(new MrCatzPost.OnCompletedListener() {
                    @Override
                    public void onCompleted(DataResponse response) {
                        if(response.getStatus()){
                            if(page.equals("1")){
                                adapter.refreshData(response.getDataContent());
                            }else{
                                adapter.addData(response.getDataContent());
                            }
                            bgNoData.setVisibility(View.GONE);
                        }else{
                            if(page.equals("1")){
                                adapter.clearData();
                                tvNoData.setText(response.getText());
                                bgNoData.setVisibility(View.VISIBLE);
                            }else{
                                // A false status on a later page keeps the items already shown and
                                // leaves the panel hidden.
                                bgNoData.setVisibility(View.GONE);

                            }
                        }
                    }
                }).connect();
    }

    /**
     * The retry button reloads from the first page, with the refresh indicator showing.
     */
    @OnClick(R.id.btNoData)
    public void onViewClicked() {
        swipeRefresh.setRefreshing(true);
        getData("1");
    }
}
