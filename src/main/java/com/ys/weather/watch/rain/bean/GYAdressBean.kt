/*
 * children is null until filled and holds nodes of this same type, giving the province, city and
 * district tree.
 */
package com.ys.weather.watch.rain.bean

/**
 * One entry of the area data: a province, a city or a district with its area code.
 */
class GYAdressBean(var name: String? = null, var code: String? = null, var nickname: String? = null) {
    var children: MutableList<GYAdressBean>? = null
}
