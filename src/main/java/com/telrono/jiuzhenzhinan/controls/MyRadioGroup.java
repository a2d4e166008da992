package com.telrono.jiuzhenzhinan.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that keeps at most one RadioButton child checked, like RadioGroup but with
 * relative positioning. The selection is tracked by view id, and -1 (View.NO_ID) means nothing is
 * checked.
 */
public class MyRadioGroup extends RelativeLayout {

    // holds the checked id; the selection is empty by default
    private int checkedId = View.NO_ID;
    // tracks children radio buttons checked state
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    // when true, checkedChangeListener discards events
    private boolean isChecking = false;
    // passes hierarchy changes on to the listener set by the user
    private HierarchyChangeProxy hierarchyProxy; 

    // listener notified when the checked radio button of this group changes
    private OnGroupCheckListener groupCheckListener;

    /**
     * {@inheritDoc}
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    public MyRadioGroup(Context context) {
        super(context);
        initialize();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    public MyRadioGroup(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	initialize();
    }
    
    private void initialize(){
    	 checkedChangeListener = new ButtonCheckListener();
         hierarchyProxy = new HierarchyChangeProxy();
         // This must go through super because the override below only stores the listener in the
         // proxy. Calling it here would make the proxy its own delegate and never register it.
         super.setOnHierarchyChangeListener(hierarchyProxy);
    }
    
    /**
     * 设置RiadioButton子控件的监听器，而非RadioGroup的监听器，所以此处重写父类的setOnHierarchyChangeListener
     * 方法，将传入的监听器保存在HierarchyChangeProxy的属性中，将父类监听器设置为代理监听器
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // the user listener is delegated to our proxy, which will make sure
        // the user listener is called when needed
        hierarchyProxy.delegate = listener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // checks the appropriate radio button as requested in the XML file
        if (checkedId != View.NO_ID) {
            // isChecking makes ButtonCheckListener ignore the state change caused here, so it
            // cannot run its own logic on top of this one.
            isChecking = true;
            setButtonChecked(checkedId, true);
            isChecking = false;
            // 手动调用setCheckedID，触发监听器
            setCheckedId(checkedId);
        }
    }

    /**
     * 通过添加子视图的方式来设置RadioButton是否选中，如果新添加的子视图已经被选中，则将其他的都设为未选 ，
     * 此处可以通过
     * {@link MyRadioGroup#addView  addView} 动态调用
     * {@inheritDoc}
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof RadioButton) {
            RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                isChecking = true;
                // -1 and View.NO_ID are the same value, so both tests in this class mean "no
                // selection".
                if (checkedId != -1) {
                	// 将当前选中的设为未选中
                    setButtonChecked(checkedId, false);
                }
                // 将新添加的设为选中
                isChecking = false;
                // The listener is notified before the child is attached, so during the callback
                // findViewById cannot find this id yet.
                setCheckedId(button.getId());
            }
        }
        // 手动调用addView添加子视图
        super.addView(child, index, params);
    }

    /**
     * 选中指定id的RadioButton，并取消之前选中的RadioButton
     *
     * @param id the unique id of the radio button to select in this group. Use
     *    {@link View#NO_ID} to clear the selection.
     *
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            // Checking the current id again is a no-op and fires no callback. check(-1) always
            // passes through, so clearCheck() notifies even when nothing was checked.
            return;
        }

        isChecking = true;
        if (checkedId != -1) {
            setButtonChecked(checkedId, false);
        }

        if (id != -1) {
            setButtonChecked(id, true);
        }
        // Reset before notifying, so later user clicks are no longer ignored.
        isChecking = false;
        // 记录选中的ID并触发监听器
        setCheckedId(id);
    }

    /**
     * 设置选中RadioButton的ID，并触发监听器
     *
     * @param id
     */
    private void setCheckedId(int id) {
        checkedId = id;
        if (groupCheckListener != null) {
        	// Called on every change, including clearing, where checkedId is -1.
        	groupCheckListener.onCheckedChanged2(this, checkedId);
        }
    }

    /**
     * 设置RadioButton的状态，就是调用了RadioButton的setChecked(boolean)方法
     *
     * @param id
     * @param checked
     */
    private void setButtonChecked(int id, boolean checked) {
        View radioButton = findViewById(id);
        // findViewById searches this view and all descendants at any depth. An id that is missing
        // or belongs to a non-RadioButton is skipped silently.
        if (radioButton != null && radioButton instanceof RadioButton) {
              ((RadioButton) radioButton).setChecked(checked);
        }
    }

    /**
     * Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.
     *
     * @return the unique id of the selected radio button in this group
     *
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /**
     * <p>Clears the selection. When the selection is cleared, no radio button
     * in this group is selected and {@link #getCheckedRadioButtonId()} returns
     * -1.</p>
     *
     * @see #check(int)
     * @see #getCheckedRadioButtonId()
     */
    public void clearCheck() {
        check(View.NO_ID);
    }

    /**
     * Register a callback to be invoked when the checked radio button
     * changes in this group.
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(OnGroupCheckListener listener) {
        groupCheckListener = listener;
    }

    /**
     * 根据XML属性创建子视图的布局参数
     */
    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new MyRadioGroup.LayoutParams(getContext(), attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params are accepted. Any other params passed to addView get converted
        // through generateLayoutParams first.
        return p instanceof MyRadioGroup.LayoutParams;
    }

    /**
     * 创建宽高都为WRAP_CONTENT的默认布局参数
     */
    protected RelativeLayout.LayoutParams createDefaultLayoutParams() {
        return new MyRadioGroup.LayoutParams(MyRadioGroup.LayoutParams.WRAP_CONTENT,
                MyRadioGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * This set of layout parameters defaults the width and the height of
     * the children to {@link #WRAP_CONTENT} when they are not specified in the
     * XML file. Otherwise, this class use the value read from the XML file.
     */
    public static class LayoutParams extends RelativeLayout.LayoutParams {
        /**
         * {@inheritDoc}
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * {@inheritDoc}
         */
        public LayoutParams(int w, int h) {
            super(w, h);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void setBaseAttributes(TypedArray a,
                int widthAttr, int heightAttr) {

            // When layout_width or layout_height is missing in XML, the value falls back to
            // WRAP_CONTENT instead of failing, for example on a bare <RadioButton/>.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }

            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    /**
     * <p>Interface definition for a callback to be invoked when the checked
     * radio button changed in this group.</p>
     */
    public interface OnGroupCheckListener {
        /**
         * <p>Called when the checked radio button has changed. When the
         * selection is cleared, checkedId is {@link #NO_ID}.</p>
         *
         * @param group the group in which the checked radio button has changed
         * @param checkedId the unique identifier of the newly checked radio button
         */
        public void onCheckedChanged2(MyRadioGroup group, int checkedId);
    }

    /**
     * 自定义ButtonCheckListener监听器，它需要实现OnCheckedChangeListener接口，该接口将在初始化时赋值给RadioButton子控件，
     * 作为Tracks children radio buttons checked state.
     */
    private class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * When a button turns checked, the previous one is unchecked. That uncheck fires this
         * listener again and is dropped by the isChecking guard.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Skips the changes the group makes itself through setButtonChecked.
            if (isChecking) {
                return;
            }

            isChecking = true;
            if (checkedId != -1) {
            	// 取消前面已经选中的RadioButton
                setButtonChecked(checkedId, false);
            }

            isChecking = false;
            // 这个id就是最新选中的RadioButton的id
            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    /**
     * <p>A pass-through listener acts upon the events and dispatches them
     * to another listener. This allows this group to set its own internal
     * hierarchy change listener without preventing the user to setup his.</p>
     */
    private class HierarchyChangeProxy implements OnHierarchyChangeListener {
    	//通过它来保存通过setOnHierarchyChangeListener方法设置的自定义listener对象，
    	//便于重写的时候调用onChildViewAdded和onChildViewRemoved方法
        private OnHierarchyChangeListener delegate;

        @Override
        @SuppressLint("NewApi")
        public void onChildViewAdded(View parent, View child) {
            // Only direct RadioButton children are wired up. Buttons nested inside another layout
            // get no listener, so clicking them does not update this group.
            if (parent == MyRadioGroup.this && child instanceof RadioButton) {
                // An id is required because the selection is stored by id. generateViewId needs
                // API 17, which is why lint is suppressed.
                if (child.getId() == View.NO_ID) {
                    // Generate an unique ID for any new RadioButton we find
                    child.setId(View.generateViewId());
                }
                // 给每个子RadioButton子控件都加上一个监听器，这个监听器中处理所有和RadioGroup相关的事件
                ((RadioButton) child).setOnCheckedChangeListener(checkedChangeListener);
            }

            if (delegate != null) {
            	//手动调用onChildViewAdd方法
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
		public void onChildViewRemoved(View parent, View child) {
            // A removed button no longer reports its check changes to this group.
            if (parent == MyRadioGroup.this && child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(null);
            }

            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("NewApi")
	@Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility services see this group as MyRadioGroup rather than RelativeLayout.
        event.setClassName(MyRadioGroup.class.getName());
    }

    /**
     * {@inheritDoc}
     */
    @SuppressLint("NewApi")
	@Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyRadioGroup.class.getName());
    }

}
