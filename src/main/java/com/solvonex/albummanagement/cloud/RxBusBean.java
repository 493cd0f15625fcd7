package com.solvonex.albummanagement.cloud;

/**
 * Event posted on {@link RxBus}: intent names the event, msg carries a string and msg2 any object.
 */
public class RxBusBean {
    private String intent;
    private String msg;
    private Object msg2;
    private boolean isRoot;

    public RxBusBean(String intent, String msg) {
        this.intent = intent;
        this.msg = msg;
    }

    public RxBusBean(String intent, Object msg2) {
        this.intent = intent;
        this.msg2 = msg2;
    }

    public RxBusBean(String intent, String msg, boolean isRoot) {
        this.intent = intent;
        this.msg = msg;
        this.isRoot = isRoot;
    }

    public String getIntent() {
        return intent;
    }

    public String getMsg() {
        return msg;
    }

    public Object getMsg2() {
        return msg2;
    }
}
