/*
 * Base for ad fragments: it keeps the attached Activity so subclasses can open an ad link in a
 * browser and remove themselves.
 */
package com.example.judotaar.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.example.judotaar.Params;

/***
 * 广告Fragment的基类
 */
public class BaseFragment extends Fragment {

    /***
     * 广告信息，子类在onCreateView中从参数"params"取得
     */
    protected Params params;
    protected Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // enterBrowser and destroy both use mActivity, so they must be called only after attach.
        mActivity = activity;
    }

    /***
     * 用浏览器打开广告链接
     * @param url
     */
    public void enterBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /***
     * 移除广告，倒计时线程也会调用，所以在UI线程上执行，且只在Fragment还在时移除
     */
    public void destroy() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs, not when destroy is called, so a fragment
                // removed in between is not removed twice.
                if (isAdded()) {
                    getFragmentManager().beginTransaction().remove(BaseFragment.this).commit();
                }
            }
        });
    }
}
