/*
 * Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: the result of
 * setting tags (action 10009), with its result code as text.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    private final String sn;
    private final String code;

    public SetTagCmdMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
