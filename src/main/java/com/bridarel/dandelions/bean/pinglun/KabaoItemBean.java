package com.bridarel.dandelions.bean.pinglun;

/**
 * Card-pack entry. PingLunBean keeps two separate lists of these, ysxList and wsList.
 */
public class KabaoItemBean {
    public String id;                   //String N-卡包ID
    public String hyAmount;             //String N-会员时长
    public String yPrice;               //String N-优惠额度
    public String type;                 //String N-特权分类
    /**
     * The count is text. Parse it before comparing or subtracting.
     */
    public String cardnum;              //String N-次数
    public String cardFlag;             //String  N-卡包权限，0：未绑定，1：已绑定
    public String timeday;              //String N-领取时间
    public String hyname;               //String N-卡包名称
    public String authorId;             //String N-用户id
    public String endtime;              //String N-结束时间
    /**
     * Codes 0 to 5 arrive as text, so match them as strings, for example "1", not as int.
     */
    public String useType;              //String 按次特权使用类型：0:免费专升请，1.免费AI咨询，2.免费线下咨询，3.免费专属咨询师，4.效果返现5：免费一次政策解读
    public String starttime;            //String N-开始时间
    public String createDate;           //String N-创建时间

}
