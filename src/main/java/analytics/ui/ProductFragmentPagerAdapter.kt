/*
 * Feeds product analytics fragments to a ViewPager and keeps a title for each page.
 */
package analytics.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.qualaro.robin.kotlin.ui.appanalytics.fragment.ProductAnalyticsFragmentKt

class ProductFragmentPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val mFragmentList = ArrayList<ProductAnalyticsFragmentKt>()
    private val mFragmentTitleList = ArrayList<String>()
    /**
     * Both lists grow together, so index n of the title list names fragment n. getPageTitle throws
     * for any position that has no fragment.
     */
    fun addFragment(fragment: ProductAnalyticsFragmentKt, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getCount() = mFragmentList.size

    override fun getItem(position: Int): Fragment = mFragmentList[position]

    override fun getPageTitle(position: Int): CharSequence = mFragmentTitleList[position]
}
