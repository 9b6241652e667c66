package com.mitanor.qiye.pay;

//微信其他回调通知，目前不需要任务操作
public class EventBusPayMessage {

}
