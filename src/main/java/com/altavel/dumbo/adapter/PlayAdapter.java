/*
 * Drives a full-screen, one-video-per-page feed. It binds each page's cover, author, caption, like
 * and comment counts and action buttons, and plays the video of whichever page is selected. A
 * single VideoPlayer and a single TextureView serve every page: playVideo moves the texture into
 * the selected page's frame, resets the player, and installs a new listener and source. Data comes
 * from one of two lists, fixed by the constructor used, and each method branches on playType to
 * read the matching one. onPageSelected must run before updateZan, updateCancleZan,
 * hideLikeAnimation, playVideo or startVideo, because all of them work through mCurrentHolder,
 * which it sets.
 */
package com.altavel.dumbo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lmx.library.media.VideoPlayAdapter;
import com.altavel.dumbo.MiLeApplication.MileApplication;
import com.altavel.dumbo.R;
import com.altavel.dumbo.bean.VideoListBean;
import com.altavel.dumbo.bean.WorksListBean;
import com.altavel.dumbo.util.GlideRoundTransform;
import com.altavel.dumbo.util.PreferenceUtil;
import com.altavel.dumbo.util.RegexUtil;
import com.altavel.dumbo.util.net.HttpNetUtil;
import com.altavel.dumbo.view.ImageLoaderImpl;
import com.altavel.dumbo.view.ImageLoaderOptions;
import com.altavel.dumbo.view.ImageLoaderRequestListener;
import com.altavel.dumbo.view.LoadingView;
import com.altavel.dumbo.view.NoDoubleClickListener;
import com.altavel.dumbo.view.VideoPlayer;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * onPageSelected, overridden from VideoPlayAdapter, is where playback begins. onBindViewHolder
 * only fills views and wires listeners and never starts the player, so a page can be bound while a
 * different page plays.
 */
public class PlayAdapter extends VideoPlayAdapter<PlayAdapter.ViewHolder> {

    /**
     * Source list for playType 2. It stays null when the first constructor is used, so it is read
     * only behind a playType check.
     */
    private List<WorksListBean.DataBean.ListBean> list_works_like;
    private Context context;

    /**
     * One player for the whole adapter. Its state listener is replaced on every playVideo call,
     * and every callback acts on mCurrentHolder.
     */
    private VideoPlayer videoPlayer;
    /**
     * Created once and moved between the pages' flVideo frames, because a view can sit in only one
     * parent at a time.
     */
    private TextureView textureView;

    /**
     * Wraps the views of the page last passed to onPageSelected and is null until then. It is a
     * separate holder object from the one RecyclerView bound for that view, but it finds the same
     * child views by id.
     */
    private ViewHolder mCurrentHolder;
    private int mCurrentPosition;

    /**
     * Each callback is invoked without a null check from a click listener, with the bound
     * position, so the host must register all five before pages can be tapped.
     */
    private OnItemCommentClick onItemCommentClick;            //评论事件
    private OnItemDeleteClick onItemDeleteClick;            //删除事件
    private OnItemHeadClick onItemHeadClick;            //头像点击
    private OnItemHeartClick onItemHeartClick;             //点赞事件
    private OnItemFocusClick onItemFocusClick;              //添加关注

    /**
     * Source list for playType 1; null when the second constructor is used.
     */
    private List<VideoListBean.DataBean.ListBean> listBeans;

    /**
     * Raised by onComplete each time the video loops and cleared by onReset. The delayed report
     * started in onRenderingStart runs only while it is still 0.
     */
    private int tag = 0; //控制播放结束次数
    /**
     * Counts the play-count reports that the server answered with code 0.
     */
    private int tagPlayNums = 0; //访问接口次数

    /**
     * Fixed by the constructor; every branch below that is not 1 reads list_works_like.
     */
    private int playType = 1;//1 , 全部视频播放  2,作品视频播放（点赞）

    /**
     * Display size in pixels, captured once in the constructor and used to size covers.
     */
    private Point mScreenPoint = new Point();

    /**
     * Feed mode: sets playType 1 and creates the shared player and texture view. The texture is
     * attached to the player before any page exists.
     */
    public PlayAdapter(Context context,List<VideoListBean.DataBean.ListBean> listBeans) {
        super();
        this.context = context;
        this.listBeans = listBeans;
        playType = 1;
        videoPlayer = new VideoPlayer();
        textureView = new TextureView(context);
        videoPlayer.setTextureView(textureView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenPoint.x = dm.widthPixels;
        mScreenPoint.y = dm.heightPixels;
    }

    /**
     * Works mode: the same setup as the feed constructor, but it keeps list_works_like. Choosing
     * this three-argument overload is what selects playType 2.
     */
    public PlayAdapter(Context context,List<WorksListBean.DataBean.ListBean> list_works_like, int flag) {
        super();
        this.context = context;
        this.list_works_like = list_works_like;
        playType = 2;
        videoPlayer = new VideoPlayer();
        textureView = new TextureView(context);
        videoPlayer.setTextureView(textureView);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mScreenPoint.x = dm.widthPixels;
        mScreenPoint.y = dm.heightPixels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the item view to the parent
        // itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_videos, parent, false));
        Log.d("positionstest","testetet");
        return holder;
    }

    /**
     * One pause flag shared by every page. The flVideo tap toggles it together with the pause
     * icon, and playVideo clears it on each page change.
     */
    private boolean isPause = false;
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {
        Log.d("positiontestbind",""+position);
        // Built on each bind and applied to the avatar load in both branches below.
        RequestOptions requestOptionss = new RequestOptions().transform(new GlideRoundTransform(context, 45));
        if(playType == 1){
                final VideoListBean.DataBean.ListBean bean = listBeans.get(position);
                // The cover is loaded as a bitmap so the listener receives its pixel size. The
                // listener then resizes both the cover and the video frame to match that size.
                new ImageLoaderImpl().loadImage(context,  listBeans.get(position).getCoverUrl(), new ImageLoaderOptions.Builder()
                        .asBitmap()
                        .placeholder(android.R.color.black)
                        .thumbnail(0.1f).build())
                        .listener(new ImageLoaderRequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource, boolean isFirstResource) {
                                float aspectRatio = ((float) resource.getWidth()) / ((float) resource.getHeight());
                                float screenRatio = ((float) mScreenPoint.x)/((float) mScreenPoint.y);
                                Log.d("OkHttpUtils", "aspectRatio : " + aspectRatio + " ,screenRatio : " + screenRatio + "\n mScreenPoint : " + mScreenPoint.toString());
                                // Height fit is chosen only when the cover's width-to-height ratio
                                // lies between 0.5525 and 0.5725 and the screen's ratio is below
                                // 0.5525. A 720x1280 cover gives 0.5625. On a 1080x2340 screen
                                // (0.4615) the frame takes the item's height, say 2340, and a
                                // width of 720*2340/1280 = 1316.25, cast to 1316, which is wider
                                // than the screen. On a 1080x1920 screen (0.5625) the width branch
                                // runs instead.
                                if (aspectRatio <= 0.5725 && aspectRatio >= 0.5525 && screenRatio < 0.5525) {
                                    //按照高度显示，高度撑满屏幕，宽度充满(等比)
                                    final float layoutHeight = holder.itemView.getHeight();
                                    // The height is whatever the item view currently measures, and
                                    // the width is scaled from it to keep the cover's ratio.
                                    final float layoutWidth = resource.getWidth() * layoutHeight / resource.getHeight();
                                    ViewGroup.LayoutParams lp = holder.ivCover.getLayoutParams();
                                    lp.width = (int) layoutWidth;
                                    lp.height = (int) layoutHeight;
                                    holder.ivCover.setLayoutParams(lp);
                                    // The same params object is given to ivCover and flVideo, so
                                    // the video frame takes exactly the cover's size.
                                    holder.flVideo.setLayoutParams(lp);
                                } else {
                                    //按照宽度显示，宽度撑满屏幕，高度按照比例显示(等比)
                                    float layoutWidth = mScreenPoint.x;
                                    // Width fit: the frame spans the screen width and its height
                                    // keeps the cover's ratio. A 1280x720 cover on a
                                    // 1080-pixel-wide screen gets 720*1080/1280 = 607.5, cast to
                                    // 607. A 720x1280 cover on a 1080x1920 screen gets exactly
                                    // 1080x1920.
                                    final ViewGroup.LayoutParams lp = holder.ivCover.getLayoutParams();
                                    float layoutHeight = resource.getHeight() * layoutWidth / resource.getWidth();
                                    lp.width = (int) layoutWidth;
                                    lp.height = (int) layoutHeight;
                                    holder.ivCover.setLayoutParams(lp);
                                    holder.flVideo.setLayoutParams(lp);
                                    Log.d("bitmapwidth : ", layoutWidth+" height : "+layoutHeight);
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(String model, boolean isFirstResource) {
                                // This sizes the video frame of the holder being bound to its
                                // cover's present height.
                                holder.flVideo.getLayoutParams().height = holder.ivCover.getHeight();
                                return false;
                            }
                        })
                        .into(holder.ivCover);

                if( !"".equals(bean.getFaceUrl()) && bean.getFaceUrl() != null){
                    Glide.with(context)
                            .load("http://"+bean.getFaceUrl())
                            .apply(requestOptionss)
                            .into(holder.img_head);
                }else {
                    Glide.with(context)
                            .load(R.mipmap.app_icon)
                            .apply(requestOptionss)
                            .into(holder.img_head);
                }

                holder.text_nickName.setText("@"+bean.getUsername());
                holder.text_content.setText(bean.getContent());
                // 0 shows the outline icon and 1 the heart icon. Any other value leaves whatever
                // icon the recycled view last showed.
                if( bean.getCheckZan() == 0){
                    holder.ivLike.setImageResource(R.mipmap.icon_like);
                }else if(bean.getCheckZan() == 1){
                    holder.ivLike.setImageResource(R.mipmap.icon_like_heart);
                }

                // The follow button is hidden for FOLLOW or TWOFOLLOW and for the user's own
                // videos, matched against the userId saved in preferences. It is shown for NOONE.
                // Any other relationship leaves the visibility the recycled view had.
                if( "FOLLOW".equals(bean.getRelationShip()) ||  "TWOFOLLOW".equals(bean.getRelationShip()) || PreferenceUtil.getStringValue(context, "userId").equals(bean.getUserId()) ){
                    holder.img_add_user.setVisibility(View.GONE);
                }else if( "NOONE".equals(bean.getRelationShip())){
                    holder.img_add_user.setVisibility(View.VISIBLE);
                }

                // The pattern "#.0" always shows one decimal and uses default HALF_EVEN rounding
                // with the default locale's separator. For example, 1250 gives 1.25, which becomes
                // "1.2k", and 1500000 becomes "1.5m". From 999950 on, a count would round to
                // "1000.0k", so it is shown in millions: 999999 gives "1.0m". Counts below 1000 are
                // shown as plain integers.
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                if (bean.getZanCount() < 1000) {
                    holder.zan_count.setText(String.valueOf(bean.getZanCount()));
                } else if (bean.getZanCount() < 999950) {
                    String zan_count = decimalFormat.format( (double) bean.getZanCount() / 1000);
                    holder.zan_count.setText( zan_count+ "k");
                } else {
                    String zan_count = decimalFormat.format( (double) bean.getZanCount() / 1000000);
                    holder.zan_count.setText( zan_count+ "m");
                }

                // Comment counts use the same three ranges and the same formatter as the like
                // count above; for example, 45000 shows as "45.0k".
                if (bean.getCommCount() < 1000) {
                    holder.comment_count.setText(String.valueOf(bean.getCommCount()));
                } else if (bean.getCommCount() < 999950) {
                    String comment_count = decimalFormat.format( (double) bean.getCommCount() / 1000);
                    holder.comment_count.setText( comment_count+ "k");
                } else {
                    String comment_count = decimalFormat.format( (double) bean.getCommCount() / 1000000);
                    holder.comment_count.setText( comment_count+ "m");
                }

                // This listener only reports the position and changes nothing itself. updateZan
                // and updateCancleZan redraw the like state, and they do so on the current page.
                holder.lin_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemHeartClick.setOnItemHeartClick(position);
                    }
                });

                // Avatar taps hand the bound position to the host's head callback.
                holder.img_head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemHeadClick.setOnHeadClick(position);
                    }
                });

                // Tapping the video toggles the shared isPause flag: one tap shows the pause icon
                // and pauses the shared player, the next tap hides it and resumes. Because both
                // the flag and the player are shared, the tap acts on whatever is playing, while
                // the icon it changes belongs to this bound holder.
                holder.flVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if( isPause == false){
                            holder.img_pasue.setVisibility(View.VISIBLE);
                            isPause = true;
                            pauseVideo();
                        }else{
                            isPause = false;
                            holder.img_pasue.setVisibility(View.GONE);
                            startVideo();
                        }
                    }
                });
                // A page bound while the shared player is still preparing gets its pause icon
                // hidden, so a recycled view shows no leftover icon during loading.
                if( videoPlayer.getState() ==  VideoPlayer.State.PREPAREING){
                    holder.img_pasue.setVisibility(View.GONE);
                }

                // The comments row only reports the position to the host.
                holder.lin_message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemCommentClick.setOnItemCommentClick(position);
                    }
                });

                // The follow button reports the position, and its visibility changes only when the
                // page is bound again.
                holder.img_add_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemFocusClick.setOnItemFocusClcik(position);
                    }
                });

                // The delete row passes the position to the host's showDeletePop; nothing is
                // removed from the list here.
                holder.lin_pop_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemDeleteClick.showDeletePop(position);
                    }
                });

        }else if(playType == 2){
                    // Works mode mirrors the feed branch step for step, reading WorksListBean
                    // instead.
                    final WorksListBean.DataBean.ListBean bean = list_works_like.get(position);
                    new ImageLoaderImpl().loadImage(context,  list_works_like.get(position).getCoverUrl(), new ImageLoaderOptions.Builder()
                            .asBitmap()
                            .placeholder(android.R.color.black)
                            .thumbnail(0.1f).build())
                            .listener(new ImageLoaderRequestListener<Bitmap>() {
                                @Override
                                public boolean onResourceReady(Bitmap resource, boolean isFirstResource) {
                                    float aspectRatio = ((float) resource.getWidth()) / ((float) resource.getHeight());
                                    float screenRatio = ((float) mScreenPoint.x)/((float) mScreenPoint.y);
                                    Log.d("OkHttpUtils", "aspectRatio : " + aspectRatio + " ,screenRatio : " + screenRatio + "\n mScreenPoint : " + mScreenPoint.toString());
                                    if (aspectRatio <= 0.5725 && aspectRatio >= 0.5525 && screenRatio < 0.5525) {
                                        //按照高度显示，高度撑满屏幕，宽度充满(等比)
                                        final float layoutHeight = holder.itemView.getHeight();
                                        final float layoutWidth = resource.getWidth() * layoutHeight / resource.getHeight();
                                        ViewGroup.LayoutParams lp = holder.ivCover.getLayoutParams();
                                        lp.width = (int) layoutWidth;
                                        lp.height = (int) layoutHeight;
                                        holder.ivCover.setLayoutParams(lp);
                                        holder.flVideo.setLayoutParams(lp);
                                    } else {
                                        //按照宽度显示，宽度撑满屏幕，高度按照比例显示(等比)
                                        float layoutWidth = mScreenPoint.x;
                                        final ViewGroup.LayoutParams lp = holder.ivCover.getLayoutParams();
                                        float layoutHeight = resource.getHeight() * layoutWidth / resource.getWidth();
                                        lp.width = (int) layoutWidth;
                                        lp.height = (int) layoutHeight;
                                        holder.ivCover.setLayoutParams(lp);
                                        holder.flVideo.setLayoutParams(lp);
                                        Log.d("bitmapwidth : ", layoutWidth+" height : "+layoutHeight);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(String model, boolean isFirstResource) {
                                    holder.flVideo.getLayoutParams().height = holder.ivCover.getHeight();
                                    return false;
                                }
                            })
                            .into(holder.ivCover);

                    if( !"".equals(bean.getFaceUrl()) && bean.getFaceUrl() != null){
                        Glide.with(context)
                                .load("http://"+bean.getFaceUrl())
                                .apply(requestOptionss)
                                .into(holder.img_head);
                    }else {
                        Glide.with(context)
                                .load(R.mipmap.app_icon)
                                .apply(requestOptionss)
                                .into(holder.img_head);
                    }

                    holder.text_nickName.setText("@"+bean.getUsername());
                    holder.text_content.setText(bean.getContent());
                    if( bean.getCheckZan() == 0){
                        holder.ivLike.setImageResource(R.mipmap.icon_like);
                    }else if(bean.getCheckZan() == 1){
                        holder.ivLike.setImageResource(R.mipmap.icon_like_heart);
                    }

                    if( "FOLLOW".equals(bean.getRelationShip()) ||  "TWOFOLLOW".equals(bean.getRelationShip()) || PreferenceUtil.getStringValue(context, "userId").equals(bean.getUserId()) ){
                        holder.img_add_user.setVisibility(View.GONE);
                    }else if( "NOONE".equals(bean.getRelationShip())){
                        holder.img_add_user.setVisibility(View.VISIBLE);
                    }

                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    if (bean.getZanCount() < 1000) {
                        holder.zan_count.setText(String.valueOf(bean.getZanCount()));
                    } else if (bean.getZanCount() < 999950) {
                        String zan_count = decimalFormat.format( (double) bean.getZanCount() / 1000);
                        holder.zan_count.setText( zan_count+ "k");
                    } else {
                        String zan_count = decimalFormat.format( (double) bean.getZanCount() / 1000000);
                        holder.zan_count.setText( zan_count+ "m");
                    }

                    if (bean.getCommCount() < 1000) {
                        holder.comment_count.setText(String.valueOf(bean.getCommCount()));
                    } else if (bean.getCommCount() < 999950) {
                        String comment_count = decimalFormat.format( (double) bean.getCommCount() / 1000);
                        holder.comment_count.setText( comment_count+ "k");
                    } else {
                        String comment_count = decimalFormat.format( (double) bean.getCommCount() / 1000000);
                        holder.comment_count.setText( comment_count+ "m");
                    }

                    // Only this mode sends like taps through NoDoubleClickListener, which calls
                    // onNoDoubleClick for the taps it passes on.
                    holder.lin_zan.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            onItemHeartClick.setOnItemHeartClick(position);
                        }
                    });

                    holder.img_head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemHeadClick.setOnHeadClick(position);
                        }
                    });

                    holder.flVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if( isPause == false){
                                holder.img_pasue.setVisibility(View.VISIBLE);
                                isPause = true;
                                pauseVideo();
                            }else{
                                isPause = false;
                                holder.img_pasue.setVisibility(View.GONE);
                                startVideo();
                            }
                        }
                    });
                    if( videoPlayer.getState() ==  VideoPlayer.State.PREPAREING){
                        holder.img_pasue.setVisibility(View.GONE);
                    }

                    holder.lin_message.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemCommentClick.setOnItemCommentClick(position);
                        }
                    });

                    holder.img_add_user.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemFocusClick.setOnItemFocusClcik(position);
                        }
                    });

                    holder.lin_pop_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemDeleteClick.showDeletePop(position);
                        }
                    });

        }
    }

    /**
     * Returns the constant PLAYING without asking videoPlayer. startVideo and onBindViewHolder
     * read videoPlayer.getState() directly instead.
     */
    public VideoPlayer.State getState() {
        return VideoPlayer.State.PLAYING;
    }

    // 点赞动画功能
    public void updateZan(int position){
        // Draws the liked state on the current page only, through mCurrentHolder, so position
        // should be the selected page's index. The count is read back from the list and not
        // changed here, so the bean's zan count must already hold the new value. It plays the
        // like.json Lottie asset and switches to the heart icon.
        if( playType == 1){
            mCurrentHolder.lottieAnimationView.setVisibility(View.VISIBLE);
            mCurrentHolder.lottieAnimationView.setAnimation("like.json");
            mCurrentHolder.lottieAnimationView.playAnimation();
            mCurrentHolder.ivLike.setImageResource(R.mipmap.icon_like_heart);

            // Same ranges and "#.0" formatting as in onBindViewHolder; 1000 likes show as "1.0k".
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (listBeans.get(position).getZanCount() < 1000) {
                mCurrentHolder.zan_count.setText(String.valueOf(listBeans.get(position).getZanCount()));
            } else if (listBeans.get(position).getZanCount() < 999950) {
                String zan_count = decimalFormat.format( (double) listBeans.get(position).getZanCount() / 1000);
                mCurrentHolder.zan_count.setText( zan_count+ "k");
            } else {
                String zan_count = decimalFormat.format( (double) listBeans.get(position).getZanCount() / 1000000);
                mCurrentHolder.zan_count.setText( zan_count+ "m");
            }

        }else if( playType == 2){
            mCurrentHolder.lottieAnimationView.setVisibility(View.VISIBLE);
            mCurrentHolder.lottieAnimationView.setAnimation("like.json");
            mCurrentHolder.lottieAnimationView.playAnimation();
            mCurrentHolder.ivLike.setImageResource(R.mipmap.icon_like_heart);

            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (list_works_like.get(position).getZanCount() < 1000) {
                mCurrentHolder.zan_count.setText(String.valueOf(list_works_like.get(position).getZanCount()));
            } else if (list_works_like.get(position).getZanCount() < 999950) {
                String zan_count = decimalFormat.format( (double) list_works_like.get(position).getZanCount() / 1000);
                mCurrentHolder.zan_count.setText( zan_count+ "k");
            } else {
                String zan_count = decimalFormat.format( (double) list_works_like.get(position).getZanCount() / 1000000);
                mCurrentHolder.zan_count.setText( zan_count+ "m");
            }

        }

    }

    // 取消点赞动画功能
    public void updateCancleZan(int position){

        // Undoes the liked look on the current page: it hides the Lottie view, restores the
        // outline icon and reprints the count from the list. That count should already be lowered,
        // since nothing here changes it.
        if( playType == 1){
            mCurrentHolder.lottieAnimationView.setVisibility(View.GONE);
            mCurrentHolder.ivLike.setImageResource(R.mipmap.icon_like);
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (listBeans.get(position).getZanCount() < 1000) {
                mCurrentHolder.zan_count.setText(String.valueOf(listBeans.get(position).getZanCount()));
            } else if (listBeans.get(position).getZanCount() < 999950) {
                String zan_count = decimalFormat.format( (double) listBeans.get(position).getZanCount() / 1000);
                mCurrentHolder.zan_count.setText( zan_count+ "k");
            } else {
                String zan_count = decimalFormat.format( (double) listBeans.get(position).getZanCount() / 1000000);
                mCurrentHolder.zan_count.setText( zan_count+ "m");
            }

        }else if( playType == 2){
            mCurrentHolder.lottieAnimationView.setVisibility(View.GONE);
            mCurrentHolder.ivLike.setImageResource(R.mipmap.icon_like);
            DecimalFormat decimalFormat = new DecimalFormat("#.0");
            if (list_works_like.get(position).getZanCount() < 1000) {
                mCurrentHolder.zan_count.setText(String.valueOf(list_works_like.get(position).getZanCount()));
            } else if (list_works_like.get(position).getZanCount() < 999950) {
                String zan_count = decimalFormat.format( (double) list_works_like.get(position).getZanCount() / 1000);
                mCurrentHolder.zan_count.setText( zan_count+ "k");
            } else {
                String zan_count = decimalFormat.format( (double) list_works_like.get(position).getZanCount() / 1000000);
                mCurrentHolder.zan_count.setText( zan_count+ "m");
            }
        }
    }

    /**
     * Needs onPageSelected to have run first, because mCurrentHolder is null before then.
     */
    public void hideLikeAnimation(){
        mCurrentHolder.lottieAnimationView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Any playType other than 1 or 2 counts as empty, although the constructors set only those
        // two.
        if( playType == 1){
            return listBeans.size();
        }else if( playType == 2){
            return list_works_like.size();
        }
        return 0;
    }

    /**
     * Records the selected page and wraps its view in a fresh ViewHolder so the playback code can
     * reach its child views, then starts playback for that position.
     */
    @Override
    public void onPageSelected(int position, View view) {
        mCurrentPosition = position;
        mCurrentHolder = new PlayAdapter.ViewHolder(view);
        Log.d("itemPosition",""+position);
        playVideo(position);
    }

    public void playVideo(final int position) {
        // Reset comes first so the shared player drops the previous page's source before the new
        // listener and source are installed. Hiding the pause icon and clearing isPause means
        // every newly selected page starts unpaused.
        videoPlayer.reset();
        if (mCurrentHolder.img_pasue.getVisibility() == View.VISIBLE) {
            mCurrentHolder.img_pasue.setVisibility(View.GONE);
        }
        isPause = false;
        // The loading indicator is hidden again by the onRenderingStart, onPause, onStop and
        // onReset callbacks.
        mCurrentHolder.pbLoading.setVisibility(View.VISIBLE);

        // Each callback reads the mCurrentHolder field at the moment it fires, not the holder that
        // was current when this call ran. position, in contrast, is captured per call.
        videoPlayer.setOnStateChangeListener(new VideoPlayer.OnStateChangeListener() {
            @Override
            public void onStop() {
                mCurrentHolder.ivCover.setVisibility(View.VISIBLE);
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReset() {
                // Clearing tag here makes the next playback's three-second check start from zero.
                // The cover comes back and the loading and like views are hidden.
                Log.d("positionpos",""+position);
                tag = 0;
                mCurrentHolder.ivCover.setVisibility(View.VISIBLE);
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
                mCurrentHolder.lottieAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onPause() {
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRenderingStart() {
                // The cover stays up until the first frame is drawn, and is hidden then.
                mCurrentHolder.ivCover.setVisibility(View.GONE);
                mCurrentHolder.pbLoading.setVisibility(View.INVISIBLE);
                // Three seconds after the first frame, the watch record and the play count are
                // reported, but only while tag is still 0 and this page is still the current one.
                // That means the video has not completed and looped in that time, and the user
                // has not moved to another page since. Only playType 1 reports from here. The
                // size checks keep a list that shrank meanwhile from being indexed past its end.
                final ViewHolder rendered = mCurrentHolder;
                // A plain thread does the three-second wait so the UI thread is not blocked. The
                // requests it sends have their results observed on the main thread.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(3000);
                            Log.d("tagtest",""+tag);
                            // Example: a two-second clip ends at 2 s, onComplete raises tag to 1
                            // and restarts it, so at 3 s nothing is reported.
                            if(  tag == 0 && rendered == mCurrentHolder && playType == 1 && listBeans.size() != 0 && listBeans.size() > position){
                                getWatchVideoList(listBeans.get(position).getId());
                                getVideoPlayNums(position);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

            @Override
            public void onProgressUpdate(float progress) {

            }

            @Override
            public void onComplete() {
                Log.d("completertest","complete");
                // Each completion bumps tag and at once restarts the same video, so a page keeps
                // looping.
                tag ++;
                videoPlayer.start();
            }
        });

        // The shared TextureView is moved only when it is not already in this page's frame. It is
        // removed from its old parent first because Android refuses to add a view that already has
        // a parent. The cast holds because flVideo frames are the only parents it is given here.
        if (textureView.getParent() != mCurrentHolder.flVideo) {
            if (textureView.getParent() != null) {
                ((FrameLayout) textureView.getParent()).removeView(textureView);
            }
            mCurrentHolder.flVideo.addView(textureView);
        }
        // Any playType other than 1 reads list_works_like here.
        String videoUrl = "";
        if( playType == 1){
            videoUrl = listBeans.get(position).getVideoUrl();
        }else {
            videoUrl = list_works_like.get(position).getVideoUrl();
        }
        // With no URL the method returns after the texture has moved, so no source is set and
        // prepare is not called for this page.
        if( videoUrl == null ){
            return;
        }
        // Only URLs that contain a query go through RegexUtil.resultUrl; all others are used as
        // stored.
        if(videoUrl.contains("?")){
            videoUrl = RegexUtil.resultUrl(videoUrl);
            Log.d("urltest",videoUrl);
        }else {
            Log.d("urltest",videoUrl);
        }

        // The proxy URL is computed up front but used only for non-m3u8 sources. URLs containing
        // "m3u8" go to the player directly, skipping the cache server.
        HttpProxyCacheServer proxy = MileApplication.getProxy(context);
        String proxyUrl = proxy.getProxyUrl(videoUrl);

        if(videoUrl.contains("m3u8")){
            videoPlayer.setDataSource(videoUrl);
        }else{
            // Preloading covers up to five items after this one and stops at the end of the list.
            // At position 3 in a list of 6, only indexes 4 and 5 are preloaded, and the last item
            // preloads nothing.
            if (playType == 1){
                //预加载
                for (int i = position + 1; i <= position + 5 && i < listBeans.size(); i++) {
                    proxy.preLoad(listBeans.get(i).getVideoUrl(),100);
                }
            }else{
                for (int i = position + 1; i <= position + 5 && i < list_works_like.size(); i++) {
                    proxy.preLoad(list_works_like.get(i).getVideoUrl(),100);
                }
            }
            videoPlayer.setDataSource(proxyUrl);
        }
        // prepare runs only after the listener and source are in place; this method never calls
        // start itself.
        videoPlayer.prepare();
    }

    /**
     * Reports a play only for videos that the current user does not own, comparing the item's
     * userId with the saved one, and skips empty lists. Callers keep position in range, as
     * onRenderingStart does with its size checks.
     */
    private void getVideoPlayNums(int position){
        if( playType == 1 && listBeans.size() != 0){
            if(!PreferenceUtil.getStringValue(context,"userId").equals(listBeans.get(position).getUserId())){
                getPlayNums(listBeans.get(position).getId());
            }
        } else if( playType == 2 && list_works_like.size()!= 0){
            if(!PreferenceUtil.getStringValue(context,"userId").equals(list_works_like.get(position).getUserId()))
                getPlayNums(list_works_like.get(position).getId());
        }
    }

    /**
     * Sends a watch record for the work id and observes the reply on the main thread. Reading the
     * code sits inside a try, so a malformed body is caught and printed rather than thrown;
     * request errors are printed too.
     */
    private void getWatchVideoList(long workId) {
        HttpNetUtil.getWatchVideoList(workId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("getwatchList",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if( code == 0 ){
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

    // 获取视频增加次数接口请求
    private void getPlayNums(long workId) {
        // Asks the server to count one more play of the work. tagPlayNums grows only on a reply
        // whose code is 0; JSON errors and request failures are printed and leave it unchanged.
        HttpNetUtil.getPlayNums(workId).doOnSubscribe(new Action0() {
            @Override
            public void call() {

            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Log.d("playnumstest",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.getInt("code");
                    if( code == 0 ){
                        tagPlayNums++;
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
     * Frees the shared player. No new one is created afterwards, since only the constructors
     * create it.
     */
    public void release() {
        videoPlayer.release();
    }

    /**
     * Resets the shared player without touching any page's views.
     */
    public void resets() { videoPlayer.reset(); }

    /**
     * Pauses the shared player on whichever page it currently sits in.
     */
    public void pauseVideo() {
        if(videoPlayer != null){
            videoPlayer.pause();
        }
    }

    /**
     * Starts the shared player. The current page's pause icon is hidden and isPause cleared only
     * if the player's state reads PLAYING right after start; otherwise both are left as they were.
     */
    public void startVideo() {
        if(videoPlayer != null){
            videoPlayer.start();
        }
        if( videoPlayer.getState() ==  VideoPlayer.State.PLAYING){
            mCurrentHolder.img_pasue.setVisibility(View.GONE);
            isPause = false;
        }

    }


    /**
     * Holds one page's child views, each looked up by id once. It is built by onCreateViewHolder
     * and again by onPageSelected. Some field names differ from their ids: lin_pop_delete is
     * lin_deletevideo, lin_message is lin_shouye_mess and img_head is user_head.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout flVideo;
        private RelativeLayout rel_click;
        private ImageView ivCover;
        private LoadingView pbLoading;
        private ImageView img_pasue;
        private ImageView img_head;
        private ImageView img_message;
        private ImageView ivLike;
        private LottieAnimationView lottieAnimationView;
        private ImageView img_add_user;

        private TextView text_nickName;
        private TextView text_content;
        private LinearLayout lin_zan;
        private LinearLayout lin_message;
        private LinearLayout lin_pop_delete;

        private TextView comment_count;///评论数
        private TextView zan_count;  ///点赞数

        private ViewHolder(View view) {
            super(view);
            flVideo = view.findViewById(R.id.flVideo);
            img_head = view.findViewById(R.id.user_head);
            ivCover = view.findViewById(R.id.ivCover);
            pbLoading = view.findViewById(R.id.pbLoading);
            lin_zan = view.findViewById(R.id.lin_zan);
            lin_pop_delete = view.findViewById(R.id.lin_deletevideo);
            lin_message = view.findViewById(R.id.lin_shouye_mess);
            text_nickName = view.findViewById(R.id.tvNickname);
            text_content = view.findViewById(R.id.tvContent);
            zan_count = view.findViewById(R.id.zan_count);
            comment_count = view.findViewById(R.id.comment_count);
            img_pasue = view.findViewById(R.id.img_pause);
            img_add_user = view.findViewById(R.id.img_add_user);
            rel_click = view.findViewById(R.id.rel_click);
            ivLike = view.findViewById(R.id.iv_like);
            lottieAnimationView = view.findViewById(R.id.lottie_anim);
        }
    }

    /**
     * Like callback, called with the bound adapter position.
     */
    public interface OnItemHeartClick {
        void setOnItemHeartClick(int position);
    }

    public void setOnItemCommentClick(OnItemCommentClick onItemCommentClick) {
        this.onItemCommentClick = onItemCommentClick;
    }

    public void setOnItemHeadClick(OnItemHeadClick onItemHeadClick) {
        this.onItemHeadClick = onItemHeadClick;
    }

    public void setOnItemHeartClick(OnItemHeartClick onItemHeartClick) {
        this.onItemHeartClick = onItemHeartClick;
    }

    /**
     * Comment callback, called with the bound adapter position.
     */
    public interface OnItemCommentClick {
        void setOnItemCommentClick(int position);
    }

    /**
     * Avatar callback, called with the bound adapter position.
     */
    public interface OnItemHeadClick {
        void setOnHeadClick(int position);
    }

    /**
     * Registers the delete callback under a setter named for the popup it opens.
     */
    public void setShowDeletePop(OnItemDeleteClick onItemDeleteClick){
        this.onItemDeleteClick = onItemDeleteClick;
    }

    public interface OnItemDeleteClick {
        void showDeletePop(int position);
    }

    /**
     * Registers the follow callback that img_add_user calls.
     */
    public void setOnItemAddUser(OnItemFocusClick onItemFocusClick){
        this.onItemFocusClick = onItemFocusClick;
    }

    /**
     * Follow callback, called with the bound adapter position.
     */
    public interface OnItemFocusClick{
        void setOnItemFocusClcik(int position);
    }

}
