// Stand-in for the call-show SDK's CallShowCallback (answer of the call-show account service).
package app.callshow.base

open class CallShowCallback {
    open fun error() {}

    open fun callshowInfro(callshowKey: String) {}
}
