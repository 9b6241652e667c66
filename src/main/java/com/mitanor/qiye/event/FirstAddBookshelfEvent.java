package com.mitanor.qiye.event;

//解决第一次添加书籍到书架后第一次跳转播放页面全屏显示问题
public class FirstAddBookshelfEvent {
}
