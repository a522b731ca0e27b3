package com.veltelor.owner.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import com.veltelor.framework.widget.xrecyclerview.XRecyclerView;
import com.veltelor.owner.ApiTest;
import com.veltelor.owner.R;
import com.veltelor.owner.activity.BindAcountActivity;
import com.veltelor.owner.activity.WalletActivity;
import com.veltelor.owner.activity.WithdrawalDetailsActivity;
import com.veltelor.owner.activity.WithdrawalRecordActivity;
import com.veltelor.owner.activity.WithdrawalSubmitActivity;
import com.veltelor.owner.activity.WithdrawalSuccessActivity;
import com.veltelor.owner.fragment.AliBindFragment;
import com.veltelor.owner.fragment.ReplyMsgDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet jobs through the screens against the stand-in (owner 13800138000, Alipay bound). */
public class WalletTest extends ApiTest {
    static final int GREEN = 0xFF1FBB61, RED = 0xFFFF6464, GREY = 0xFF999999;

    @Before
    public void login() throws Exception {
        loginOwner();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static RecyclerView list(Activity a) {
        return ((XRecyclerView) a.findViewById(R.id.wallet_rec)).getRecyclerView();
    }

    /** A row as the list's own adapter makes and binds it. */
    static View row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static Intent next(Activity a) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        return started[0];
    }

    static void assertMoney(View row, String money, int color) {
        TextView view = row.findViewById(R.id.running_water_money_txt);
        assertEquals(money, view.getText().toString());
        assertEquals(color, view.getCurrentTextColor());
    }

    @Test
    public void walletShowsBalanceAndFlowsAndOpensItsScreens() {
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        await(() -> a.getWalletBean() != null && list(a).getAdapter().getItemCount() == 10);
        assertEquals("3268.50", text(a, R.id.walletMoneyTxt));
        assertEquals(View.GONE, a.findViewById(R.id.layout_account).getVisibility());
        assertMoney(row(list(a), 0), "+1260.00", GREEN);
        assertMoney(row(list(a), 2), "-300.00", RED);

        a.findViewById(R.id.main_right_lin).performClick();
        assertEquals(WithdrawalRecordActivity.class.getName(), next(a).getComponent().getClassName());
        a.findViewById(R.id.withdrawalApplyTxt).performClick();
        Intent submit = next(a);
        assertEquals(WithdrawalSubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("3268.50", submit.getStringExtra("money"));
        a.findViewById(R.id.accountBindTxt).performClick();
        assertEquals(BindAcountActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void flowPagesAppendAndARefreshStartsOver() {
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        XRecyclerView rec = a.findViewById(R.id.wallet_rec);
        await(() -> list(a).getAdapter().getItemCount() == 10);
        rec.refreshListener.onLoadMore();
        await(() -> list(a).getAdapter().getItemCount() == 14);
        assertMoney(row(list(a), 0), "+1260.00", GREEN);
        assertMoney(row(list(a), 10), "-420.00", RED);
        rec.refreshListener.onRefresh();
        await(() -> list(a).getAdapter().getItemCount() == 10);
        assertEquals(1, a.getPage());
    }

    @Test
    public void recordsShowEachStatusAndTypeAndARowOpensItsDetails() {
        WithdrawalRecordActivity r = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        await(() -> list(r).getAdapter().getItemCount() == 4);
        String[][] rows = {
                {"提现金额：2000.00", "处理中", "支付宝账户：wangjg@example.com"},
                {"提现金额：1500.00", "提现失败", "银行卡账户：6222020200112233445"},
                {"提现金额：3000.00", "提现成功", "支付宝账户：wangjg@example.com"},
                {"提现金额：2500.00", "提现成功", "银行卡账户：6222020200112233445"}};
        int[] colors = {GREY, RED, GREEN, GREEN};
        for (int i = 0; i < rows.length; i++) {
            View row = row(list(r), i);
            assertEquals(rows[i][0], text(row, R.id.tvWithItemmoney));
            assertEquals(rows[i][1], text(row, R.id.tvWithItemStatus));
            assertEquals(colors[i], ((TextView) row.findViewById(R.id.tvWithItemStatus)).getCurrentTextColor());
            assertEquals(rows[i][2], text(row, R.id.tvWithItemAcount));
        }
        row(list(r), 1).performClick();
        WithdrawalDetailsActivity d = Robolectric.buildActivity(WithdrawalDetailsActivity.class, next(r)).setup().get();
        await(() -> text(d, R.id.tvDetailsmoney).equals("1500.00"));
        assertEquals("提现失败", text(d, R.id.tvDetailsStatus));
        assertEquals(RED, ((TextView) d.findViewById(R.id.tvDetailsStatus)).getCurrentTextColor());
        assertEquals(View.VISIBLE, d.findViewById(R.id.layoutRemarks).getVisibility());
        assertEquals("银行卡户名与账户不符，款项已退回", text(d, R.id.tvDetailsRemark));
        assertEquals("王建国", text(d, R.id.tvDetailsName));
        assertEquals("2024-11-18 15:45:00", text(d, R.id.tvDetailsGramcreate));
        assertEquals("6222020200112233445", text(d, R.id.tvDetailsAccount));
    }

    private static WithdrawalDetailsActivity details(int id) {
        WithdrawalDetailsActivity d = Robolectric.buildActivity(WithdrawalDetailsActivity.class,
                new Intent().putExtra("id", id)).setup().get();
        await(() -> !text(d, R.id.tvDetailsGramcreate).isEmpty());
        return d;
    }

    @Test
    public void detailsShowTheStatusAndTheAccountRowsOfTheType() {
        WithdrawalDetailsActivity pending = details(4); // status 2, Alipay
        assertEquals("未处理", text(pending, R.id.tvDetailsStatus));
        assertEquals(GREY, ((TextView) pending.findViewById(R.id.tvDetailsStatus)).getCurrentTextColor());
        assertEquals(View.GONE, pending.findViewById(R.id.layoutRemarks).getVisibility());
        assertEquals("支付宝账户：", text(pending, R.id.tvDetailsAccountType));
        assertEquals(View.GONE, pending.findViewById(R.id.layoutBank).getVisibility());

        WithdrawalDetailsActivity done = details(1); // status 3, bank
        assertEquals("提现成功", text(done, R.id.tvDetailsStatus));
        assertEquals(GREEN, ((TextView) done.findViewById(R.id.tvDetailsStatus)).getCurrentTextColor());
        assertEquals(View.GONE, done.findViewById(R.id.layoutRemarks).getVisibility());
        assertEquals("银行卡账户：", text(done, R.id.tvDetailsAccountType));
        assertEquals(View.VISIBLE, done.findViewById(R.id.layoutBank).getVisibility());
        assertEquals("中国工商银行上海分行", text(done, R.id.tvBankName));
    }

    @Test
    public void submitWithdrawsTheWholeBalanceToTheCheckedAccount() {
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        await(() -> wallet.get().getWalletBean() != null);
        wallet.get().findViewById(R.id.withdrawalApplyTxt).performClick();
        WithdrawalSubmitActivity s = Robolectric.buildActivity(WithdrawalSubmitActivity.class, next(wallet.get())).setup().get();
        await(() -> s.getAccount() != null);
        assertEquals("3268.50", text(s, R.id.tvSubmitMoney));
        assertEquals("王建国", text(s, R.id.tvAccount));
        assertEquals("wangjg@example.com", text(s, R.id.tvAliAccount));
        assertTrue(s.findViewById(R.id.btn_withdrawal).isEnabled());
        assertEquals("全部提现", text(s, R.id.btn_withdrawal));

        s.findViewById(R.id.bank_radio).performClick(); // no bank account bound: the stand-in answers an empty one
        await(() -> s.getAccount().type == 2);
        assertEquals(View.VISIBLE, s.findViewById(R.id.layoutBankNum).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.layoutAliAccount).getVisibility());
        assertEquals("", text(s, R.id.tvAccount));
        s.findViewById(R.id.btn_withdrawal).performClick();
        await(() -> "请先绑定银行卡账户".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isFinishing());

        s.findViewById(R.id.ali_radio).performClick();
        await(() -> s.getAccount().type == 1);
        assertEquals(View.VISIBLE, s.findViewById(R.id.layoutAliAccount).getVisibility());
        s.findViewById(R.id.btn_withdrawal).performClick();
        Intent success = next(s);
        assertTrue(s.isFinishing());
        WithdrawalSuccessActivity ok = Robolectric.buildActivity(WithdrawalSuccessActivity.class, success).setup().get();
        assertEquals("3268.50", text(ok, R.id.tvSuccessMoney));
        assertEquals("王建国", text(ok, R.id.tvSucessName));
        assertEquals("wangjg@example.com", text(ok, R.id.tvSucessAliAccount));
        assertEquals(View.GONE, ok.findViewById(R.id.layoutSuccessBank).getVisibility());
        ok.findViewById(R.id.btn_withdrawal).performClick();
        assertTrue(ok.isFinishing());

        wallet.pause().resume();
        await(() -> text(wallet.get(), R.id.walletMoneyTxt).equals("0.00"));
        WithdrawalRecordActivity r = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        await(() -> list(r).getAdapter().getItemCount() == 5);
        View row = row(list(r), 0);
        assertEquals("提现金额：3268.50", text(row, R.id.tvWithItemmoney));
        assertEquals("处理中", text(row, R.id.tvWithItemStatus));
        row.performClick();
        WithdrawalDetailsActivity d = Robolectric.buildActivity(WithdrawalDetailsActivity.class, next(r)).setup().get();
        await(() -> text(d, R.id.tvDetailsmoney).equals("3268.50"));
        assertEquals("未处理", text(d, R.id.tvDetailsStatus)); // status 1
    }

    @Test
    public void anAmountOfOneIsNotEnough() {
        WithdrawalSubmitActivity s = Robolectric.buildActivity(WithdrawalSubmitActivity.class,
                new Intent().putExtra("money", "1.00")).setup().get();
        await(() -> s.getAccount() != null);
        assertFalse(s.findViewById(R.id.btn_withdrawal).isEnabled());
        assertEquals("余额不足1元无法提现", text(s, R.id.btn_withdrawal));
        assertTrue(s.isAmountAboveMinimum("1.01"));
    }

    @Test
    public void bindScreenShowsTipTabsAndBoundAccountsAndBindsABankCard() {
        BindAcountActivity b = Robolectric.buildActivity(BindAcountActivity.class).setup().get();
        AliBindFragment ali = b.getAliFragment();
        await(() -> text(ali.requireView(), R.id.etAliAcount).equals("wangjg@example.com"));
        assertEquals("王建国", text(ali.requireView(), R.id.etBindName));
        ReplyMsgDialog tip = (ReplyMsgDialog) b.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ReplyMsgDialog).findFirst().get();
        assertEquals("必须填写你本人的账号，否则将无法正常提现。", text(tip.requireView(), R.id.tv_tips));

        b.findViewById(R.id.profit_title_second_radio).performClick();
        await(() -> b.getBankFragment() != null && b.getBankFragment().isResumed());
        assertTrue(ali.isHidden());
        b.findViewById(R.id.profit_title_first_radio).performClick();
        await(() -> !ali.isHidden());
        assertSame(ali, b.getAliFragment());
        assertTrue(b.getBankFragment().isHidden());
        assertEquals(2, ((ViewGroup) b.findViewById(R.id.content_frame)).getChildCount());

        b.findViewById(R.id.profit_title_second_radio).performClick();
        View bank = b.getBankFragment().requireView();
        bank.findViewById(R.id.tv_bind).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((TextView) bank.findViewById(R.id.etBankName)).setText("王建国");
        ((TextView) bank.findViewById(R.id.etBankInfo)).setText("招商银行上海分行");
        ((TextView) bank.findViewById(R.id.etBankAcount)).setText("6225880011223344");
        bank.findViewById(R.id.tv_bind).performClick();
        await(b::isFinishing);

        BindAcountActivity again = Robolectric.buildActivity(BindAcountActivity.class).setup().get();
        again.findViewById(R.id.profit_title_second_radio).performClick();
        await(() -> again.getBankFragment() != null && again.getBankFragment().getView() != null
                && text(again.getBankFragment().getView(), R.id.etBankAcount).equals("6225880011223344"));
        assertEquals("招商银行上海分行", text(again.getBankFragment().getView(), R.id.etBankInfo));
    }

    @Test
    public void recordsLoadTheirNextPage() throws Exception {
        serve(d -> { // eight more withdrawals: twelve, two pages
            for (int i = 5; i <= 12; i++)
                d.getAsJsonArray("owners").get(0).getAsJsonObject().getAsJsonArray("withdrawals").add(JsonParser.parseString("{\"id\": " + i
                        + ", \"type\": 1, \"number\": \"wangjg@example.com\", \"money\": \"100.00\", \"status\": 3, \"gmtCreate\": \"2024-08-01 10:00:00\"}"));
        });
        WithdrawalRecordActivity r = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        await(() -> list(r).getAdapter().getItemCount() == 10);
        ((XRecyclerView) r.findViewById(R.id.wallet_rec)).refreshListener.onLoadMore();
        await(() -> list(r).getAdapter().getItemCount() == 12);
    }

    @Test
    public void bindScreenTakesUpItsTabsAgainWhenRecreated() {
        ActivityController<BindAcountActivity> c = Robolectric.buildActivity(BindAcountActivity.class).setup();
        c.get().findViewById(R.id.profit_title_second_radio).performClick();
        await(() -> c.get().getBankFragment() != null && c.get().getBankFragment().isResumed());
        BindAcountActivity b = c.recreate().get();
        await(() -> b.getAliFragment().isResumed());
        assertEquals(2, ((ViewGroup) b.findViewById(R.id.content_frame)).getChildCount());
        assertTrue(b.getSupportFragmentManager().getFragments().contains(b.getAliFragment()));
    }
}
