/*
 * Screen for editing one delivery address. It fills seven text fields from a JSON string kept in
 * AppPrefs. On save it checks them, writes them back as JSON into the same preference and closes.
 * Reading and writing both go through PostToyInfo.ExpressArrBean and Gson, so that bean's field
 * names are the stored format. The toolbar's back arrow and the save button share one click
 * listener.
 */
package com.pridatra.catchtoy.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pridatra.catchtoy.base.BaseActivity;
import com.pridatra.catchtoy.bean.PostToyInfo;
import com.pridatra.catchtoy.helper.AppPrefs;
import com.pridatra.llzwwj.R;

/**
 * 收货地址编辑界面, 地址以JSON保存在 AppPrefs(MailToysActivity 读取)
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {
    Toolbar mToolbar;
    EditText mContactPerson;
    EditText mTel;
    EditText mProvince;
    EditText mCity;
    EditText mArea;
    EditText mAddress;
    EditText mRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mContactPerson = (EditText) findViewById(R.id.contact_person);
        mTel = (EditText) findViewById(R.id.tel);
        mProvince = (EditText) findViewById(R.id.province);
        mCity = (EditText) findViewById(R.id.city);
        mArea = (EditText) findViewById(R.id.area);
        mAddress = (EditText) findViewById(R.id.address);
        mRemark = (EditText) findViewById(R.id.remark);

        mToolbar.setTitle(R.string.address_title);
        mToolbar.setNavigationOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        // An empty or absent saved value leaves every field blank. Otherwise the stored JSON is
        // parsed back into the bean it was written from.
        String saved = AppPrefs.getInstance().getAddress();
        if (!TextUtils.isEmpty(saved)) {
            PostToyInfo.ExpressArrBean bean = new Gson().fromJson(saved, PostToyInfo.ExpressArrBean.class);
            mContactPerson.setText(bean.getContact_person());
            mTel.setText(bean.getTel());
            mProvince.setText(bean.getProvince());
            mCity.setText(bean.getCity());
            mArea.setText(bean.getArea());
            mAddress.setText(bean.getAddress());
            mRemark.setText(bean.getRemark());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                saveAddress();
                break;
            default:
                // Any view other than the save button, here only the toolbar navigation, acts as
                // back.
                onBackPressed();
                break;
        }
    }

    private void saveAddress() {
        String contactPerson = mContactPerson.getText().toString().trim();
        String tel = mTel.getText().toString().trim();
        String province = mProvince.getText().toString().trim();
        String city = mCity.getText().toString().trim();
        String area = mArea.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        // The remark is the one optional field. If any of the other six is empty after trimming, a
        // toast is shown and nothing is saved. For example, a phone entered as three spaces trims
        // to an empty string and blocks saving.
        if (TextUtils.isEmpty(contactPerson) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(city) || TextUtils.isEmpty(area) || TextUtils.isEmpty(address)) {
            Toast.makeText(getApplicationContext(), R.string.address_incomplete, Toast.LENGTH_SHORT).show();
            return;
        }
        PostToyInfo.ExpressArrBean bean = new PostToyInfo.ExpressArrBean();
        bean.setContact_person(contactPerson);
        bean.setTel(tel);
        bean.setProvince(province);
        bean.setCity(city);
        bean.setArea(area);
        bean.setAddress(address);
        bean.setRemark(mRemark.getText().toString().trim());
        // The new address replaces the previous one entirely. The screen closes only after the
        // write has been made.
        AppPrefs.getInstance().setAddress(bean.toJson());
        finish();
    }
}
