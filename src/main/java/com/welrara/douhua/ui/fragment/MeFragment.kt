package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welrara.base.event.BaseEventBean
import com.brabedex.doufu.ext.AndroidScheduler
import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.base.utils.FormatUtils
import com.welrara.base.utils.GlideUtils
import com.welrara.base.utils.SystemUtils
import com.welrara.douhua.R
import com.welrara.douhua.common.addEvent
import com.welrara.douhua.common.isLogin
import com.welrara.douhua.common.logoutSuccess
import com.welrara.douhua.common.setAvatar
import com.welrara.douhua.common.setUsername
import com.welrara.douhua.data.protocol.UserBean
import com.welrara.douhua.data.protocol.me.UserBannerBean
import com.welrara.douhua.data.protocol.me.WalletBean
import com.welrara.douhua.event.EventPayResultBean
import com.welrara.douhua.event.EventUserInfoChange
import com.welrara.douhua.injection.component.DaggerMeComponent
import com.welrara.douhua.injection.module.MeModule
import com.welrara.douhua.presenter.MePresenter
import com.welrara.douhua.presenter.view.MeView
import com.welrara.douhua.ui.activity.BrowseActivity
import com.welrara.douhua.ui.activity.FriendActivity
import com.welrara.douhua.ui.activity.LoginActivity
import com.welrara.douhua.ui.activity.NotifyActivity
import com.welrara.douhua.ui.activity.SettingActivity
import com.welrara.douhua.ui.dialog.InviteCodeDialog
import com.eightbitlab.rxbus.Bus
import kotlinx.android.synthetic.main.fragment_me.*
import java.util.concurrent.TimeUnit
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class MeFragment : BaseMvpFragment<MePresenter>(), MeView {
    /**
     * This stays null until the first successful getInfo result.
     */
    var info : UserBean? = null
    private val subscriptions = CompositeSubscription()

    override fun injectComponent() {
        DaggerMeComponent.builder().activityComponent(mActivityComponent)
            .meModule(MeModule())
            .build().inject(this)
        // mPresenter is only set once inject() returns, so the view can be attached only after it.
        mPresenter.mView = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return LayoutInflater.from(context).inflate(R.layout.fragment_me, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are set before the requests go out, so results always find a ready view.
        initView()
        mPresenter.getBanner()
        mPresenter.getInfo()

        val observable = Bus.observe<BaseEventBean>()
        subscriptions.add(observable.subscribe(object : Action1<BaseEventBean> {
            override fun call(bean: BaseEventBean) {
                if (bean.tag == "login_success") {
                    tvLogout.visibility = View.VISIBLE
                    mPresenter.getInfo()
                } else if (bean.tag == "clear_notify_unread") {
                    // Only the badge is hidden. info.unread_notify_count keeps its value, so the
                    // next updateInfo call can show the badge again.
                    tvUnRead.visibility = View.INVISIBLE
                } else if (bean.tag == "refresh_me"){
                    mPresenter.getInfo()
                }
            }
        }))

        val observable1 = Bus.observe<EventUserInfoChange>()
        subscriptions.add(observable1.subscribe(object : Action1<EventUserInfoChange?> {
            override fun call(change: EventUserInfoChange?) {
                // Inside run the event is the implicit receiver, so an info member on
                // EventUserInfoChange, if it has one, shadows this fragment's field.
                change?.run {
                    if (info != null) {
                        updateInfo(info)
                    }
                }
            }
        }))

        // The 2000 ms delay runs on RxJava's computation scheduler by default, so observeOn brings
        // the refresh back to the main thread before mPresenter is called. Only successful
        // payments trigger a refresh.
        subscriptions.add(Bus.observe<EventPayResultBean>().delay(2000,
            TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(
            AndroidScheduler.mainThread()).subscribe(object : Action1<EventPayResultBean> {
                override fun call(payResultBean: EventPayResultBean) {
                    if (payResultBean.success) {
                        mPresenter.getInfo()
                    }
                }
            }))
    }

    override fun onDestroyView() {
        // clear() rather than unsubscribe() keeps this CompositeSubscription usable, because the
        // field outlives the view and onViewCreated adds to it again when the view is recreated.
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onGetBannerResult(list: List<UserBannerBean>) {
        // Only the first banner is used. An empty list hides the view.
        if (list.size > 0) {
            ivRule.visibility = View.VISIBLE
            GlideUtils.loadRoundImage(list[0].cover, ivRule, 10)

            ivRule.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    BrowseActivity.startActivity(requireContext(), list[0].url)
                }
            })
        } else {
            ivRule.visibility = View.GONE
        }
    }

    /**
     * Overwrites the held UserBean in place and re-renders it. Does nothing while info is still
     * null.
     */
    private fun clearData() {
        info?.apply {
            username = "昵称"
            avatar = ""
            unread_notify_count = 0
            balance = 0
            invite_code = ""
            mobile = ""

            updateInfo(this)
        }
    }

    fun initView() {
        // updateInfo repeats this check, so the button follows the login state after each refresh.
        if (isLogin()) {
            tvLogout.visibility = View.VISIBLE
        } else {
            tvLogout.visibility = View.GONE
        }
        //退出
        tvLogout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // logoutSuccess runs before clearData, whose updateInfo call re-reads isLogin() to
                // set the logout button.
                logoutSuccess()
                clearData()
                LoginActivity.startActivity(requireContext())
            }
        })

        //帮助反馈
        layHelp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BrowseActivity.startActivity(requireContext(), "https://m.reader.example/personal/help")
            }
        })

        //隐私政策
        layPrivacyPolicy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var url = "https://m.reader.example/webview/2"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        //用户协议
        layUserAgreement.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var url = "https://m.reader.example/webview/1"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        //作者活动
        layAuthorActivity.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_author_activity")
                var url = "https://m.reader.example/webview/3"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        //邀请好友
        layInvite.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_invite")
                var url = "https://m.reader.example/invite"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        //输入邀请码
        layInviteCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_input_code")
                InviteCodeDialog.toastDialog(requireContext())
            }
        })


        //邀请码复制
        tvCopy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_copy_code")
                SystemUtils.copyContent(requireContext(), tvInviteCode.text.toString())
            }
        })


        layNotify.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_notify")
                NotifyActivity.startActivity(requireContext())
            }
        })

        layInvite2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_invite_2")
                BrowseActivity.startActivity(requireContext(), "https://m.reader.example/invite")
            }
        })

        layIncome.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_income")
                val url = "https://m.reader.example/personal/income"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        layWithdraw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_withdraw")
                val url = "https://m.reader.example/personal/withdrawals"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        //前往任意网页
        tvGoWebPage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                BrowseActivity.startActivity(requireContext(), etWebPage.text.toString())
            }
        })

        layFriend.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_friend")
                FriendActivity.startActivity(requireContext())
            }
        })

        layCoin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                requireContext().addEvent("me_coin")
                val url = "https://m.reader.example/personal/huabi"
                BrowseActivity.startActivity(requireContext(), url)
            }
        })

        layInfo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                SettingActivity.startActivity(context, info)
            }
        })
    }

    private fun updateInfo(info: UserBean?) {
        if (info == null) {
            return
        }

        // The instance is stored before rendering, so later events and clearData act on this same
        // object.
        this.info = info

        // A null or empty name leaves the previous name in place rather than blanking it.
        if (!info.username.isNullOrEmpty()) {
            setUsername(info.username)

            tvName.text = info.username
        }
        // balance is in hundredths and divided as a float, so 12345 shows "余额 123.45". Zero or
        // negative shows "余额 0".
        if (info.balance > 0) {
            val s = info.balance / 100f
            tvCountDes.text = "余额 $s"
        } else {
            tvCountDes.text = "余额 0"
        }
        // Only null skips this step. An empty avatar, as set by clearData, is still stored and
        // loaded.
        if (info.avatar != null) {
            setAvatar(info.avatar)
            GlideUtils.loadCircleImage(info.avatar, ivHead)
        }
        if (info.unread_notify_count > 0) {
            tvUnRead.visibility = View.VISIBLE
            // The badge is capped at two digits, so 150 unread shows "99".
            if (info.unread_notify_count > 99) {
                tvUnRead.text = "99"
            } else {
                tvUnRead.text = info.unread_notify_count.toString()
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            tvUnRead.visibility = View.INVISIBLE
        }

        if (!info.invite_code.isNullOrEmpty()) {
            tvInviteDesc.visibility = View.VISIBLE
            tvInviteCode.visibility = View.VISIBLE
            tvCopy.visibility = View.VISIBLE
            tvInviteCode.text = info.invite_code.toString()
        } else {
            tvInviteDesc.visibility = View.GONE
            tvInviteCode.visibility = View.GONE
            tvCopy.visibility = View.GONE
        }

        if (isLogin()) {
            tvLogout.visibility = View.VISIBLE
        } else {
            tvLogout.visibility = View.GONE
        }
    }

    override fun onGetInfoResult(info: UserBean) {
        updateInfo(info)
    }

    override fun onGetWalletInfoResult(info: WalletBean) {
        if (info.balance > 0) {
            tvGetMoneyFlag.visibility = View.VISIBLE
        } else {
            tvGetMoneyFlag.visibility = View.INVISIBLE
        }
        // There is no f suffix here, so an integer balance drops its cents: 12399 gives "123".
        tvMoney.text = FormatUtils.getFormatString((info.balance / 100).toString())
    }
}
