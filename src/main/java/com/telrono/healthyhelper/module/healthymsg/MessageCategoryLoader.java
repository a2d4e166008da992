/*
 * Supplies message categories by reading the bundled asset MessageCategory.dat into one string
 * through the library's Loader contract.
 */
package com.telrono.healthyhelper.module.healthymsg;

import com.alrinor.library.net.Loader;
import com.alrinor.library.util.StreamUtils;

import java.io.IOException;

class MessageCategoryLoader extends Loader {

    final HealthyMsgsActivity activity;

    MessageCategoryLoader(HealthyMsgsActivity activity) {
        this.activity = activity;
    }

    @Override
    public String load() {
        // Stays null if the asset cannot be read, so the caller gets null instead of an exception
        // once the stack trace is printed.
        String cateJson = null;
        try {
            cateJson = StreamUtils.readAsset("MessageCategory.dat", activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cateJson;
    }

}
