/*
 * Payment response fields: the return code and message, signature, app and merchant ids, and order
 * and trade numbers, all as strings.
 */
package com.bridarel.dandelions.bean.faxian;

public class WxPay {
    public String ret_code;
    public String time_stamp;
    public String trade_no;
    public String pay_sign;
    public String app_id;
    public String ret_msg;
    public String mer_id;
    public String mer_date;
    public String order_id;

    public String path;
    public String user;
}
