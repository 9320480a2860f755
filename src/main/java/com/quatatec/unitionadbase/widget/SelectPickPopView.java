/*
 * Popup with two text choices, change another and close, built from midas_select_pick_pop_view.
 * show creates a new instance anchored to a view, and each choice dismisses the popup before
 * calling the matching SelectPickPopListener method.
 */
package com.quatatec.unitionadbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quatatec.unitionadbase.R;
import com.quatatec.unitionadbase.widget.listener.SelectPickPopListener;

import razerdp.basepopup.BasePopupWindow;

public class SelectPickPopView extends BasePopupWindow {

    private SelectPickPopListener selectPickPopListener;
    private TextView changeNextTv;
    private TextView notShowTv;

    public void setSelectPickPopListener(SelectPickPopListener selectPickPopListener) {
        this.selectPickPopListener = selectPickPopListener;
    }


    public SelectPickPopView(Context context) {
        super(context);
        setContentView(onCreateContentView());
        changeNextTv = findViewById(R.id.midas_change_another_tv);
        notShowTv = findViewById(R.id.midas_close_tv);
        // The listener is told only if the popup was showing at click time, and only after dismiss
        // has been started.
        changeNextTv.setOnClickListener(view -> {
            if (isShowing()) {
                dismiss();
                if (selectPickPopListener != null)
                    selectPickPopListener.toChangeAnother();
            }
        });
        notShowTv.setOnClickListener(view -> {
            if (isShowing()) {
                dismiss();
                if (selectPickPopListener != null)
                    selectPickPopListener.toClose();
            }
        });
    }

    public static void show(View view, boolean pickOrientationTop, SelectPickPopListener listener) {
        // A null anchor shows nothing.
        if (view == null) {
            return;
        }
        SelectPickPopView pickPopView = new SelectPickPopView(view.getContext());
        pickPopView.setSelectPickPopListener(listener);
        // Opens above the anchor when pickOrientationTop is true and below it otherwise; touching
        // outside dismisses it, and its background is transparent.
        pickPopView
                .setPopupGravity(pickOrientationTop ? Gravity.TOP : Gravity.BOTTOM)
                .setAllowDismissWhenTouchOutside(true)
                .setBackgroundColor(Color.TRANSPARENT)
                .showPopupWindow(view);

    }

    public View onCreateContentView() {
        // Called from the constructor to supply the content view before the two text views are
        // looked up.
        return createPopupById(R.layout.midas_select_pick_pop_view);
    }
}
