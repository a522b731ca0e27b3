package com.veltelor.owner.wallet;

import static com.veltelor.owner.wallet.WalletTest.next;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.veltelor.owner.ApiTest;
import com.veltelor.owner.R;
import com.veltelor.owner.activity.BindAcountActivity;
import com.veltelor.owner.activity.WalletActivity;
import com.veltelor.owner.activity.WithdrawalSubmitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** An owner without a payout account: withdraw leads to binding, and after binding to the submit screen. */
public class WalletBindTest extends ApiTest {

    @Override
    protected String dataFile() {
        return "src/test/resources/stubs/wallet-unbound.json";
    }

    @Test
    public void withdrawBindsFirstThenSubmits() throws Exception {
        loginOwner();
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity w = wallet.get();
        await(() -> w.getWalletBean() != null);
        assertEquals(View.VISIBLE, w.findViewById(R.id.layout_account).getVisibility());
        w.findViewById(R.id.withdrawalApplyTxt).performClick();
        BindAcountActivity b = Robolectric.buildActivity(BindAcountActivity.class, next(w)).setup().get();
        View form = b.getAliFragment().requireView();
        ((TextView) form.findViewById(R.id.etBindName)).setText("王建国");
        ((TextView) form.findViewById(R.id.etAliAcount)).setText("wangjg@example.com");
        form.findViewById(R.id.tv_bind).performClick();
        await(b::isFinishing);

        wallet.pause().resume();
        await(() -> w.findViewById(R.id.layout_account).getVisibility() == View.GONE);
        w.findViewById(R.id.withdrawalApplyTxt).performClick();
        assertEquals(WithdrawalSubmitActivity.class.getName(), next(w).getComponent().getClassName());
    }
}
