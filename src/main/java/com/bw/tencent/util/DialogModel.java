/*
 * Holds an AlertDialog together with its Window, as returned by CustomDialog.getDialog.
 */
package com.bw.tencent.util;

import android.app.AlertDialog;
import android.view.Window;

public class DialogModel {
	private AlertDialog ad;
	private Window win;
	public AlertDialog getAd() {
		return ad;
	}
	public void setAd(AlertDialog ad) {
		this.ad = ad;
	}
	public Window getWin() {
		return win;
	}
	public void setWin(Window win) {
		this.win = win;
	}
	
	
}
