/*
 * Shows an AlertDialog whose whole window displays the given layout resource, horizontally centred
 * and narrower than the screen. It returns the dialog and its window together in a DialogModel, so
 * callers can reach the views and dismiss the dialog.
 */
package com.bw.tencent.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bw.tencent.WftSDK;

public class CustomDialog {

	/**
	 * 自定义对话框
	 *
	 * @param mContext
	 * @param view
	 * @return
	 */
    public static DialogModel getDialog(Context mContext,int view)
    {
        AlertDialog ad=new AlertDialog.Builder(mContext).create();
        // The dialog is shown before its content is replaced, because showing an AlertDialog
        // installs its own layout, which would overwrite a layout set earlier.
        ad.show();
        //使用window.setContentView,替换整个对话框窗口的布局

        Window win = ad.getWindow();

			win.setContentView(view);
        //宽度为屏幕宽度减去边距，水平居中，禁止点击外部关闭
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WftSDK.getDM().widthPixels - WftSDK.dip2px(mContext, 60.0F);
        lp.gravity= Gravity.CENTER_HORIZONTAL;
        win.setAttributes(lp);
        // Only touches outside the dialog are ignored; the back key can still cancel it.
        ad.setCanceledOnTouchOutside(false);
        DialogModel dialog=new DialogModel();
        dialog.setAd(ad);
        dialog.setWin(win);
        return dialog;
    }

}
