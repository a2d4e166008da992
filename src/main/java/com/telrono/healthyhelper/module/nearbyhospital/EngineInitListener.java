/*
 * Records the outcome of navigation engine initialization on the host activity's initialized flag
 * and logs it. The start callback does nothing.
 */
package com.telrono.healthyhelper.module.nearbyhospital;

import com.baidu.navisdk.BNaviEngineManager.NaviEngineInitListener;
import com.alrinor.library.util.Logger;

class EngineInitListener implements NaviEngineInitListener
{
    final BaseMapActivity host;

    EngineInitListener(BaseMapActivity baidumapactivity)
    {
        super();
        host = baidumapactivity;
    }

    public void engineInitFail()
    {
        // The flag is set false on failure as well as true on success, so it reflects the latest
        // attempt.
        host.initialized = false;
        Logger.log("\u521D\u59CB\u5316\u5F15\u64CE\u5931\u8D25");
    }

    public void engineInitStart()
    {
    }

    public void engineInitSuccess()
    {
        host.initialized = true;
        Logger.log("\u521D\u59CB\u5316\u5F15\u64CE\u6210\u529F");
    }
}
