/*
 * Public forum ID and name, carried in PingLunBean's gglt field.
 */
package com.bridarel.dandelions.bean.pinglun;

public class GonggLuntan {
    public String forumid;
    public String forumname;
}
