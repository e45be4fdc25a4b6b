/*
 * Holds one integer flag, isReg, with a plain getter and setter.
 */
package com.jalrodex.xiaopa.business.login.register;

public class CheckRegisterBean {

    private int isReg;

    public int getIsReg() {
        return isReg;
    }

    public void setIsReg(int isReg) {
        this.isReg = isReg;
    }
}
