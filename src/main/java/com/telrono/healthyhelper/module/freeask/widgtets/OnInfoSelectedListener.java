/*
 * Receives the AskInfo built from UserInfoPopup's nickname, gender and age.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

import com.telrono.healthyhelper.module.freeask.model.AskInfo;

public interface OnInfoSelectedListener {

	void onInfoSelected(AskInfo info);

}
