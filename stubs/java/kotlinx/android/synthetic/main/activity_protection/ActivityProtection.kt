// Stand-in for the kotlinx.android.synthetic accessors of activity_protection
package kotlinx.android.synthetic.main.activity_protection

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.ys.weather.watch.rain.R

/**
 * Each access calls findViewById again, unlike the synthetic plugin, which caches views it finds
 * in an Activity.
 */
val Activity.iv_pro_back: ImageView get() = findViewById(R.id.iv_pro_back)
val Activity.rl_pro_top: RelativeLayout get() = findViewById(R.id.rl_pro_top)
val Activity.tv_version: TextView get() = findViewById(R.id.tv_version)
val Activity.rl_about: RelativeLayout get() = findViewById(R.id.rl_about)
val Activity.iv_check: ImageView get() = findViewById(R.id.iv_check)
val Activity.rl_ys: RelativeLayout get() = findViewById(R.id.rl_ys)
val Activity.rl_user: RelativeLayout get() = findViewById(R.id.rl_user)
val Activity.rl_sdk: RelativeLayout get() = findViewById(R.id.rl_sdk)
val Activity.rl_detailed: RelativeLayout get() = findViewById(R.id.rl_detailed)
val Activity.rl_feedback: RelativeLayout get() = findViewById(R.id.rl_feedback)
val Activity.rl_update: RelativeLayout get() = findViewById(R.id.rl_update)
val Activity.rl_delete: RelativeLayout get() = findViewById(R.id.rl_delete)
val Activity.rl_delete_user: RelativeLayout get() = findViewById(R.id.rl_delete_user)
