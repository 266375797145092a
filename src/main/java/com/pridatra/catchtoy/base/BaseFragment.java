/*
 * Base fragment that marks a page start on each resume and a page end on each pause. The page is
 * named by the runtime subclass's simple name, not by this base class.
 */
package com.pridatra.catchtoy.base;

import android.support.v4.app.Fragment;

import com.pridatra.catchtoy.umeng.UmengUtil;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        UmengUtil.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtil.onPageEnd(getClass().getSimpleName());
    }
}
