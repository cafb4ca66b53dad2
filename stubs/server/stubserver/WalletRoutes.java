// Stands in for the app's backend: the coin wallet (balance, deposit packages and orders, withdraw and its rules, levels, VIP exchange, deal details, banks, customer service).
// Payment is a billing service outside: a deposit order stays unpaid.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * Answers (MiLeVideoApi name: method path under /video-api/):
 * USER_COIN: GET wallet/coin, GOODS_DEPOSIT_LIST: GET deposit/goods, GOODS_RULE: GET deposit/goods-rule,
 * DEPOSIT_SAVE: POST deposit/save, DEPOSIT_BANK_LIST: GET deposit/banks, GETCASH: POST wallet/withdraw,
 * GETCASH_RULE: GET wallet/withdraw-rule, GETCASH_TIME_TIPS: GET wallet/withdraw-time,
 * GET_CASH_MIBI_LIST: GET wallet/cash-coin-list, GET_BANK_LIST: GET wallet/banks, DEAL_DETAILS: GET wallet/deals,
 * MY_LEVEL: GET level/mine, LEVEL_RULE_LIST: GET level/rules, EXCHANGE_VIP_LIST: GET vip/list,
 * EXCHANGE_DETAIL: POST vip/exchange, CUSTOME_SERVICE_LIST: GET service/list,
 * CERTIFICATION_BIND_BANK_CARD: PUT certification/bank-card.
 */
public class WalletRoutes extends Routes {

    @Override
    public void register(StubServer s) {
        s.get("wallet/coin", this::coin);
        s.get("deposit/goods", r -> ok(state.depositGoods));
        s.get("deposit/goods-rule", r -> ok(map("ratio", state.depositGoods.get(0).rp / state.depositGoods.get(0).coin,
                "rule", state.goodsRule)));
        s.post("deposit/save", this::deposit);
        s.get("deposit/banks", r -> ok(state.depositBanks));
        s.get("service/list", r -> ok(state.customerService));
        s.post("wallet/withdraw", this::withdraw);
        s.get("wallet/withdraw-rule", r -> ok(state.withdrawRule));
        s.get("wallet/withdraw-time", r -> ok(state.withdrawHours));
        s.get("wallet/cash-coin-list", r -> ok(state.cashCoinList));
        s.get("level/mine", r -> ok(map("level", r.user().level, "ruleLevelList", state.levelRules)));
        s.get("level/rules", r -> ok(state.levelRules));
        s.get("wallet/deals", this::deals);
        s.get("wallet/banks", r -> {
            List<Object> rows = new ArrayList<>();
            for (String name : state.bankNames) {
                rows.add(map("bankName", name));
            }
            return ok(rows);
        });
        s.put("certification/bank-card", this::bindCard);
        s.get("vip/list", this::vipList);
        s.post("vip/exchange", this::exchange);
    }

    /** Balance, coins frozen by withdrawals under way, and the task and invite rewards of today. */
    private Reply coin(Req r) {
        State.User u = r.user();
        double today = 0;
        for (State.CoinLog l : state.coinLogs) {
            if (l.userId == u.id && (l.type == 2 || l.type == 4) && l.createDate.startsWith(State.today())) {
                today += l.coin;
            }
        }
        return ok(map("coin", u.coin, "frozenCoin", (int) u.frozenCoin, "todayRewardCoin", (int) today));
    }

    /** An unpaid order for a package; the reply's url is its payment page. */
    private Reply deposit(Req r) {
        State.DepositGoods goods = null;
        for (State.DepositGoods g : state.depositGoods) {
            goods = g.id.equals(r.param("goodsId")) ? g : goods;
        }
        if (goods == null) {
            return fail(1201, "Please choose a deposit package");
        }
        State.Deposit d = new State.Deposit();
        d.id = state.nextId();
        d.userId = r.user().id;
        d.goodsId = goods.id;
        d.url = state.payUrl + d.id;
        state.deposits.add(d);
        return ok(map("url", d.url), "Order created, please complete the payment");
    }

    /** Checks the minimum, the balance and a bound card; the coins move to frozen until paid out. */
    private Reply withdraw(Req r) {
        State.User u = r.user();
        double coin = r.doubleParam("coin", 0);
        if (coin != Math.floor(coin) || coin < state.withdrawRule.minCoin) {
            return fail(1202, "A withdrawal must be a whole number of at least " + state.withdrawRule.minCoin + " coins");
        }
        if (coin > u.coin) {
            return fail(1203, "Not enough coins");
        }
        if (u.bankNum == null) {
            return fail(1204, "Please bind a bank card first");
        }
        u.coin -= coin;
        u.frozenCoin += coin;
        state.addCoinLog(u.id, 3, -coin, "Withdraw");
        return ok(null, "Withdrawal submitted, it arrives within " + state.withdrawHours + " hours");
    }

    /** The user's coin movements by createDate (order "asc" or else newest first), paged. */
    private Reply deals(Req r) {
        List<State.CoinLog> logs = new ArrayList<>();
        for (State.CoinLog l : state.coinLogs) {
            if (l.userId == r.user().id) {
                logs.add(l);
            }
        }
        Comparator<State.CoinLog> byDate = Comparator.comparing((State.CoinLog l) -> l.createDate).thenComparingLong(l -> l.id);
        logs.sort("asc".equals(r.param("order")) ? byDate : byDate.reversed());
        List<Object> rows = new ArrayList<>();
        for (State.CoinLog l : logs) {
            rows.add(map("id", l.id, "type", l.type, "coin", l.coin, "remark", l.remark, "createDate", l.createDate));
        }
        return ok(page(r, rows));
    }

    private Reply bindCard(Req r) {
        String userName = r.param("userName", "").trim(), bankNum = r.param("bankNum", "").trim();
        if (userName.isEmpty() || bankNum.isEmpty()) {
            return fail(1001, "Please enter the card holder's name and the card number");
        }
        if (!state.bankNames.contains(r.param("bankName"))) {
            return fail(1205, "Please select a bank");
        }
        if (!bankNum.matches("\\d{8,19}")) {
            return fail(1206, "Invalid card number");
        }
        State.User u = r.user();
        u.userName = userName;
        u.bankName = r.param("bankName");
        u.bankNum = bankNum;
        return ok(null, "Bank card bound");
    }

    /** How many times the user bought a VIP level (each buy starts a task). */
    private int bought(long userId, String vipId) {
        int n = 0;
        for (State.Task t : state.tasks) {
            n += t.userId == userId && t.vipId.equals(vipId) ? 1 : 0;
        }
        return n;
    }

    private Reply vipList(Req r) {
        List<Object> rows = new ArrayList<>();
        for (State.VipLevel v : state.vipLevels) {
            int realBuy = bought(r.user().id, v.id);
            rows.add(map("id", v.id, "name", v.name, "levelPic", v.levelPic, "needCoin", (int) v.needCoin,
                    "rewardCion", (int) v.rewardCion, "rewardActive", v.rewardActive, "useDay", v.useDay,
                    "realBuy", realBuy, "limitBuy", v.limitBuy, "use", realBuy > 0 ? 1 : 0,
                    "inviteNumAuth", v.inviteNumAuth));
        }
        return ok(rows);
    }

    /** Buys a VIP level with coins: checks the buy limit and the balance, then starts its task. */
    private Reply exchange(Req r) {
        State.User u = r.user();
        State.VipLevel level = state.vipLevel(r.param("vipId"));
        if (level == null) {
            return fail(1207, "No such membership");
        }
        if (bought(u.id, level.id) >= level.limitBuy) {
            return fail(1208, "You have reached the purchase limit of " + level.name);
        }
        if (u.coin < level.needCoin) {
            return fail(1203, "Not enough coins");
        }
        u.coin -= level.needCoin;
        if (level.needCoin > 0) {
            state.addCoinLog(u.id, 5, -level.needCoin, "Exchange " + level.name);
        }
        State.Task t = new State.Task();
        t.id = state.nextId();
        t.userId = u.id;
        t.vipId = level.id;
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, level.useDay);
        t.expireDate = State.date(end.getTime());
        state.tasks.add(t);
        return ok(null, "Exchanged " + level.name);
    }
}
