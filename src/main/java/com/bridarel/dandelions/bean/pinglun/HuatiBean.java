/*
 * Topic ID and name with its parent forum; PingLunBean.chlist lists these.
 */
package com.bridarel.dandelions.bean.pinglun;

public class HuatiBean {
    public String forumid;
    public String forumname;
    public String talkid;
    public String talkname;
}
