package com.bridarel.dandelions.bean.pinglun;

/**
 * Company details attached to a forum response through PingLunBean.ltCompanyDsg.
 */
public class CompanyMsgBean {
    public String id;// 主键
    public String authorId;// 创建者
    public String createDate;// 创建时间
    public String updateDate;// 更新时间
    public String shtype;// 审核状态
    public String gsname;// 公司名称
    public String gscontent;// 公司描述
    public String pic;// 公司图片
    public String username;// 用户名称
}
