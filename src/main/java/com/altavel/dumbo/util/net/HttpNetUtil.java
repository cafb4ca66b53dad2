/*
 * Wraps each endpoint of the video API as a static call that returns an RxJava Observable of the
 * raw response text. Every method joins one fixed base URL with a path constant from MiLeVideoApi
 * and asks CommonNetUtils for a GET, POST, PUT or DELETE OkGo request. It then attaches either the
 * caller's JSON as the body through upJson, or parameters appended to the URL as a query string.
 * Each call finishes with getCall using StringConvert and RxAdapter, so the response body reaches
 * subscribers as a String that callers parse themselves. The class holds no state, so its methods
 * need no particular order between them.
 */
package com.altavel.dumbo.util.net;

import android.net.Uri;
import android.util.Log;

import com.lzy.okgo.convert.StringConvert;
import com.lzy.okrx.RxAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 网页接口管理类
 */

public class HttpNetUtil {
    /**
     * 获取验证码
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> getVcode(JSONObject jsonObject) {
        // Logs the full verification-code URL under the tag "requesturl" before the request is
        // built; the logged text is the same string that is posted to, without any body content.
        Log.d("requesturl", "https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_V_CODE);
        // The caller's JSONObject is sent unchanged as the body, so its keys must already be the
        // ones this endpoint expects; nothing here adds or checks fields.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_V_CODE)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 用户注册
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> regist(JSONObject jsonObject) {
        // Same shape as getVcode: a POST whose body is exactly the caller's JSON, with the
        // response text delivered through the returned Observable.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.REGIST)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 用户登录
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> login(JSONObject jsonObject) {
        // Login follows the register pattern, so the credentials travel only in the JSON body and
        // never appear in the URL.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.LOGIN)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 退出登录
     *
     * @return
     */
    public static Observable<String> loginOut() {
        // No body and no query string are attached, so this POST is identified only by its path,
        // unlike login, which sends a JSON body.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.EXIT)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 检查新版本
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> checkversion(JSONObject jsonObject) {
        // The version details go in the caller's JSON body; the reply comes back as raw text, with
        // no comparison done in this method.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CHECK_NEW_VERSION)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 上传文件 -上传头像
     *
     * @return
     */
    public static String getUrl() {
        // Returns only the upload address as a String, not an Observable, so the caller must build
        // and send the file request itself using this URL.
        return "https://api.videoapp.example/video-api/" + MiLeVideoApi.UPLOAD_FILE;
    }

    /**
     * 用户反馈界面-用户反馈
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> coupleBack(JSONObject jsonObject) {
        // The feedback content is posted as the caller's JSON body to the USER_FEED_BACK path.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.USER_FEED_BACK)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 修改密码/忘记密码 -校验手机号
     *
     * @param phoneNum
     * @return
     */
    public static Observable<String> checkPhone(String phoneNum) {
        // The phone number is appended as the mobile query parameter of a POST with no body; for
        // phoneNum "12345" the URL ends in "?mobile=12345". A null argument is concatenated as the
        // text "null".
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CHECK_PHONE + "?mobile=" + phoneNum)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 修改头像
     *
     * @param faceUrl
     * @return
     */
    public static Observable<String> changeHead(String faceUrl) {
        // Uses PUT, with the new avatar address carried as the faceUrl query parameter and no
        // body.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CHANGE_HEAD + "?faceUrl=" + faceUrl)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 个人设置
     *
     * @param setPrivacy
     * @return
     */
    public static Observable<String> personalSet(int setPrivacy) {
        // The int is appended in decimal, so setPrivacy 1 makes the URL end in "?setPrivacy=1".
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.PERSONAL_SET + "?setPrivacy=" + setPrivacy)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 绑定银行卡
     *
     * @param userName
     * @param bankName
     * @param bankNum
     * @return
     */
    public static Observable<String> bindBankCard(String userName, String bankName, String bankNum) {
        // Builds a three-entry map that JSONObject turns into one JSON field per entry. The PUT
        // body therefore has the keys userName, bankName and bankNum. HashMap iteration order does
        // not matter because JSON object fields are unordered.
        Map<String, String> body = new HashMap<>();
        body.put("userName", userName);
        body.put("bankName", bankName);
        body.put("bankNum", bankNum);
        // Unlike most JSON calls in this class, the bank card is sent with PUT rather than POST,
        // and the body is built here from the three strings rather than supplied by the caller.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CERTIFICATION_BIND_BANK_CARD)
                .upJson(new JSONObject(body))
                .getCall(StringConvert.create(), RxAdapter.create());

    }

    /**
     * 身份证实名认证
     *
     * @param idCardPic
     * @return
     */
    public static Observable<String> idTest(String idCardPic) {
        // The ID card picture reference goes in the idCardPic query parameter of a PUT with no
        // body.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CERTIFICATION_ID_AUTH + "?idCardPic=" + idCardPic)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 人脸识别
     *
     * @param livePic
     * @return
     */
    public static Observable<String> headTest(String livePic) {
        // Mirrors idTest against the head-check path, passing the live picture reference as
        // livePic.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CERTIFICATION_HEAD_AUTH + "?livePic=" + livePic)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查看视频评论
     *
     * @return
     */
    public static Observable<String> getVideoCommentList(
            int limit
            , int page
            , String order
            , String orderField,
            long videoId) {
        // Paging and sort values go into the query string in a fixed order. With limit 10, page 1,
        // order "desc", orderField "createTime" and videoId 42, the suffix is
        // "?limit=10&page=1&order=desc&orderField=createTime&videoId=42".
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_COMMENTS_LIST +
                "?limit=" + limit + "&page=" + page + "&order=" + order + "&orderField=" + orderField + "&videoId=" + videoId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 客服监看视频  传视频ID
     *
     * @param id
     * @return
     */
    public static Observable<String> getWatchVideoList(
            long id) {
        // A POST with no body; the long video id travels only in the id query parameter.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.WATCH_VIDEO_LIST + "?id=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 活跃度记录列表
     *
     * @return
     */
    public static Observable<String> getHuoYueDuRecordeList() {
        // A parameterless GET against the INVITE_DETAILS path; no paging values are sent, so the
        // server decides how much to return.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.INVITE_DETAILS)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 忘记密码修改
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> updatePwd(JSONObject jsonObject) {
        // A PUT with a caller-built JSON body, whereas changePwd assembles its own body from two
        // strings.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.FORGETPWD)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 修改密码
     *
     * @param newPassword
     * @param password
     * @return
     */
    public static Observable<String> changePwd(String newPassword, String password) {
        // The two-field map becomes the JSON body, with keys newPassword and password, sent by PUT
        // to CHANGEPWD.
        Map<String, String> body = new HashMap<>();
        body.put("newPassword", newPassword);
        body.put("password", password);
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CHANGEPWD)
                .upJson(new JSONObject(body))
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 点赞
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> videoLike(JSONObject jsonObject) {
        // Liking is a POST with a JSON body to VIDEO_LIKE. videoUnLike reuses the same path with
        // DELETE and passes its ids in the query string, so the two calls differ in HTTP method
        // and in where the ids travel.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_LIKE)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 取消点赞
     *
     * @param videoId
     * @param userId
     * @return
     */
    public static Observable<String> videoUnLike(long videoId, String userId) {
        // A DELETE with both ids in the query: videoId 42 and userId "u1" give
        // "?videoId=42&userId=u1".
        return CommonNetUtils.deleteOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_LIKE + "?videoId=" + videoId + "&userId=" + userId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 是否点赞
     *
     * @param id
     * @return
     */
    public static Observable<String> isVideoLike(int id) {
        // Takes an int id, whereas the other video calls here take long ids; the value is sent as
        // the videoId query parameter of a POST with no body.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_IS_LIKE + "?videoId=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 安装/激活量
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> installNums(JSONObject jsonObject) {
        // Logs under the tag "requestUrl", which is capitalised differently from getVcode's
        // "requesturl", so a log filter on one tag will not show the other.
        Log.d("requestUrl", "https://api.videoapp.example/video-api/" + MiLeVideoApi.INSTALL_NUMS);
        // The install or activation details are posted as the caller's JSON body.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.INSTALL_NUMS)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 视频评论
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> addComments(JSONObject jsonObject) {
        // Adding a comment is a JSON POST to VIDEO_COMMENTS; deleteComments sends a DELETE to the
        // same path with only the comment id.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_COMMENTS)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 删除视频评论
     *
     * @param id
     * @return
     */
    public static Observable<String> deleteComments(String id) {
        // The id is a String here and is appended as given, for example "?id=7".
        return CommonNetUtils.deleteOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_COMMENTS + "?id=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 兑换合伙人
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> exchangeVip(JSONObject jsonObject) {
        // The exchange request is a POST whose body is the caller's JSON, sent to the
        // EXCHANGE_DETAIL path.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.EXCHANGE_DETAIL)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询觅币流水   觅币详情
     *
     * @return
     */
    public static Observable<String> getMiBi() {
        // A parameterless GET; the coin records come back as one text response, with no paging
        // arguments.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.USER_COIN)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 充值套餐
     *
     * @return
     */
    public static Observable<String> getDepositList() {
        // A parameterless GET for the recharge packages.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GOODS_DEPOSIT_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 充值
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> toDeposit(JSONObject jsonObject) {
        // The deposit is a POST with the caller's JSON body to DEPOSIT_SAVE.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.DEPOSIT_SAVE)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 提现
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> toGetcash(JSONObject jsonObject) {
        // The cash-out request is a POST with the caller's JSON body to GETCASH.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GETCASH)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 校验验证码
     *
     * @param jsonObject
     * @return
     */
    public static Observable<String> checkVcode(JSONObject jsonObject) {
        // The code check is posted as JSON to CHECK_V_CODE, which is a different path from the
        // GET_V_CODE used by getVcode.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CHECK_V_CODE)
                .upJson(jsonObject)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 完成任务
     *
     * @return
     */
    public static Observable<String> finishTask() {
        // A POST with neither body nor query, so nothing in this request names which task is
        // meant.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.FINISH_TASK)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取提现规则
     *
     * @return
     */
    public static Observable<String> getGetCashRule() {
        // A parameterless GET for the cash-out rules.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GETCASH_RULE)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取商品规则
     *
     * @return
     */
    public static Observable<String> getGoodsRule() {
        // A parameterless GET for the goods rules.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GOODS_RULE)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 我的任务列表
     *
     * @return
     */
    public static Observable<String> getMsTaskList() {
        // A parameterless GET for the task list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.MYTASK_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 邀请用户
     *
     * @return
     */
    public static Observable<String> inviteUser() {
        // A parameterless GET against INVITE_USER.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.INVITE_USER)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 个人中心获取活跃度
     *
     * @return
     */
    public static Observable<String> personalHuoyuenums() {
        // A parameterless GET for the activity count shown in the personal centre.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.USER_HUOYUE_NUM)
                .getCall(StringConvert.create(), RxAdapter.create());
    }



    /**
     * 我的等级
     *
     * @return
     */
    public static Observable<String> myLevel() {
        // A parameterless GET for the level data.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.MY_LEVEL)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static Observable<String> getUserInfo() {
        // getUserInfo and getUserInfos both take no arguments and differ only in their path
        // constants, GET_USER_INFO versus USERINFOS.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_USER_INFO)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 获取用户信息
     *
     * @return
     */
    public static Observable<String> getUserInfos() {
        // Same shape as getUserInfo, but against the USERINFOS path.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.USERINFOS)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 充值银行列表
     *
     * @return
     */
    public static Observable<String> getDepositBankList() {
        // A parameterless GET for the deposit bank list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.DEPOSIT_BANK_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 提现的时候查询日期
     *
     * @return
     */
    public static Observable<String> getGetcashTime() {
        // A parameterless GET for the cash-out date tips.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GETCASH_TIME_TIPS)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 设备校验
     */
    public static Observable<String> isDevice() {
        // A POST with no body and no parameters to IS_DEVICE.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.IS_DEVICE)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 协议和使用声明
     * */

    public static Observable<String> isAgreeArgument(int agreement){
        // The int is appended as the agreement query parameter of a POST, so agreement 1 makes the
        // URL end in "?agreement=1".
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_AGREE_ARGUMENT+"?agreement="+agreement)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 兑换合伙人 Vip列表
     */
    public static Observable<String> getExchangeVipList() {
        // A parameterless GET for the VIP exchange list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.EXCHANGE_VIP_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 推广奖励列表
     */
    public static Observable<String> rewardsList() {
        // A parameterless GET for the promotion reward list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.SPREAD_REWARDS_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 等级规则说明
     */
    public static Observable<String> getLevelRule() {
        // A parameterless GET for the level rule list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.LEVEL_RULE_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 客服列表
     */
    public static Observable<String> getCustomeList(){
        // A parameterless GET for the customer service list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CUSTOME_SERVICE_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 交易明细列表
     */
    public static Observable<String> getDealDetailList(int limit,
                                                       int page,
                                                       String order,
                                                       String orderField) {
        // Uses the same paging and sort keys as getVideoCommentList but without videoId; limit 20
        // and page 2 with order "asc" and orderField "id" give
        // "?limit=20&page=2&order=asc&orderField=id".
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.DEAL_DETAILS +
                "?limit=" + limit + "&page=" + page + "&order=" + order + "&orderField=" + orderField)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 检查用户邀请码
     */
    public static Observable<String> checkInviteCode(String inviteCode) {
        // The invite code is sent as the inviteCode query parameter of a GET.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CHECK_INVITE_CODE+"?inviteCode="+inviteCode)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 提现银行列表
     */
    public static Observable<String> getBankList(){
        // A parameterless GET for the cash-out bank list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_BANK_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取推广奖励明细列表
     */
    public static Observable<String> getRewardsDetails(int limit,
                                                       int page,
                                                       String order,
                                                       String orderField) {
        // Uses the same four query keys, in the same order, as getDealDetailList, against
        // REWARDS_DETAILS.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.REWARDS_DETAILS +
                "?limit=" + limit + "&page=" + page + "&order=" + order + "&orderField=" + orderField)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 获取用户信息
     */
    public static Observable<String> getUserInfoFromUserId(String userId){
        // Looks up another user by the userId query parameter, unlike getUserInfo, which sends no
        // id.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_USER_INFO_USERID +
                "?userId=" + userId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 添加关注用户
     */
    public static Observable<String> addUserFocus(String followUserId){
        // Following is sent as a GET with followUserId in the query; cancelFocus has the identical
        // shape against CANCEL_FOCUS, so only the path tells the two actions apart.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.ADD_FOCUS_USER +
                "?followUserId=" + followUserId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 取消关注
     */
    public static Observable<String> cancelFocus(String followUserId){
        // Same query as addUserFocus; only the path constant differs.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.CANCEL_FOCUS +
                "?followUserId=" + followUserId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 粉丝列表
     */
    public static Observable<String> getFansList(int limit,
                                                 int page,
                                                 String userId){
        // Sends only limit, page and userId, with no sort keys, so the list order is whatever the
        // server returns.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.FANS_LIST +
                "?limit=" + limit +
                "&page="+page +
                "&userId=" + userId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 查询用户信息
     */
    public static Observable<String> getsearchList(int limit,
                                                   int page,
                                                   String nickName){
        // Uri.encode percent-escapes the nickname so that spaces, '&' or non-ASCII characters
        // cannot split the query; "a b&c" becomes "a%20b%26c" in the URL.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.SEARCH_USER +
                "?limit=" + limit +
                "&page="+page +
                "&nickName=" + Uri.encode(nickName))
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 关注用户列表
     */
    public static Observable<String> getFocusUserList(int limit,
                                                      int page,
                                                      String userId){
        // Same query layout as getFansList, with limit, page and userId, against FOCUS_USER_LIST.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.FOCUS_USER_LIST +
                "?limit=" + limit +
                "&page="+page +
                "&userId=" + userId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 删除视频
     */
    public static Observable<String> deleteVideo(String id) {
        // A DELETE with the video id as a String in the id query parameter.
        return CommonNetUtils.deleteOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.DELETE_VIDEO + "?id=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取播放量接口
     */
    public static Observable<String> getPlayNums(long id) {
        // A POST with the long id in the query and no body, sent to PLAY_NUMS.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.PLAY_NUMS + "?id=" + id)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 作品列表
     */
    public static Observable<String> getWorksList(int limit,
                                                  int page,
                                                  String userId){
        // Uses the same three paging keys as the fans list, against WORKS_LIST.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.WORKS_LIST +
                "?limit=" + limit +
                "&page="+page +
                "&userId=" + userId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 喜欢的作品列表
     */
    public static Observable<String> getWorksMyLike(int limit,
                                                    int page,
                                                    String userId){
        // Same layout as getWorksList, against LIKE_WORKS_LIST.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.LIKE_WORKS_LIST +
                "?limit=" + limit +
                "&page="+page +
                "&userId=" + userId)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 修改个人签名
     */
    public static Observable<String> changeSign(String sign){
        // The query key is signature, while the method argument is named sign. The value is passed
        // through Uri.encode so that free text keeps its characters intact in the URL.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.UPDATE_SIGN +
                "?signature=" + Uri.encode(sign))
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 修改个人昵称
     */
    public static Observable<String> changeNickName(String nickName){
        // The nickname is escaped with Uri.encode, as in getsearchList, and sent by PUT.
        return CommonNetUtils.putOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.UPDATE_NICK_NAME +
                "?nickName=" + Uri.encode(nickName))
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 视频列表接口
     */
    public static Observable<String> getVideoList(int limit,
                            int page,
                            String order,
                            String orderField){
        // Logs only the base path under "requestUrlv"; the paging query added on the next line is
        // not part of the logged text.
        Log.d("requestUrlv","https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_LIST);
        // For limit 10, page 1, order "desc" and orderField "id", the suffix is
        // "?limit=10&page=1&order=desc&orderField=id".
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.VIDEO_LIST +
                "?limit=" + limit +
                "&page="+page +
                "&order=" + order +
                "&orderField="+orderField)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取关注视屏列表
     */
    public static Observable<String> focusPage(int limit,
                                               int page,
                                               String order,
                                               String orderField){
        // Takes the same four query parameters as getVideoList but calls the FOCUS_PAGE path.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.FOCUS_PAGE +
                "?limit=" + limit +
                "&page="+page +
                "&order=" + order +
                "&orderField="+orderField)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 提现转觅币列表
     */
    public static Observable<String> getCashMiBiList(){
        // A parameterless GET for the cash-to-coin list.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_CASH_MIBI_LIST)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 获取分享信息
     */
    public static Observable<String> getShareInfo(){
        // A parameterless GET for the share information.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_SHARE_INFO)
                .getCall(StringConvert.create(), RxAdapter.create());
    }

    /**
     * 分享量
     *
     * @return
     */
    public static Observable<String> shareNums(){
        // A POST with no body that reports a share to SHARE_NUMS.
        return CommonNetUtils.postOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.SHARE_NUMS)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


    /**
     * 邀请收益总额
     */
    public static Observable<String> inviteShouyi(){
        // A parameterless GET for the total invite earnings.
        return CommonNetUtils.getOkGoRequest("https://api.videoapp.example/video-api/" + MiLeVideoApi.GET_INVITE_REWARDS)
                .getCall(StringConvert.create(), RxAdapter.create());
    }


}
