// Stands in for the app's backend: certification, tasks, sharing and invites (the ID and face checks, the daily VIP tasks, the share rule, invitees and invite rewards).
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * CERTIFICATION_ID_AUTH: PUT certification/id-card, CERTIFICATION_HEAD_AUTH: PUT certification/face,
 * MYTASK_LIST: GET task/list, FINISH_TASK: POST task/finish, GET_SHARE_INFO: GET task/share-info,
 * SHARE_NUMS: POST task/share, INVITE_USER: GET invite/code, USER_HUOYUE_NUM: GET invite/users,
 * INVITE_DETAILS: GET invite/details, SPREAD_REWARDS_LIST: GET invite/rewards,
 * REWARDS_DETAILS: GET invite/reward-details, GET_INVITE_REWARDS: GET invite/earnings.
 * A task is open while unexpired and not done today; the day's tasks are finished together once the
 * day's shares reach the share rule. Invite rewards are the coin logs of type 4.
 */
public class TaskRoutes extends Routes {

    @Override
    public void register(StubServer s) {
        s.put("certification/id-card", r -> {
            String pic = r.param("idCardPic", "");
            if (!files.holds(pic)) {
                return fail(1301, "Please upload a photo of your ID card");
            }
            r.user().idCardPic = pic;
            r.user().idAuth = 1;
            return ok(null, "ID card verified");
        });
        s.put("certification/face", r -> {
            String pic = r.param("livePic", "");
            if (r.user().idAuth != 1) {
                return fail(1302, "Please verify your ID card first");
            }
            if (!files.holds(pic)) {
                return fail(1301, "Please upload a photo of your face");
            }
            r.user().livingAuth = 1;
            return ok(null, "Face verified");
        });
        s.get("task/list", r -> {
            List<Object> rows = new ArrayList<>();
            for (State.Task t : tasks(r.user())) {
                State.VipLevel v = state.vipLevel(t.vipId);
                rows.add(map("id", t.id, "vipName", v.name, "rewardCion", (int) v.rewardCion,
                        "rewardActive", (int) v.rewardActive, "expireDate", t.expireDate,
                        "state", State.today().equals(t.finishDate) ? 1 : 0));
            }
            return ok(rows);
        });
        s.post("task/finish", this::finish);
        s.get("task/share-info", r -> ok(shareInfo(r.user())));
        s.post("task/share", r -> {
            State.Share share = new State.Share();
            share.userId = r.user().id;
            share.createDate = State.now();
            state.shares.add(share);
            return ok(shareInfo(r.user()));
        });
        s.get("invite/code", r -> ok(map("inviteCode", r.user().inviteCode)));
        s.get("invite/users", r -> {
            List<Object> certified = new ArrayList<>(), uncertified = new ArrayList<>();
            for (State.User u : invitees(r.user())) {
                (certified(u) ? certified : uncertified).add(map("userId", String.valueOf(u.id), "mobile", u.mobile,
                        "faceUrl", u.faceUrl, "signature", u.signature, "setPrivacy", u.setPrivacy));
            }
            return ok(map("inviteNum", certified.size() + uncertified.size(),
                    "realName0User", uncertified, "realName1User", certified));
        });
        s.get("invite/details", r -> {
            List<Object> rows = new ArrayList<>();
            for (State.User u : invitees(r.user())) {
                rows.add(map("userId", String.valueOf(u.id), "mobile", u.mobile, "nickName", u.nickName,
                        "activeLevel", (int) u.activeLevel, "realName", certified(u) ? 1 : 0, "createDate", u.createDate));
            }
            return ok(page(r, rows));
        });
        s.get("invite/rewards", r -> {
            int done = 0;
            for (State.User u : invitees(r.user())) {
                done += certified(u) ? 1 : 0;
            }
            List<Object> rows = new ArrayList<>();
            for (State.SpreadReward w : state.spreadRewards) {
                rows.add(map("id", w.id, "name", w.name, "inviteNum", w.inviteNum, "rewardCoin", w.rewardCoin,
                        "finishNum", done, "state", done >= w.inviteNum ? 1 : 0));
            }
            return ok(rows);
        });
        s.get("invite/reward-details", r -> {
            List<State.CoinLog> logs = inviteRewards(r.user());
            Comparator<State.CoinLog> by = "coin".equals(r.param("orderField"))
                    ? Comparator.comparingDouble(l -> l.coin) : Comparator.comparing(l -> l.createDate);
            logs.sort("asc".equalsIgnoreCase(r.param("order")) ? by : by.reversed());
            List<Object> rows = new ArrayList<>();
            for (State.CoinLog l : logs) {
                rows.add(reward(l));
            }
            return ok(page(r, rows));
        });
        s.get("invite/earnings", r -> {
            List<Object> history = new ArrayList<>(), today = new ArrayList<>();
            for (State.CoinLog l : inviteRewards(r.user())) {
                history.add(reward(l));
                if (l.createDate.startsWith(State.today())) {
                    today.add(reward(l));
                }
            }
            return history.isEmpty() ? fail(3000, "No invite earnings yet") : ok(map("history", history, "today", today));
        });
    }

    /** Finishes every open task of the user, paying each level's coin and activity reward. */
    private Reply finish(Req r) {
        State.User u = r.user();
        List<State.Task> open = new ArrayList<>();
        for (State.Task t : tasks(u)) {
            if (!State.today().equals(t.finishDate)) {
                open.add(t);
            }
        }
        if (open.isEmpty()) {
            return fail(1303, "No task to finish today");
        }
        if (sharesToday(u).size() < state.shareRule.shareNum) {
            return fail(1304, "Share the invite link " + state.shareRule.shareNum + " times first");
        }
        double coin = 0, active = 0;
        for (State.Task t : open) {
            State.VipLevel v = state.vipLevel(t.vipId);
            t.finishDate = State.today();
            coin += v.rewardCion;
            active += v.rewardActive;
            state.addCoinLog(u.id, 2, v.rewardCion, "Task reward");
        }
        u.coin += coin;
        u.activeLevel += active;
        return ok(map("rewardCoin", coin, "rewardActive", active), "Mission completed");
    }

    private static boolean certified(State.User u) {
        return u.idAuth == 1 && u.livingAuth == 1;
    }

    /** The user's unexpired tasks. */
    private List<State.Task> tasks(State.User u) {
        List<State.Task> list = new ArrayList<>();
        for (State.Task t : state.tasks) {
            if (t.userId == u.id && t.expireDate.compareTo(State.now()) > 0) {
                list.add(t);
            }
        }
        return list;
    }

    /** The user's shares of today, one entry each. */
    private List<Object> sharesToday(State.User u) {
        List<Object> list = new ArrayList<>();
        for (State.Share s : state.shares) {
            if (s.userId == u.id && s.createDate.startsWith(State.today())) {
                list.add(map("createDate", s.createDate));
            }
        }
        return list;
    }

    private Object shareInfo(State.User u) {
        return map("rule", map("shareNum", state.shareRule.shareNum), "shareInfo", sharesToday(u));
    }

    private List<State.User> invitees(State.User u) {
        List<State.User> list = new ArrayList<>();
        for (State.User i : state.users) {
            if (i.inviterId == u.id) {
                list.add(i);
            }
        }
        return list;
    }

    private List<State.CoinLog> inviteRewards(State.User u) {
        List<State.CoinLog> list = new ArrayList<>();
        for (State.CoinLog l : state.coinLogs) {
            if (l.userId == u.id && l.type == 4) {
                list.add(l);
            }
        }
        return list;
    }

    private Object reward(State.CoinLog l) {
        State.User from = state.user(l.fromUserId);
        return map("id", l.id, "mobile", from == null ? null : from.mobile, "coin", l.coin,
                "remark", l.remark, "createDate", l.createDate);
    }
}
