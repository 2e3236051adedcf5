/*
 * Feeds a fixed list of fragments to a ViewPager2: the page count is the list size, and each
 * position returns the list's fragment at that index. The constructor with titles goes through
 * setFragments, which removes the old fragments from the manager before swapping in the new list.
 */
package com.ys.weather.watch.rain.ui.adress

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager2.adapter.FragmentStateAdapter

class GYBaseFragmentAdapter : FragmentStateAdapter {
    private var fragmentList: List<Fragment> = ArrayList()
    private var mTitles: List<String>? = null

    constructor(ac: FragmentActivity, fm: FragmentManager, fragmentList: List<Fragment>) : super(ac) {
        this.fragmentList = fragmentList
    }

    constructor(ac: FragmentActivity , fm : FragmentManager ,fragmentList: List<Fragment>, mTitles: List<String>) : super(ac) {
        this.mTitles = mTitles
        setFragments(fm, fragmentList, mTitles)
    }

    @SuppressLint("CommitTransaction")
    private fun setFragments(
        manager: FragmentManager,
        fragmentList: List<Fragment>,
        mTitles: List<String>
    ) {
        this.mTitles = mTitles
        val ft: FragmentTransaction = manager.beginTransaction()
        // When reached from the constructor, this loop sees only the initial empty list, so
        // nothing is removed then.
        for (fragment in this.fragmentList) {
            ft.remove(fragment)
        }
        ft.commitAllowingStateLoss()
        // Runs the removal at once, so it finishes before the new list is installed and the pages
        // are refreshed.
        manager.executePendingTransactions()
        this.fragmentList = fragmentList
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }
}
