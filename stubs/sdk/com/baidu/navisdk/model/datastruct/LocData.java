// Stand-in for the Baidu navigation SDK location sample (com.baidu.navisdk.model.datastruct.LocData).
package com.baidu.navisdk.model.datastruct;

public class LocData {
}
