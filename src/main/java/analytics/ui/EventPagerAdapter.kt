/*
 * Serves pages to a ViewPager. Fragments are appended through addFragment in display order and
 * returned by index, while tab titles come from a fixed table keyed by position.
 */
package analytics.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * fm must be non-null, because !! throws otherwise. With this behavior only the visible page
 * reaches RESUMED, and the other pages stop at STARTED.
 */
class EventPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList: MutableList<Fragment> = ArrayList()
    private val mFragmentTitleList: MutableList<String> = ArrayList()
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getCount(): Int {
        return mFragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Positions 0 to 3 get fixed titles; any other position has no title.
        return when (position) {
            0 -> "Event"
            1 -> "Conversion Funnel"
            2 -> "Push Notification"
            3 -> "Product"
            else -> null
        }
    }
}
