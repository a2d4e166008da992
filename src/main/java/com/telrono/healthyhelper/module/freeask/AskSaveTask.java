/*
 * Saves a chosen doctor to the activity's database and, if the doctor is not yet known, adds them
 * to the chat roster. It runs as a Runnable that reads the activity's database helper, roster name
 * set, service name and roster.
 */
package com.telrono.healthyhelper.module.freeask;

import com.telrono.healthyhelper.model.PagedRecord;

class AskSaveTask implements Runnable {
	final OnlineAskActivity activity;
	private final PagedRecord doctor;
	
	AskSaveTask(OnlineAskActivity activity, PagedRecord doctor) {
		this.activity = activity;
		this.doctor = doctor;
	}

	@Override
	public void run() {
		// The database write locks the activity object, so saves from other code that locks the
		// same activity cannot interleave with it.
		synchronized(activity) {
			activity.dbHelper.saveChatDoctor(doctor);
		}
			
		String username = doctor.getCursor();
		if(!activity.rosterNames.contains(username)) {
			// The roster entry is the doctor's cursor value, then "@", then the service name;
			// String.valueOf turns a null cursor into "null".
			String entry = new StringBuilder(String.valueOf(username)).append("@").append(activity.serviceName).toString();
			try {
				// The live roster is checked as well as the cached name set, so an existing entry
				// is not created twice; any failure is only printed.
				if(activity.roster.getEntry(entry) == null)
					activity.roster.createEntry(entry, doctor.getName(), null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
