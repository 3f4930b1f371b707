/*
 * Supplies the main view pager with fragments for positions 0 and 1, conversations and news, and
 * their tab titles. The titles come from the string resources listed in TABS, with the owner's
 * unread message count or unseen news count appended. The page count is fixed at construction from
 * the size of TABS.
 */
package cz.quatano.android.taxi.ta.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.viewpagerindicator.TitleProvider;

import cz.quatano.android.taxi.lib.adapter.pager.BaseFragmentPagerAdapter;
import cz.quatano.android.taxi.ta.fragment.ConversationListFragment;
import cz.quatano.android.taxi.ta.fragment.NewsListFragment;

/**
 * Adapter pro fragmenty na každou záložku
 *
 */
final class MainPagerAdapter extends BaseFragmentPagerAdapter implements TitleProvider {

    final MainTabbedActivity.MainTabbedActivityInner owner;
    /**
     * This is read once in the constructor, so later changes to TABS are not picked up; getItem
     * handles only positions 0 and 1, so a larger count would make it throw.
     */
    int count = 0;

    public MainPagerAdapter(MainTabbedActivity.MainTabbedActivityInner a, FragmentManager fm) {
        super(fm);
        owner = a;
        count = MainTabbedActivity.MainTabbedActivityInner.TABS.size();
    }

    @Override
    public final String getTitle(int position) {
        // Each TABS entry is an Integer string resource id used for the title.
        String res = owner.getString((Integer) MainTabbedActivity.MainTabbedActivityInner.TABS.get(position));
        // A positive count is appended in parentheses. With unreadMessagesCount 3, position 0 yields its
        // string followed by " (3)".
        if (position == 0 && owner.unreadMessagesCount > 0) {
            res += " (" + owner.unreadMessagesCount + ")";
        } else if (position == 1 && owner.unseenNewsCount > 0) {
            res += " (" + owner.unseenNewsCount + ")";
        }
        return res;
    }

    /**
     * Vrátí fragment pro danou pozici
     *
     * @return Normální fragment
     */
    @Override
    public final Fragment getItem(int pos) {
        switch (pos) {
            case 0:
                return ConversationListFragment.newInstance();
            case 1:
                return NewsListFragment.newInstance();
            default:
                // Any position past the two pages fails at runtime instead of returning null.
                throw new RuntimeException("Not implemented");
        }
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final int getItemPosition(Object object) {
        // With no pages, every existing fragment is reported as gone so the pager removes it;
        // otherwise the base adapter decides.
        if (count == 0) {
            return PagerAdapter.POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

}
