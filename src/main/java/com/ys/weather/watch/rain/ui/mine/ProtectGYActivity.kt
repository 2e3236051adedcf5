/*
 * Builds a settings screen whose rows open agreement web pages, the about and feedback screens, an
 * update check, and two flows that revoke consent or cancel the account. initView wires each row
 * through GYRxUtils.doubleClick, and initData only wires the back button. Both revoke flows share
 * one main-thread handler and one runnable that, three seconds after confirmation, clears stored
 * values, turns the agreement flag off and pops every activity. The update check runs as a
 * coroutine on the main dispatcher and is kept in updateJob, so onDestroy can cancel it along with
 * any pending handler task.
 */
package com.ys.weather.watch.rain.ui.mine

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.util.click
import app.util.AgreementPrefs
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.NEW_URL
import com.ys.weather.watch.rain.bean.GYUpdateInfoBean
import com.ys.weather.watch.rain.bean.GYUpdateRequest
import com.ys.weather.watch.rain.dialog.DeleteDialogGY
import com.ys.weather.watch.rain.dialog.DeleteUserDialogGY
import com.ys.weather.watch.rain.dialog.GYNewVersionDialog
import com.ys.weather.watch.rain.ui.base.BaseGYActivity
import com.ys.weather.watch.rain.ui.wb.WebHelper
import com.ys.weather.watch.rain.util.ActivityUtil
import com.ys.weather.watch.rain.util.GYAppSizeUtils
import com.ys.weather.watch.rain.util.GYAppUtils
import com.ys.weather.watch.rain.util.GYChannelUtil
import com.ys.weather.watch.rain.util.GYDeviceUtils
import com.ys.weather.watch.rain.util.GYMmkvUtil
import com.ys.weather.watch.rain.util.GYRxUtils
import com.ys.weather.watch.rain.util.GYStatusBarUtil
import com.ys.weather.watch.rain.util.GYToastUtils
import kotlinx.android.synthetic.main.activity_protection.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class ProtectGYActivity : BaseGYActivity() {

    val REQUEST_NOTIFA = 1

    val REQUEST_BACKRUN = 2

    val REQUEST_CODE_SET_WALLPAPER = 3

    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4

    var q = false

    var manufacturer: String? = null
    var notificationEnabled: Boolean = false


    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData() {
        iv_pro_back.setOnClickListener {
            finish()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {

        manufacturer = GYDeviceUtils.getManufacturer()

        GYStatusBarUtil.setPaddingSmart(this, rl_pro_top)

        // The label is "V " followed by the version name, so a version name of 1.2.0 shows as "V
        // 1.2.0".
        tv_version.text = "V " + GYAppUtils.getAppVersionName()
        GYRxUtils.doubleClick(rl_about, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectGYActivity, "gywm")
                startActivity<AboutUsGYActivity>()

            }
        })

        // The checkbox starts from the stored agreement flag. Each tap flips isSelected and then
        // writes the new value back, so the icon and the stored flag stay the same.
        iv_check.isSelected = AgreementPrefs.getAgreementStatus()
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected

            AgreementPrefs.setAgreementStatus(iv_check.isSelected)
        }
        GYRxUtils.doubleClick(rl_ys, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectGYActivity, "ysxy")
                WebHelper.showAgreementWeb(this@ProtectGYActivity, "privacy_agreement", "隐私协议")

            }
        })

        GYRxUtils.doubleClick(rl_user, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectGYActivity, "yhxy")
                WebHelper.showAgreementWeb(this@ProtectGYActivity, "user_agreement", "用户协议")

            }
        },1)

        GYRxUtils.doubleClick(rl_sdk, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showAgreementWeb(this@ProtectGYActivity, "sdk_list_agreement", "第三方SDK列表")

            }
        })


        GYRxUtils.doubleClick(rl_detailed, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                WebHelper.showAgreementWeb(this@ProtectGYActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })

        GYRxUtils.doubleClick(rl_feedback, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectGYActivity, "yjfk")
                startActivity<FeedbackGYActivity>()

            }
        },1)
        GYRxUtils.doubleClick(rl_update, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectGYActivity, "jcgx")
                checkupdate()

            }
        })

        GYRxUtils.doubleClick(rl_delete, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                // The dialog is created once and reused, and its listener is set again on every
                // click. Agreeing here clears nothing and only opens a second confirmation dialog,
                // so account cancellation needs two confirmations while the rl_delete_user flow
                // needs one.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialogGY(this@ProtectGYActivity, 0)
                }
                unRegistAccountDialog?.setSurekListen(object : DeleteDialogGY.OnClickListen {

                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }
                })
                unRegistAccountDialog?.show()

            }
        })

        GYRxUtils.doubleClick(rl_delete_user, object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialogGY(this@ProtectGYActivity)
                }
                deleteUserDialog?.setSureListen(object : DeleteUserDialogGY.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@ProtectGYActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // This schedules the shared reset on the main looper after 3000 ms. If the
                        // activity is destroyed before then, onDestroy removes the task and the
                        // reset never runs.
                        mHandler.postDelayed(mGoUnlockTask, 3000)
                    }
                })
                deleteUserDialog?.show()
            }
        })

    }


    var unRegistAccountDialog: DeleteDialogGY? = null
    var unRegistAccountDialogTwo: DeleteDialogGY? = null

    /**
     * The handler is bound to the main looper, so the reset and popAllActivity run on the UI
     * thread.
     */
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * The same reset serves both flows. It first clears every pending callback and message on the
     * handler, so if a confirmation was posted twice, only the first run happens. It then sets
     * "permission" to 0, empties "city_manager" and stores the agreement flag as false. These
     * values are written before popAllActivity closes the screens.
     */
    val mGoUnlockTask = Runnable {
        mHandler.removeCallbacksAndMessages(null)
        GYMmkvUtil.setLong("permission", 0)
        GYMmkvUtil.set("city_manager", "")
        AgreementPrefs.setAgreementStatus(false)
        ActivityUtil.getInstance().popAllActivity()
    }

    var deleteUserDialog: DeleteUserDialogGY? = null

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the handler here stops a pending reset from firing after the user leaves within
        // the three-second window.
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel() // 取消 update 联网请求
    }

    /**
     * This is the second confirmation of the account flow, using DeleteDialogGY in mode 1. Only
     * agreeing here schedules the reset, after the same three-second delay as the consent flow.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialogGY(this, 1)
        }
        unRegistAccountDialogTwo?.setSurekListen(object : DeleteDialogGY.OnClickListen {

            override fun onClickAgree() {
                Toast.makeText(this@ProtectGYActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mGoUnlockTask, 3000)
            }
        })
        unRegistAccountDialogTwo?.show()

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_protection
    }


    var updateJob: Job? = null

    /**
     * All answers except an available update end in the same "already latest" toast. This covers
     * a non-200 code, missing data, an empty configValue and a status other than 1. A null
     * versionId instead returns with no toast. A failed check says so; a cancelled one shows nothing.
     */
    private fun checkupdate() {
        // The request names the app source, the channel read through GYChannelUtil and the config
        // key whose value carries the version info.
        val request = GYUpdateRequest().apply {
            appSource = "gytqt"
            channelName = GYChannelUtil.getChannel(this@ProtectGYActivity)
            configKey = "version_message_info"
        }

        // The coroutine runs on a new scope that is not tied to the activity lifecycle. Keeping
        // the Job in updateJob is what lets onDestroy cancel it.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = GYRetrofitClient(NEW_URL).service.getUpdate(request)

                val data = response.data
                if (response.code != 200 || data == null || data.configValue.isNullOrEmpty()) {
                    GYToastUtils.showShort("您已是最新版本")
                    return@launch
                }

                // configValue is a JSON string decoded into GYUpdateInfoBean. Malformed JSON
                // throws, lands in the catch below and shows the failure toast.
                val bean = Gson().fromJson(data.configValue, GYUpdateInfoBean::class.java)

                if (data.status == 1) {
                    if (bean?.versionId == null) return@launch

                    val currentVsCode = GYAppUtils.getAppVersionName()
                    // GYAppSizeUtils.isUpdata compares the installed version name with the
                    // server's versionId. A true result opens the update dialog, and false falls
                    // back to the "already latest" toast.
                    val needUpdate = GYAppSizeUtils.isUpdata(currentVsCode, bean.versionId!!)

                    if (needUpdate) {
                        // 弹出版本更新弹窗 新版
                        versionDialog = GYNewVersionDialog(
                            this@ProtectGYActivity,
                            bean.versionId!!,
                            bean.versionBody!!,
                            bean.downloadUrl!!,
                            bean.mustUpdate!!
                        )
                        // The dialog needs versionBody, downloadUrl and mustUpdate as non-null
                        // values. If any of them is missing, the !! throws before show, and the
                        // catch turns that into the failure toast.
                        versionDialog!!.show()
                    } else {
                        GYToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    GYToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                if (e !is CancellationException) GYToastUtils.showShort("检查更新失败")
            }
        }
    }

    /**
     * This holds the update dialog created by the most recent check that found a newer version.
     */
    var versionDialog: GYNewVersionDialog? = null

}
