package com.vivo.push.listener;

import com.vivo.push.subscribedialog.ChannelDisplay;

import java.util.List;

/**
 * 订阅弹窗结果回调，由调用方应用实现
 */
public interface IPushSubscribeDialogCallback {

    /**
     * @param code     结果代码，0 为成功
     * @param message  结果信息
     * @param displays 渠道展示回执
     */
    void onDialogResult(int code, String message, List<ChannelDisplay> displays);
}
