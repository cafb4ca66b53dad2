/*
 * Drives the wallet screens in Robolectric against the shared server from TestServer. Each test
 * logs in through open, which saves session preferences, builds the activity, then polls with
 * waitFor until background requests have landed before checking views, toasts, dialogs and the
 * server's State. setUp snapshots user 1's coin and frozen coin and the sizes of four State lists.
 * tearDown destroys the opened screens newest first, puts those values back, trims the lists to
 * their old sizes and clears user 6's card fields. Every test shares one mutable State, so a test
 * may only append to these lists and must leave other data as it found it.
 */
package com.altavel.dumbo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.altavel.dumbo.ui.BindBankCardActivity;
import com.altavel.dumbo.ui.CallCustomeActivity;
import com.altavel.dumbo.ui.DealDetailsActivity;
import com.altavel.dumbo.ui.DepositActivity;
import com.altavel.dumbo.ui.GetCashActivity;
import com.altavel.dumbo.ui.MIBiActivity;
import com.altavel.dumbo.ui.MyLevelActivity;
import com.altavel.dumbo.ui.VipCenterActivity;
import com.altavel.dumbo.util.net.MiLeVideoApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.State;

import static com.altavel.dumbo.TestServer.waitFor;
import static com.altavel.dumbo.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wallet screens, each opened with the intent its caller builds, against the stub server.
 * Alice's balance, Frank's card and the coin log, tasks and orders are put back after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WalletTest {

    /**
     * Login phone numbers for TestServer.login; the assertions and tearDown treat ALICE as state
     * user 1 and FRANK as user 6.
     */
    private static final String ALICE = "13800000001", FRANK = "13800000006";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by open, in creation order, so tearDown can take them down newest
     * first.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private State state;
    /**
     * Snapshots from setUp; each list size marks where that list ended, so tearDown can cut off
     * whatever a test appended.
     */
    private double aliceCoin, aliceFrozen;
    private int logs, tasks, deposits, vipLevels;

    @Before
    public void setUp() throws Exception {
        // start() re-points the proxy and trust store properties on every call, so it has to run
        // before any login or screen request in this sandbox.
        state = TestServer.start().state();
        aliceCoin = state.user(1).coin;
        aliceFrozen = state.user(1).frozenCoin;
        logs = state.coinLogs.size();
        tasks = state.tasks.size();
        deposits = state.deposits.size();
        vipLevels = state.vipLevels.size();
    }

    @After
    public void tearDown() throws Exception {
        TestServer.start().restore();
        // Reverse order destroys a screen opened through next before the screen that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Coin changes both through server calls (withdraw, exchange) and by direct assignment in
        // the withdraw-check test, so both fields go back to their snapshot values.
        state.user(1).coin = aliceCoin;
        state.user(1).frozenCoin = aliceFrozen;
        // subList(...).clear() removes only the entries after the snapshot size; nothing before
        // that index is touched.
        state.coinLogs.subList(logs, state.coinLogs.size()).clear();
        state.tasks.subList(tasks, state.tasks.size()).clear();
        state.deposits.subList(deposits, state.deposits.size()).clear();
        state.vipLevels.subList(vipLevels, state.vipLevels.size()).clear();
        // Nulling these three fields undoes the card bound in
        // unboundUserBindsACardBeforeDepositing.
        State.User frank = state.user(6);
        frank.userName = frank.bankName = frank.bankNum = null;
    }

    @Test
    public void depositShowsPackagesAndBanksAndOpensThePaymentPage() throws Exception {
        // open logs in first, so the screen finds a token in preferences when it sends its first
        // requests.
        DepositActivity dep = open(DepositActivity.class, null, ALICE, "alice123").get();
        RecyclerView packages = dep.findViewById(R.id.recycl_deposit);
        // Waits for every load the screen starts: six package rows laid out, the balance text, the
        // bank flag, the customer-service list and a preselected bank. Checking them together
        // keeps the asserts from running while one request is still in flight.
        waitFor(() -> rows(packages, 6) && "1,260".equals(text(dep, R.id.my_coin)) && field(dep, "isHavaeBank")
                && !ReflectionHelpers.<List<?>>getField(dep, "list_custome").isEmpty()
                && ReflectionHelpers.getField(dep, "checkedBank") != null);
        // Position 1 is the second package; the same row is picked below, and the order saved for
        // it has goodsId "2".
        assertEquals("Rp 30,000", text(packages.findViewHolderForAdapterPosition(1).itemView, R.id.text_deposit_price));
        dep.findViewById(R.id.text_select_bank).performClick();
        Dialog banks = ShadowDialog.getLatestDialog();
        RecyclerView bankList = banks.findViewById(R.id.recyc_bank_list);
        waitFor(() -> rows(bankList, 4));
        assertEquals("BCA", text(bankList.findViewHolderForAdapterPosition(0).itemView, R.id.text_bank_select_name));
        // The first bank starts out checked, matching the non-null checkedBank the wait above
        // required.
        assertTrue(((CheckBox) bankList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check_bank_select)).isChecked());
        banks.findViewById(R.id.bt_select_sure).performClick();
        // getNextStartedActivity takes this link intent off the queue, so started() below returns
        // the payment intent and not this one.
        dep.findViewById(R.id.deposit_custome).performClick();
        assertEquals("https://t.example/dumbo_deposit", shadowOf(dep).getNextStartedActivity().getDataString());

        packages.findViewHolderForAdapterPosition(1).itemView.performClick();
        // tap, not performClick, because a second click soon after the row click would be dropped
        // by the debounce.
        tap(dep.findViewById(R.id.bt_chongzhi));
        // started polls because the payment page opens only after the order has been saved on the
        // server.
        Intent pay = started(dep);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        // The new order is the last entry appended to deposits; its id must appear in the checkout
        // URL.
        State.Deposit order = state.deposits.get(state.deposits.size() - 1);
        assertEquals("2", order.goodsId);
        assertEquals("http://pay.example/checkout?order=" + order.id, pay.getDataString());
        // The balance stays at 1260.5 (shown above as "1,260"), so placing an order does not
        // charge coins.
        assertEquals(1260.5, state.user(1).coin, 0);
    }

    @Test
    public void failedDepositHidesTheLoadingDialogAndSaysSo() throws Exception {
        DepositActivity dep = open(DepositActivity.class, null, ALICE, "alice123").get();
        waitFor(() -> rows(dep.findViewById(R.id.recycl_deposit), 6) && field(dep, "isHavaeBank"));
        // From here on the server rejects DEPOSIT_SAVE, so the click below fails on the network
        // side.
        TestServer.start().fail(MiLeVideoApi.DEPOSIT_SAVE);
        dep.findViewById(R.id.bt_chongzhi).performClick();
        // The click shows the loading dialog at once, so it is the latest dialog before the
        // request has answered.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Once the net_exception toast appears, the failure path has run and must also have
        // dismissed the dialog.
        waitFor(() -> context.getString(R.string.net_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }

    @Test
    public void bankPickerOpensEmptyWhenTheBankListFailed() throws Exception {
        // Set before open, so the bank list request made while the screen is created fails.
        TestServer.start().fail(MiLeVideoApi.DEPOSIT_BANK_LIST);
        DepositActivity dep = open(DepositActivity.class, null, ALICE, "alice123").get();
        waitFor(() -> rows(dep.findViewById(R.id.recycl_deposit), 6) && field(dep, "isHavaeBank"));
        dep.findViewById(R.id.text_select_bank).performClick();
        RecyclerView banks = ShadowDialog.getLatestDialog().findViewById(R.id.recyc_bank_list);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The picker still opens, just with zero items.
        assertEquals(0, banks.getAdapter().getItemCount());
    }

    @Test
    public void unboundUserBindsACardBeforeDepositing() throws Exception {
        // The controller is kept so the deposit screen can be paused and resumed after the card is
        // bound.
        ActivityController<DepositActivity> depositing = open(DepositActivity.class, null, FRANK, "frank123");
        DepositActivity dep = depositing.get();
        waitFor(() -> rows(dep.findViewById(R.id.recycl_deposit), 6));
        // With no bound card the deposit button starts BindBankCardActivity instead of a payment.
        dep.findViewById(R.id.bt_chongzhi).performClick();
        BindBankCardActivity bind = next(dep, BindBankCardActivity.class);
        View sure = bind.findViewById(R.id.bt_bind_bank);
        // A click before any bank is chosen gives the first validation toast.
        sure.performClick();
        assertEquals("Please select a bank", ShadowToast.getTextOfLatestToast());
        waitFor(() -> ReflectionHelpers.<List<?>>getField(bind, "list_bank").size() == 5);
        bind.findViewById(R.id.text_bind_bank_name).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView banks = picker.findViewById(R.id.recyc_bank_list);
        waitFor(() -> rows(banks, 5));
        // Row 1 is the second bank; after confirming, the label shows its name.
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        picker.findViewById(R.id.bt_select_sure).performClick();
        assertEquals("Bank Mandiri", text(bind, R.id.text_bind_bank_name));
        // tap waits a second so repeated clicks on the same button are not dropped; each press
        // meets the next check in turn: holder name, then card number.
        tap(sure);
        assertEquals("Please enter the card holder's name", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edit_bind_user_name)).setText("Frank & Mary Li");
        tap(sure);
        assertEquals("Please enter the card number", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edit_bind_bank_num)).setText("6222000011112222");
        tap(sure);
        // A successful bind is seen as the bind screen finishing itself.
        waitFor(bind::isFinishing);
        assertEquals("Bank card bound", ShadowToast.getTextOfLatestToast());
        State.User frank = state.user(6);
        assertEquals("Frank & Mary Li/Bank Mandiri/6222000011112222", frank.userName + "/" + frank.bankName + "/" + frank.bankNum);
        // Back on the deposit screen the card counts, so the order goes to payment.
        depositing.pause().resume();
        // After pause and resume, the test waits for isHavaeBank to turn true before ordering
        // again.
        waitFor(() -> field(dep, "isHavaeBank"));
        tap(dep.findViewById(R.id.bt_chongzhi));
        assertTrue(started(dep).getDataString().startsWith("http://pay.example/checkout?order="));
    }

    @Test
    public void withdrawFromTheCoinScreenLowersTheBalance() throws Exception {
        // Adds a type-2 entry of 28 dated now; the "Today's rewards: 28" assertion below depends
        // on it.
        state.coinLogs.add(log(2, 28, State.now()));
        MIBiActivity mibi = open(MIBiActivity.class, null, ALICE, "alice123").get();
        // User 1 starts at 1260.5 coins with 100 frozen; the withdrawal below moves 100 from one
        // to the other.
        waitFor(() -> "Balance: 1,260.5".equals(text(mibi, R.id.mibi_coin)));
        assertEquals("Frozen: 100", text(mibi, R.id.mibi_frozen));
        assertEquals("Today's rewards: 28", text(mibi, R.id.mibi_today));
        mibi.findViewById(R.id.bt_mibi_getcash).performClick();
        GetCashActivity cash = next(mibi, GetCashActivity.class);
        loaded(cash);
        assertEquals("It is expected to arrive within 24 hours, confirm the withdrawal", text(cash, R.id.bt_sure_getcash));
        ((EditText) cash.findViewById(R.id.edit_getcash)).setText("100");
        // Typing 100 coins shows 10000 in the rupiah field, the amount the confirm dialog starts
        // from.
        assertEquals("10000", text(cash, R.id.edittext_rp));
        cash.findViewById(R.id.bt_sure_getcash).performClick();
        // Level 2: a fee of 1 plus 4 % of the cash.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // From 10000: 4 % is 400, plus the fee of 1 gives 401, shown as -401, and 10000 − 401 =
        // 9599 is paid out.
        assertEquals("10000 -401 9599", text(confirm, R.id.cash_tixian_jine) + " " + text(confirm, R.id.charge_money)
                + " " + text(confirm, R.id.cash_now));
        confirm.findViewById(R.id.getcash_sure).performClick();
        // The coin screen underneath refreshes: 1260.5 − 100 = 1160.5, and frozen goes from 100 to
        // 200.
        waitFor(() -> "Balance: 1,160.5".equals(text(mibi, R.id.mibi_coin)));
        assertEquals("Frozen: 200", text(mibi, R.id.mibi_frozen));
        assertEquals("Withdrawal submitted, it arrives within 24 hours", ShadowToast.getTextOfLatestToast());
        assertEquals(1160.5, state.user(1).coin, 0);
        assertEquals(200, state.user(1).frozenCoin, 0);
        // The withdrawal adds a coin log of −100 at the end of the list.
        assertEquals(-100, state.coinLogs.get(state.coinLogs.size() - 1).coin, 0);
    }

    @Test
    public void withdrawChecksTheAmountAgainstMinimumAndBalance() throws Exception {
        // The server balance is set to match the 150 passed in the intent extra.
        state.user(1).coin = 150;
        GetCashActivity cash = open(GetCashActivity.class, withBalance(150), ALICE, "alice123").get();
        loaded(cash);
        EditText amount = cash.findViewById(R.id.edit_getcash);
        View sure = cash.findViewById(R.id.bt_sure_getcash);
        amount.setText("30");
        sure.performClick();
        assertEquals("A single withdrawal must be at least 50 coins", ShadowToast.getTextOfLatestToast());
        // Input above the balance is capped: "999" becomes "150".
        amount.setText("999");
        assertEquals("150", amount.getText().toString());
        amount.setText("100");
        tap(sure);
        ShadowDialog.getLatestDialog().findViewById(R.id.getcash_sure).performClick();
        // 150 − 100 leaves 50 on the server once the confirmed withdrawal has gone through.
        waitFor(() -> state.user(1).coin == 50 && ShadowToast.getTextOfLatestToast().startsWith("Withdrawal submitted"));
        // The field still says 100 while 50 coins are left.
        tap(sure);
        // The second attempt, 100 against 50, is refused with a toast and no dialog.
        assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());

        // A balance with a fraction is capped at its whole part, which confirm can parse.
        GetCashActivity small = open(GetCashActivity.class, withBalance(5.5), null, null).get();
        loaded(small);
        EditText smallAmount = small.findViewById(R.id.edit_getcash);
        smallAmount.setText("9");
        // With a balance of 5.5, "9" is capped to "5", the whole part.
        assertEquals("5", smallAmount.getText().toString());
        small.findViewById(R.id.bt_sure_getcash).performClick();
        // 5 is below the minimum of 50, so confirming gives the minimum toast.
        assertEquals("A single withdrawal must be at least 50 coins", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipCentreExchangesAfterConfirmAndShowsDetails() throws Exception {
        VipCenterActivity vip = open(VipCenterActivity.class, null, ALICE, "alice123").get();
        RecyclerView levels = vip.findViewById(R.id.recyc_vip_center);
        // Four seeded levels; the first two rows must be laid out before their views are read.
        waitFor(() -> levels.getAdapter().getItemCount() == 4 && rows(levels, 2));
        // Row 0 is the used trial level, so its exchange button is disabled.
        assertFalse(levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_vip_center_exchange).isEnabled());
        View bronze = levels.findViewHolderForAdapterPosition(1).itemView;
        // real_nums reads 1 before the exchange and 2 after it.
        assertEquals("Bronze member 1", text(bronze, R.id.text_vip_name) + " " + text(bronze, R.id.real_nums));
        bronze.findViewById(R.id.bt_vip_center_exchange).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Determine the cost 100 golds to \nexchange Bronze member?", text(confirm, R.id.text_exchange_content));
        confirm.findViewById(R.id.exchange_sure).performClick();
        waitFor(() -> "Exchanged Bronze member".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(confirm.isShowing());
        // The exchange costs 100: 1260.5 − 100 = 1160.5.
        assertEquals(1160.5, state.user(1).coin, 0);
        // The exchange appends a task whose vipId is the Bronze level's id, "2".
        assertEquals("2", state.tasks.get(state.tasks.size() - 1).vipId);
        waitFor(() -> "2".equals(text(levels.findViewHolderForAdapterPosition(1).itemView, R.id.real_nums)));

        levels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_vip_details).performClick();
        // The details popup is the latest one registered with the application's shadow.
        PopupWindow details = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(details.isShowing());
        assertEquals("100golds 30hari", text(details.getContentView(), R.id.exchange_need) + " "
                + text(details.getContentView(), R.id.task_date));
        details.getContentView().findViewById(R.id.delete_pop).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void vipCentreRowsStayRightWhenScrolledAndRefreshed() throws Exception {
        // Adds six levels, ids 5 to 10, each costing 100, giving ten rows; on the short h480dp
        // screen only some fit, so scrolling reuses row views.
        for (int i = 5; i <= 10; i++) {
            State.VipLevel level = new State.VipLevel();
            level.id = String.valueOf(i);
            level.name = "Level " + i;
            level.needCoin = 100;
            level.useDay = 30;
            level.limitBuy = 1;
            state.vipLevels.add(level);
        }
        VipCenterActivity vip = open(VipCenterActivity.class, null, ALICE, "alice123").get();
        RecyclerView levels = vip.findViewById(R.id.recyc_vip_center);
        waitFor(() -> levels.getAdapter().getItemCount() == 10 && rows(levels, 1));
        assertFalse(levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt_vip_center_exchange).isEnabled());
        // The used trial level's row scrolls away and its view is reused further down.
        for (int step = 0; step < 60; step++) {
            levels.scrollBy(0, 100);
            for (int i = 0; i < levels.getChildCount(); i++) {
                View row = levels.getChildAt(i);
                assertTrue(levels.getChildAdapterPosition(row) == 0 || row.findViewById(R.id.bt_vip_center_exchange).isEnabled());
            }
        }
        // A holder for position 9 shows the scroll reached the last row.
        assertTrue(levels.findViewHolderForAdapterPosition(9) != null);
        // Pull to refresh: the next frame comes before the new list and leaves no old row to tap.
        SwipeRefreshLayout swipe = vip.findViewById(R.id.swipsh_vipcenter_list);
        // Calls the layout's listener directly, the way a pull gesture ends.
        TestServer.pullToRefresh(swipe);
        // Forces a measure and layout pass before the refresh has answered; the assertion requires
        // no rows to be laid out at that point.
        levels.measure(View.MeasureSpec.makeMeasureSpec(levels.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(levels.getHeight(), View.MeasureSpec.EXACTLY));
        levels.layout(levels.getLeft(), levels.getTop(), levels.getRight(), levels.getBottom());
        assertEquals(0, levels.getChildCount());
        // Then the refresh must end with all ten rows back on screen.
        waitFor(() -> !swipe.isRefreshing() && levels.getAdapter().getItemCount() == 10 && levels.getChildCount() > 0);
    }

    @Test
    public void customerServiceRowOpensItsLink() throws Exception {
        CallCustomeActivity service = open(CallCustomeActivity.class, null, ALICE, "alice123").get();
        LinearLayout rows = service.findViewById(R.id.lin_custome_list);
        // Three service rows arrive from the server; the third one's link is the one opened below.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("Customer service 3", text(rows.getChildAt(2), R.id.text_custome_name));
        rows.getChildAt(2).performClick();
        Intent link = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://t.example/dumbo", link.getDataString());
    }

    @Test
    @Config(qualifiers = "w360dp-h480dp")
    public void dealDetailsListNewestFirstAndLoadTheNextPage() throws Exception {
        // Eight 2023 entries for user 1, older than the seeded ones, so they sort after them and
        // reach the second page.
        for (int day = 1; day <= 8; day++) {
            state.coinLogs.add(log(1, 10, "2023-01-0" + day + " 10:00:00"));
        }
        DealDetailsActivity deals = open(DealDetailsActivity.class, null, ALICE, "alice123").get();
        RecyclerView list = deals.findViewById(R.id.recyc_deal_details);
        // The first page holds ten entries; scrolling fetches the rest, bringing the count to 14.
        waitFor(() -> list.getAdapter().getItemCount() == 10 && rows(list, 2));
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Task reward 2024-03-05 20:00:00 +445.5", text(newest, R.id.text_deal_remark) + " "
                + text(newest, R.id.text_deal_time) + " " + text(newest, R.id.text_deal_coin));
        assertEquals("-100", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.text_deal_coin));
        // Scrolling to the last row of the first page starts the next-page load; idleFor lets the
        // smooth scroll finish first.
        list.smoothScrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> list.getAdapter().getItemCount() == 14);

        // FRANK has no coin logs, so the screen shows its empty view.
        DealDetailsActivity none = open(DealDetailsActivity.class, null, FRANK, "frank123").get();
        waitFor(() -> none.findViewById(R.id.text_empty_deal).getVisibility() == View.VISIBLE);
    }

    @Test
    public void myLevelHighlightsTheUsersRule() throws Exception {
        MyLevelActivity level = open(MyLevelActivity.class, null, ALICE, "alice123").get();
        LinearLayout rules = level.findViewById(R.id.lin_level_rule);
        // Waits for the level text, all three rule rows and row 1's highlight, which needs both
        // the user's level and the rules to be loaded.
        waitFor(() -> "V2".equals(text(level, R.id.text_my_level)) && rules.getChildCount() == 3
                && rules.getChildAt(1).getBackground() instanceof ColorDrawable);
        View mine = rules.getChildAt(1);
        assertEquals("V2 Fee: 1 Rate: 4%", text(mine, R.id.text_rule_level) + " " + text(mine, R.id.text_rule_process)
                + " " + text(mine, R.id.text_rule_ratio));
        // The user's rule row is painted colorAccent; the other rows keep no background.
        assertEquals(context.getColor(R.color.colorAccent), ((ColorDrawable) mine.getBackground()).getColor());
        assertNull(rules.getChildAt(0).getBackground());
    }

    /** A coin movement of Alice's. */
    private static State.CoinLog log(int type, double coin, String date) {
        State.CoinLog log = new State.CoinLog();
        // userId 1 files the entry under ALICE.
        log.userId = 1;
        log.type = type;
        log.coin = coin;
        log.createDate = date;
        return log;
    }

    private Intent withBalance(double coin) {
        // The "coin_change" extra is the balance the screen caps typed amounts at.
        return new Intent(context, GetCashActivity.class).putExtra("coin_change", coin);
    }

    /** Waits for the withdraw rule, the payout time, the bound card and the level fee. */
    private static void loaded(GetCashActivity cash) throws Exception {
        // ratio_sub above zero means the level fee has arrived; the "24" in the button text means
        // the payout time has.
        waitFor(() -> "50".equals(text(cash, R.id.text_min_nums)) && text(cash, R.id.bt_sure_getcash).contains("24")
                && field(cash, "isHavaeBank") && ReflectionHelpers.<Double>getField(cash, "ratio_sub") > 0);
    }

    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent, String mobile, String password) throws Exception {
        // A null mobile skips login and keeps the preferences saved by the last login, as next and
        // the second withdraw screen rely on.
        if (mobile != null) {
            TestServer.login(context, mobile, password);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Added before setup, so tearDown destroys this controller along with the rest.
        opened.add(controller);
        return controller.setup();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity takes the intent off the queue; the component check makes sure
        // the expected screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent, null, null).get();
    }

    private static Intent started(Activity from) throws Exception {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda hand the intent it took off the queue back to this
        // method.
        waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** A tap a second after the last, past NoDoubleClickListener and ButterKnife's one-click-per-frame. */
    private static void tap(View view) {
        // Moves the main looper's clock on a second and runs what is due before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static boolean field(Object screen, String name) {
        // Reads a Boolean field of the screen and unboxes it.
        return ReflectionHelpers.<Boolean>getField(screen, name);
    }

    /** The list holds at least count rows and the first count are laid out. */
    private static boolean rows(RecyclerView list, int count) {
        // findViewHolderForAdapterPosition returns non-null only for a laid-out row, so count must
        // be at least 1.
        return list.getAdapter().getItemCount() >= count && list.findViewHolderForAdapterPosition(count - 1) != null;
    }
}
