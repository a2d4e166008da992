/*
 * Shows a full-screen popup whose content slides up when shown and slides down when hidden, and
 * closes the window only after the slide-out finishes. Taps on the background, confirm or cancel
 * views start the hide animation. Taps on the content panel go to onClick too but are ignored
 * there. When the hide animation ends, its PopupAnimationListener posts a DismissRunnable, which
 * reaches back through the package-private popupWindow field to dismiss the window. A confirm tap
 * also notifies the OnConfirmListener, if one is set.
 */
package com.telrono.healthyhelper.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.telrono.healthyhelper.R;

public class AnimatedPopupWindow implements OnClickListener {
    private Context context;
    private View anchorView;
    private View contentView;
    /**
     * Package-private so DismissRunnable can dismiss it after the hide animation ends.
     */
    PopupWindow popupWindow;
    private Animation showAnimation;
    private Animation hideAnimation;
    private OnConfirmListener listener;
    
    public AnimatedPopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initViews();
    }
    
    private void initViews(){
        contentView = View.inflate(context, R.layout.popup_animated, null);
        contentView.findViewById(R.id.background).setOnClickListener(this);
        contentView.findViewById(R.id.confirm).setOnClickListener(this);
        contentView.findViewById(R.id.cancel).setOnClickListener(this);
        // The content panel is registered so its taps reach onClick, where they are filtered out
        // instead of closing the popup.
        contentView.findViewById(R.id.content).setOnClickListener(this);
        
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_up);
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
        // Only the hide animation has a listener, because dismissal must wait for the slide-out to
        // end.
        hideAnimation.setAnimationListener(new PopupAnimationListener(this));
        popupWindow = createPopupWindow();
    }
    
    private PopupWindow createPopupWindow(){
        PopupWindow popupWindow = new PopupWindow(
            contentView,
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
    
    public void show(){
        // Skipped while the window is already showing, so a second call does not restart the
        // slide-in.
        if(!popupWindow.isShowing()){
            popupWindow.update();
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            contentView.startAnimation(showAnimation);
        }
    }
    
    public void setListener(OnConfirmListener confirmListener){
       this.listener = confirmListener; 
    }
    
    public void hide(){
        // Only starts the animation; the window stays open until PopupAnimationListener reacts to
        // its end.
        contentView.startAnimation(hideAnimation);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every registered view except the content panel starts hiding, so confirm both hides the
        // popup and notifies the listener.
        if(id != R.id.content){
            hide();
        }
        switch (id) {
        case R.id.confirm:
            if(listener != null){
                listener.onConfirm();
            }
            break;
        }
    }
}
