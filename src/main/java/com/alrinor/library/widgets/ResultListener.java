package com.alrinor.library.widgets;

// 只接收状态、不提供重试的RKLoadLayout监听器
public interface ResultListener extends RKLoadLayout.Listener {
}
