/*
 * Forum ID, name and public-forum flag, listed in PingLunBean.ltlist.
 */
package com.bridarel.dandelions.bean.pinglun;

public class LunTanBean {
    public String forumid;                      //论坛ID
    public String forumname;                    //论坛名称
    public String ggtype;                       //公共论坛标识
}
