// Stands in for the app's backend: its data, in memory, seeded from seed.json beside this file.
package stubserver;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's state. Picture URLs are kept in the form the app reads them: faceUrl and levelPic
 * without a scheme (the app adds "http://"), coverUrl and videoUrl as full URLs.
 * DepositGoods, CustomerService, LevelRule and WithdrawRule are replied as they are (fields in reply order).
 */
public class State {

    public static class User {
        public long id;
        public String mobile, password, nickName, signature, faceUrl, inviteCode;
        /** Who invited this user (0: nobody). */
        public long inviterId;
        /** VIP/withdraw level, see levelRules. */
        public int level;
        public double activeLevel, coin, frozenCoin;
        public int setPrivacy, idAuth, livingAuth;
        public String idCardPic;
        /** Bank card: holder name, bank and number; bound when bankNum is set. */
        public String userName, bankName, bankNum;
        public String deviceId, createDate;
    }

    public static class Video {
        public long id, userId;
        public String content, coverUrl, videoUrl, createDate;
        /** 1 published, 2 under review. */
        public int state;
        public int playNum, watchNum;
    }

    public static class Comment {
        public long id, videoId, userId;
        public String commContent, createDate;
    }

    public static class Like {
        public long userId, videoId;
    }

    public static class Follow {
        public long userId, followUserId;
    }

    public static class VipLevel {
        public String id, name, levelPic;
        public double needCoin, rewardCion, rewardActive;
        public int useDay, limitBuy, inviteNumAuth;
    }

    /** A VIP level a user bought: its daily task runs until expireDate; finishDate = last day done. */
    public static class Task {
        public long id, userId;
        public String vipId, expireDate, finishDate;
    }

    public static class ShareRule {
        public int shareNum;
    }

    public static class Share {
        public long userId;
        public String createDate;
    }

    public static class DepositGoods {
        public String id;
        public int coin, rp;
    }

    public static class Deposit {
        public long id, userId;
        public String goodsId, url;
    }

    public static class CustomerService {
        public long id;
        public int type;
        public String name, url;
    }

    /** Withdraw fee of a level: process = flat fee, ratio = percentage. */
    public static class LevelRule {
        public int level;
        public String name;
        public double process;
        public String ratio;
    }

    public static class WithdrawRule {
        public int ratio, minCoin;
    }

    public static class SpreadReward {
        public long id;
        public String name;
        public int inviteNum, rewardCoin;
    }

    /** A coin movement. type: 1 deposit, 2 task reward, 3 withdraw, 4 invite reward, 5 VIP exchange. */
    public static class CoinLog {
        public long id, userId, fromUserId;
        public int type;
        public double coin;
        public String remark, createDate;
    }

    public static class AppVersion {
        public int versionCode;
        public String versionName, url, content;
    }

    public static class Text {
        public String title, content;
    }

    public static class Feedback {
        public long userId;
        public String content;
    }

    public List<User> users = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Like> likes = new ArrayList<>();
    public List<Follow> follows = new ArrayList<>();
    public List<VipLevel> vipLevels = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public ShareRule shareRule;
    public List<Share> shares = new ArrayList<>();
    public List<DepositGoods> depositGoods = new ArrayList<>();
    public String goodsRule, payUrl, withdrawHours;
    public List<Deposit> deposits = new ArrayList<>();
    /** Deposit banks: shown name -> value. */
    public Map<String, String> depositBanks = new LinkedHashMap<>();
    /** Banks a withdraw card can belong to. */
    public List<String> bankNames = new ArrayList<>();
    public List<CustomerService> customerService = new ArrayList<>();
    public List<LevelRule> levelRules = new ArrayList<>();
    public WithdrawRule withdrawRule;
    public List<Integer> cashCoinList = new ArrayList<>();
    public List<SpreadReward> spreadRewards = new ArrayList<>();
    public List<CoinLog> coinLogs = new ArrayList<>();
    public AppVersion appVersion;
    public Map<String, Text> agreements = new LinkedHashMap<>();
    public List<Feedback> feedback = new ArrayList<>();
    /** Device ids that reported an install. */
    public List<String> installs = new ArrayList<>();

    private long lastId = 1000;

    static State load() {
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            State s = StubServer.GSON.fromJson(in, State.class);
            for (User u : s.users) {
                u.faceUrl = u.faceUrl == null ? null : FileStore.hostPath(u.faceUrl);
            }
            for (Video v : s.videos) {
                v.coverUrl = FileStore.url(v.coverUrl);
                v.videoUrl = FileStore.url(v.videoUrl);
            }
            for (VipLevel l : s.vipLevels) {
                l.levelPic = l.levelPic == null ? null : FileStore.hostPath(l.levelPic);
            }
            return s;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh id for anything created at run time (seed ids stay below 1000). */
    public synchronized long nextId() {
        return ++lastId;
    }

    public User user(long id) {
        for (User u : users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    public User userByInviteCode(String code) {
        for (User u : users) {
            if (u.inviteCode != null && u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    public Video video(long id) {
        for (Video v : videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    public VipLevel vipLevel(String id) {
        for (VipLevel l : vipLevels) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        return null;
    }

    /** Records a coin movement of the user, dated now. */
    public void addCoinLog(long userId, int type, double coin, String remark) {
        CoinLog l = new CoinLog();
        l.id = nextId();
        l.userId = userId;
        l.type = type;
        l.coin = coin;
        l.remark = remark;
        l.createDate = now();
        coinLogs.add(l);
    }

    public boolean follows(long userId, long followUserId) {
        for (Follow f : follows) {
            if (f.userId == userId && f.followUserId == followUserId) {
                return true;
            }
        }
        return false;
    }

    /** How me relates to other: NOONE, FOLLOW (me follows), FANS (other follows me) or TWOFOLLOW. */
    public String relationShip(long me, long other) {
        boolean out = follows(me, other), in = follows(other, me);
        return out && in ? "TWOFOLLOW" : out ? "FOLLOW" : in ? "FANS" : "NOONE";
    }

    public boolean liked(long userId, long videoId) {
        for (Like l : likes) {
            if (l.userId == userId && l.videoId == videoId) {
                return true;
            }
        }
        return false;
    }

    /** Likes a video has. */
    public int zanCount(long videoId) {
        int n = 0;
        for (Like l : likes) {
            n += l.videoId == videoId ? 1 : 0;
        }
        return n;
    }

    /** Comments a video has. */
    public int commCount(long videoId) {
        int n = 0;
        for (Comment c : comments) {
            n += c.videoId == videoId ? 1 : 0;
        }
        return n;
    }

    /** "yyyy-MM-dd HH:mm:ss", the form every date here is kept in. */
    public static String now() {
        return date(new Date());
    }

    public static String date(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    /** "yyyy-MM-dd"; now().startsWith(today()). */
    public static String today() {
        return now().substring(0, 10);
    }
}
