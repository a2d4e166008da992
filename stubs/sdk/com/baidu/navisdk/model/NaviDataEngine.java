// Stand-in for the Baidu navigation SDK data model registry (com.baidu.navisdk.model.NaviDataEngine).
package com.baidu.navisdk.model;

import java.util.HashMap;

public class NaviDataEngine {
    private static NaviDataEngine instance;
    private final HashMap<String, Object> models = new HashMap<String, Object>();

    private NaviDataEngine() {
        models.put("PoiSearchModel", new PoiSearchModel());
    }

    public static synchronized NaviDataEngine getInstance() {
        if (instance == null) {
            instance = new NaviDataEngine();
        }
        return instance;
    }

    public Object getModel(String name) {
        return models.get(name);
    }
}
