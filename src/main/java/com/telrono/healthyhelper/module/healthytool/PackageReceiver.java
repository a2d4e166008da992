/*
 * Receiver that keeps the tool list in step with package installs and removals by matching the
 * broadcast's package name against each tool's summary field. Only the first matching tool is
 * updated, and exceptions are printed and swallowed.
 */
package com.telrono.healthyhelper.module.healthytool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrono.healthyhelper.module.healthytool.model.ToolItem;

class PackageReceiver extends BroadcastReceiver {
	final HealthyToolsActivity activity;
	PackageReceiver(HealthyToolsActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			try {
				// For a package: URI, the scheme-specific part is the bare package name.
				String packageName = intent.getData()
						.getSchemeSpecificPart();
				for (Object obj : activity.tools) {
					ToolItem item = (ToolItem) obj;
					if (item.getSummary().equals(packageName)) {
						item.setState(2);
						activity.adapter.notifyDataSetChanged();
						activity.awardPointsForTool();// 奖励积分
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			try {
				String packageName = intent.getData()
						.getSchemeSpecificPart();
				for (Object obj : activity.tools) {
					ToolItem item = (ToolItem) obj;
					if (item.getSummary().equals(packageName)) {
						// After removal, a still-complete download offers install again; otherwise
						// the tool goes back to download.
						if(item.getListener().isCompleted()){
							item.setState(3);
						}else {
							item.setState(1);
						}
						activity.adapter.notifyDataSetChanged();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
