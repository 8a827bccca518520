/*
 * Complaint type ID and text; Hangye.lttsList holds a list of these.
 */
package com.bridarel.dandelions.bean.shouye;

public class JubaoItemBean {
    public String id;
    public String tscontent;
}
