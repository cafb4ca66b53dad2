/*
 * Shows one user's videos in a three-column grid, either the published works (type 1) or the liked
 * videos (type 2), chosen by the arguments that newFragment puts in the bundle. onCreateView
 * builds the grid, starts the first page request through HttpNetUtil and adds a bottom-scroll
 * listener that fetches the next page. Each response is parsed with Gson and appended to
 * list_works or list_my_like; WorksLikeAdapter holds that list and HeaderViewAdapter wraps it with
 * a footer. EventBus handlers keep the loaded items in step with likes, follows, deletions and
 * publishes made elsewhere. The view must be torn down through onDestroyView, which unregisters
 * from EventBus and cancels pending requests.
 */
package com.altavel.dumbo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.headerviewadapter.adapter.HeaderViewAdapter;
import com.donkingliang.headerviewadapter.layoutmanager.HeaderViewGridLayoutManager;
import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.WorksLikeAdapter;
import com.altavel.dumbo.bean.WorksListBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.event.DeleteVideoEvent;
import com.altavel.dumbo.event.LikeUnLikeVideoEvent;
import com.altavel.dumbo.event.PublishEvent;
import com.altavel.dumbo.event.VideoLikeUnLikeEvent;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.VideoPlayActivity;
import com.altavel.dumbo.util.GridSpaceItemDecoration;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.OnRecyclerViewScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WorksLikeFragment extends Fragment {

    private RecyclerView recyc_works_like;
    /**
     * Backs the adapter when type is 1; list_my_like backs it when type is 2. Each instance fills
     * only the list that matches its type, and items are appended one page at a time.
     */
    private List<WorksListBean.DataBean.ListBean> list_works = new ArrayList<>();
    private List<WorksListBean.DataBean.ListBean> list_my_like = new ArrayList<>();
    /**
     * Holds the last parsed response from either request, and each new response replaces it.
     */
    private WorksListBean worksListBean;
    private WorksLikeAdapter worksLikeAdapter;
    private TextView text_empty;
    private View footViews;
    private HeaderViewAdapter headerViewAdapter;
    /**
     * Stays true until the first works response with code 0 arrives, so the onResume that follows
     * onCreateView does not send a second copy of the request already in flight.
     */
    private boolean isFirstload = true;

    //1查看发表的作品，2查看喜欢的作品
    private int type;
    /**
     * 所查看的用户的id
     */
    private String userId;
    /**
     * Page size sent with every request. page counts pages of works and pageLike counts pages of
     * likes; both start at 1 and go up by one on each bottom scroll.
     */
    private int limit = 10;
    private int page = 1;
    private int pageLike = 1;
    /**
     * Set in onAttach by casting the parent fragment, so a parent that does not implement
     * CallBackValue makes that cast throw ClassCastException.
     */
    WorksLikeFragment.CallBackValue callBackValue;
    /**
     * The works and likes requests of the current view, cancelled when the view is destroyed.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Builds the grid for the chosen type, starts loading page 1 and wires item clicks. Nothing
     * here checks for a missing bundle, so the fragment has to be created through newFragment.
     */
    @Override
    public View onCreateView(LayoutInflater
                                     inflater, ViewGroup container, Bundle
                                     savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_works_like, null);
        // Registration has to be matched by the unregister in onDestroyView, because EventBus
        // refuses to register the same subscriber twice and the view can be created again.
        EventBus.getDefault().register(this);

        recyc_works_like = view.findViewById(R.id.recyc_works);
        text_empty = view.findViewById(R.id.empty_text);
        // The footer is inflated with no parent so it can be handed to HeaderViewAdapter below.
        footViews = inflater.inflate(R.layout.layout_works_foot, null);

        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");
        if (type == 1) {
            // The request starts before the adapter exists. This is fine because the response is
            // delivered through the main-thread scheduler, so it runs only after this method has
            // returned and the adapter is set.
            getVideoWorksList(limit, page, userId);
            worksLikeAdapter = new WorksLikeAdapter(list_works, getActivity(), 1);
            headerViewAdapter = new HeaderViewAdapter(worksLikeAdapter);
            HeaderViewGridLayoutManager layoutManager =
                    new HeaderViewGridLayoutManager(getActivity(), 3, headerViewAdapter);
            recyc_works_like.setLayoutManager(layoutManager);
            // page is raised before the request is sent. If the request fails, its error handler
            // lowers page again, so a failed page is asked for again rather than skipped.
            recyc_works_like.addOnScrollListener(new OnRecyclerViewScrollListener() {
                @Override
                public void onBottom() {
                    page++;
                    getVideoWorksList(limit, page, userId);
                }
            });
        } else if (type == 2) {
            Log.d("userIdtest", userId);
            // The likes list pages with pageLike, which is separate from page, so the two counters
            // never affect each other.
            getVideoWorksMyLike(limit, pageLike, userId);
            worksLikeAdapter = new WorksLikeAdapter(list_my_like, getActivity(), 2);
            headerViewAdapter = new HeaderViewAdapter(worksLikeAdapter);
            HeaderViewGridLayoutManager layoutManager =
                    new HeaderViewGridLayoutManager(getActivity(), 3, headerViewAdapter);
            recyc_works_like.setLayoutManager(layoutManager);
            recyc_works_like.addOnScrollListener(new OnRecyclerViewScrollListener() {
                @Override
                public void onBottom() {
                    pageLike++;
                    getVideoWorksMyLike(limit, pageLike, userId);
                }
            });
        }
        recyc_works_like.addItemDecoration(new GridSpaceItemDecoration(3, 2, 2));
        // The footer is added before the adapter is attached, so it is already in place when the
        // grid draws its first rows.
        headerViewAdapter.addFooterView(footViews);
        recyc_works_like.setAdapter(headerViewAdapter);
        // The position is used as an index into the list of the current type. The player receives
        // the whole list and the start index, so the list and every item in it must be
        // serializable for the intent extras to be delivered.
        worksLikeAdapter.setOnItemClick(new WorksLikeAdapter.OnItemClickLisener() {
            @Override
            public void setOnItemClicks(int position) {
                if (type == 1) {
                    // Only works with state 1 are opened. Any other state shows the review notice
                    // and no activity is started.
                    if (list_works.get(position).getState() == 1) {

                        startActivity(new Intent(getActivity(), VideoPlayActivity.class).putExtra("videolist", (Serializable) list_works).putExtra("positions", position));

                    } else {
                        Toast.makeText(getActivity(), " The video is being reviewed", Toast.LENGTH_SHORT).show();
                    }
                } else if (type == 2) {

                    startActivity(new Intent(getActivity(), VideoPlayActivity.class).putExtra("videolist", (Serializable) list_my_like).putExtra("positions", position));

                }


            }

        });

        return view;
    }

    /**
     * Only refreshes the empty-state view of the works grid from the current size of list_works.
     * It does not fetch anything, so an empty list keeps showing the no-works text until a reload
     * adds items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishEvent event) {
        event.isPublish();
        //作品为空时显示提示
        if (type == 1) {
            if (list_works.size() == 0) {
                recyc_works_like.setVisibility(View.GONE);
                text_empty.setVisibility(View.VISIBLE);
                text_empty.setText(getString(R.string.have_no_video_works));
            } else {
                recyc_works_like.setVisibility(View.VISIBLE);
                text_empty.setVisibility(View.GONE);
            }

        }


    }

    /**
     * getParentFragment is null when the fragment sits directly in an activity. Casting null does
     * not throw, so in that case callBackValue simply stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callBackValue = (WorksLikeFragment.CallBackValue) getParentFragment();
    }

    /**
     * clear unsubscribes every pending request, so no late response touches views that no longer
     * exist. Unlike unsubscribe, clear leaves the CompositeSubscription usable for requests made
     * after the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        subscriptions.clear();
    }

    /**
     * The only place the type and userId arguments are stored. onCreateView reads them without any
     * fallback, so this factory is the required way to create the fragment.
     */
    public static WorksLikeFragment newFragment(int type, String userId) {

        WorksLikeFragment worksLikeFragment = new WorksLikeFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userId", userId);
        worksLikeFragment.setArguments(bundle);
        return worksLikeFragment;

    }

    /**
     * Reloads only when the viewed user is the logged-in user, the type is 1 and a first load has
     * already succeeded. Clearing the list and resetting page to 1 swaps the loaded pages for a
     * fresh page 1, and later pages load again as the user scrolls. userId must not be null here,
     * because equals is called on it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("newWorks", "newworks");
        if (userId.equals(PreferenceUtil.getStringValue(getActivity(), "userId")) && type == 1) {

            if (!isFirstload) {
                //重新加载自己的作品数据
                list_works.clear();
                worksLikeAdapter.notifyDataSetChanged();
                page = 1;
                getVideoWorksList(limit, page, userId);
            }

        }
    }

    /**
     * Keeps the loaded items in step with a like or unlike made in another screen. Items are
     * matched by id. A like sets checkZan to 1 and raises zanCount by one, for example from 5 to
     * 6; an unlike sets checkZan to 0 and lowers zanCount by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeUnLikeVideoEvent likeVideoEvent) {

        // On the logged-in user's own likes list, liking and unliking add and remove whole
        // entries. On anyone else's likes list, only the counters change.
        if (userId.equals(PreferenceUtil.getStringValue(getActivity(), "userId"))) {
            if (type == 1) {
                if (likeVideoEvent.isLike()) {
                    int like_zan;
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            like_zan = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(1);
                            list_works.get(i).setZanCount(like_zan + 1);
                            //刷新本地列表信息，更新点赞信息
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            int like_del = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(0);
                            list_works.get(i).setZanCount(like_del - 1);
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                }
            } else if (type == 2) {
                if (likeVideoEvent.isLike()) {
                    // Builds a new list item from the event's video, field by field, so the liked
                    // video can appear in this list without a new request.
                    WorksListBean.DataBean.ListBean likeListBean = new WorksListBean.DataBean.ListBean();
                    likeListBean.setContent(likeVideoEvent.getVdl().getContent());
                    likeListBean.setCommCount(likeVideoEvent.getVdl().getCommCount());
                    likeListBean.setCoverUrl(likeVideoEvent.getVdl().getCoverUrl());
                    likeListBean.setVideoUrl(likeVideoEvent.getVdl().getVideoUrl());
                    likeListBean.setZanCount(likeVideoEvent.getVdl().getZanCount());
                    likeListBean.setCommCount(likeVideoEvent.getVdl().getCommCount());
                    likeListBean.setRelationShip(likeVideoEvent.getVdl().getRelationShip());
                    likeListBean.setFaceUrl(likeVideoEvent.getVdl().getFaceUrl());
                    likeListBean.setCheckZan(likeVideoEvent.getVdl().getCheckZan());
                    likeListBean.setId(likeVideoEvent.getVdl().getId());
                    likeListBean.setUserId(likeVideoEvent.getVdl().getUserId());
                    likeListBean.setUsername(likeVideoEvent.getVdl().getUsername());

                    // Inserting at index 0 puts the newly liked video first in the grid. After the
                    // insert the list is never empty, so the grid is shown and the empty text is
                    // hidden.
                    list_my_like.add(0, likeListBean);
                    worksLikeAdapter.notifyDataSetChanged();
                    if (list_my_like.size() == 0) {
                        recyc_works_like.setVisibility(View.GONE);
                        text_empty.setVisibility(View.VISIBLE);
                        text_empty.setText(getString(R.string.have_no_like_video));
                    } else {
                        recyc_works_like.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < list_my_like.size(); i++) {
                        if (list_my_like.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            // Removes the entry whose id matches the unliked video. When that
                            // leaves the list empty, the grid is replaced by the no-likes text.
                            list_my_like.remove(i);
                            worksLikeAdapter.notifyDataSetChanged();
                            if (list_my_like.size() == 0) {
                                recyc_works_like.setVisibility(View.GONE);
                                text_empty.setVisibility(View.VISIBLE);
                                text_empty.setText(getString(R.string.have_no_like_video));
                            } else {
                                recyc_works_like.setVisibility(View.VISIBLE);
                                text_empty.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
        } else {
            // When the profile belongs to another user, the works branch below updates counters
            // exactly as the own-profile branch above does.
            if (type == 1) {
                if (likeVideoEvent.isLike()) {
                    int like_zan;
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            like_zan = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(1);
                            list_works.get(i).setZanCount(like_zan + 1);
                            //刷新本地列表信息，更新点赞信息
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            int like_del = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(0);
                            list_works.get(i).setZanCount(like_del - 1);
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                }
            } else if (type == 2) {
                // Liked entries on another user's likes list are neither added nor removed. Only
                // the like flag and count of an entry already loaded change.
                if (likeVideoEvent.isLike()) {
                    int like_zan;
                    for (int i = 0; i < list_my_like.size(); i++) {
                        if (list_my_like.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            like_zan = list_my_like.get(i).getZanCount();
                            list_my_like.get(i).setCheckZan(1);
                            list_my_like.get(i).setZanCount(like_zan + 1);
                            worksLikeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    for (int i = 0; i < list_my_like.size(); i++) {
                        if (list_my_like.get(i).getId() == likeVideoEvent.getVdl().getId()) {
                            int like_del = list_my_like.get(i).getZanCount();
                            list_my_like.get(i).setCheckZan(0);
                            list_my_like.get(i).setZanCount(like_del - 1);
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        }
    }

    /**
     * Handles a second like event type in the same way as the LikeUnLikeVideoEvent handler above,
     * using the video carried by this event. Any change to how likes are applied has to be made in
     * both handlers to keep them the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoLikeUnLikeEvent vuEvent) {

        if (userId.equals(PreferenceUtil.getStringValue(getActivity(), "userId"))) {
            if (type == 1) {
                if (vuEvent.isLike()) {
                    int like_zan;
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == vuEvent.getVdl().getId()) {
                            like_zan = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(1);
                            list_works.get(i).setZanCount(like_zan + 1);
                            //刷新本地列表信息，更新点赞信息
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == vuEvent.getVdl().getId()) {
                            int like_del = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(0);
                            list_works.get(i).setZanCount(like_del - 1);
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                }
            } else if (type == 2) {
                if (vuEvent.isLike()) {
                    // The same field-by-field copy as in the other like handler, so an entry added
                    // by either event looks the same in the grid.
                    WorksListBean.DataBean.ListBean likeListBean = new WorksListBean.DataBean.ListBean();
                    likeListBean.setContent(vuEvent.getVdl().getContent());
                    likeListBean.setCommCount(vuEvent.getVdl().getCommCount());
                    likeListBean.setCoverUrl(vuEvent.getVdl().getCoverUrl());
                    likeListBean.setVideoUrl(vuEvent.getVdl().getVideoUrl());
                    likeListBean.setZanCount(vuEvent.getVdl().getZanCount());
                    likeListBean.setCommCount(vuEvent.getVdl().getCommCount());
                    likeListBean.setRelationShip(vuEvent.getVdl().getRelationShip());
                    likeListBean.setFaceUrl(vuEvent.getVdl().getFaceUrl());
                    likeListBean.setCheckZan(vuEvent.getVdl().getCheckZan());
                    likeListBean.setId(vuEvent.getVdl().getId());
                    likeListBean.setUserId(vuEvent.getVdl().getUserId());
                    likeListBean.setUsername(vuEvent.getVdl().getUsername());
                    // Inserted at the front, which leaves at least one item, so the visibility
                    // check below always shows the grid.
                    list_my_like.add(0, likeListBean);
                    worksLikeAdapter.notifyDataSetChanged();
                    if (list_my_like.size() == 0) {
                        recyc_works_like.setVisibility(View.GONE);
                        text_empty.setVisibility(View.VISIBLE);
                        text_empty.setText(getString(R.string.have_no_like_video));
                    } else {
                        recyc_works_like.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < list_my_like.size(); i++) {
                        if (list_my_like.get(i).getId() == vuEvent.getVdl().getId()) {
                            // Removes the entry whose id matches and swaps in the no-likes text
                            // when nothing is left.
                            list_my_like.remove(i);
                            worksLikeAdapter.notifyDataSetChanged();
                            if (list_my_like.size() == 0) {
                                recyc_works_like.setVisibility(View.GONE);
                                text_empty.setVisibility(View.VISIBLE);
                                text_empty.setText(getString(R.string.have_no_like_video));
                            } else {
                                recyc_works_like.setVisibility(View.VISIBLE);
                                text_empty.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
        } else {
            if (type == 1) {
                if (vuEvent.isLike()) {
                    int like_zan;
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == vuEvent.getVdl().getId()) {
                            like_zan = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(1);
                            list_works.get(i).setZanCount(like_zan + 1);
                            //刷新本地列表信息，更新点赞信息
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                } else {
                    for (int i = 0; i < list_works.size(); i++) {
                        if (list_works.get(i).getId() == vuEvent.getVdl().getId()) {
                            int like_del = list_works.get(i).getZanCount();
                            list_works.get(i).setCheckZan(0);
                            list_works.get(i).setZanCount(like_del - 1);
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                }
            } else if (type == 2) {
                // For another user's likes list, only the flag and count of a matching entry
                // change; the list keeps the same entries.
                if (vuEvent.isLike()) {
                    int like_zan;
                    for (int i = 0; i < list_my_like.size(); i++) {
                        if (list_my_like.get(i).getId() == vuEvent.getVdl().getId()) {
                            like_zan = list_my_like.get(i).getZanCount();
                            list_my_like.get(i).setCheckZan(1);
                            list_my_like.get(i).setZanCount(like_zan + 1);
                            worksLikeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    for (int i = 0; i < list_my_like.size(); i++) {
                        if (list_my_like.get(i).getId() == vuEvent.getVdl().getId()) {
                            int like_del = list_my_like.get(i).getZanCount();
                            list_my_like.get(i).setCheckZan(0);
                            list_my_like.get(i).setZanCount(like_del - 1);
                            worksLikeAdapter.notifyDataSetChanged();

                        }
                    }
                }
            }
        }
    }


    //关注取消关注
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent afEvent) {

        if (afEvent.isFocus()) {//关注
            if (type == 1) {
                for (int i = 0; i < list_works.size(); i++) {
                    if (afEvent.getUserId().equals(list_works.get(i).getUserId())) {
                        if ("NOONE".equals(list_works.get(i).getRelationShip())) {
                            list_works.get(i).setRelationShip("FOLLOW");
                        } else if ("FANS".equals(list_works.get(i).getRelationShip())) {
                            list_works.get(i).setRelationShip("TWOFOLLOW");
                        }
                    }
                    // This runs once for each item checked, not only for matching items, so a list
                    // of 20 items redraws the grid 20 times.
                    worksLikeAdapter.notifyDataSetChanged();
                }
            } else if (type == 2) {
                for (int i = 0; i < list_my_like.size(); i++) {
                    if (afEvent.getUserId().equals(list_my_like.get(i).getUserId())) {
                        if ("NOONE".equals(list_my_like.get(i).getRelationShip())) {
                            list_my_like.get(i).setRelationShip("FOLLOW");
                        } else if ("FANS".equals(list_my_like.get(i).getRelationShip())) {
                            list_my_like.get(i).setRelationShip("TWOFOLLOW");
                        }
                    }
                    worksLikeAdapter.notifyDataSetChanged();
                }
            }
        } else {//取消关注
            // Unfollowing reverses the follow moves above. For example, a mutual TWOFOLLOW becomes
            // FANS because the other user still follows back.
            if (type == 1) {
                for (int i = 0; i < list_works.size(); i++) {
                    if (afEvent.getUserId().equals(list_works.get(i).getUserId())) {
                        if ("FOLLOW".equals(list_works.get(i).getRelationShip())) {
                            list_works.get(i).setRelationShip("NOONE");
                        } else if ("TWOFOLLOW".equals(list_works.get(i).getRelationShip())) {
                            list_works.get(i).setRelationShip("FANS");
                        }
                    }
                    worksLikeAdapter.notifyDataSetChanged();
                }
            } else if (type == 2) {
                for (int i = 0; i < list_my_like.size(); i++) {
                    if (afEvent.getUserId().equals(list_my_like.get(i).getUserId())) {
                        if ("FOLLOW".equals(list_my_like.get(i).getRelationShip())) {
                            list_my_like.get(i).setRelationShip("NOONE");
                        } else if ("TWOFOLLOW".equals(list_my_like.get(i).getRelationShip())) {
                            list_my_like.get(i).setRelationShip("FANS");
                        }
                    }
                    worksLikeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //删除动态,同步本地video
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteVideoEvent dvEvent) {

        // Deletions are applied only to the logged-in user's own works list. Other profiles and
        // likes lists are left as they are.
        if (userId.equals(PreferenceUtil.getStringValue(getActivity(), "userId"))) {
            if (type == 1) {
                for (int i = 0; i < list_works.size(); i++) {
                    // The event carries the id as a string, so the item's id is turned into text
                    // before comparing; an id of 42 becomes "42".
                    if (dvEvent.getVideoId().equals(list_works.get(i).getId() + "")) {
                        list_works.remove(i);
                        worksLikeAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    //获取作品列表
    private void getVideoWorksList(int limit, int page, String userId) {
        // Sends the works request and handles the response on the main thread. With code 0 it
        // either shows the no-works text (when the server total is 0) or appends the page and
        // shows the grid. Code 10021 ends the session, and any other code shows the server's
        // message. A response that cannot be parsed only has its stack trace printed, so the
        // screen stays as it was.
        subscriptions.add(HttpNetUtil.getWorksList(limit, page, userId).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Log.d("videoworktests", response);
            try {
                worksListBean = new Gson().fromJson(response, WorksListBean.class);
                if (worksListBean.getCode() == 0) {
                    // Set only on code 0, so onResume starts reloading only after at least one
                    // successful works response.
                    isFirstload = false;

                    // The choice uses the server's total, not the size of this page. A later page
                    // that comes back empty but with a total above 0 appends nothing and leaves
                    // the grid showing.
                    if (worksListBean.getData().getTotal() == 0) {
                        recyc_works_like.setVisibility(View.GONE);
                        text_empty.setVisibility(View.VISIBLE);
                        text_empty.setText(getString(R.string.have_no_video_works));
                    } else {
                        list_works.addAll(worksListBean.getData().getList());
                        worksLikeAdapter.notifyDataSetChanged();
                        recyc_works_like.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                    }


                } else if (worksListBean.getCode() == 10021) {
                    // An expired login marks the user as logged out, closes every activity tracked
                    // by ActivityCollector and opens LoginActivity.
                    Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                    PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Toast.makeText(getActivity(), worksListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // A network failure shows a notice and sets the page counter back, so the next
            // bottom scroll asks for the failed page again.
            this.page = page - 1;
            Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }));
    }

    //个人主页喜欢列表
    private void getVideoWorksMyLike(int limit, int page, String userId) {
        // Works like getVideoWorksList but for the likes list. A non-empty page is appended
        // without changing visibility, and isFirstload is not touched, so onResume never reloads
        // the likes list.
        subscriptions.add(HttpNetUtil.getWorksMyLike(limit, page, userId).doOnSubscribe(() -> {
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Log.d("videomyLike", response);
            try {
                worksListBean = new Gson().fromJson(response, WorksListBean.class);
                if (worksListBean.getCode() == 0) {
                    // A total of 0 shows the no-likes text; the grid itself is not hidden anywhere
                    // else on this path.
                    if (worksListBean.getData().getTotal() == 0) {
                        recyc_works_like.setVisibility(View.GONE);
                        text_empty.setVisibility(View.VISIBLE);
                        text_empty.setText(getString(R.string.have_no_like_video));
                    } else {
                        list_my_like.addAll(worksListBean.getData().getList());
                        worksLikeAdapter.notifyDataSetChanged();
                    }
                } else if (worksListBean.getCode() == 10021) {
                    Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                    PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
                    ActivityCollector.finishAll();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    Toast.makeText(getActivity(), worksListBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
            // Lowers the likes counter back to the failed page, which the lambda parameter page
            // holds. For example, a failure on page 3 sets pageLike to 2, so the next bottom
            // scroll asks for page 3 again.
            pageLike = page - 1;
            Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }));
    }

    /**
     * The interface the parent fragment must implement for the cast in onAttach to succeed.
     */
    public interface CallBackValue {
        public void SendMessageValue(int strValue);
    }

}
