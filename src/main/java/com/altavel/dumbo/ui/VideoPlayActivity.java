/*
 * Plays a vertical, paged list of videos passed in through the intent, and lets the user like,
 * comment on, follow the author of, save or delete each one. initView reads the list and the start
 * index, builds PlayAdapter and wires its click callbacks to the request methods. Each HttpNetUtil
 * request is an observable whose reply is handled on the main thread, where list is changed in
 * place and the adapter refreshed. The field position starts at the opened index and is reset
 * whenever the delete/save popup opens; saveVideo and the delete dialog both read it. The activity
 * registers with EventBus in initView and unregisters in onDestroy, posts like, follow and delete
 * events, and listens for follow changes.
 */
package com.altavel.dumbo.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lmx.library.media.VideoPlayRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.altavel.dumbo.R;
import com.altavel.dumbo.adapter.CommentListAdapter;
import com.altavel.dumbo.adapter.PlayAdapter;
import com.altavel.dumbo.base.BaseActivity;
import com.altavel.dumbo.bean.CommentListBean;
import com.altavel.dumbo.bean.WorksListBean;
import com.altavel.dumbo.event.AddCancelFocusEvent;
import com.altavel.dumbo.event.DeleteVideoEvent;
import com.altavel.dumbo.event.VideoLikeUnLikeEvent;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RecyclerViewSpacesItemDecoration;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ActivityCollector;
import com.altavel.dumbo.view.DeleteSavePopwindow;
import com.altavel.dumbo.view.NoDoubleClickListener;
import com.altavel.dumbo.view.OnRecyclerViewScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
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

/**
 * Receives the delete/save popup's row clicks through setOnItemClick, so the popup can hand each
 * click back to the video it was opened for.
 */
public class VideoPlayActivity extends BaseActivity implements DeleteSavePopwindow.OnItemClickListener {
    private VideoPlayRecyclerView videoPlayRecyclerView;
    /**
     * Holds the videos shown by PlayAdapter. initView replaces the empty list with the one from
     * the "videolist" extra, and every handler below edits its items in place before refreshing
     * the adapter.
     */
    private List<WorksListBean.DataBean.ListBean> list = new ArrayList<>();
    private PlayAdapter playAdapter;
    /**
     * Index into list of the video the delete and save actions act on. It is first set from the
     * "positions" extra and later by showDeletePop.
     */
    private int position;
    private Dialog dialog_comment;
    private Dialog dialog_progress;
    private Dialog dialog_delete_video;
    private RecyclerView recy_comment_list;
    private TextView text_empty;
    private TextView text_comments;
    private EditText ed_comments_contents;
    /**
     * Page number for the comment request. It is reset to 1 each time the comment dialog opens and
     * is raised by one each time the comment list is scrolled to the bottom.
     */
    private int pageC = 1;
    /**
     * Number of comments asked for per page.
     */
    private int limitComm = 10;
    private Button bt_submit_comments;
    /**
     * The same list instance is given to CommentListAdapter, so clearing or adding here followed
     * by notifyDataSetChanged is what changes the rows shown.
     */
    private List<CommentListBean.DataBean.ListBean> list_comment = new ArrayList<>();
    /**
     * Last comment-page reply. Its total is kept as the displayed count and is raised locally by
     * addComments.
     */
    private CommentListBean commentListBean;
    private CommentListAdapter commentListAdapter;
    private DeleteSavePopwindow deleteSavePopwindow;

    @Override
    public int initLayout() {
        return R.layout.activity_video_play;
    }

    @Override
    public boolean isSwpeBack() {
        return false;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        videoPlayRecyclerView = findViewById(R.id.recyc_video);
        // Scrolls to the opened index before an adapter is set. PlayAdapter also gets the same
        // index as a constructor argument below.
        position = getIntent().getExtras().getInt("positions");
        videoPlayRecyclerView.scrollToPosition(position);

        // An unchecked cast of the serialized extra. Its items must be
        // WorksListBean.DataBean.ListBean, or reading them later throws ClassCastException.
        list = (List<WorksListBean.DataBean.ListBean>) getIntent().getSerializableExtra("videolist");
        deleteSavePopwindow = new DeleteSavePopwindow(this);
        deleteSavePopwindow.setOnItemClickListener(this);
        playAdapter = new PlayAdapter(this, list, position);
        videoPlayRecyclerView.setAdapter(playAdapter);

        // checkZan of 0 is treated as not yet liked, so a tap sends a like; any other value sends
        // an unlike.
        playAdapter.setOnItemHeartClick(new PlayAdapter.OnItemHeartClick() {
            @Override
            public void setOnItemHeartClick(int position) {
                if (list.get(position).getCheckZan() == 0) {
                    Log.d("positionTag", position + "");
                    videoLike(list.get(position).getId(), list.get(position).getUserId(), position);
                } else {
                    unLike(list.get(position).getId(), list.get(position).getUserId(), position);
                }
            }
        });
        // Each tap resets paging, empties the shared comment list and builds a fresh bottom dialog
        // for the tapped video.
        playAdapter.setOnItemCommentClick(new PlayAdapter.OnItemCommentClick() {
            @Override
            public void setOnItemCommentClick(int position) {
                pageC = 1;
                dialog_comment = null;
                list_comment.clear();
                if (dialog_comment == null) {

                    View view = LayoutInflater.from(VideoPlayActivity.this).inflate(R.layout.pop_video_comment, null);
                    // This only starts the request for page 1. Its reply arrives on the main
                    // thread and fills list_comment and the count text that are set up below.
                    getComentList(limitComm, pageC, position);
                    Log.d("pagepage", pageC + "");
                    recy_comment_list = view.findViewById(R.id.recyc_comment_list);
                    text_empty = view.findViewById(R.id.recyc_empty);
                    bt_submit_comments = view.findViewById(R.id.bt_submit_commit);
                    ed_comments_contents = view.findViewById(R.id.edit_add_comments);
                    text_comments = view.findViewById(R.id.comment_nums);
                    dialog_comment = new Dialog(VideoPlayActivity.this, R.style.dialogThemes);
                    dialog_comment.setContentView(view);
                    WindowManager.LayoutParams layoutParams = dialog_comment.getWindow().getAttributes();
                    // The dialog spans the full display width and three quarters of its height,
                    // e.g. 1080x1920 gives 1080x1440, and it is pinned to the bottom.
                    layoutParams.width = getWindowManager().getDefaultDisplay().getWidth();
                    layoutParams.height = getWindowManager().getDefaultDisplay().getHeight() * 3 / 4;
                    dialog_comment.getWindow().setAttributes(layoutParams);
                    dialog_comment.getWindow().setGravity(Gravity.BOTTOM);
                    dialog_comment.setCanceledOnTouchOutside(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(VideoPlayActivity.this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recy_comment_list.setLayoutManager(linearLayoutManager);
                    commentListAdapter = new CommentListAdapter(list_comment, VideoPlayActivity.this);
                    recy_comment_list.addItemDecoration(new RecyclerViewSpacesItemDecoration(58));
                    recy_comment_list.setAdapter(commentListAdapter);
                    // Reaching the end of the list asks for the next page for the same video, e.g.
                    // page 2 with 10 per page. The reply is appended to list_comment.
                    recy_comment_list.addOnScrollListener(new OnRecyclerViewScrollListener() {
                        @Override
                        public void onBottom() {
                            pageC++;
                            getComentList(limitComm, pageC, position);
                        }
                    });
                    commentListAdapter.setOnCommentLongClick(new CommentListAdapter.OnItemCommentLongClick() {
                        @Override
                        public void setOnItemCommentLongClick(int position) {
                            String loginUserId = PreferenceUtil.getStringValue(VideoPlayActivity.this, "userId");
                            loginUserId.equals(list_comment.get(position).getUserId());
                        }
                    });
                    // Tapping a commenter's avatar opens that user's profile, passing their id as
                    // "userToUserId".
                    commentListAdapter.setOnHeadClick(new CommentListAdapter.OnItemHeadClick() {
                        @Override
                        public void setOnItemHeadClick(int position) {
                            startActivity(new Intent(VideoPlayActivity.this, PersonalInfoActivity.class).putExtra("userToUserId", list_comment.get(position).getUserId()));
                        }
                    });
                    dialog_comment.show();
                    bt_submit_comments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            // TextUtils.isEmpty only rejects zero-length text, so a comment made
                            // only of spaces is still sent.
                            if (TextUtils.isEmpty(ed_comments_contents.getText().toString())) {
                                Toast.makeText(VideoPlayActivity.this, getString(R.string.comment_content_not_empty), Toast.LENGTH_SHORT).show();
                            } else {
                                addComments(ed_comments_contents.getText().toString(), list.get(position).getId(), position);
                            }
                        }
                    });
                } else {
                    dialog_comment.show();
                }

            }
        });
        // The follow button follows the author of the video at the tapped index.
        playAdapter.setOnItemAddUser(new PlayAdapter.OnItemFocusClick() {
            @Override
            public void setOnItemFocusClcik(int position) {
                Log.d("addfocustest", "" + list.get(position).getUserId());
                addUser(position, list.get(position).getUserId());
            }
        });
        playAdapter.setShowDeletePop(new PlayAdapter.OnItemDeleteClick() {
            @Override
            public void showDeletePop(int position) {
                // the delete and save actions work on the video the popup was opened for
                VideoPlayActivity.this.position = position;
                // The delete row is offered only when the logged-in user's stored userId equals
                // the video's userId; the save row is left as the popup has it.
                if (!PreferenceUtil.getStringValue(VideoPlayActivity.this, "userId").equals(list.get(position).getUserId())) {
                    deleteSavePopwindow.hideDeleteRow();
                } else {
                    deleteSavePopwindow.showDeleteRow();
                }
                deleteSavePopwindow.showAtLocation(findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Tapping the author's avatar opens their profile with the same "userToUserId" extra used
        // for commenters.
        playAdapter.setOnItemHeadClick(new PlayAdapter.OnItemHeadClick() {
            @Override
            public void setOnHeadClick(int position) {
                startActivity(new Intent(VideoPlayActivity.this, PersonalInfoActivity.class).putExtra("userToUserId", list.get(position).getUserId()));
            }
        });
    }

    /**
     * Sends a follow request for userId. On success it updates the follow state shown for the
     * video at position.
     */
    private void addUser(int position, String userId) {
        HttpNetUtil.addUserFocus(userId).doOnSubscribe(new Action0() {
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
                        // The event also reaches onEventMainThread in this activity. That handler
                        // updates the relationship of every video in list by the same user, this
                        // one included: NOONE becomes FOLLOW and FANS becomes TWOFOLLOW, which
                        // stays.
                        EventBus.getDefault().post(new AddCancelFocusEvent(true, userId));
                        // This keeps a mutual follow from being downgraded to one-way. Any other
                        // state becomes FOLLOW right away, before the refresh.
                        if (!"TWOFOLLOW".equals(list.get(position).getRelationShip())) {
                            list.get(position).setRelationShip("FOLLOW");
                        }
                        playAdapter.notifyDataSetChanged();
                    } else {
                        // Reply code 10021 is handled as an expired login. The stored isLogin flag
                        // is cleared, every collected activity is finished, LoginActivity opens,
                        // and no message toast is shown.
                        if (code == 10021) {
                            Toast.makeText(VideoPlayActivity.this, getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(VideoPlayActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                            return;
                        }
                        Toast.makeText(VideoPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        });
    }

    /**
     * Requests one page of comments for the video at position and appends it to list_comment. It
     * reads list at call time, so position must still be a valid index into list.
     */
    private void getComentList(int limit, int page, int position) {
        HttpNetUtil.getVideoCommentList(limit, page, "", "", list.get(position).getId()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("commentList", s);
                try {
                    // Gson parsing failures and a missing data block land in the catch below,
                    // leaving the list unchanged.
                    commentListBean = new Gson().fromJson(s, CommentListBean.class);
                    if (commentListBean.getCode() == 0) {
                        list_comment.addAll(commentListBean.getData().getList());
                        // The header shows the server total, not the number of rows loaded, e.g.
                        // 37 comments with only 10 rows on screen.
                        text_comments.setText(commentListBean.getData().getTotal() + " comments");
                        // Only an empty total swaps the list for the empty text. addComments swaps
                        // them back after the first successful post.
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
        });
    }

    /**
     * Posts a comment body holding commContent and videoId. On success it shows the new comment
     * locally instead of reloading the list.
     */
    private void addComments(String contents, long id, int position) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commContent", contents);
            jsonObject.put("videoId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.addComments(jsonObject).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("addcomment", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getInt("code") == 0) {
                        // The new row is built from the stored login profile and the edit field's
                        // text as read when the reply arrives, and is labelled "just now".
                        CommentListBean.DataBean.ListBean listBean = new CommentListBean.DataBean.ListBean();
                        listBean.setCommContent(ed_comments_contents.getText().toString());
                        listBean.setCreateDate("just now");
                        listBean.setNickName(PreferenceUtil.getStringValue(VideoPlayActivity.this, "userNickName"));
                        listBean.setUserId(PreferenceUtil.getStringValue(VideoPlayActivity.this, "userId"));
                        listBean.setFaceUrl(PreferenceUtil.getStringValue(VideoPlayActivity.this, "faceUrl"));
                        Log.d("tetsttst", PreferenceUtil.getStringValue(VideoPlayActivity.this, "faceUrl"));
                        // Inserting at index 0 puts the user's own comment at the top of the
                        // loaded pages.
                        list_comment.add(0, listBean);
                        // Raises the cached total by one, e.g. 9 becomes "10 comments", so later
                        // page loads and posts count from the new figure.
                        commentListBean.getData().setTotal(commentListBean.getData().getTotal() + 1);
                        text_comments.setText(commentListBean.getData().getTotal() + " comments");
                        commentListAdapter.notifyDataSetChanged();
                        recy_comment_list.setVisibility(View.VISIBLE);
                        text_empty.setVisibility(View.GONE);
                        ed_comments_contents.setText("");
                        // Also raises the video's own comment counter in list so the play screen
                        // shows the new count after the refresh.
                        int comment = list.get(position).getCommCount();
                        list.get(position).setCommCount(comment + 1);
                        playAdapter.notifyDataSetChanged();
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
        });
    }

    /**
     * Sends a like for videoId. The userId passed by the heart callback is the video author's id,
     * not the viewer's.
     */
    private void videoLike(long videoId, String userId, int currentPosition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("videoId", videoId);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpNetUtil.videoLike(jsonObject).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("videoLikeTest", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // On success the like flag is set to 1 and the count is raised by one,
                        // e.g. 12 becomes 13.
                        list.get(currentPosition).setCheckZan(1);
                        list.get(currentPosition).setZanCount(list.get(currentPosition).getZanCount() + 1);
                        WorksListBean.DataBean.ListBean listBean = new WorksListBean.DataBean.ListBean();
                        // listBean ends up as the same object that is stored in list, so
                        // subscribers to VideoLikeUnLikeEvent receive this instance with its new
                        // flag and count.
                        listBean = list.get(currentPosition);
                        EventBus.getDefault().post(new VideoLikeUnLikeEvent(true, listBean));
                        // Refreshes only the row at currentPosition through the adapter, rather
                        // than the whole list.
                        playAdapter.updateZan(currentPosition);
                    } else {
                        if (code == 10021) {
                            Toast.makeText(VideoPlayActivity.this, getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(VideoPlayActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                            return;
                        }
                        Toast.makeText(VideoPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        });
    }

    /**
     * Sends the unlike with the ids as separate arguments rather than a JSON body. On success it
     * undoes what videoLike set.
     */
    private void unLike(long videoId, String userId, int currentPosition) {
        HttpNetUtil.videoUnLike(videoId, userId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("videoLikeTest", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        // Clears the like flag and lowers the count by one, e.g. 13 becomes 12.
                        list.get(currentPosition).setCheckZan(0);
                        list.get(currentPosition).setZanCount(list.get(currentPosition).getZanCount() - 1);
                        WorksListBean.DataBean.ListBean listBean = new WorksListBean.DataBean.ListBean();
                        listBean = list.get(currentPosition);
                        EventBus.getDefault().post(new VideoLikeUnLikeEvent(false, listBean));
                        playAdapter.updateCancleZan(currentPosition);
                    } else {
                        if (code == 10021) {
                            Toast.makeText(VideoPlayActivity.this, getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(VideoPlayActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                            return;
                        }
                        Toast.makeText(VideoPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView. After this no events reach onEventMainThread.
        EventBus.getDefault().unregister(this);
        // Lets the adapter free its playback resources when the screen is destroyed.
        playAdapter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback pauses whenever the screen is no longer visible and resumes in onStart.
        playAdapter.pauseVideo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // playAdapter is only created in initView, so the check skips playback if onStart runs
        // before the adapter exists.
        if (playAdapter != null) {
            playAdapter.startVideo();
        }
    }

    /**
     * Handles the popup's three rows, telling them apart by view id.
     */
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.lin_delete_video:
                showDeleteVideoDialog();
                break;
            case R.id.lin_save_video:
                deleteSavePopwindow.dismiss();
                // Runtime permission checks exist only from API 23, so older devices save straight
                // away.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    memoryGrantPermission(1);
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
     * Builds a new confirmation dialog each time. Confirming deletes the video at position, the
     * index stored when the popup was opened.
     */
    private void showDeleteVideoDialog() {
        View exchangeView = LayoutInflater.from(this).inflate(R.layout.layout_delete_video_dialog, null);
        TextView text_exchange_content = exchangeView.findViewById(R.id.text_exchange_content);
        TextView text_canel = exchangeView.findViewById(R.id.exchange_canel);
        TextView text_sure = exchangeView.findViewById(R.id.exchange_sure);
        dialog_delete_video = new Dialog(this, R.style.dialogTheme);
        dialog_delete_video.setContentView(exchangeView);
        dialog_delete_video.setCanceledOnTouchOutside(true);
        dialog_delete_video.show();
        text_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_delete_video != null) {
                    dialog_delete_video.dismiss();
                }
            }
        });
        text_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                deleteVideo(list.get(position).getId() + "");
            }
        });
    }

    /**
     * Deletes the video by its id as text. On success it posts DeleteVideoEvent with that id and
     * closes this screen.
     */
    private void deleteVideo(String videoId) {
        HttpNetUtil.deleteVideo(videoId).doOnSubscribe(new Action0() {
            @Override
            public void call() {
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("deleteVideotest", s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    if (code == 0) {
                        EventBus.getDefault().post(new DeleteVideoEvent(true, videoId));
                        Toast.makeText(VideoPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // The screen finishes after a successful delete, so list is not edited
                        // here.
                        finish();
                    } else {
                        if (code == 10021) {
                            Toast.makeText(VideoPlayActivity.this, getString(R.string.your_login_info_out), Toast.LENGTH_SHORT).show();
                            PreferenceUtil.setBooleanValue(VideoPlayActivity.this, "isLogin", false);
                            ActivityCollector.finishAll();
                            startActivity(new Intent(VideoPlayActivity.this, LoginActivity.class));
                            return;
                        }
                        Toast.makeText(VideoPlayActivity.this, msg, Toast.LENGTH_SHORT).show();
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
        });
    }


    /**
     * Handles every AddCancelFocusEvent posted while this activity is registered, including the
     * one posted by addUser. Each video whose author matches the event's userId is updated, since
     * one author can appear several times in list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCancelFocusEvent event) {
        if (event.isFocus()) {
            for (int i = 0; i < list.size(); i++) {
                if (event.getUserId().equals(list.get(i).getUserId())) {
                    // Following moves NOONE to FOLLOW and FANS to TWOFOLLOW; any other state is
                    // left as it is.
                    if ("NOONE".equals(list.get(i).getRelationShip())) {
                        list.get(i).setRelationShip("FOLLOW");
                        playAdapter.notifyDataSetChanged();
                    } else if ("FANS".equals(list.get(i).getRelationShip())) {
                        list.get(i).setRelationShip("TWOFOLLOW");
                        playAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else {
            for (int i = 0; i < list.size(); i++) {
                if (event.getUserId().equals(list.get(i).getUserId())) {
                    // Unfollowing reverses that: FOLLOW goes to NOONE and TWOFOLLOW to FANS.
                    if ("FOLLOW".equals(list.get(i).getRelationShip())) {
                        list.get(i).setRelationShip("NOONE");
                        playAdapter.notifyDataSetChanged();
                    } else if ("TWOFOLLOW".equals(list.get(i).getRelationShip())) {
                        list.get(i).setRelationShip("FANS");
                        playAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    /**
     * 申请权限
     */

    private void memoryGrantPermission(int mRequestCode) {
        // Only write access to external storage is asked for, so the loop below handles a single
        // permission.
        String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (int i = 0; i < mPermissionList.length; i++) {
            if (VideoPlayActivity.this.checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                // Request code 101 is the value onRequestPermissionsResult checks before it
                // resumes the save.
                VideoPlayActivity.this.requestPermissions(mPermissionList, 101);
                return;
            } else {
                // Runs the save when the permission is already granted. With one entry in the
                // array it runs once.
                saveVideo();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The save asked for in memoryGrantPermission goes on once the user grants the permission.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveVideo();
        }
    }

    /**
     * Downloads the video at position with OkGo into a fixed folder under external storage. mkdir
     * creates only that last folder level.
     */
    private void saveVideo() {
        String APP_FACE_VIDEO_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/0000AAA";
        File appDir = new File(APP_FACE_VIDEO_FOLDER);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The file is named after the current time in milliseconds plus ".mp4", so repeated saves
        // of the same video create separate files.
        OkGo.get(list.get(position).getVideoUrl()).execute(new FileCallback(APP_FACE_VIDEO_FOLDER, System.currentTimeMillis() + ".mp4") {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                Log.d("reponse", response.toString());
                // The media scanner broadcast makes the saved file show up in gallery apps.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                showToast(getString(R.string.save_video_sucess));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
            }

            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                // OkGo reports progress as a fraction, stored here as a percent, e.g. 0.42 becomes
                // 42.
                currentProgress = (int) (progress * 100);
            }
        });
    }

    /**
     * Last download percent written by saveVideo's progress callback.
     */
    private int currentProgress = 0;


    /**
     * Set once when the class loads, from the external storage root path.
     */
    public static final String VIDEO_DOWNLOAD_FOLDER = Environment.getExternalStorageDirectory().toString();


    /**
     * Downloads the URL given as the first execute argument into test.mp4 in
     * VIDEO_DOWNLOAD_FOLDER, publishing bytes read and total size as progress. The result is true
     * on success and false on any failure.
     */
    public class DownloadTask extends AsyncTask<String, Double, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            HttpURLConnection connection = null;
            long contentLength = 0; // save the file size of the video
            File file = null;

            {
                try {
                    URL url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    // Connecting may take up to 5 s and each read up to 10 s before an exception
                    // ends the task with false.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // getContentLength gives -1 when the server sends no length, and that value is
                // passed through as the progress total.
                contentLength = connection.getContentLength();
            }

            file = new File(VIDEO_DOWNLOAD_FOLDER, "test.mp4");

            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = connection.getInputStream();
                if (inputStream == null) {
                    return false;
                }
                // Opening with append false overwrites any earlier test.mp4.
                fileOutputStream = new FileOutputStream(file, false);
                double totalReadBytes = 0; // the size of user have read
                int readBytes = 0; // the size of readed file in the every time
                byte[] bytes = new byte[1024 * 4]; // create a bytes, size 4K
                while ((readBytes = inputStream.read(bytes)) != -1) {
                    totalReadBytes += readBytes;
                    // Progress is published before each 4 KB chunk is written, with the running
                    // byte count and the total.
                    publishProgress(totalReadBytes, (double) contentLength);
                    fileOutputStream.write(bytes, 0, readBytes);
                }
                fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                // A partly written file is deleted on failure, so no truncated video is left
                // behind.
                if (file != null && file.exists()) {
                    file.delete();
                }
                e.printStackTrace();
                return false;
            } finally {
                // Streams and connection are released on every path, also when reading or
                // writing fails part way.
                try {
                    if (fileOutputStream != null) fileOutputStream.close();
                    if (inputStream != null) inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // connection is not null here, because a failure to open it returns before this
                // try is reached.
                connection.disconnect();
            }

            return true;
        }

        @Override
        protected void onProgressUpdate(Double... values) {
            // Logs the percent done, e.g. 2048 of 8192 bytes gives 25.
            Log.d("progresstest", (int) (values[0] / values[1] * 100) + "");
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }
}
