package com.pridatra.catchtoy.activity;

import com.pridatra.catchtoy.update.UpdateDialogFragment;

class MainActivityClosure4 implements Runnable {
	final MainActivity activity;

	MainActivityClosure4(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isDestroyed() && !activity.isFinishing()) {
			UpdateDialogFragment updateFragment = new UpdateDialogFragment();
			if (!updateFragment.isAdded()) {
				activity.getSupportFragmentManager().beginTransaction()
						.add(updateFragment, "update")
						.commitAllowingStateLoss();
			}
		}
	}
}
