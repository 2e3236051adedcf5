// Stand-in for the kotlinx.android.synthetic accessors of city_gy_fragment_hot
package kotlinx.android.synthetic.main.city_gy_fragment_hot

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ys.weather.watch.rain.R

/**
 * Each read looks the view up again, without the plugin's view cache.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
