/*
 * Lists a user's saved playbacks for their live room, with pull-to-refresh, paged loading,
 * playback and confirmed deletion. On view creation, initView reads the user id, sets up the list
 * and its refresh listeners, and then calls getRoomid. That request turns the stored live id into
 * a room id and then triggers the first getPlaybackList call. Each list answer either replaces or
 * extends mList, depending on pageNum. The inner adapter reads mList and the userid and roomId
 * fields directly, and the delete flow posts to the server before removing a row.
 */
package com.privevel.jiankangpinpin.main.videolist;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.privevel.jiankangpinpin.R;
import com.privevel.jiankangpinpin.common.utils.HttpUtils;
import com.privevel.jiankangpinpin.main.model.DeleteLive;
import com.privevel.jiankangpinpin.main.model.LiveInfo;
import com.privevel.jiankangpinpin.main.model.SaveVodList;
import com.privevel.jiankangpinpin.playback.TCPlaybackActivity;
import com.privevel.jiankangpinpin.uploadvideo.UIUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SavePlaybackFragment extends Fragment {
    private RecyclerView recyclerView;
    private Myadapter myadapter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Starts empty and is filled only by a code-1 answer in getRoomid, so a refresh done before
     * that answer sends an empty liveId.
     */
    private String roomId ="";
    private String userid;
    /**
     * Sent unchanged as the objecttype parameter with every list request.
     */
    private String objecttype = "3";
    /**
     * Stays null until the first code-1 list answer, and the same code creates the adapter that
     * reads it.
     */
    List<SaveVodList.DataBean.RowsBean> mList;
    /**
     * The 1-based page that the next list request asks for. Refresh resets it to 1 and load-more
     * raises it before the request is sent.
     */
    int pageNum = 1;
    int pageSize = 10;

    public static SavePlaybackFragment newInstance(String param1, String param2) {
        SavePlaybackFragment fragment = new SavePlaybackFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ischange", "ssss111");
    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_save_playback, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view) {
        // Read once from SharedPreferences and reused for both the list requests and the delete
        // request.
        userid = SPStaticUtils.getString("sp_userId");

        recyclerView = view.findViewById(R.id.recycler_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Setting the page back to 1 makes getPlaybackList throw away the old list and
                // adapter when the answer comes, so refreshed rows are not added twice.
                pageNum = 1;
                getPlaybackList(userid,roomId,objecttype);
                // Called right after the request is queued, not when it answers, so the refresh
                // indicator stops before new rows arrive.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 1 the next load-more asks for page 2 with size 10, which
                // means rows 11 to 20.
                pageNum++;
                getPlaybackList(userid,roomId,objecttype);
                refreshLayout.finishLoadMore();
            }
        });
        // Runs after both listeners are attached. The first list fetch is chained from its
        // response, not called here.
        getRoomid();

    }
    private void getRoomid() {
        // Posts the stored "sp_liveId". On a code-1 answer, the id in the answer's data becomes
        // roomId for the list and delete requests.
        OkHttpUtils.post().
                url(HttpUtils.LIVEGETMYLIVEINFO)
                .addParams("liveId", SPStaticUtils.getString("sp_liveId"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("getRoomid",""+e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("getRoomid",response);
                            LiveInfo liveInfo = new Gson().fromJson(response, LiveInfo.class);
                            if(liveInfo.getCode()==1){
                                roomId = liveInfo.getData().getId()+"";
                                // The list is fetched only on a code-1 answer. Any other code, or
                                // a parse failure, leaves the list unloaded; a parse failure is
                                // shown.
                                getPlaybackList(userid,roomId,objecttype);
                            }
                        }catch (Exception e){
                            ToastUtils.showShort("获取直播间信息失败");
                        }

                    }
                });

    }

    /**
     * The parameters hide the fields of the same names, while page and size are read from the
     * fields at the moment the request is built.
     */
    private void getPlaybackList( String userId, String roomId, String objecttype) {
        OkHttpUtils.post().
                url(HttpUtils.PLAYBACKGETPLAYBACKLIST)
                .addParams("userId",userId)
                .addParams  ("liveId",roomId)
                .addParams  ("objecttype",objecttype)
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

                        // If parsing fails or a code other than 1 comes back, the current list and
                        // adapter stay as they were and nothing is shown.
                        try {
                            SaveVodList vodList = new Gson().fromJson(response, SaveVodList.class);
                            if(vodList.getCode()==1){
                                // On page 1 a new list and adapter replace the old ones. On later
                                // pages rows are added to the same list, so pages pile up in the
                                // order they were asked for.
                                if(pageNum==1){
                                    mList = new ArrayList<>();
                                    myadapter = new Myadapter();
                                    recyclerView.setAdapter(myadapter);
                                }

                                mList.addAll(vodList.getData().getRows());
                                // The whole list is rebound, not only the rows that were added.
                                myadapter.notifyDataSetChanged();

                            }
                        }catch (Exception e){

                        }
                    }
                });
    }

    /**
     * Reads rows straight from the fragment's mList, so every change to that list must be followed
     * by a notify call on this adapter.
     */
    class Myadapter extends RecyclerView.Adapter<Myviewholder>{

        @NonNull
        @Override
        public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.play_back_item_edit, parent, false);
            return new Myviewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
            holder.tvName.setText(mList.get(position).getTitle());
            holder.tvTime.setText(mList.get(position).getStarttime());
            // The click handler keeps the position from this bind and sends the row's play URL,
            // together with a member count of "0" and an empty pusher name.
            holder.tvPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_play = new Intent(getActivity(), TCPlaybackActivity.class);
                    intent_play.putExtra("play_url", mList.get(position).getPlay_url());
                    intent_play.putExtra("member_count", "0");
                    intent_play.putExtra("pusher_name", "");
                    startActivity(intent_play);
                }
            });
            holder.tvDetele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //弹窗
                    View inflate = View.inflate(getContext(), R.layout.confirm_delete_live, null);
                    // A 200dp-wide popup that wraps its content. Being focusable and touchable
                    // outside means a tap outside it or Back closes it, and that runs the dismiss
                    // listener.
                    PopupWindow popupWindow = new PopupWindow(inflate);
                    popupWindow.setWidth(UIUtils.dp2Px(200));
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    popupWindow.setOutsideTouchable(true);

                    WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                    // The activity window is dimmed to 0.6 alpha while the popup is open. The
                    // dismiss listener puts it back to 1, so every way of closing the popup undoes
                    // the dim.
                    layoutParams.alpha = .6f;
                    getActivity().getWindow().setAttributes(layoutParams);

                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                            attributes.alpha = 1f;
                            getActivity().getWindow().setAttributes(attributes);
                        }
                    });

                    inflate.findViewById(R.id.btnCancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                        }
                    });

                    inflate.findViewById(R.id.btnSure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //结束视窗
                            popupWindow.dismiss();
                            // The popup closes first, then the delete is posted with the user id,
                            // the room id and the id of the row at the stored position.
                            OkHttpUtils.post().
                                    url(HttpUtils.PLAYBACKDELPLAYBACKINFO)
                                    .addParams("userId",userid)
                                    .addParams("liveId",roomId)
                                    .addParams("playId",mList.get(position).getId()+"")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.e("tvDelete",""+e.getMessage());

                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.e("tvDelete",response);
                                            try {
                                                DeleteLive deleteLive = new Gson().fromJson(response, DeleteLive.class);
                                                if(deleteLive.getCode()==1){
                                                    // Only a code-1 answer removes the row locally.
                                                    // Rebinding everything afterwards gives the rows
                                                    // that remain handlers with their new positions.
                                                    mList.remove(position);
                                                    Myadapter.this.notifyDataSetChanged();
                                                }
                                            }catch (Exception e){
                                                Log.e("tvDelete",e.getMessage());
                                            }


                                        }
                                    });
                        }
                    });
                    // The popup is centred over the activity's flContainer view, not over the row
                    // that was tapped.
                    popupWindow.showAtLocation((View) getActivity().findViewById(R.id.flContainer), Gravity.CENTER,0,0);

                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Holds the views of one play_back_item_edit row. The play and delete controls are image views
     * that act as buttons.
     */
    class Myviewholder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView tvTime;
        ImageView tvPlay;
        ImageView tvDetele;
        TextView tvEdit;
        LinearLayout llItemPlayback;
        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvPlay = itemView.findViewById(R.id.tv_play);
            tvDetele = itemView.findViewById(R.id.tv_delete);
            llItemPlayback = itemView.findViewById(R.id.llItemPlayback);
        }
    }
}
