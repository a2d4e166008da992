package com.telrono.healthyhelper.module.usercenter.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

/**
 * Radio-group behaviour on a RelativeLayout. Direct RadioButton children form one exclusive set,
 * tracked by view id, and -1 means nothing is checked.
 */
public class MyRadioGroup extends RelativeLayout {

    // holds the checked id; the selection is empty by default
    int checkedId = -1;
    // notified when the checked radio button changes
    private RadioCheckListener checkListener;
    // when true, childListener discards events
    boolean settingChecked = false;
    // listener to check/uncheck children radio buttons
    CompoundButton.OnCheckedChangeListener childListener;
    
    private HierarchyListener hierarchyListener;

    public MyRadioGroup(Context context) {
        super(context);
        init();
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    

    public MyRadioGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    private void init() {
        childListener = new GroupCheckListener(this);
        hierarchyListener = new HierarchyListener(this);
        // Calls super because this class's own setter only stores a delegate.
        super.setOnHierarchyChangeListener(hierarchyListener);
	}
    
    /**
     * Updates the id and notifies without touching any button. It notifies even when the id is
     * unchanged.
     */
    final void setCheckedId(int id) {
        checkedId = id; 
        if (checkListener != null) {
        	checkListener.onCheckedChanged(this, checkedId);
        }
    }

    final void setButtonChecked(int checkedId, boolean checked) {
        // findViewById searches the whole subtree. A match that is not a RadioButton is ignored.
        View view = findViewById(checkedId);
        if (view != null && view instanceof RadioButton) {
        	((RadioButton) view).setChecked(checked);
        }
    }

    public RadioLayoutParams newLayoutParams(AttributeSet attrs) {
        return new RadioLayoutParams(getContext(), attrs);
    }

    /**
     * <p>Sets the selection to the radio button whose identifier is passed in
     * parameter. Using -1 as the selection identifier clears the selection;
     * such an operation is equivalent to invoking {@link #clearCheck()}.</p>
     *
     * @param id the unique id of the radio button to select in this group
     *
     * @see #getCheckedRadioButtonId()
     * @see #clearCheck()
     */
    public void check(int id) {
        // don't even bother
        if (id != -1 && (id == checkedId)) {
            return;
        }
        // The flag is held while buttons change so their callbacks don't re-enter. check(-1)
        // always notifies, even when already empty, and an id with no matching view is still
        // stored.
        settingChecked = true;
        if (checkedId != -1) {
        	setButtonChecked(checkedId, false);
        }
        if (id != -1) {
        	setButtonChecked(id, true);
        }
        settingChecked = false;
        setCheckedId(id);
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
        check(-1);
    }

    /**
     * <p>Register a callback to be invoked when the checked radio button
     * changes in this group.</p>		 
     *
     * @param listener the callback to call on checked state change
     */
    public void setOnCheckedChangeListener(RadioCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A child that arrives checked takes over the selection and unchecks the previous one. The
        // listener is told before the child is attached.
        if (child instanceof RadioButton) {
            final RadioButton button = (RadioButton) child;
            if (button.isChecked()) {
                settingChecked = true;
                if (checkedId != -1) {
                	setButtonChecked(checkedId, false);
                }
                settingChecked = false;
                setCheckedId(button.getId());
            }
        }

        super.addView(child, index, params);
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stored as a delegate so the group's own child wiring stays in place.
        hierarchyListener.delegate = listener;
    }

	protected RelativeLayout.LayoutParams createDefaultLayoutParams() {
		 return new RadioLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only RadioLayoutParams pass; any other params fail this check.
		return p instanceof RadioLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return createDefaultLayoutParams();
	}

	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return newLayoutParams(attrs);
	}

	/**
     * <p>Returns the identifier of the selected radio button in this group.
     * Upon empty selection, the returned value is -1.</p>
     *
     * @return the unique id of the selected radio button in this group
     *
     * @see #check(int)
     * @see #clearCheck()
     *
     */
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // checks the appropriate radio button as requested in the XML file
        if (checkedId != -1) {
            settingChecked = true;
            setButtonChecked(checkedId, true);
            settingChecked = false;
            setCheckedId(checkedId);
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Accessibility reports this class's name, not RelativeLayout.
        event.setClassName(MyRadioGroup.class.getName());
    }

    @SuppressLint("NewApi")
	@Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(MyRadioGroup.class.getName());
    }
}
