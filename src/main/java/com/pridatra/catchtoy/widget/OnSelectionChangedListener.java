/*
 * Receives the adapter's complete toy list, selected flags included, after any selection change.
 */
package com.pridatra.catchtoy.widget;

import com.pridatra.catchtoy.bean.MailToyBean;

import java.util.List;

/**
 * 选中的监听
 */
public interface OnSelectionChangedListener {

    void onSelectionChanged(List<MailToyBean> toyBeans);
}
