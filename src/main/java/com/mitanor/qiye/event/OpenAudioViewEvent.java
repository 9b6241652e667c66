package com.mitanor.qiye.event;

/**
 * Empty marker event; subscribers react to its type alone.
 */
public class OpenAudioViewEvent {
   /*
   解决音频播放横屏关闭后弹出音频播放试图打开2次的bug（一次是通过误触事件，一次是通过关闭横屏事件）
   规定： 如果通过误触事件打开音频播放页，如果半屏下20秒没有任何触摸和操作则自动关闭，
         如果通过关闭横屏页面打开的则不会自动关闭，除非手动关闭
   * */
}
