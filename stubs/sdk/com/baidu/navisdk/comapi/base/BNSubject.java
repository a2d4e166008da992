// Stand-in for the Baidu navigation SDK observable base (com.baidu.navisdk.comapi.base.BNSubject).
package com.baidu.navisdk.comapi.base;

public class BNSubject {
}
