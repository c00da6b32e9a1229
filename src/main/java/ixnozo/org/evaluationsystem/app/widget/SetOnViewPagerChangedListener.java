/*
 * Implements ViewPager's page-change callbacks with empty bodies, which lets a subclass override
 * only the callbacks it needs.
 */
package ixnozo.org.evaluationsystem.app.widget;

import android.support.v4.view.ViewPager;

public class SetOnViewPagerChangedListener implements ViewPager.OnPageChangeListener {
  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
  }
}
