// Stand-in for the Umeng one-key login SDK's custom-view hook (com.umeng.umverify.view), which is not served here.
// The login page it decorates never opens here (see UMVerifyHelper), so no root view is ever attached.
package com.umeng.umverify.view;

import android.view.View;

public abstract class UMAbstractPnsViewDelegate {

    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
