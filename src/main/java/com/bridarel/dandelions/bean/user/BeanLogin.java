/*
 * Plain holder of three public String fields; unset ones stay null.
 */
package com.bridarel.dandelions.bean.user;

public class BeanLogin {
    public String msg;
    public String code;
    public String access_token;
}
