/*
 * Plain holder of six public String fields; unset fields stay null.
 */
package com.bridarel.dandelions.bean.zixunhuodong;

public class LevelBean {
    public String id;
    public String name;
    public String djcontent;
    public String djtype;
    public String updateDate;
    public String createDate;
}
