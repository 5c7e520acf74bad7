/*
 * Dialog that can inflate a layout when it is constructed and installs that layout as its content
 * in onCreate; setPropty moves and resizes its window.
 */
package com.jaltero.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PopupDialog extends Dialog {
    private Context _context;
    private View view;

    public PopupDialog(Context context) {
        super(context);

    }

    public PopupDialog(Context context, int theme) {
        super(context, theme);
    }

    public PopupDialog(Context context, int theme, int layoutID) {
        this(context, theme);
        // Inflated at construction, so getCustomView can reach child views before the dialog is
        // shown.
        this.view = LayoutInflater.from(context).inflate(layoutID, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one- and two-argument constructors leave view null, so those callers must set
        // content themselves.
        if (view != null) {
            setContentView(view);
        }
    }

    public View getCustomView() {
        return view;
    }
    public void setPropty(int x,int y,int grivity) {

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Gravity picks the edges that x and y offset from, e.g. TOP|LEFT with x = 20, y = 50 puts
        // the window 20 px from the left and 50 px down.
        window.setGravity(grivity);
        wl.x=x;
        wl.y=y;
        window.setAttributes(wl);
    }
    public void setPropty(int x,int y,int width,int height,int grivity) {

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(grivity);
        wl.x=x;
        wl.y=y;
        // Accepts pixel sizes or the MATCH_PARENT / WRAP_CONTENT constants.
        wl.width=width;
        wl.height=height;
        window.setAttributes(wl);
    }
}
