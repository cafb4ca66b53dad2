/*
 * Shows a paged, vertically scrolling feed of videos from HttpNetUtil.focusPage and plays them
 * through PlayAdapter. Each video can be liked, commented on, saved to storage or deleted, and its
 * author can be followed. list_focus is the state everything shares: it is the adapter's backing
 * list, adapter callbacks pass positions into it, and network answers and EventBus handlers edit
 * it in place and then notify the adapter. Each request is an HttpNetUtil observable observed on
 * the main thread and added to subscriptions; onDestroyView clears them, unregisters from EventBus
 * and releases the adapter. Playback is started and paused from the lifecycle callbacks,
 * setUserVisibleHint and IsHiddenEvent, and the first page loads only once the fragment is
 * visible.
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
import androidx.recyclerview.widget.OrientationHelper;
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
 * Registers itself as the delete/save popup's listener, so that popup's clicks arrive in
 * setOnItemClick.
 */
public class FocusFragment extends Fragment implements DeleteSavePopwindow.OnItemClickListener {

    private VideoPlayRecyclerView videoPlayRecyclerView;

    /**
     * Backing list of playAdapter, which is built over this same instance, so each change must be
     * followed by a notify call on the adapter. Positions handed back by the adapter's click
     * callbacks index into it, and pages are appended to it in the order they are requested.
     */
    private List<VideoListBean.DataBean.ListBean> list_focus = new ArrayList<>();
    private List<VideoListBean.DataBean.ListBean> list_shouye = new ArrayList<>();

    /**
     * Backing list of commentListAdapter, shared by every comment dialog. It is cleared each time
     * a dialog opens, and pages are appended as the dialog's list is scrolled.
     */
    private List<CommentListBean.DataBean.ListBean> list_comment = new ArrayList<>();
    private PlayAdapter playAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CommentListAdapter commentListAdapter;
    private DeleteSavePopwindow deleteSavePopwindow;

    /**
     * Page size for the feed; the comment page size is kept separately in limitComm.
     */
    private int limit = 10;
    private int limitComm = 10;
    /**
     * Current feed page number, starting at 1; pageC plays the same role for the comment dialog.
     */
    private int pageFocus = 1;
    private int pageVideo = 1;
    private int pageC = 1;
    private int isFirstAnimator = 0;

    /**
     * Rebuilt on every comment tap, so it and the views below always belong to the most recently
     * opened comment dialog.
     */
    private Dialog dialog_comment;
    private RecyclerView recy_comment_list;
    private Button bt_submit_comments;
    private EditText ed_comments_contents;
    /**
     * text_comments holds the comment total. text_empty replaces the comment list when that total
     * is zero, and text_emptys replaces the video list when the feed has no items.
     */
    private TextView text_comments, text_empty, text_emptys;
    private Dialog dialog_delete_comment;
    /**
     * Assigned by showDeleteVideoDialog and dismissed by deleteVideo after a successful delete.
     */
    private Dialog dialog_delete_video;

    private DYLoadingView dyLoadingView;
    /**
     * Index into list_focus of the video whose popup was last opened; the delete dialog and
     * saveVideo both read their video from this index.
     */
    private int currentPosition = 0;
    /**
     * True while the current view exists but has not yet sent its first feed request; whichever of
     * onCreateView or setUserVisibleHint sends that request clears it.
     */
    private boolean isFirstLoad = false;
    /**
     * Mirrors the last value passed to setUserVisibleHint once the adapter exists.
     */
    private boolean isVisebile = false;
    /**
     * Set by pull-to-refresh and cleared by the next successful feed answer, which then either
     * resets the player for an empty list or starts the first video.
     */
    private boolean isRefresh = false;
    /**
     * Follows the last IsHiddenEvent; while it is true, onResume leaves playback paused.
     */
    private boolean isHidden;
    /**
     * The requests of the current view, cancelled in onDestroyView so no answer reaches a
     * destroyed view or a detached fragment.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Inflates the layout, resets the feed to page 1, registers for events and wires the pull,
     * scroll and adapter callbacks. The first request goes out here only when the fragment is
     * already visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouye, null);
        // This is set before the visibility check below. A recreated view that is not yet visible
        // will therefore load on its next setUserVisibleHint(true), from page 1 into an empty list.
        isFirstLoad = true;
        pageFocus = 1;
        list_focus.clear();
        // Paired with the unregister in onDestroyView. The sticky follow events are delivered on
        // registering, but list_focus was just cleared, so their loops run zero times at this
        // point.
        EventBus.getDefault().register(this);
        // One popup per view, reused for every video; currentPosition tells it which video a click
        // is about.
        deleteSavePopwindow = new DeleteSavePopwindow(getActivity());
        deleteSavePopwindow.setOnItemClickListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        text_emptys = view.findViewById(R.id.text_emptys);
        dyLoadingView = view.findViewById(R.id.dy3);
        videoPlayRecyclerView = view.findViewById(R.id.recyc_video);
        playAdapter = new PlayAdapter(getActivity(), list_focus);
        // The loading animation runs until the first feed answer or failure stops and hides it.
        dyLoadingView.setVisibility(View.VISIBLE);
        dyLoadingView.start();
        // Clearing the list and notifying before the request removes the old rows at once.
        // isRefresh makes the answer restart playback from the first item instead of only
        // appending.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                pageFocus = 1;
                list_focus.clear();
                playAdapter.notifyDataSetChanged();
                isRefresh = true;
                getFocusList(limit, pageFocus, "", "");

            }
        });
        // The page number is raised before the request and rolled back if the request fails. For
        // example, after pages 1 and 2 have loaded, reaching the bottom asks for page 3; if that
        // fails, pageFocus returns to 2.
        videoPlayRecyclerView.getRecyclerView().addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                pageFocus = pageFocus + 1;
                getFocusList(limit, pageFocus, "", "");
            }
        });
        // The hint stays true unless a pager has set it otherwise, so a fragment used on its own
        // loads here. Clearing isFirstLoad keeps setUserVisibleHint from sending the same first
        // request a second time.
        if (getUserVisibleHint()) {
            getFocusList(limit, pageFocus, "", "");
            isFirstLoad = false;
        }
        videoPlayRecyclerView.setAdapter(playAdapter);
        // Each tap builds a new dialog for the tapped video: the comment page is reset to 1 and
        // the shared comment list is emptied before the first page is requested.
        playAdapter.setOnItemCommentClick(new PlayAdapter.OnItemCommentClick() {
            @Override
            public void setOnItemCommentClick(final int position) {
                pageC = 1;
                dialog_comment = null;
                list_comment.clear();
                if (dialog_comment == null) {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_video_comment, null);
                    // The answer is delivered through observeOn on the main thread. It therefore
                    // runs after this handler has assigned text_comments, recy_comment_list and
                    // commentListAdapter, which the answer uses.
                    getComentList(limitComm, pageC, position);
                    Log.d("pagepage", pageC + "");
                    recy_comment_list = view.findViewById(R.id.recyc_comment_list);
                    text_empty = view.findViewById(R.id.recyc_empty);
                    bt_submit_comments = view.findViewById(R.id.bt_submit_commit);
                    ed_comments_contents = view.findViewById(R.id.edit_add_comments);
                    text_comments = view.findViewById(R.id.comment_nums);
                    dialog_comment = new Dialog(getActivity(), R.style.dialogThemes);
                    dialog_comment.setContentView(view);
                    WindowManager.LayoutParams layoutParams = dialog_comment.getWindow().getAttributes();
                    layoutParams.width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    // The sheet spans the full display width and three quarters of its height,
                    // anchored to the bottom. On a display 1920 pixels tall that is 1920 * 3 / 4 =
                    // 1440 pixels.
                    layoutParams.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
                    dialog_comment.getWindow().setAttributes(layoutParams);
                    dialog_comment.getWindow().setGravity(Gravity.BOTTOM);
                    dialog_comment.setCanceledOnTouchOutside(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
                    recy_comment_list.setLayoutManager(linearLayoutManager);
                    commentListAdapter = new CommentListAdapter(list_comment, getActivity());
                    recy_comment_list.addItemDecoration(new RecyclerViewSpacesItemDecoration(58));
                    recy_comment_list.setAdapter(commentListAdapter);
                    // Scrolling this dialog's list to its end loads the next comment page for the
                    // same captured position.
                    recy_comment_list.addOnScrollListener(new OnRecyclerViewScrollListener() {
                        @Override
                        public void onBottom() {
                            pageC = pageC + 1;
                            getComentList(limitComm, pageC, position);
                        }
                    });
                    commentListAdapter.setOnCommentLongClick(new CommentListAdapter.OnItemCommentLongClick() {
                        @Override
                        public void setOnItemCommentLongClick(int position) {
                            if (PreferenceUtil.getStringValue(getActivity(), "userId").equals(list_comment.get(position).getUserId())) {


                            } else {

                            }
                        }
                    });
                    // Opens the profile of the comment's author, passing that author's userId as
                    // the userToUserId extra.
                    commentListAdapter.setOnHeadClick(new CommentListAdapter.OnItemHeadClick() {
                        @Override
                        public void setOnItemHeadClick(int position) {
                            startActivity(new Intent(getActivity(), PersonalInfoActivity.class).putExtra("userToUserId"
                                    , list_comment.get(position).getUserId()));
                        }
                    });
                    dialog_comment.show();
                    // Blank input only shows a toast. Otherwise the text is sent for the video at
                    // the captured position, and the answer handler in addComments reads the same
                    // text box again.
                    bt_submit_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (TextUtils.isEmpty(ed_comments_contents.getText().toString())) {
                                Toast.makeText(getActivity(), getString(R.string.comment_content_not_empty), Toast.LENGTH_SHORT).show();
                            } else {
                                addComments(ed_comments_contents.getText().toString(), list_focus.get(position).getId(), position);
                            }
                        }
                    });


                } else {
                    dialog_comment.show();
                }
            }
        });
        // Follows the author of the tapped video; on success, addUser updates this row and posts
        // the change to other screens.
        playAdapter.setOnItemAddUser(new PlayAdapter.OnItemFocusClick() {
            @Override
            public void setOnItemFocusClcik(int position) {
                Log.d("addfocustest", list_focus.get(position).getUserId() + "");
                addUser(position, list_focus.get(position).getUserId());
            }
        });
        // Records the tapped position for the popup's later delete or save. The delete row is
        // shown only when the userId stored in preferences equals the video author's id.
        playAdapter.setShowDeletePop(new PlayAdapter.OnItemDeleteClick() {
            @Override
            public void showDeletePop(int position) {
                currentPosition = position;
                if (!PreferenceUtil.getStringValue(getActivity(), "userId").equals(list_focus.get(position).getUserId())) {
                    deleteSavePopwindow.hideDeleteRow();
                } else {
                    deleteSavePopwindow.showDeleteRow();
                }
                deleteSavePopwindow.showAtLocation(getActivity().findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        playAdapter.setOnItemHeadClick(new PlayAdapter.OnItemHeadClick() {
            @Override
            public void setOnHeadClick(int position) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class).putExtra("userToUserId", list_focus.get(position).getUserId()));
            }
        });
        // A checkZan of 0 sends a like request, and any other value sends an unlike request. The
        // count and flag change only after the server answers with code 0.
        playAdapter.setOnItemHeartClick(new PlayAdapter.OnItemHeartClick() {
            @Override
            public void setOnItemHeartClick(int position) {
                if (list_focus.get(position).getCheckZan() == 0) {
                    Log.d("positiontest", position + "");
                    videoLike(list_focus.get(position).getId(), list_focus.get(position).getUserId(), position);

                } else {
                    Log.d("positiontest", position + "");
                    unLike(list_focus.get(position).getId(), list_focus.get(position).getUserId(), position);
                }
            }
        });

        return view;
    }

    /**
     * Requests one page of the feed and appends it to list_focus on code 0. isadmin and deleted
     * are passed to HttpNetUtil.focusPage unchanged, and every caller here passes empty strings.
     */
    private void getFocusList(int limit, final int page, String isadmin, String deleted) {
        // Held in subscriptions so that onDestroyView unsubscribes it and its answer never touches
        // a destroyed view.
        subscriptions.add(HttpNetUtil.focusPage(limit, page, isadmin, deleted).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Stops the pull-to-refresh spinner on any answer, whether or not this request
                // came from a pull.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Log.d("focuslists", s);
                try {
                    // The loading animation is stopped before parsing, so a malformed answer still
                    // hides it.
                    dyLoadingView.stop();
                    dyLoadingView.setVisibility(View.GONE);
                    videoListBean = new Gson().fromJson(s, VideoListBean.class);
                    if (videoListBean.getCode() == 0) {
                        // Pages accumulate: with a limit of 10, pages 1 and 2 of 10 items each
                        // leave 20 items. Only a refresh clears the list first.
                        list_focus.addAll(videoListBean.getData().getList());
                        playAdapter.notifyDataSetChanged();
                        // The empty view depends on the whole accumulated list, so an empty later
                        // page leaves the earlier items showing.
                        if (list_focus.size() == 0) {
                            Log.d("teststate", "44444");
                            videoPlayRecyclerView.setVisibility(View.GONE);
                            text_emptys.setVisibility(View.VISIBLE);

                        } else {
                            Log.d("teststate", "3333");
                            videoPlayRecyclerView.setVisibility(View.VISIBLE);
                            text_emptys.setVisibility(View.GONE);
                        }
                        // After a pull-to-refresh, an empty feed resets the player and a non-empty
                        // one starts playing item 0. The flag is then cleared so later pages don't
                        // restart playback.
                        if (isRefresh) {
                            if (list_focus.size() == 0) {
                                Log.d("teststate", "11111");
                                playAdapter.resets();
                            } else {
                                Log.d("teststate", "2222");
                                playAdapter.playVideo(0);
                            }
                            isRefresh = false;
                        }
                    } else if (videoListBean.getCode() == 3000) {
                        // Code 3000 hides the list, shows the empty text and resets the player,
                        // but leaves list_focus as it is.
                        videoPlayRecyclerView.setVisibility(View.GONE);
                        text_emptys.setVisibility(View.VISIBLE);
                        playAdapter.resets();
                        Log.d("teststate", "55555");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            // Any failure stops both spinners and rolls back the page number, then shows a network
            // error toast.
            @Override
            public void call(Throwable throwable) {
                swipeRefreshLayout.setRefreshing(false);
                dyLoadingView.stop();
                dyLoadingView.setVisibility(View.GONE);
                // A failed next page is asked for again at the next bottom reach.
                if (page > 1) {
                    pageFocus = page - 1;
                }
                Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Clearing the subscriptions first keeps pending answers from reaching views that are about to
     * be dropped. clear leaves the composite usable, so the next onCreateView can add requests to
     * it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        subscriptions.clear();
        EventBus.getDefault().unregister(this);
        playAdapter.release();
    }

    /**
     * Last parsed feed answer, replaced on each successful parse.
     */
    private VideoListBean videoListBean;

    /**
     * Looks up the platform dimension named status_bar_height. getIdentifier returns 0 when the
     * name is not found, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources()
                    .getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sets the follow state on every video by the event's userId, since one author can have
     * several videos in the feed. addUser also posts this event from the main thread, and with
     * MAIN mode EventBus calls this handler directly during that post.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent focusEvent) {
        for (int i = 0; i < list_focus.size(); i++) {
            if (focusEvent.getUserId().equals(list_focus.get(i).getUserId())) {
                if (focusEvent.isFocus()) {
                    list_focus.get(i).setRelationShip("FOLLOW");
                    playAdapter.notifyDataSetChanged();
                } else {
                    list_focus.get(i).setRelationShip("NOONE");
                    playAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same update as the handler above, but matched on the event's getId against each video's
     * userId.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusListEvent focusEvent) {
        for (int i = 0; i < list_focus.size(); i++) {
            if (focusEvent.getId().equals(list_focus.get(i).getUserId())) {
                if (focusEvent.isFocus()) {
                    list_focus.get(i).setRelationShip("FOLLOW");
                    playAdapter.notifyDataSetChanged();
                } else {
                    list_focus.get(i).setRelationShip("NOONE");
                    playAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A deleted video, here or on another screen, leaves this feed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteVideoEvent event) {
        // Walks backwards so that removing an item doesn't shift the next one to be checked. The
        // numeric video id is compared as text: a video with id 42 matches the string "42".
        for (int i = list_focus.size() - 1; i >= 0; i--) {
            if (event.getVideoId().equals(list_focus.get(i).getId() + "")) {
                list_focus.remove(i);
                playAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends a follow request for userId. On code 0 the row at position is marked FOLLOW and the
     * change is posted to other screens.
     */
    private void addUser(final int position, final String userId) {
        subscriptions.add(HttpNetUtil.addUserFocus(userId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("logintest", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Posted before the row is set, so the MAIN-mode handler above, called
                        // directly during this post, marks the row first; the line below then sets
                        // the same value again.
                        EventBus.getDefault().post(new AddCancelFocusEvent(true, userId));
                        list_focus.get(position).setRelationShip("FOLLOW");
                        playAdapter.notifyDataSetChanged();
                    } else {
                        // Code 10021 clears the stored isLogin flag, finishes every activity in
                        // ActivityCollector and opens LoginActivity; any other nonzero code shows
                        // the server's msg.
                        if (code == 10021) {
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            // A failed follow request is only logged, and the row keeps its old state.
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Applies a like or unlike made elsewhere to each video with the same id. For example, a video
     * with zanCount 5 becomes 6 with checkZan 1 on a like, and 4 with checkZan 0 on an unlike.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final VideoLikeUnLikeEvent event) {
        if (event.isLike()) {
            for (int i = 0; i < list_focus.size(); i++) {
                if (list_focus.get(i).getId() == event.getVdl().getId()) {
                    int zanCount = list_focus.get(i).getZanCount();
                    list_focus.get(i).setCheckZan(1);
                    list_focus.get(i).setZanCount(zanCount + 1);
                    playAdapter.notifyDataSetChanged();
                }

            }
        } else {
            for (int i = 0; i < list_focus.size(); i++) {
                if (list_focus.get(i).getId() == event.getVdl().getId()) {
                    int zanCount = list_focus.get(i).getZanCount();
                    list_focus.get(i).setCheckZan(0);
                    list_focus.get(i).setZanCount(zanCount - 1);
                    playAdapter.hideLikeAnimation();
                    playAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Sends a like with videoId and userId in a JSON body. On code 0 the row is set to liked, its
     * count rises by one, the change is posted, and only that position is redrawn.
     */
    private void videoLike(long videoId, String userId, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoId", videoId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        subscriptions.add(HttpNetUtil.videoLike(jsonObject).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("videoLikeTest", s);
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    int code = jsonObject1.getInt("code");
                    String msg = jsonObject1.getString("msg");
                    if (code == 0) {
                        list_focus.get(position).setCheckZan(1);
                        int zanCount = list_focus.get(position).getZanCount();
                        list_focus.get(position).setZanCount(zanCount + 1);
                        VideoListBean.DataBean.ListBean vl = new VideoListBean.DataBean.ListBean();
                        vl = list_focus.get(position);
                        // The event carries the list element itself, which already holds the new
                        // flag and count.
                        EventBus.getDefault().post(new LikeUnLikeVideoEvent(true, vl));
                        playAdapter.updateZan(position);
                    } else {
                        if (code == 10021) {
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));

    }

    /**
     * Unlike counterpart of videoLike: the ids go straight to HttpNetUtil.videoUnLike. On code 0
     * the row is set to not liked and its count falls by one before the change is posted.
     */
    private void unLike(long videoId, String userId, final int position) {
        subscriptions.add(HttpNetUtil.videoUnLike(videoId, userId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("videoUnLikeTest", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        list_focus.get(position).setCheckZan(0);
                        int zanCount = list_focus.get(position).getZanCount();
                        list_focus.get(position).setZanCount(zanCount - 1);
                        VideoListBean.DataBean.ListBean vl = new VideoListBean.DataBean.ListBean();
                        vl = list_focus.get(position);
                        EventBus.getDefault().post(new LikeUnLikeVideoEvent(false, vl));
                        playAdapter.updateCancleZan(position);
                    } else {
                        if (code == 10021) {
                            Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));

    }

    /**
     * Posts a comment with commContent and videoId in a JSON body. On code 0 it inserts a local
     * row instead of reloading the list, so the new comment appears at the top without another
     * request.
     */
    private void addComments(String commContent, long videoId, final int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commContent", commContent);
            jsonObject.put("videoId", videoId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        subscriptions.add(HttpNetUtil.addComments(jsonObject).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("addcomment", s);
                try {
                    JSONObject jsonObject1 = new JSONObject(s);
                    int code = jsonObject1.getInt("code");
                    if (code == 0) {
                        CommentListBean.DataBean.ListBean listBean = new CommentListBean.DataBean.ListBean();
                        // Read from the text box at answer time. The box is cleared only further
                        // down, so this is the text just sent unless it was edited while the
                        // request was pending.
                        listBean.setCommContent(ed_comments_contents.getText().toString());
                        // The row is built from values stored in preferences and shows the fixed
                        // label "just now" as its date.
                        listBean.setCreateDate("just now");
                        listBean.setNickName(PreferenceUtil.getStringValue(getActivity(), "userNickName"));
                        listBean.setUserId(PreferenceUtil.getStringValue(getActivity(), "userId"));
                        listBean.setFaceUrl(PreferenceUtil.getStringValue(getActivity(), "faceUrl"));
                        list_comment.add(0, listBean);
                        // Uses the total from the last comment page parsed by getComentList. For
                        // example, a total of 3 becomes 4 and the header reads "4 comments".
                        commentListBean.getData().setTotal(commentListBean.getData().getTotal() + 1);
                        text_comments.setText(commentListBean.getData().getTotal() + " comments");
                        commentListAdapter.notifyDataSetChanged();
                        // Shows the list again in case getComentList hid it for a total of zero.
                        recy_comment_list.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                        ed_comments_contents.setText("");
                        // Also raises the comment count on the video row so the feed shows the new
                        // number.
                        int commCount = list_focus.get(position).getCommCount();
                        list_focus.get(position).setCommCount(commCount + 1);
                        playAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                throwable.printStackTrace();
            }
        }));

    }

    /**
     * Sends a delete request for commentId. On code 0 the comment list is redrawn; otherwise the
     * server's msg is shown, and a failed request is only logged.
     */
    private void deleteComments(final String commentId) {
        subscriptions.add(HttpNetUtil.deleteComments(commentId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("deletecomment", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        commentListAdapter.notifyDataSetChanged();
                    } else {
                        String msg = jsonObject.getString("msg");
                        Toast.makeText(getActivity(), msg + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Last parsed comment page; addComments reads and raises its total.
     */
    private CommentListBean commentListBean;

    /**
     * Requests a page of comments for the video at position in list_focus and appends it to
     * list_comment on code 0.
     */
    private void getComentList(int limit, int page, int position) {
        subscriptions.add(HttpNetUtil.getVideoCommentList(limit, page, "", "", list_focus.get(position).getId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("commentList", s);
                try {
                    commentListBean = new Gson().fromJson(s, CommentListBean.class);
                    if (commentListBean.getCode() == 0) {
                        list_comment.addAll(commentListBean.getData().getList());
                        text_comments.setText(commentListBean.getData().getTotal() + " comments");
                        // A total of zero swaps the list for the empty text; only addComments
                        // shows the list again.
                        if (commentListBean.getData().getTotal() == 0) {
                            recy_comment_list.setVisibility(View.GONE);
                            text_empty.setVisibility(View.VISIBLE);
                        }
                        commentListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        }));
    }

    /**
     * Playback pauses whenever the fragment leaves the foreground. onStop pauses again, so any
     * order of these two calls leaves playback paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("LifeZhouqi", "onPause");
        playAdapter.pauseVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("LifeZhouqi", "onStop");
        playAdapter.pauseVideo();
    }

    /**
     * Restarts playback only when no IsHiddenEvent has hidden the fragment and its visibility hint
     * is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("LifeZhouqi", "onResume");
        if (!isHidden) {
            if (getUserVisibleHint()) {
                playAdapter.startVideo();
            }
        }

    }

    /**
     * A pager can call this before onCreateView, while playAdapter is still null; that call is
     * ignored, and onCreateView later checks the hint itself. Once the view exists, the first
     * visible call also sends the delayed first feed request.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("isVisibleToUsertests", isVisibleToUser + "focus");
        if (playAdapter != null) {
            if (isVisibleToUser) {
                isVisebile = true;
                playAdapter.startVideo();
            } else {
                playAdapter.pauseVideo();
                isVisebile = false;
            }
            if (isVisibleToUser && isFirstLoad) {
                getFocusList(limit, pageFocus, "", "");
                isFirstLoad = false;

            }
        }

    }

    /**
     * Tracks whether the fragment is hidden: hiding pauses playback, and showing resumes it only
     * when the visibility hint is also true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IsHiddenEvent isHiddenEvent) {
        if (isHiddenEvent.isHidden()) {
            isHidden = true;
            playAdapter.pauseVideo();
        } else {
            isHidden = false;
            if (getUserVisibleHint()) {
                playAdapter.startVideo();
            } else {
                playAdapter.pauseVideo();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("LifeZhouqi", "onStart");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LifeZhouqi", "onDestroy");
    }

    /**
     * Handles the popup's three rows. Delete opens a confirmation dialog, save dismisses the popup
     * and downloads the current video, and cancel only dismisses the popup.
     */
    @Override
    public void setOnItemClick(View view) {
        switch (view.getId()) {
            case R.id.lin_delete_video:
                showDeleteVideoDialog();
                break;
            case R.id.lin_save_video:
                deleteSavePopwindow.dismiss();
                // From API 23 the storage permission is checked at run time. When it isn't
                // granted, the request is sent with code 101 and the method returns without
                // saving; with one permission in the array, saveVideo runs at most once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String[] strings =
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    for (String str : strings) {
                        if (ContextCompat.checkSelfPermission(getActivity(), str) != PackageManager.PERMISSION_GRANTED) {
                            this.requestPermissions(strings, 101);
                            return;
                        }
                        saveVideo();
                    }
                } else {
                    saveVideo();
                }

                break;
            case R.id.bt_cancel:
                deleteSavePopwindow.dismiss();
                break;
        }
    }

    /**
     * Builds a new confirmation dialog on each call and stores it in dialog_delete_video for
     * deleteVideo to dismiss.
     */
    private void showDeleteVideoDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_delete_video_dialog, null);
        TextView text_content, text_cancel, text_sure;

        text_content = view.findViewById(R.id.text_exchange_content);
        text_cancel = view.findViewById(R.id.exchange_canel);
        text_sure = view.findViewById(R.id.exchange_sure);
        dialog_delete_video = new Dialog(getActivity(), R.style.dialogTheme);
        dialog_delete_video.setContentView(view);
        dialog_delete_video.setCanceledOnTouchOutside(true);
        dialog_delete_video.show();
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cancel only closes the dialog; the popup stays open.
                if (dialog_delete_video != null) {
                    dialog_delete_video.dismiss();
                }
            }
        });
        // The id is read from list_focus at currentPosition when the confirm view is tapped, not
        // when the dialog opens.
        text_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                deleteVideo(list_focus.get(currentPosition).getId() + "");
            }
        });
    }

    /**
     * Downloads the current video's URL with OkGo into a folder under external storage, creating
     * the folder first when it is missing; mkdir makes only that one level.
     */
    private void saveVideo() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/0000AAA";
        File savedVideoPath = new File(path);
        if (!savedVideoPath.exists())//如果不存在
        {
            savedVideoPath.mkdir();//就创建文件夹
        }
        // The file name is System.currentTimeMillis() followed by .mp4, so each save gets a new
        // name.
        OkGo.get(list_focus.get(currentPosition).getVideoUrl())
                .execute(new FileCallback(path, System.currentTimeMillis() + ".mp4") {  //当前位置目录下以当前时间为名称
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        Log.d("reponse", response.toString());
                        //往手机的媒体数据库中插入数据
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The media scan broadcast adds the saved file to the device's media store
                        // so other apps can list it.
                        intent.setData(Uri.fromFile(file));
                        getActivity().sendBroadcast(intent);
                        Toast.makeText(getActivity(), R.string.save_video_sucess, Toast.LENGTH_SHORT).show();
                    }

                    // Shows a failure toast after the library's own error handling has run.
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(getActivity(), R.string.save_video_failed, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                    }
                });
    }

    /**
     * Sends the delete for videoId. On code 0 it closes the dialog and the popup and posts the
     * deletion; a failed request is only logged.
     */
    private void deleteVideo(final String videoId) {
        subscriptions.add(HttpNetUtil.deleteVideo(videoId)
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Log.d("deleteVideotest", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                // The event carries the deleted id as a string. This fragment's
                                // own handler removes the video from list_focus.
                                dialog_delete_video.dismiss();
                                deleteSavePopwindow.dismiss();
                                EventBus.getDefault().post(new DeleteVideoEvent(true, videoId));
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                // Same handling as in addUser: code 10021 clears the login flag,
                                // finishes all activities and opens LoginActivity, and other codes
                                // show msg.
                                if (code == 10021) {
                                    Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                                    PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                                    ActivityCollector.finishAll();
                                    startActivity(new Intent(getActivity(), LoginActivity.class));
                                } else {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

}
