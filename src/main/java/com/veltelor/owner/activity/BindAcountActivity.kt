/*
 * Shows a screen where the user binds an account, switching between two binding fragments that
 * share one container, and shows a tips dialog on start. initView takes up fragments the fragment
 * manager already holds, links the radio group to showTab and shows the first tab. showTab hides
 * every cached fragment, then shows the chosen one or creates and adds it on first use. Each
 * fragment is therefore added at most once and keeps its state across tab switches. The
 * aliFragment and bankFragment fields are that shared cache, and tabFragmentManager must be set
 * before showTab runs.
 */
package com.veltelor.owner.activity

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.veltelor.framework.base.BaseActivity
import com.veltelor.owner.R
import com.veltelor.owner.fragment.AliBindFragment
import com.veltelor.owner.fragment.BankBindFragment
import com.veltelor.owner.fragment.ReplyMsgDialog
import com.veltelor.owner.presenter.WithDrawalSubmitPresenter
import kotlinx.android.synthetic.main.activity_bind_account.*

class BindAcountActivity : BaseActivity<WithDrawalSubmitPresenter>() {

    // Set in initView before the first showTab call; showTab dereferences it with !!, so an
    // earlier call would throw.
    var tabFragmentManager: FragmentManager? = null


    override fun createPresenter(): WithDrawalSubmitPresenter {
        return WithDrawalSubmitPresenter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_account)
        initView()
    }


    // Cached fragments, null until showTab first adds them or initView finds restored ones; a
    // non-null value means the fragment is already in content_frame.
    var aliFragment: AliBindFragment? = null
    var bankFragment: BankBindFragment? = null


    // Fragments not yet created are skipped, so this works before either tab has been opened.
    private fun hideFragments(transaction: FragmentTransaction) {
        bankFragment?.let { transaction.hide(it) }
        aliFragment?.let { transaction.hide(it) }
    }

    private fun initView() {
        titleBuilder.setTitle("绑定账户")
            .showBackButton()
        tabFragmentManager = supportFragmentManager
        // Fragments restored after a recreation are taken up again instead of added anew.
        aliFragment = supportFragmentManager.fragments.filterIsInstance<AliBindFragment>().firstOrNull()
        bankFragment = supportFragmentManager.fragments.filterIsInstance<BankBindFragment>().firstOrNull()
        // Only the two radio ids switch tabs; any other checked id is ignored.
        title_radiogroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.profit_title_first_radio -> {
                    showTab(aliTabIndex)
                }
                R.id.profit_title_second_radio -> {
                    showTab(bankTabIndex)
                }
            }
        }
        // The listener fires only when the checked radio changes, so the first tab is shown here
        // directly.
        showTab(aliTabIndex)
        // The dialog is shown every time initView runs, including after the activity is recreated.
        ReplyMsgDialog().apply {
            showInActivity(this@BindAcountActivity)
            setTipsText("必须填写你本人的账号，否则将无法正常提现。")
        }

    }


    // Example: the Ali tab is showing and the second radio is picked. The transaction hides the
    // Ali fragment, and because bankFragment is null a new one is added. Switching back hides the
    // bank fragment and shows the existing Ali one. An index that matches neither case only hides
    // both.
    private fun showTab(index: Int) {
        val tabTransaction = tabFragmentManager!!.beginTransaction()
        hideFragments(tabTransaction)
        when (index) {
            aliTabIndex -> {
                if (aliFragment != null) tabTransaction.show(aliFragment!!) else {
                    aliFragment = AliBindFragment()
                    tabTransaction.add(R.id.content_frame, aliFragment!!)
                }
            }
            bankTabIndex -> {
                if (bankFragment != null) tabTransaction.show(bankFragment!!) else {
                    bankFragment = BankBindFragment()
                    tabTransaction.add(R.id.content_frame, bankFragment!!)
                }
            }
        }
        tabTransaction.commit()
    }

    companion object {

        const val aliTabIndex = 0


        var bankTabIndex = 1
    }
}
