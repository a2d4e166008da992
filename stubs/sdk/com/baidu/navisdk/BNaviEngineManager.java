// Stand-in for the Baidu navigation SDK engine manager (com.baidu.navisdk.BNaviEngineManager); holds the engine init callback.
package com.baidu.navisdk;

public class BNaviEngineManager {
    public interface NaviEngineInitListener {
        void engineInitStart();

        void engineInitSuccess();

        void engineInitFail();
    }
}
