/*
 * Shows the guide images as full-size pages in a ViewFlipper with a row of dots below. Each tap on
 * the background advances one page and refreshes the dots, and a tap on the last page closes the
 * activity.
 */
package com.lorverex.haierwater;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * 新手引导页：点击翻到下一页，最后一页点击后关闭
 */
public class GuideActivity extends Activity {
	private static final int[] PAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };
	private ViewFlipper contentPager;
	private LinearLayout curDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidemain);
		contentPager = (ViewFlipper) findViewById(R.id.contentPager);
		curDot = (LinearLayout) findViewById(R.id.cur_dot);
		for (int page : PAGES) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(page);
			contentPager.addView(image);
			// One dot is added per page, so dot index i always matches flipper child i, which
			// showDot() relies on.
			curDot.addView(new ImageView(this));
		}
		showDot();
		findViewById(R.id.backgroundid).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (contentPager.getDisplayedChild() == PAGES.length - 1) {
					finish();
				} else {
					contentPager.showNext();
					showDot();
				}
			}
		});
	}

	private void showDot() {
		// The dot at the displayed child's index gets dot1 and every other dot gets dot2.
		for (int i = 0; i < curDot.getChildCount(); i++) {
			((ImageView) curDot.getChildAt(i)).setImageResource(
					i == contentPager.getDisplayedChild() ? R.drawable.dot1 : R.drawable.dot2);
		}
	}
}
