/*
 * Lists the saved cities and lets the user switch to one, delete one, set the default, or reorder
 * them by dragging in edit mode. The screen also links to settings, feedback and an app version
 * check. The city list always comes from GYCityUtils: setData loads it into the adapter, and each
 * change is written back through GYCityUtils before the list is reloaded or re-laid out. Other
 * screens learn of city choices from GYMessageEvent posts on EventBus, queued on mHandler 100 ms
 * ahead. The fields change, isDefoultChange and isClick decide which event is sent. onDestroy
 * clears the handler's queue and cancels updateJob.
 */
package com.ys.weather.watch.rain.ui.adress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.api.GYRetrofitClient
import com.ys.weather.watch.rain.api.NEW_URL
import com.ys.weather.watch.rain.bean.GYAdressManagerBean
import com.ys.weather.watch.rain.bean.GYMessageEvent
import com.ys.weather.watch.rain.bean.GYUpdateInfoBean
import com.ys.weather.watch.rain.bean.GYUpdateRequest
import com.ys.weather.watch.rain.dialog.GYNewVersionDialog
import com.ys.weather.watch.rain.ui.base.BaseVMGYActivity
import com.ys.weather.watch.rain.ui.mine.FeedbackGYActivity
import com.ys.weather.watch.rain.ui.mine.ProtectGYActivity
import com.ys.weather.watch.rain.util.GYAppSizeUtils
import com.ys.weather.watch.rain.util.GYAppUtils
import com.ys.weather.watch.rain.util.GYChannelUtil
import com.ys.weather.watch.rain.util.GYCityUtils
import com.ys.weather.watch.rain.util.GYMmkvUtil
import com.ys.weather.watch.rain.util.GYRxUtils
import com.ys.weather.watch.rain.util.GYStatusBarUtil
import com.ys.weather.watch.rain.util.GYToastUtils
import com.ys.weather.watch.rain.vm.WeatherViewModel
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

class CityManagerGYActivity : BaseVMGYActivity<WeatherViewModel>() {
    /**
     * Created on first use in initView; the click listener reads its isEdit flag to tell browse
     * mode from edit mode.
     */
    private val adapter: CityManagerAdapter by lazy {
        CityManagerAdapter()
    }

    /**
     * Only ever false or true; onBackPressed unwraps it with !!.
     */
    private var change: Boolean? = false
    /**
     * Blocks a second tap on a city row from queuing a second select event. It is set before
     * finish and never reset here.
     */
    var isClick = false

    /**
     * Reloads the whole list from storage rather than patching rows, so after a delete or a
     * default change the screen matches what GYCityUtils holds.
     */
    private fun setData() {
        val selectCitys = GYCityUtils.getSelectCitys()
        adapter.setNewInstance(selectCitys)
    }

    /**
     * Set only after updateCity succeeds; it makes onBackPressed post the default city's id
     * instead of the generic change event.
     */
    var isDefoultChange = false
    override fun initData() {

    }

    override fun startObserve() {

    }

    override fun initVM(): WeatherViewModel {
        return getViewModel<WeatherViewModel>()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_city_manager
    }

    override fun initView(bundle: Bundle?) {
        // The toolbar starts in browse mode: add and edit are shown and finish is hidden. The edit
        // and finish handlers swap these three.
        GYStatusBarUtil.setPaddingSmart(this, findViewById<LinearLayout>(R.id.ll_top))
        GYMmkvUtil.set("isFirst", true)
        GYMmkvUtil.set("isFirst1", true)
        findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
        findViewById<SwipeRecyclerView>(R.id.recycler_city).layoutManager = LinearLayoutManager(this)
        findViewById<SwipeRecyclerView>(R.id.recycler_city).adapter = adapter
        // Row inserts and removals animate over 1000 ms each.
        val defaultItemAnimator = DefaultItemAnimator()
        defaultItemAnimator.addDuration = 1000
        defaultItemAnimator.removeDuration = 1000
        findViewById<SwipeRecyclerView>(R.id.recycler_city).itemAnimator = defaultItemAnimator
        adapter.setEmptyView(R.layout.layout_city_empty)
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                R.id.llStartWeather -> { //切换城市
                    // In edit mode, tapping the row body does nothing, so the row's edit controls
                    // can be used without leaving the screen.
                    if (adapter.isEdit) {
                        return@setOnItemChildClickListener
                    }
                    if (isClick) {
                        return@setOnItemChildClickListener
                    }
                    isClick = true
                    // The event is queued 100 ms ahead while finish runs at once; it carries
                    // bean.cityId with "city_select".
                    mHandler.postDelayed({
                        EventBus.getDefault().post(GYMessageEvent(bean.cityId, "city_select"))
                    }, 100)
                    finish()
                }

                R.id.ibDelete -> {//删除
                    // Checks run in this order: location city, default city, then last remaining
                    // city. For example, with two cities where one is default, only the other can
                    // be deleted.
                    if (bean.isLocation) {
                        GYToastUtils.showLong("不能删除定位城市")
                        return@setOnItemChildClickListener
                    }
                    if (bean.isDefault) {
                        GYToastUtils.showLong("不能删除默认城市")
                        return@setOnItemChildClickListener
                    }
                    // Counts the stored list rather than adapter.data.
                    if (GYCityUtils.getSelectCitys().size == 1) {
                        GYToastUtils.showLong("城市不能为空")
                        return@setOnItemChildClickListener
                    }
                    val deleteCity = GYCityUtils.deleteCity(bean)
                    // The list reloads only when the delete reports success; on false nothing
                    // changes and no message is shown.
                    if (deleteCity) {
                        setData()
                    }
                }
                R.id.tvSetDefaultCity -> {
                    // On success the flag is set and the list reloads, so the new default marking
                    // appears.
                    if (GYCityUtils.updateCity(bean)) {
                        isDefoultChange = true
                        setData()
                    }
                }
            }
        }


        findViewById<SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(
            object : OnItemMoveListener {
                override fun onItemMove(
                    srcHolder: RecyclerView.ViewHolder,
                    targetHolder: RecyclerView.ViewHolder
                ): Boolean {
                    val fromPosition = srcHolder.adapterPosition
                    val toPosition = targetHolder.adapterPosition
                    // 1. 更改数据集中元素的顺序
                    if (fromPosition == 0 || toPosition == 0) {
                        return false
                    }
                    // Each accepted move swaps the two rows and saves the full list, so the new
                    // order is stored even if the user leaves before tapping finish.
                    Collections.swap(adapter.data, fromPosition, toPosition)
                    // 2. 通知 RecyclerView 更新显示顺序
                    GYCityUtils.setCitys(adapter.data)
                    adapter.notifyItemMoved(fromPosition, toPosition)
                    return true
                }

                // No row is removed by this callback.
                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {

                }
            })

        // The back button goes through onBackPressed, so it sends the same events as system back.
        GYRxUtils.doubleClick(findViewById<ImageButton>(R.id.ibn_back), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        GYRxUtils.doubleClick(
            findViewById<LinearLayout>(R.id.ll_search),
            object : GYRxUtils.OnEvent {
                override fun onEventClick() {
                    // Opens city selection with 1 and closes this screen directly, so
                    // onBackPressed and its events are skipped on this path. The add button below
                    // does the same.
                    CitySelectGYActivity.show(this@CityManagerGYActivity, 1)
                    finish()
                }
            })
        GYRxUtils.doubleClick(findViewById<ImageView>(R.id.btn_add), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerGYActivity, "wxtq_tjcs")
                CitySelectGYActivity.show(this@CityManagerGYActivity, 1)
                finish()
            }
        })

        GYRxUtils.doubleClick(findViewById<ImageView>(R.id.tv_edit), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerGYActivity, "wxtq_bjcs")
                // Nothing here or in the finish handler sets change back to false. Once edit mode
                // has been entered, onBackPressed always posts an event.
                change = true
                adapter.isEdit(true)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.VISIBLE
                // Dragging by long press works only in edit mode; finish turns it off again.
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = true
            }
        })
        GYRxUtils.doubleClick(findViewById<ImageView>(R.id.btn_finish), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                // Leaving edit mode does not reload the list, because each move has already been
                // saved.
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = false
            }
        })

        GYRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_setting), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerGYActivity, "setting")
                startActivity(Intent(this@CityManagerGYActivity, ProtectGYActivity::class.java))
            }
        })
        GYRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_feedback), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerGYActivity, "yjfk")
                startActivity(Intent(this@CityManagerGYActivity, FeedbackGYActivity::class.java))
            }
        })

        GYRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_updateVersion), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerGYActivity, "jcgx")
                updateVervion()
            }
        })
        setData()
    }

    var updateJob: Job? = null
    /**
     * Runs the delayed EventBus posts on the main thread; onDestroy clears it.
     */
    val mHandler = Handler(Looper.getMainLooper())

    var versionDialog: GYNewVersionDialog? = null
    /**
     * Sends a fixed appSource and configKey plus the channel from GYChannelUtil. Each call starts
     * a new job and overwrites updateJob, so onDestroy cancels only the newest check. Because the
     * job runs on Dispatchers.Main, the toasts and the dialog appear on the UI thread.
     */
    fun updateVervion() {
        val request = GYUpdateRequest()
        request.appSource = "gytqt"
        request.channelName = GYChannelUtil.getChannel(this@CityManagerGYActivity)
        request.configKey = "version_message_info"
        // The job is kept in updateJob so onDestroy can cancel an update check that is still
        // running.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = GYRetrofitClient(NEW_URL).service.getUpdate(request)
                // Every answer that brings no dialog shows the same "already latest" toast: non-200
                // code, no data, empty configValue or status other than 1. A null bean or versionId
                // shows nothing. A failed check says so; a cancelled one shows nothing.
                if (response.code == 200 && response.data != null) {
                    val configValue = response.data.configValue
                    if (!configValue.isNullOrEmpty()) {
                        val info = response.data
                        // configValue is parsed as JSON. Malformed text throws inside the try and
                        // ends in the failure toast.
                        val bean = Gson().fromJson(info.configValue, GYUpdateInfoBean::class.java)
                        if (info.status == 1) {
                            if (bean != null && bean.versionId != null) {
                                val appVersionName = GYAppUtils.getAppVersionName()
                                // A true result from comparing the installed version name with
                                // versionId opens the dialog; a false result shows the "already
                                // latest" toast.
                                val isUpdata = GYAppSizeUtils.isUpdata(appVersionName, bean.versionId!!)
                                if (isUpdata) {
                                    // If any of these four fields is null, the !! throws inside
                                    // the try. The catch then shows the failure toast instead of
                                    // the dialog.
                                    versionDialog = GYNewVersionDialog(
                                        this@CityManagerGYActivity,
                                        bean.versionId!!,
                                        bean.versionBody!!,
                                        bean.downloadUrl!!,
                                        bean.mustUpdate!!
                                    )
                                    versionDialog!!.show()
                                } else {
                                    GYToastUtils.showShort("您已是最新版本")
                                }
                            }
                        } else GYToastUtils.showShort("您已是最新版本")
                    } else GYToastUtils.showShort("您已是最新版本")
                } else GYToastUtils.showShort("您已是最新版本")
            } catch (e: Exception) {
                // A cancel from onDestroy ends silently; every other exception shows the failure
                // toast.
                if (e !is CancellationException) GYToastUtils.showShort("检查更新失败")
            }
        }
    }

    /**
     * Posts an event only after edit mode was used or when no city is left; otherwise it just
     * finishes. For example, with change true, a default set through tvSetDefaultCity, and a
     * default cityId of 101, it posts (101, "city_select").
     */
    override fun onBackPressed() {
        val selectCitys = GYCityUtils.getSelectCitys()
        // With an empty list, first is null, so the (-1, "city_select_change") event is posted.
        if (change!! || selectCitys.isEmpty()) {
            val first = selectCitys.firstOrNull {
                it.isDefault == true
            }
            // The default city's id is posted only after tvSetDefaultCity changed the default. A
            // cityId of 0 counts as no city.
            if (isDefoultChange && first != null && first.cityId != 0) {
                mHandler.postDelayed({
                    EventBus.getDefault().post(GYMessageEvent(first.cityId, "city_select"))
                }, 100)
            } else {
                mHandler.postDelayed({
                    EventBus.getDefault().post(GYMessageEvent(-1, "city_select_change"))
                }, 100)
            }
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any event posts still queued on mHandler.
        mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
    }
}
