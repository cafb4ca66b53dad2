/*
 * Keeps each backend path as a String constant, grouped by area, and callers join one to a base
 * URL. No value has a leading or trailing slash, and adding one would put a double slash in the
 * joined URL.
 */
package com.altavel.dumbo.util.net;

/**
 * 接口地址
 * Paths of the backend's calls, relative to "https://api.videoapp.example/video-api/" (HttpNetUtil);
 * UPLOAD_FILE is also posted under "https://api.upload-host.example/service-api/".
 */

public class MiLeVideoApi {
    // 账号
    public static final String GET_V_CODE = "sms/send-code";
    /**
     * GET_V_CODE and CHECK_V_CODE share the sms/ prefix and differ only in the last segment.
     */
    public static final String CHECK_V_CODE = "sms/check-code";
    public static final String REGIST = "user/register";
    public static final String LOGIN = "user/login";
    public static final String EXIT = "user/logout";
    public static final String CHECK_PHONE = "user/check-phone";
    public static final String FORGETPWD = "user/forget-password";
    /**
     * FORGETPWD and CHANGEPWD are separate paths: user/forget-password and user/password.
     */
    public static final String CHANGEPWD = "user/password";
    public static final String PERSONAL_SET = "user/privacy";
    public static final String USER_FEED_BACK = "user/feedback";
    /**
     * GET_USER_INFO and USERINFOS differ by a single trailing s, so swapping them still compiles
     * but reaches another path.
     */
    public static final String GET_USER_INFO = "user/info";
    public static final String USERINFOS = "user/infos";
    public static final String IS_DEVICE = "user/is-device";
    public static final String CHECK_NEW_VERSION = "app/version";
    public static final String INSTALL_NUMS = "app/install";
    public static final String GET_AGREE_ARGUMENT = "app/agreement";
    public static final String UPLOAD_FILE = "file/upload";
    // 个人资料、关注、认证
    public static final String GET_USER_INFO_USERID = "user/profile";
    public static final String SEARCH_USER = "user/search";
    public static final String UPDATE_SIGN = "user/signature";
    public static final String UPDATE_NICK_NAME = "user/nickname";
    /**
     * CHANGE_HEAD and CERTIFICATION_HEAD_AUTH both end in face, and only the prefix (user/ or
     * certification/) tells them apart.
     */
    public static final String CHANGE_HEAD = "user/face";
    public static final String ADD_FOCUS_USER = "follow/add";
    public static final String CANCEL_FOCUS = "follow/cancel";
    public static final String FANS_LIST = "follow/fans";
    /**
     * FOCUS_USER_LIST is follow/list, a different path from FOCUS_PAGE, which is
     * video/follow-list.
     */
    public static final String FOCUS_USER_LIST = "follow/list";
    public static final String CERTIFICATION_ID_AUTH = "certification/id-card";
    public static final String CERTIFICATION_HEAD_AUTH = "certification/face";
    public static final String CERTIFICATION_BIND_BANK_CARD = "certification/bank-card";
    // 钱包
    public static final String USER_COIN = "wallet/coin";
    /**
     * GETCASH, GETCASH_RULE and GETCASH_TIME_TIPS all sit under wallet/ with withdraw in the last
     * segment.
     */
    public static final String GETCASH = "wallet/withdraw";
    public static final String GETCASH_RULE = "wallet/withdraw-rule";
    public static final String GETCASH_TIME_TIPS = "wallet/withdraw-time";
    public static final String GET_CASH_MIBI_LIST = "wallet/cash-coin-list";
    /**
     * GET_BANK_LIST (wallet/banks) and DEPOSIT_BANK_LIST (deposit/banks) share a last segment but
     * are separate paths.
     */
    public static final String GET_BANK_LIST = "wallet/banks";
    public static final String DEAL_DETAILS = "wallet/deals";
    public static final String GOODS_DEPOSIT_LIST = "deposit/goods";
    public static final String GOODS_RULE = "deposit/goods-rule";
    public static final String DEPOSIT_SAVE = "deposit/save";
    public static final String DEPOSIT_BANK_LIST = "deposit/banks";
    public static final String MY_LEVEL = "level/mine";
    public static final String LEVEL_RULE_LIST = "level/rules";
    /**
     * EXCHANGE_VIP_LIST and EXCHANGE_DETAIL share the vip/ prefix, although only the second path
     * contains exchange.
     */
    public static final String EXCHANGE_VIP_LIST = "vip/list";
    public static final String EXCHANGE_DETAIL = "vip/exchange";
    public static final String CUSTOME_SERVICE_LIST = "service/list";
    // 任务、邀请
    public static final String MYTASK_LIST = "task/list";
    public static final String FINISH_TASK = "task/finish";
    public static final String GET_SHARE_INFO = "task/share-info";
    public static final String SHARE_NUMS = "task/share";
    public static final String INVITE_USER = "invite/code";
    public static final String CHECK_INVITE_CODE = "invite/check";
    public static final String USER_HUOYUE_NUM = "invite/users";
    public static final String INVITE_DETAILS = "invite/details";
    public static final String SPREAD_REWARDS_LIST = "invite/rewards";
    public static final String REWARDS_DETAILS = "invite/reward-details";
    public static final String GET_INVITE_REWARDS = "invite/earnings";
    // 视频
    public static final String VIDEO_LIST = "video/list";
    public static final String FOCUS_PAGE = "video/follow-list";
    public static final String WORKS_LIST = "video/works";
    public static final String LIKE_WORKS_LIST = "video/liked";
    public static final String VIDEO_LIKE = "video/like";
    public static final String VIDEO_IS_LIKE = "video/is-like";
    /**
     * VIDEO_COMMENTS_LIST is VIDEO_COMMENTS with /list appended, and it is the only three-segment
     * path here.
     */
    public static final String VIDEO_COMMENTS_LIST = "video/comment/list";
    public static final String VIDEO_COMMENTS = "video/comment";
    public static final String WATCH_VIDEO_LIST = "video/watch";
    public static final String PLAY_NUMS = "video/play";
    /**
     * The path does not fix the HTTP method; the caller chooses which request type it sends to it.
     */
    public static final String DELETE_VIDEO = "video/delete";
}
