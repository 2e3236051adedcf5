/*
 * Shows the phone's battery temperature as a number, a circular progress and a tip sentence, and
 * switches the screen between a cooled and a normal color scheme. initView fills the temperature
 * views, wires the cooling button to open PhoneCoolingGYActivity for a result, and applies the
 * scheme. The scheme depends on the time since the saved start_cooling_time value. It is applied
 * again only when that activity returns result 301 for request 300; showing the fragment again
 * after it was hidden only rereads the temperature.
 */
package com.ys.weather.watch.rain.ui.phonecool

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ys.weather.watch.rain.R
import com.ys.weather.watch.rain.ui.base.BaseGYFragment
import com.ys.weather.watch.rain.util.GYMmkvUtil
import com.ys.weather.watch.rain.util.GYRxUtils
import com.ys.weather.watch.rain.util.GYStatusBarUtil
import weather.support.app.common.shared.ext.BatteryMonitor
import java.util.Date

class PhoneCoolingGYFragment : BaseGYFragment() {
    override fun setLayoutResId(): Int = R.layout.fragment_phone_cooling
    override fun initView() {
        GYStatusBarUtil.setPaddingSmart(requireContext(), view!!.findViewById<RelativeLayout>(R.id.rl_cool_top))
        showData()
        GYRxUtils.doubleClick(view!!.findViewById<TextView>(R.id.tv_to_cooling), object : GYRxUtils.OnEvent {
            override fun onEventClick() {
                // Request code 300 must match the check in onActivityResult, or the returning
                // activity never triggers refreshUi.
                startActivityForResult(Intent(requireActivity(), PhoneCoolingGYActivity::class.java), 300)
            }
        })
        // The order relative to showData does not matter, because showData sets texts and progress
        // while refreshUi sets only colors, icons and backgrounds.
        refreshUi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact pair refreshes the scheme; any other result, such as a cancel, keeps the
        // previous colors.
        if (requestCode == 300 && resultCode == 301){
            refreshUi()
        }
    }

    /**
     * The elapsed time is now minus the saved start time. A start 10 minutes ago gives 600000,
     * below 1800000, so the done colors, cool thermometer and done button are used. A start 40
     * minutes ago gives 2400000 and the normal set.
     */
    private fun refreshUi(){
        // Cooling was started less than 30 minutes ago
        if (Date().time - GYMmkvUtil.getLong("start_cooling_time") < 1800000){
            view!!.findViewById<CircleProgressView>(R.id.circle_progress).setBackgroundCircleColor(resources.getColor(R.color.cool_done_bg))
            view!!.findViewById<CircleProgressView>(R.id.circle_progress).setProgressColor(resources.getColor(R.color.cool_done))
            view!!.findViewById<ImageView>(R.id.iv_tem).setImageResource(R.mipmap.ic_thermometer_cool)
            view!!.findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.cool_done))
            view!!.findViewById<TextView>(R.id.tv_temp_c).setTextColor(resources.getColor(R.color.cool_done))
            view!!.findViewById<TextView>(R.id.tv_to_cooling).setBackgroundResource(R.drawable.gy_cool_btn_done)
        }else{
            view!!.findViewById<CircleProgressView>(R.id.circle_progress).setBackgroundCircleColor(resources.getColor(R.color.cool_normal_bg))
            view!!.findViewById<CircleProgressView>(R.id.circle_progress).setProgressColor(resources.getColor(R.color.cool_normal))
            view!!.findViewById<ImageView>(R.id.iv_tem).setImageResource(R.mipmap.ic_thermometer_normal)
            view!!.findViewById<TextView>(R.id.tv_temp_one).setTextColor(resources.getColor(R.color.cool_normal))
            view!!.findViewById<TextView>(R.id.tv_temp_c).setTextColor(resources.getColor(R.color.cool_normal))
            view!!.findViewById<TextView>(R.id.tv_to_cooling).setBackgroundResource(R.drawable.gy_cool_btn_normal)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the temperature is reread here, so the colors stay as last set even if the
        // 30-minute window ran out while the fragment was hidden.
        if (!hidden) {
            showData()
        }
    }

    override fun initData() {}

    /**
     * The texts truncate the temperature with toInt (36.8 shows as 36), while the progress uses
     * the doubled float (36.8 sets 73.6).
     */
    private fun showData(){
        view!!.findViewById<TextView>(R.id.tv_temp_one).text = BatteryMonitor.getInstance().temperature.toInt().toString()
        view!!.findViewById<CircleProgressView>(R.id.circle_progress).setProgress(BatteryMonitor.getInstance().temperature.toFloat() * 2,true)
        view!!.findViewById<TextView>(R.id.tv_tem_tip).text = "当前手机温度" + BatteryMonitor.getInstance().temperature.toInt()+"°，降温可缓解手机发热"
    }
}
