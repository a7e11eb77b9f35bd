/*
 * Lists a user's playback recordings page by page in a pull-to-refresh RecyclerView and opens the
 * tapped one in TCPlaybackActivityEdit. onViewCreated reads the stored user id, starts an
 * asynchronous room-id request, wires the refresh and load-more listeners, then loads page 1.
 * getData (GET, type "1") and getCameraData (POST, type "2") both parse a PlaybackData response
 * and share pageNum, totalPage, mList and the adapter: a page-1 response replaces list and
 * adapter, and later pages append. The viewer is started for a result, and returning with request
 * code 1000 triggers an automatic refresh.
 */
package com.privevel.jiankangpinpin.main.videolist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.LiveInfo;
import com.privevel.jiankangpinpin.main.model.PlaybackData;
import com.privevel.jiankangpinpin.playback.TCPlaybackActivityEdit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class UnsavePlaybackFragment extends Fragment {
    /**
     * Replaced together with mList whenever a successful response arrives for page 1.
     */
    private Myadapter myadapter;
    /**
     * Read from SPStaticUtils key "sp_userId"; the value "951" switches on the camera/phone tab
     * buttons.
     */
    private String userid;
    /**
     * 0 until a tab is tapped, 1 after the camera tab, 2 after the phone tab; only consulted for
     * user "951".
     */
    int checkPos=0;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the adapter: a new list on page 1, appended to on later pages, and cleared
     * when a response code is not 1.
     */
    List<PlaybackData.DataDTO.DataDTOTwo> mList=new ArrayList<>();
    public SmartRefreshLayout refreshLayout;
    /**
     * 1-based page sent as the "page" parameter. Load-more increments it before checking
     * totalPage: with totalPage 3 and pageNum 3 it becomes 4, which is greater than 3, so no
     * request is sent and the value stays at 4 until a refresh or tab tap resets it.
     */
    int pageNum=1;
    int pageSize=10;
    /**
     * Overwritten from every successful response, whichever list it came from.
     */
    int totalPage=1;
    /**
     * Filled asynchronously by getRoomid; it stays null if that request fails or returns a code
     * other than 1, and the "roomid" extra is then null.
     */
    private String roomId;

    /**
     * Reads the fragment's mList field on every call instead of holding its own reference, so
     * whatever list the field currently points to is what gets bound and counted.
     */
    class Myadapter extends RecyclerView.Adapter<Myviewholder>{
        @NonNull
        @Override
        public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(getActivity()).inflate(R.layout.play_back_item,parent,false);
            return new Myviewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
            // Show the part of the name between the first and the last underscore; a name with
            // fewer than two underscores is shown whole
            String name=mList.get(position).getBasicInfo().getName();
            holder.tvName.setText(name.indexOf('_')<name.lastIndexOf('_')?name.substring(name.indexOf('_')+1,name.lastIndexOf('_')):name);
            holder.tvTime.setText(mList.get(position).getStarttime());
            // A debouncing listener, so quick repeated taps do not start the viewer more than
            // once.
            holder.llItemPlayback.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
                @Override
                public void onDebouncingClick(View v) {
                    Intent intent=new Intent(getActivity(), TCPlaybackActivityEdit.class);
                    // Position is the one captured at bind time, and it indexes the current mList
                    // for the media URL, file id and start time.
                    intent.putExtra("play_url",mList.get(position).getBasicInfo().getMediaUrl());
                    intent.putExtra("member_count","0");
                    intent.putExtra("pusher_name","");
                    intent.putExtra("userid",userid);
                    intent.putExtra("roomid",roomId);
                    // The title is the trimmed name shown in the row, not the raw name from the
                    // data.
                    intent.putExtra("title",holder.tvName.getText().toString());
                    intent.putExtra("fileid",mList.get(position).getFileId());
                    intent.putExtra("starttime",mList.get(position).getStarttime());
                    // Request code 1000 is the one onActivityResult checks before refreshing the
                    // list.
                    startActivityForResult(intent,1000);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Caches the name, time and clickable container views of one play_back_item row.
     */
    class Myviewholder extends RecyclerView.ViewHolder{

        TextView tvName;
        TextView tvTime;
        LinearLayout llItemPlayback;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            llItemPlayback = itemView.findViewById(R.id.llItemPlayback);
        }
    }

    /**
     * param1 is ignored and no arguments bundle is set; every instance starts with the same
     * defaults.
     */
    public static UnsavePlaybackFragment newInstance(String param1) {
        UnsavePlaybackFragment fragment = new UnsavePlaybackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_unsave_playback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be set before initData runs, because initData and the load-more listener call
        // userid.equals.
        userid = SPStaticUtils.getString("sp_userId");
        // Runs in the background; a row tapped before its response arrives passes a null room id.
        getRoomid();
        // initView comes first because the load responses set the adapter on recyclerView and the
        // listeners must exist before data arrives.
        initView(view);
        initData(view);

    }

    /**
     * The lifecycle hooks below only log; the list reloads only through pull-to-refresh, a tab tap
     * or a return from the viewer.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("ischange","ssss");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("ischange","hidden");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("ischange","onStart");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.e("ischange","onAttach");
    }

    private void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout=view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("onRefresh","refresh");
                // Page 1 makes the next response replace the list and adapter instead of
                // appending. For user "951", initData reloads the list of the chosen tab (the
                // camera list until the phone tab is chosen).
                pageNum=1;
                initData(view);
                // Called right after the request is queued, so the refresh indicator stops before
                // the new data arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum++;
                if(pageNum>totalPage){
                    refreshLayout.finishLoadMore();
                    return;
                }
                // checkPos 0 (the first camera load from initData) and 1 page the camera list;
                // 2 pages the phone list.
                if(userid.equals("951")){
                    if(checkPos!=2){
                        getCameraData("2201","2");
                    }else{
                        getData(userid,"1");
                    }
                }else{
                    getData(userid,"1");
                }
                // As with refresh, load-more finishes right after queuing the request and does not
                // wait for the response.
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void initData(View view) {
        Log.e("UnsavePlaybackFragment",userid);
        if(userid.equals("951")){
            // The tab bar is made visible only for user "951"; other users never reach this code.
            LinearLayout ll_container=view.findViewById(R.id.ll_container);
            ll_container.setVisibility(View.VISIBLE);
            Button camera_playback=view.findViewById(R.id.camera_playback);
            Button phone_playback=view.findViewById(R.id.phone_playback);
            camera_playback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resetting to page 1 makes the response replace the list rather than append
                    // to whatever tab was shown before.
                    pageNum=1;
                    // The fixed value "2201" is sent as the user id with type "2", whatever user
                    // is logged in.
                    getCameraData("2201","2");
                    checkPos=1;
                }
            });
            phone_playback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageNum=1;
                    getData(userid,"1");
                    checkPos=2;
                }
            });
            // User "951" gets the camera and phone buttons and starts on the camera list (a refresh
            // keeps the phone list once it is chosen); everyone else sees only the phone list.
            if(checkPos==2){
                getData(userid,"1");
            }else{
                getCameraData("2201","2");
            }
        }else{
            getData(userid,"1");
        }

    }

    private void getRoomid() {
        // POSTs the stored "sp_liveId" and keeps only the returned id; errors and parse failures
        // are ignored, leaving roomId unchanged.
        OkHttpUtils.post()
                .url(HttpUtils.LIVEGETMYLIVEINFO)
                .addParams("liveId",SPStaticUtils.getString("sp_liveId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("",response);
                            LiveInfo info=new Gson().fromJson(response,LiveInfo.class);
                            // A code of 1 is the success check used by all three response handlers
                            // in this class.
                            if(info.getCode()==1){
                                roomId=info.getData().getId()+"";
                            }
                        }catch (Exception e){

                        }

                    }
                });
    }

    /**
     * Sends the current pageNum and pageSize, so callers set pageNum before calling; the response
     * updates the shared list and adapter.
     */
    private void getData(String userId,String type){
        OkHttpUtils.get()
                .url(HttpUtils.PLAYBACKGETVODURL)
                .addParams("userId",userId)
                .addParams("type",type)
                .addParams("page",pageNum+"")
                .addParams("size",pageSize+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getData",""+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("getData",response);
                        try {
                            PlaybackData playbackData=new Gson().fromJson(response,PlaybackData.class);

                            if(playbackData.getCode()==1){

                                // A fresh list and adapter on page 1 drop the rows of the
                                // previously shown tab or page set.
                                if(pageNum==1){
                                    mList=new ArrayList<>();
                                    myadapter=new Myadapter();
                                    recyclerView.setAdapter(myadapter);
                                }
                                // For example, a response with totalPage 2 lets one more load-more
                                // request through (page 2) and stops the one after.
                                totalPage=playbackData.getData().getTotalPage();
                                mList.addAll(playbackData.getData().getData());
                                myadapter.notifyDataSetChanged();

                            }else{
                                // A non-success code empties the list no matter which page was
                                // requested. A parse failure is caught and leaves the list as it
                                // was.
                                mList.clear();
                                myadapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){

                        }
                    }
                });
    }


    /**
     * Same request and response handling as getData but sent as POST. The userid parameter shadows
     * the field, which is why the fallbacks below name the field explicitly.
     */
    private void getCameraData(String userid, String type){
        OkHttpUtils.post()
                .url(HttpUtils.PLAYBACKGETVODURL)
                .addParams("userId",userid)
                .addParams("type",type)
                .addParams("page",pageNum+"")
                .addParams("size",pageSize+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("UnsavePlaybackFragment",""+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("UnsavePlaybackFragment",response);
                        try {
                            PlaybackData playbackData=new Gson().fromJson(response,PlaybackData.class);

                            if(playbackData.getCode()==1){
                                // No camera recordings: also load the phone recordings
                                if(type.equals("2")&&playbackData.getData().getData().size()==0){
                                    // Uses the logged-in user's id from the field, not the "2201"
                                    // passed in as the parameter.
                                    getData(UnsavePlaybackFragment.this.userid,"1");
                                }
                                if(pageNum==1){
                                    mList=new ArrayList<>();
                                    myadapter=new Myadapter();
                                    recyclerView.setAdapter(myadapter);
                                }
                                totalPage=playbackData.getData().getTotalPage();
                                mList.addAll(playbackData.getData().getData());
                                myadapter.notifyDataSetChanged();

                            }else{
                                mList.clear();
                                myadapter.notifyDataSetChanged();
                            }
                        }catch (Exception e){
                            // A camera response that cannot be parsed falls back to loading the
                            // phone list, as an empty camera list does.
                            if(type.equals("2")){
                                getData(UnsavePlaybackFragment.this.userid,"1");
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==1000){
            Log.e("unsave","ffffff");
            // autoRefresh runs the refresh listener set in initView, so pageNum goes back to 1 and
            // initData reloads the tab chosen through checkPos.
            refreshLayout.autoRefresh();
        }
    }
}
