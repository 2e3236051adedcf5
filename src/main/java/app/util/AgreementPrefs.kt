/*
 * Keeps the user's agreement-acceptance flag as a boolean in the "app_config" preferences store,
 * read and written under one shared key.
 */
package app.util

import com.ys.weather.watch.rain.util.GYSPUtils

/**
 * 协议验证SharedPreferences
 */
object AgreementPrefs {
    private const val KEY_AGREEMENT_STATUS = "agreement_status"
    
    /**
     * 获取协议同意状态
     */
    fun getAgreementStatus(): Boolean {
        // Reads false until setAgreementStatus stores a value.
        return GYSPUtils.getInstance("app_config").getBoolean(KEY_AGREEMENT_STATUS, false)
    }
    
    /**
     * 设置协议同意状态
     */
    fun setAgreementStatus(status: Boolean) {
        GYSPUtils.getInstance("app_config").put(KEY_AGREEMENT_STATUS, status)
    }
}
