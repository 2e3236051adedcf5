/*
 * Holds one list response: a nullable list of Data rows plus status and paging fields, all set
 * once through the secondary constructor. Each Data row carries a ringtone's text and media
 * fields, and the mutable isPlaying flag that the list adapter reads to choose between the playing
 * icon and the rank number.
 */
package com.ys.weather.watch.rain.ui.ring

class ColumnListBean {
    class Data(
        var audiourl: String,
        var aword: String,
        var charge: String,
        var duration: String,
        var icon: String,
        var id: String,
        var imgurl: String,
        var listencount: String,
        var mp3sz: String,
        var singer: String,
        var tfns: String,
        var title: String,
        var isPlaying:Boolean
    )
    /**
     * Unlike the other fields this may be null, so callers must check it before iterating.
     */
    var data: List<Data>?
    var desc: String
    var retcode: String
    var retdesc: String
    var total: Int
    var px : String
    var more : String


    constructor(
        data: List<Data>?,
        desc: String,
        retcode: String,
        retdesc: String,
        total: Int,
        px : String,
        more : String
    ) {
        this.data = data
        this.desc = desc
        this.retcode = retcode
        this.retdesc = retdesc
        this.total = total
        this.px = px
        this.more = more
    }
}
