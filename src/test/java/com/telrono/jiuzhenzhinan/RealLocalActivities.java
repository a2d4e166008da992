package com.telrono.jiuzhenzhinan;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

// The host's part for the old ActivityGroup pages (XBaseActivityGroup, PaiHang...): Android's LocalActivityManager
// starts its child activities through an ActivityThread the host lacks; here each child is started by the host,
// resumed but not shown in a window of its own, with the group as its parent, and its window handed back to the group.
@Implements(LocalActivityManager.class)
public class RealLocalActivities {
    @RealObject
    private LocalActivityManager real;
    /**
     * Children are keyed by id; a second start with a known id returns the child already made and
     * ignores its intent.
     */
    private final Map<String, Activity> children = new HashMap<>();

    @Implementation
    protected Window startActivity(String id, Intent intent) {
        Activity child = children.get(id);
        if (child == null) {
            Class<? extends Activity> type;
            try {
                // The intent must name its component; the class is loaded from that name.
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // The child is resumed but never made visible, so its window is not attached; the
            // group shows it instead.
            child = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get();
            // The manager's mParent is the group that owns it.
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            // The field is set by reflection because Activity gives it no setter.
            ReflectionHelpers.setField(Activity.class, child, "mParent", parent);
            Shadows.shadowOf(child).setParent(parent); // where getParent() reads it
            children.put(id, child);
        }
        return child.getWindow();
    }

    @Implementation
    protected Activity getActivity(String id) {
        // An id that has never been started gives null.
        return children.get(id);
    }
}
