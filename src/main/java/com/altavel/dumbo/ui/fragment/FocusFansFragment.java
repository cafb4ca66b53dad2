/*
 * Shows one paged list of users for a given user id: the users they follow when type is 0, or
 * their fans when type is 1, 10 per page. newFragment stores type and userId as arguments, and
 * onCreateView reads them before loading page 1. Reaching the bottom of the list loads the next
 * page and appends it. A row's button follows or unfollows that user for the signed-in user,
 * updates the row's relationship in place and posts two focus events. A 10021 code from either
 * request goes through logout to the login screen.
 */
package com.altavel.dumbo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.FocusFansAdapter;
import com.altavel.dumbo.bean.UserListBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.event.AddCancelFocusListEvent;
import com.altavel.dumbo.ui.LoginActivity;
import com.altavel.dumbo.ui.PersonalInfoActivity;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * One tab of FocusFansActivity: whom the user follows (type 0) or the user's fans (type 1), 10 per
 * page; the next page loads at the bottom of the list. A row opens that user's profile, and its
 * button follows or unfollows them for the signed-in user.
 */
public class FocusFansFragment extends Fragment {

    private RecyclerView recyc_focus_fans;
    private TextView text_empty;
    private FocusFansAdapter focusFansAdapter;
    /**
     * Shared with the adapter; each page is appended to it and the adapter is then notified.
     */
    private List<UserListBean.DataBean.ListBean> list_user = new ArrayList<>();
    /**
     * Holds only the most recently parsed page reply.
     */
    private UserListBean userListBean;

    //0关注列表，1粉丝列表
    private int type;
    /**
     * 所查看的用户的id
     */
    private String userId;
    /**
     * Page size sent with every list request.
     */
    private int limit = 10;
    /**
     * 1-based page number: page 1 is loaded when the view is created, and each bottom load raises
     * this number before asking.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_focus_fans, null);
        recyc_focus_fans = view.findViewById(R.id.recyc_focus_fans);
        text_empty = view.findViewById(R.id.text_focus_fans_empty);

        // Both values come from the Bundle set in newFragment, so the fragment must be created
        // through it.
        type = getArguments().getInt("type");
        userId = getArguments().getString("userId");

        recyc_focus_fans.setLayoutManager(new LinearLayoutManager(getActivity()));
        focusFansAdapter = new FocusFansAdapter(list_user, getActivity());
        recyc_focus_fans.setAdapter(focusFansAdapter);
        recyc_focus_fans.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // Raised before the request, so the first bottom load asks for page 2 and the next
                // asks for page 3.
                page++;
                getUserList(limit, page, userId);
            }
        });
        focusFansAdapter.setOnItemClick(new FocusFansAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class)
                        .putExtra("userToUserId", list_user.get(position).getUserId()));
            }
        });
        focusFansAdapter.setOnFocusClick(new FocusFansAdapter.OnItemFocusClick() {
            @Override
            public void setOnItemFocusClick(int position) {
                // FOLLOW or TWOFOLLOW means the signed-in user already follows this row, so the
                // tap unfollows; any other value, including NOONE, FANS or null, follows.
                String relationShip = list_user.get(position).getRelationShip();
                focus(list_user.get(position), !"FOLLOW".equals(relationShip) && !"TWOFOLLOW".equals(relationShip));
            }
        });
        // The first page is requested once each time the view is created.
        getUserList(limit, page, userId);
        return view;
    }

    /**
     * type 0 lists whom userId follows and type 1 lists userId's fans.
     */
    public static FocusFansFragment newFragment(int type, String userId) {
        // Arguments are used rather than constructor parameters because the Bundle is kept when
        // the system recreates the fragment.
        FocusFansFragment focusFansFragment = new FocusFansFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("userId", userId);
        focusFansFragment.setArguments(bundle);
        return focusFansFragment;
    }

    /**
     * The type picks which list to fetch; both replies are parsed as the same UserListBean.
     */
    private void getUserList(int limit, int page, String userId) {
        (type == 0 ? HttpNetUtil.getFocusUserList(limit, page, userId) : HttpNetUtil.getFansList(limit, page, userId))
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Log.d("focusFansTest", response);
                    try {
                        userListBean = new Gson().fromJson(response, UserListBean.class);
                        if (userListBean.getCode() == 0) {
                            // A malformed reply, or one without data, throws and is caught below,
                            // leaving the list unchanged.
                            list_user.addAll(userListBean.getData().getList());
                            focusFansAdapter.notifyDataSetChanged();
                            if (list_user.size() == 0) {
                                recyc_focus_fans.setVisibility(View.GONE);
                                text_empty.setVisibility(View.VISIBLE);
                                // The empty-state text depends on type: no follows for type 0 and
                                // no fans for type 1.
                                text_empty.setText(getString(type == 0 ? R.string.have_no_focus : R.string.have_no_fans));
                            } else {
                                recyc_focus_fans.setVisibility(View.VISIBLE);
                                text_empty.setVisibility(View.GONE);
                            }
                        } else if (userListBean.getCode() == 10021) {
                            // Expired session; see logout.
                            logout();
                        } else {
                            // Any other code shows the server's message.
                            Toast.makeText(getActivity(), userListBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Network errors show a toast and leave the list unchanged.
                    Toast.makeText(getActivity(), getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
    }

    /**
     * Follow (or unfollow): on success NOONE becomes FOLLOW and FANS becomes TWOFOLLOW (or back),
     * and the other screens are told through both focus events. An unfollowed row stays in the
     * list, so the user can follow again from it.
     */
    private void focus(UserListBean.DataBean.ListBean bean, boolean follow) {
        (follow ? HttpNetUtil.addUserFocus(bean.getUserId()) : HttpNetUtil.cancelFocus(bean.getUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(respData -> {
                    Log.d("focustest", respData);
                    try {
                        JSONObject jsonObject = new JSONObject(respData);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            // Whether the row's user follows the signed-in user, which a follow or
                            // unfollow does not change: FANS with a follow becomes TWOFOLLOW,
                            // TWOFOLLOW with an unfollow becomes FANS, and FOLLOW with an unfollow
                            // becomes NOONE.
                            boolean fan = "FANS".equals(bean.getRelationShip()) || "TWOFOLLOW".equals(bean.getRelationShip());
                            bean.setRelationShip(follow ? (fan ? "TWOFOLLOW" : "FOLLOW") : (fan ? "FANS" : "NOONE"));
                            // The bean is the same object held in list_user, so redrawing the list
                            // shows the new relationship.
                            focusFansAdapter.notifyDataSetChanged();
                            // Both events carry the follow flag and the user id, for the screens
                            // that listen for them.
                            EventBus.getDefault().post(new AddCancelFocusEvent(follow, bean.getUserId()));
                            EventBus.getDefault().post(new AddCancelFocusListEvent(follow, bean.getUserId()));
                        } else if (code == 10021) {
                            logout();
                        } else {
                            Toast.makeText(getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // Failures are only printed; the row keeps its relationship.
                    error.printStackTrace();
                });
    }

    /**
     * Shared by both requests when they get 10021: it shows a toast, clears the login flag,
     * finishes every activity registered with ActivityCollector and opens the login screen.
     */
    private void logout() {
        Toast.makeText(getActivity(), getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
        PreferenceUtil.setBooleanValue(getActivity(), "isLogin", false);
        ActivityCollector.finishAll();
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
}
