/*
 * Shows a paged, vertically scrolling feed of videos fetched newest first by create_date, plays
 * them through PlayAdapter, and lets the user like, comment on, follow, save or delete a video.
 * Each server call is an HttpNetUtil observable, observed on the main thread and held in one
 * CompositeSubscription. The answers change list_shouye (the feed) or list_comment (the open
 * comment sheet), and the adapter is then notified. EventBus links the feed to other screens:
 * follow and delete results are posted and also received here, so a change made anywhere updates
 * every feed item with the matching id. Playback follows the lifecycle, the user-visible hint and
 * IsHiddenEvent, and starts only when the fragment is resumed, visible and not hidden.
 */
package com.altavel.dumbo.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.lmx.library.media.VideoPlayRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.CommentListAdapter;
import com.altavel.dumbo.adapter.PlayAdapter;
import com.altavel.dumbo.bean.CommentListBean;
import com.altavel.dumbo.bean.VideoListBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.event.AddCancelFocusListEvent;
import com.altavel.dumbo.event.DeleteVideoEvent;
import com.altavel.dumbo.event.IsHiddenEvent;
import com.altavel.dumbo.event.LikeUnLikeVideoEvent;
import com.altavel.dumbo.event.VideoLikeUnLikeEvent;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.PersonalInfoActivity;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RecyclerViewSpacesItemDecoration;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.DYLoadingView;
import com.altavel.dumbo.view.DeleteSavePopwindow;
import com.altavel.dumbo.view.NoDoubleClickListener;
import com.altavel.dumbo.view.OnRecyclerViewScrollListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the popup's click listener, so the save, cancel and delete taps of
 * DeleteSavePopwindow all arrive in setOnItemClick.
 */
public class RecommandFragment extends Fragment implements DeleteSavePopwindow.OnItemClickListener {
    private DeleteSavePopwindow deleteSavePopwindow;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DYLoadingView dyLoadingView;
    private VideoPlayRecyclerView videoPlayRecyclerView;
    private List<VideoListBean.DataBean.ListBean>list_focus=new ArrayList<>();
    /**
     * The feed items in the order the server sent them, with each new page appended at the end.
     * Every adapter callback passes an index into this list, so removing items shifts the
     * positions that later callbacks refer to.
     */
    private List<VideoListBean.DataBean.ListBean>list_shouye=new ArrayList<>();
    /**
     * The comments of the video whose sheet is open. The list is cleared each time a sheet opens,
     * and a comment posted here is inserted at index 0.
     */
    private List<CommentListBean.DataBean.ListBean>list_comment=new ArrayList<>();
    /**
     * Page size of each feed request, so page n asks for items (n-1)*10+1 to n*10; page 3, for
     * example, covers items 21 to 30.
     */
    private int limit=10;
    private int limitComm=10;
    private int pageFocus=1;
    /**
     * The last feed page requested. It is reset to 1 by pull-to-refresh and by every new view.
     */
    private int pageVideo=1;
    /**
     * The last comment page requested for the open sheet, reset to 1 when a sheet opens.
     */
    private int pageC=1;
    /**
     * Set by pull-to-refresh, so that the next successful load plays item 0 and clears the flag.
     */
    private boolean isRefresh=false;
    private PlayAdapter playAdapter;
    private int isFirstAnimator=0;
    private VideoListBean videoListBean;
    private TextView text_comments,text_emptys,text_empty;
    private RecyclerView recy_comment_list;
    private CommentListAdapter commentListAdapter;
    private EditText ed_comments_contents;
    private Dialog dialog_comment,dialog_delete_comment,dialog_delete_video;
    private Button bt_submit_comments;
    /**
     * The last parsed comment page. addComments raises the total held here when it shows a new
     * comment.
     */
    private CommentListBean commentListBean;
    /**
     * The feed index of the item whose save/delete popup was last opened. saveVideo and the delete
     * dialog read it later.
     */
    private int currentPosition=0;
    /**
     * True while this view exists but its first page has not been requested yet. It lets
     * setUserVisibleHint start the deferred first load.
     */
    private boolean  isFirstLoad=false;
    private boolean  isVisebile=false;
    /**
     * The state from the last IsHiddenEvent. onResume starts playback only when this is false.
     */
    private boolean isHidden;
    // The requests of the current view, cancelled in onDestroyView so no answer reaches a
    // destroyed view or a detached fragment.
    private CompositeSubscription subscriptions=new CompositeSubscription();
    /**
     * Builds the feed view, wires every adapter callback to a request method, and starts the first
     * load only if the fragment is already visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_shouye,null);
        // A recreated view loads again from page 1 into an empty list.
        isFirstLoad=true;
        pageVideo=1;
        list_shouye.clear();
        // Paired with unregister in onDestroyView. Because of that pairing, a recreated view
        // registers again without being registered twice.
        EventBus.getDefault().register(this);
        deleteSavePopwindow=new DeleteSavePopwindow(getActivity());
        deleteSavePopwindow.setOnItemClickListener(this);
        swipeRefreshLayout=view.findViewById(R.id.swipe_refresh);
        text_emptys=view.findViewById(R.id.text_emptys);
        dyLoadingView=view.findViewById(R.id.dy3);
        videoPlayRecyclerView=view.findViewById(R.id.recyc_video);
         // The adapter is given list_shouye. Every request handler below changes that same list
         // and then notifies the adapter.
         playAdapter = new PlayAdapter(getActivity(), list_shouye);
        // Clears and redraws the feed before requesting page 1, so old items are not shown under
        // the spinner. isRefresh makes the success handler play the first video.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                pageVideo=1;
                list_shouye.clear();
                playAdapter.notifyDataSetChanged();
                isRefresh=true;
                getVideoList(limit,pageVideo,"desc","create_date");
            }
        });
        // The loading animation stays until the first feed answer or error; both handlers stop and
        // hide it.
        dyLoadingView.setVisibility(View.VISIBLE);
        dyLoadingView.start();
        // Reaching the bottom of the list loads the next page, which is appended behind the items
        // already shown.
        videoPlayRecyclerView.getRecyclerView().addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // The page number is raised before the request. If the request fails it is set
                // back, so the next bottom reach asks for the same page again.
                pageVideo++;
                getVideoList(limit,pageVideo,"desc","create_date");
            }
        });
        // In a pager, a fragment created off-screen has a false hint here. Its first page then
        // waits, with isFirstLoad still true, until setUserVisibleHint reports it visible.
        if (getUserVisibleHint()){
            getVideoList(limit,pageVideo,"desc","create_date");
            isFirstLoad=false;
         }
        videoPlayRecyclerView.setAdapter(playAdapter);
        // checkZan 0 means the current user has not liked the video yet, so the tap likes it; any
        // other value unlikes it. The item changes only when the server answers.
        playAdapter.setOnItemHeartClick(new PlayAdapter.OnItemHeartClick() {
            @Override
            public void setOnItemHeartClick(int position) {
                if (list_shouye.get(position).getCheckZan()==0){
                    Log.d("positiontest",""+position);
                    videoLike(list_shouye.get(position).getId(),list_shouye.get(position).getUserId(),position);
                }else {
                    Log.d("positiontest",""+position);
                    unLike(list_shouye.get(position).getId(),list_shouye.get(position).getUserId(),position);
                }
            }
        });

        // Each tap builds a fresh bottom sheet for the tapped video, starting at comment page 1
        // with an empty list.
        playAdapter.setOnItemCommentClick(new PlayAdapter.OnItemCommentClick() {
            @Override
            public void setOnItemCommentClick(final int position) {
                pageC=1;
                dialog_comment=null;
                list_comment.clear();
                if (dialog_comment==null){
                    View view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.pop_video_comment, null);
                    // The request is started before the views below are looked up. Its answer is
                    // delivered through the main-thread scheduler after this method returns, so by
                    // then text_comments, text_empty and recy_comment_list are already set.
                    getComentList(limitComm,pageC,position);
                    Log.d("pagepage",""+pageC);
                    recy_comment_list=view.findViewById(R.id.recyc_comment_list);
                    text_empty=view.findViewById(R.id.recyc_empty);
                    bt_submit_comments=view.findViewById(R.id.bt_submit_commit);
                    ed_comments_contents=view.findViewById(R.id.edit_add_comments);
                    text_comments = view.findViewById(R.id.comment_nums);
                    dialog_comment=new Dialog(getActivity(),R.style.dialogThemes);
                    dialog_comment.setContentView(view);
                    //设置对话框占据屏幕的大小
                    WindowManager.LayoutParams lp =  dialog_comment.getWindow().getAttributes();
                    // Full display width and three quarters of its height, so a 1080×1920 display
                    // gives a 1080×1440 sheet anchored at the bottom.
                    lp.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();//全屏
                    lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight()*3/4;;
                    dialog_comment.getWindow().setAttributes(lp);
                    dialog_comment.getWindow().setGravity(Gravity.BOTTOM);
                    dialog_comment.setCanceledOnTouchOutside(true);
                    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recy_comment_list.setLayoutManager(linearLayoutManager);
                    commentListAdapter=new CommentListAdapter(list_comment,getActivity());
                    recy_comment_list.addItemDecoration(new RecyclerViewSpacesItemDecoration(58));
                    recy_comment_list.setAdapter(commentListAdapter);
                    // Paging for the sheet: each bottom reach asks for the next comment page of
                    // the same captured feed position.
                    recy_comment_list.addOnScrollListener(new OnRecyclerViewScrollListener() {
                        @Override
                        public void onBottom() {
                            pageC++;
                            getComentList(limitComm,pageC,position);
                        }
                    });
                    commentListAdapter.setOnCommentLongClick(new CommentListAdapter.OnItemCommentLongClick() {
                        @Override
                        public void setOnItemCommentLongClick(int position) {
                            if (PreferenceUtil.getStringValue(getActivity(),"userId").equals(list_comment.get(position).getUserId())){

                            }
                        }
                    });
                    // Opens the profile of the comment's author, passing its user id as
                    // "userToUserId".
                    commentListAdapter.setOnHeadClick(new CommentListAdapter.OnItemHeadClick() {
                        @Override
                        public void setOnItemHeadClick(int position) {
                            startActivity(new Intent(getActivity(),PersonalInfoActivity.class).putExtra("userToUserId",list_comment.get(position).getUserId()));
                        }
                    });
                    dialog_comment.show();
                    // Empty text is refused with a toast. Otherwise the comment is posted for the
                    // video at the captured feed position.
                    bt_submit_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(ed_comments_contents.getText().toString())){
                                Toast.makeText(getActivity(),getString(R.string.comment_content_not_empty),Toast.LENGTH_SHORT).show();
                            }else {
                                addComments(ed_comments_contents.getText().toString(),list_shouye.get(position).getId(),position);
                            }
                        }
                    });
                }else {
                    dialog_comment.show();
                }

            }
        });
        // Follow tap: asks the server to follow the author of the item at this position.
        playAdapter.setOnItemAddUser(new PlayAdapter.OnItemFocusClick() {
            @Override
            public void setOnItemFocusClcik(int position) {
                addUser(position,list_shouye.get(position).getUserId());
            }
        });
        // The save row is always offered. The delete row shows only when the stored logged-in
        // userId equals the item's owner id, so users can delete only their own videos.
        playAdapter.setShowDeletePop(new PlayAdapter.OnItemDeleteClick() {
            @Override
            public void showDeletePop(int position) {
                currentPosition=position;
                if (!PreferenceUtil.getStringValue(getActivity(), "userId").equals(list_shouye.get(position).getUserId())){
                    deleteSavePopwindow.hideDeleteRow();
                }else {
                    deleteSavePopwindow.showDeleteRow();
                }
                // The popup is anchored to the activity's view with id parent, bottom centre, with
                // no offset.
                deleteSavePopwindow.showAtLocation(getActivity().findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
            }
        });
        // Opens the profile of the video's author.
        playAdapter.setOnItemHeadClick(new PlayAdapter.OnItemHeadClick() {
            @Override
            public void setOnHeadClick(int position) {
                startActivity(new Intent(getActivity(),PersonalInfoActivity.class).putExtra("userToUserId",list_shouye.get(position).getUserId()));
            }
        });

        return view;
    }
    /**
     * clear unsubscribes the pending requests but, unlike unsubscribe, leaves the composite usable
     * for the requests of a recreated view. Unregistering here balances the register in
     * onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        EventBus.getDefault().unregister(this);
        playAdapter.release();
    }
    /**
     * Looks up the framework's status_bar_height dimension by name. It returns 0 when the resource
     * id lookup finds nothing (id 0).
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Follow state changed somewhere. Every feed item by that author is updated, since one author
     * can have several videos in the feed. As a sticky subscriber it is also handed the last
     * sticky event of this type when it registers.
     */
    @Subscribe(sticky = true ,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent message) {
        for (int k=0;k<list_shouye.size();k++){
            if (message.getUserId().equals(list_shouye.get(k).getUserId())){
                if (message.isFocus()){
                    list_shouye.get(k).setRelationShip("FOLLOW");
                    playAdapter.notifyDataSetChanged();
                }else {
                    list_shouye.get(k).setRelationShip("NOONE");
                    playAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * The same update as above, driven by the list screen's follow event.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusListEvent message) {
        // This matches the event id against each item's userId in list_shouye and updates every
        // match.
        for (int k=0;k<list_shouye.size();k++){
            if (message.getId().equals(list_shouye.get(k).getUserId())){
                if (message.isFocus()){
                    list_shouye.get(k).setRelationShip("FOLLOW");
                    playAdapter.notifyDataSetChanged();
                }else {
                    list_shouye.get(k).setRelationShip("NOONE");
                    playAdapter.notifyDataSetChanged();
                }
            }
        }
    }
    /**
     * The loop runs from the end, so removing index k does not shift indexes still to be visited.
     * The long id is turned into a string to match the event's id; id 42 is compared as "42".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteVideoEvent message) {
        // A deleted video, here or on another screen, leaves this feed.
        for (int k=list_shouye.size()-1;k>=0;k--){
            if (message.getVideoId().equals(list_shouye.get(k).getId()+"")){
                list_shouye.remove(k);
                playAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Follows the author of the item at postion. Code 0 means success and 10021 means the login
     * has expired. Any other code shows the server's message, and a transport error is only
     * logged.
     */
    private void addUser(final int postion, final String userId) {
        subscriptions.add(HttpNetUtil.addUserFocus(userId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                final String response = (String) o;
                Log.d("logintest", response);
                try {

                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        // This fragment also receives the posted event. Its handler sets FOLLOW on
                        // every item by this author, not just the tapped one.
                        EventBus.getDefault().post(new AddCancelFocusEvent(true,userId));
                        list_shouye.get(postion).setRelationShip("FOLLOW");
                        playAdapter.notifyDataSetChanged();
                    } else {
                        // 10021: the stored login flag is cleared, all tracked activities are
                        // finished and the login screen is opened. The same handling appears in
                        // each request below.
                        if (code == 10021){
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin",false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * Handles VideoLikeUnLikeEvent, a different type from the LikeUnLikeVideoEvent this fragment
     * posts after its own like calls. Every item with the event's video id gets its like flag set
     * and its count moved by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoLikeUnLikeEvent message) {
        if (message.isLike()){
            for (int k=0;k<list_shouye.size();k++){
                if (list_shouye.get(k).getId() == message.getVdl().getId()){
                    int zanNum = list_shouye.get(k).getZanCount();
                    list_shouye.get(k).setCheckZan(1);
                    // For example, a count of 7 becomes 8 with checkZan 1. On unlike, 8 becomes 7
                    // with checkZan 0.
                    list_shouye.get(k).setZanCount(zanNum + 1);
                    playAdapter.notifyDataSetChanged();
                }

            }
        }else {
            for (int k=0;k<list_shouye.size();k++){
                if (list_shouye.get(k).getId() == message.getVdl().getId()){
                    int zanNums = list_shouye.get(k).getZanCount();
                    list_shouye.get(k).setCheckZan(0);
                    list_shouye.get(k).setZanCount(zanNums - 1);
                    // An unlike also stops any like animation that is still running in the
                    // adapter.
                    playAdapter.hideLikeAnimation();
                    playAdapter.notifyDataSetChanged();
                }

            }
        }
    }
    /**
     * Likes a video for the given user. The JSON body is built first; a JSONException there is
     * only logged, and the request is still sent with whatever fields were added.
     */
    private void videoLike(final long videoId,final String userId, final int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("videoId", videoId);
            json.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        subscriptions.add(HttpNetUtil.videoLike(json).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String response = (String) o;
                Log.d("videoLikeTest",response);
                try {
                    JSONObject j = new JSONObject(response);
                    int code = j.getInt("code");
                    String msg = j.getString("msg");
                    // On success the item is marked liked and its count raised by one. The changed
                    // item itself is posted for other screens, and only its row is refreshed
                    // through updateZan.
                    if (code == 0) {
                        list_shouye.get(position).setCheckZan(1);
                        int zanNum = list_shouye.get(position).getZanCount();
                        list_shouye.get(position).setZanCount(zanNum + 1);
                        VideoListBean.DataBean.ListBean vdl=new VideoListBean.DataBean.ListBean();
                        vdl =list_shouye.get(position);
                        EventBus.getDefault().post(new LikeUnLikeVideoEvent(true,vdl));
                        playAdapter.updateZan(position);
                    }else {
                        if (code == 10021){
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin",false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                Toast.makeText(getActivity(),getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * Removes a like. The ids are passed straight to the request rather than as a JSON body.
     */
    private void unLike(final long videoId,final String userId, final int position) {
        subscriptions.add(HttpNetUtil.videoUnLike(videoId,userId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String response = (String) o;
                Log.d("videoUnLikeTest",response);
                try {
                    JSONObject j = new JSONObject(response);
                    int code = j.getInt("code");
                    String msg = j.getString("msg");
                    // The reverse of videoLike's success path: flag 0, count minus one, the item
                    // posted with false, and only its row refreshed.
                    if (code == 0) {
                        list_shouye.get(position).setCheckZan(0);
                        int zanNum = list_shouye.get(position).getZanCount();
                        list_shouye.get(position).setZanCount(zanNum - 1);
                        VideoListBean.DataBean.ListBean vdl = new VideoListBean.DataBean.ListBean();
                        vdl =list_shouye.get(position);
                        EventBus.getDefault().post(new LikeUnLikeVideoEvent(false,vdl));
                        playAdapter.updateCancleZan(position);
                    }else {
                        if (code == 10021){
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin",false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                Toast.makeText(getActivity(),getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * Posts a comment for videoId. On code 0 the new comment is shown straight away, without
     * reloading the list. Other codes show nothing, and a transport error shows the network toast.
     */
    private void addComments(final String comments, long videoId, final int position) {
        JSONObject json = new JSONObject();
        try {
            json.put("commContent", comments);
            json.put("videoId", videoId);
        } catch (JSONException e) {
          e.printStackTrace();
        }
        subscriptions.add(HttpNetUtil.addComments(json).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String response = (String) o;
                Log.d("addcomment", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // The local entry is filled from the edit box and the stored profile
                        // values. It is labelled "just now" because the answer is not parsed for
                        // the server's copy.
                        CommentListBean.DataBean.ListBean listBean = new CommentListBean.DataBean.ListBean();
                        listBean.setCommContent(ed_comments_contents.getText().toString());
                        listBean.setCreateDate("just now");
                        listBean.setNickName(PreferenceUtil.getStringValue(getActivity(),"userNickName"));
                        listBean.setUserId(PreferenceUtil.getStringValue(getActivity(),"userId"));
                        listBean.setFaceUrl(PreferenceUtil.getStringValue(getActivity(),"faceUrl"));
                        list_comment.add(0, listBean);
                        // The count shown in the sheet comes from the parsed page's total. For
                        // example, 4 becomes 5 and the header reads "5 comments".
                        commentListBean.getData().setTotal(commentListBean.getData().getTotal()+1);
                        text_comments.setText(commentListBean.getData().getTotal() + " comments");
                        commentListAdapter.notifyDataSetChanged();
                        // Reverses the empty state that getComentList sets when the total was 0.
                        recy_comment_list.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                        ed_comments_contents.setText("");
                        // The video's comment count, bumped so the feed item shows the new total.
                        int commCount = list_shouye.get(position).getCommCount();
                        list_shouye.get(position).setCommCount(commCount+1);
                        playAdapter.notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                Toast.makeText(getActivity(),getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * Deletes a comment by id. On success only the adapter is redrawn, so list_comment itself is
     * left unchanged. A refusal shows the server's msg, and a transport error is only logged.
     */
    private void deleteComments(String commentId) {
        subscriptions.add(HttpNetUtil.deleteComments(commentId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String response = (String) o;
                Log.d("deletecomment", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        commentListAdapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(),""+jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * Loads one feed page. Any answer ends the refresh spinner and the loading animation, and a
     * page with code 0 is appended to list_shouye. A failed request also ends them, shows the
     * network toast and rolls the page back.
     */
    private void getVideoList(int limit,final int page,String order,String orderBy) {
        subscriptions.add(HttpNetUtil.getVideoList(limit,page,order,orderBy).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Each success stops the refresh spinner, whether the request came from refresh, a
                // bottom reach or the first load.
                if (swipeRefreshLayout.isRefreshing() ){
                    swipeRefreshLayout.setRefreshing(false);}
                String response = (String) o;
                Log.d("videoListTest", response);
                try {
                    dyLoadingView.stop();
                    dyLoadingView.setVisibility(View.GONE);
                    // The whole answer is parsed with Gson. A parse failure or a missing data part
                    // ends in the catch below, and nothing is appended.
                    videoListBean = new Gson().fromJson(response, VideoListBean.class);
                    if (videoListBean.getCode() == 0) {
                        list_shouye.addAll(videoListBean.getData().getList());
                        playAdapter.notifyDataSetChanged();
                        // After a refresh the list holds only this new page, so position 0 is its
                        // first video.
                        if (isRefresh){
                            playAdapter.playVideo(0);
                            isRefresh=false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                swipeRefreshLayout.setRefreshing(false);
                dyLoadingView.stop();
                dyLoadingView.setVisibility(View.GONE);
                // Page 1 is never rolled back, so a failed first load or refresh leaves pageVideo
                // at 1.
                if (page>1){
                    pageVideo=page-1;
                }
                Toast.makeText(getActivity(),getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));
    }
    /**
     * Loads one comment page for the feed item at position. The video id is read from list_shouye
     * when the request starts, and the pageC parameter shadows the field of the same name.
     */
    private void getComentList(int limitComm, int pageC, final int position) {
        subscriptions.add(HttpNetUtil.getVideoCommentList(limitComm, pageC,"","",list_shouye.get(position).getId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String response = (String) o;
                Log.d("commentList", response);
                try {
                    commentListBean = new Gson().fromJson(response, CommentListBean.class);
                    // The header always shows the server's total. A total of 0 swaps the list for
                    // the empty text; addComments swaps them back.
                    if (commentListBean.getCode() == 0) {
                        list_comment.addAll(commentListBean.getData().getList());
                        text_comments.setText(commentListBean.getData().getTotal() + " comments");
                        if (commentListBean.getData().getTotal()==0){
                            recy_comment_list.setVisibility(View.GONE);
                            text_empty.setVisibility(View.VISIBLE);
                        }
                        commentListAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
            }
        }));
    }
   /**
    * Playback stops whenever the fragment leaves the foreground. onStop pauses again, which covers
    * the case where the fragment stops without a pause in between.
    */
   @Override
   public void onPause() {
        super.onPause();
        Log.d("LifeZhouqi","onPause");
        playAdapter.pauseVideo();
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.d("LifeZhouqi","onStop");
        playAdapter.pauseVideo();
    }
    /**
     * Returning to the foreground resumes playback only if the fragment is neither hidden by its
     * host nor off-screen in a pager.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("LifeZhouqi","onResume");
        if (!isHidden&&getUserVisibleHint()){
            playAdapter.startVideo();
        }

    }
    /**
     * The pager may call this before onCreateView, while playAdapter is still null. Then nothing
     * happens here, and onCreateView's own hint check decides whether to load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("isVisibleToUsertests",isVisibleToUser+"recommand");
        if (playAdapter!=null){
            if (isVisibleToUser){
                isVisebile=true;
                playAdapter.startVideo();
            }else {
                isVisebile=false;
                playAdapter.pauseVideo();
            }
            // The deferred first load: it runs once, on the first time the fragment becomes
            // visible after its view was created while off-screen.
            if (isVisibleToUser&&isFirstLoad){
                getVideoList(limit,pageVideo,"desc","create_date");
                isFirstLoad=false;
            }
        }
    }
    /**
     * The host's hidden state. Hiding always pauses. Showing again resumes playback only if the
     * pager also reports this fragment visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IsHiddenEvent message) {
        if (message.isHidden()){
            isHidden=true;
            playAdapter.pauseVideo();
        }else {
            isHidden=false;
            if (getUserVisibleHint()){
                playAdapter.startVideo();
            }else {
                playAdapter.pauseVideo();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.d("LifeZhouqi","onStart");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LifeZhouqi","onDestroy");
    }
    /**
     * Receives the popup's taps, told apart by view id. Save and cancel close the popup first.
     * Delete leaves it open behind the confirm dialog, and deleteVideo closes both on success.
     */
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()){
            case R.id.lin_save_video:
                deleteSavePopwindow.dismiss();
                // From API 23 the write permission is checked at runtime. If it is not granted,
                // the request uses code 101 and nothing is saved on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] needPermissions = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,};
                    // There is one permission in the list. When it is granted, the video is saved
                    // at once; otherwise the permission is requested and the user has to tap save
                    // again.
                    for (int i = 0; i < needPermissions.length; i++) {
                        if (ContextCompat.checkSelfPermission(getActivity(), needPermissions[i]) == PackageManager.PERMISSION_GRANTED) {
                            saveVideo();
                        } else {
                            requestPermissions(needPermissions, 101);
                        }
                    }
                } else {
                    saveVideo();
                }
                break;
            case R.id.bt_cancel:
                deleteSavePopwindow.dismiss();
                break;
            case R.id.lin_delete_video:
                showDeleteVideoDialog();
                break;
        }
    }
    /**
     * Builds a new confirm dialog on each call. Confirming deletes the feed item at
     * currentPosition, the item whose popup was opened. Cancelling only closes the dialog.
     */
    private void showDeleteVideoDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_delete_video_dialog, null);
        TextView text_exchange_content = view
                .findViewById(R.id.text_exchange_content);
        TextView exchange_canel = view
                .findViewById(R.id.exchange_canel);
        TextView exchange_sure = view
                .findViewById(R.id.exchange_sure);
        dialog_delete_video = new Dialog(getActivity(),
                R.style.dialogTheme);
        dialog_delete_video.setContentView(view);
        dialog_delete_video.setCanceledOnTouchOutside(true);
        dialog_delete_video.show();
        exchange_canel.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                if (dialog_delete_video != null) {
                    dialog_delete_video.dismiss();
                }
            }
        }));
        exchange_sure.setOnClickListener(new NoDoubleClickListener() {
            protected void onNoDoubleClick(View v) {
                deleteVideo("" + list_shouye.get(currentPosition).getId());
            }
        });
    }
    /**
     * Downloads the video of the item at currentPosition into a folder on external storage. Each
     * file is named by the current time in milliseconds, so repeated saves of the same video do
     * not overwrite each other.
     */
    private void saveVideo() {
        // mkdir creates only the last directory level, and its result is not checked. A failed
        // download reaches onError, which tells the user.
        String SDPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath()+"/0000AAA";
        File appDir = new File(SDPath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        OkGo.get(list_shouye.get(currentPosition).getVideoUrl())
                .execute(new FileCallback(SDPath,System.currentTimeMillis()+".mp4") {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        Log.d("reponse",response.toString());
                        // Telling the media scanner about the file makes it show up in gallery
                        // apps without a rescan.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(file));
                        getActivity().sendBroadcast(intent);
                        Toast.makeText(getActivity(),R.string.save_video_sucess,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(getActivity(),R.string.save_video_failed,Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }
    /**
     * Deletes a video on the server. On success the dialog and popup close and a DeleteVideoEvent
     * is posted for this and other screens. The 10021 and other failure codes are handled as in
     * the requests above.
     */
    private void deleteVideo(final String videoId) {
        subscriptions.add(HttpNetUtil.deleteVideo(videoId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                String response = (String) o;
                Log.d("deleteVideotest", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int code = json.getInt("code");
                    String msg = json.getString("msg");
                    if (code == 0) {
                        // This fragment's own DeleteVideoEvent handler removes the video from
                        // list_shouye.
                        dialog_delete_video.dismiss();
                        deleteSavePopwindow.dismiss();
                        EventBus.getDefault().post(new DeleteVideoEvent(true, videoId));
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    } else {
                        if (code == 10021){
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin",false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        }else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, new Action1() {
            @Override
            public void call(Object o) {
                Throwable throwable = (Throwable) o;
                throwable.printStackTrace();
            }
        }));
    }
}
