/*
 * Searches users by nickname and shows the results in a paged list whose rows open that user's
 * profile. A tap on the search text resets page to 1, empties the list and asks for the first
 * page. Reaching the bottom of the list asks for the next page, using the nickName kept from that
 * tap. Each reply is parsed on the main thread and appended to list_user, which the adapter also
 * displays, so the adapter is notified after every change. Code 10021 clears the login flag and
 * returns to the login screen.
 */
package com.altavel.dumbo.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.FocusFansAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.UserListBean;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.OnRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Finds users by nickname, 10 per page; the next page loads at the bottom of the list. A result
 * opens that user's profile.
 */
public class SearchUserActivity extends BaseActivity {

    private EditText edit_search;
    private TextView text_search, text_empty;
    private RecyclerView recyc_search_user;
    private FocusFansAdapter focusFansAdapter;
    /**
     * The same list instance is handed to the adapter, so rows are added or cleared here and then
     * the adapter is notified; it is emptied only when a new search starts.
     */
    private List<UserListBean.DataBean.ListBean> list_user = new ArrayList<>();
    /**
     * Holds only the most recently parsed reply.
     */
    private UserListBean userListBean;
    /**
     * The nickname of the search the list shows; later pages are asked for with it, not with what
     * the field holds by then.
     */
    private String nickName = "";
    /**
     * Page size sent with every request.
     */
    private int limit = 10;
    /**
     * Pages are 1-based: each new search resets this to 1 and each bottom load raises it first, so
     * the first search followed by two bottom loads ends on page 3.
     */
    private int page = 1;

    @Override
    public int initLayout() {
        return R.layout.activity_search_user;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.search_user));
        edit_search = findViewById(R.id.edit_search_user);
        text_search = findViewById(R.id.text_search_user);
        text_empty = findViewById(R.id.text_search_empty);
        recyc_search_user = findViewById(R.id.recyc_search_user);
        recyc_search_user.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads list_user directly, which is why later changes only need a notify
        // call.
        focusFansAdapter = new FocusFansAdapter(list_user, this);
        recyc_search_user.setAdapter(focusFansAdapter);
        focusFansAdapter.setOnItemClick(new FocusFansAdapter.OnItemClick() {
            @Override
            public void setOnItemClick(int position) {
                // The position indexes list_user, the list the adapter draws, so the id is that of
                // the tapped row.
                startActivity(new Intent(SearchUserActivity.this, PersonalInfoActivity.class)
                        .putExtra("userToUserId", list_user.get(position).getUserId()));
            }
        });
        recyc_search_user.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                // Before the first search nickName is empty, so scrolling to the bottom requests
                // nothing.
                if (!TextUtils.isEmpty(nickName)) {
                    page++;
                    searchUser(limit, page, nickName);
                }
            }
        });
        text_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so spaces-only input counts as empty; the toast is shown and
                // the previous results and nickName stay as they were.
                if (TextUtils.isEmpty(edit_search.getText().toString().trim())) {
                    showToast(getString(R.string.please_input_nickname));
                    return;
                }
                nickName = edit_search.getText().toString().trim();
                // The page, the list and the view are reset before the request, so the first page
                // of the new search is not appended to the old results.
                page = 1;
                list_user.clear();
                focusFansAdapter.notifyDataSetChanged();
                searchUser(limit, page, nickName);
            }
        });
    }

    /**
     * Requests one page and appends its users to list_user; the parameters shadow the fields of
     * the same names.
     */
    private void searchUser(int limit, int page, String nickName) {
        HttpNetUtil.getsearchList(limit, page, nickName)
                .doOnSubscribe(() -> {
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    Log.d("searchUserTest", s);
                    try {
                        // A malformed reply, or one without data, throws here and is caught below,
                        // where it is only printed and the list stays unchanged.
                        userListBean = new Gson().fromJson(s, UserListBean.class);
                        if (userListBean.getCode() == 0) {
                            list_user.addAll(userListBean.getData().getList());
                            focusFansAdapter.notifyDataSetChanged();
                            // The size checked is the whole list, not this page, so an empty later
                            // page still leaves the earlier rows visible.
                            if (list_user.size() == 0) {
                                recyc_search_user.setVisibility(View.GONE);
                                text_empty.setVisibility(View.VISIBLE);
                            } else {
                                recyc_search_user.setVisibility(View.VISIBLE);
                                text_empty.setVisibility(View.GONE);
                            }
                        } else if (userListBean.getCode() == 10021) {
                            // Expired session: the login flag is cleared, every activity
                            // registered with ActivityCollector is finished and the login screen
                            // opens.
                            showToast(getString(R.string.your_login_info_out));
                            PreferenceUtil.setBooleanValue(SearchUserActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(SearchUserActivity.this, LoginActivity.class));
                        } else {
                            // Any other code shows the server's message and keeps the current
                            // list.
                            showToast(userListBean.getMsg());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    error.printStackTrace();
                    // Network errors only show a toast; the list is left as it was.
                    showToast(getString(R.string.net_exception));
                });
    }
}
