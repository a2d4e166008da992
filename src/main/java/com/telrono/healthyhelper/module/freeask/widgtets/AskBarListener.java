/*
 * Only onTextSubmit must be implemented; the voice and photo callbacks default to doing nothing.
 */
package com.telrono.healthyhelper.module.freeask.widgtets;

/**
 * 输入栏的提交回调；对话输入栏只提交文字
 */
public interface AskBarListener {

    void onTextSubmit(String content, boolean hasPic);

    default void onVoiceSubmit(String filePath) {
    }

    default void onPickPhoto() {
    }

    default void onTakePhoto() {
    }
}
