// Stand-in for the Baidu navigation SDK sensor sample (com.baidu.navisdk.model.datastruct.SensorData).
package com.baidu.navisdk.model.datastruct;

public class SensorData {
}
