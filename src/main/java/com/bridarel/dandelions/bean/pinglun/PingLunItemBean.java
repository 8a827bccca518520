package com.bridarel.dandelions.bean.pinglun;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of PingLunBean.list, zrtalks or data. It also carries adviser, goods and membership
 * fields, so any given entry fills only some of them.
 */
public class PingLunItemBean implements Serializable {
    public String id;                       //主键
    public String   fwsid;                 //服务顾问ID
    public String userid;                   //String	N-用户id
    /**
     * posts_id and postsId are distinct keys. Renaming either one merges or loses data.
     */
    public String posts_id;                 //posts_id 文章ID
    public String title;                    //标题
    public String isNewRecord;              //isNewRecord新增
    /**
     * Compare the status as text: "1", "2" or "4". Other values have no listed meaning.
     */
    public String status;                   //status 评论状态 1待审核 2审核 4屏蔽
    public String content;                  //内容
    public String commet;                   //评论
    public String goodsjj;                  //商品简介
    public String postsId;                  //postsId 文章ID
    /**
     * "0" marks a top-level post. Compare it as a string.
     */
    public String parentid;                 //parentid无回帖为0
    public String firstid;                     //String N-回复firstid
    public String photo;                    //头像地址
    public String name;                     //名字
    public String createDate;               //createDate 创建时间
    public String remarks;                  //remarks备注
    public String userName;                 //用户名
    public String dzNum;                 //点赞数量
    public String plNum;                 //评论数量
    public String xsnum;                 //服务顾问销售量
    public String dztype;               //点赞状态
    public String forumid;              //论坛ID
    public String forumname;              //发文话题
    public String bz;              //备注
    /**
     * Replies are nested only one level deep, since PingLunItemChildrenBean has no children list.
     */
    public List<PingLunItemChildrenBean> children;              //子回复
    public String fwname;              //顾问名字
    public String goodsname;              //商品名字
    public String spid;              //商品id
    public String yearnum;              //年限
    public String famount;              //意向金额
    public String zyname;              //擅长领域
    public String zycontent;              //擅长描述
    public String dayNum;              // 存课时间
    public String puname;              //回复名字
    /**
     * Both prices are text. Parse them before computing a discount, for example 100 − 80 = 20.
     */
    public String sPrice,yPrice;              //售价、原价
    public String hycontent;              //会员描述
    public String hyAmount;                 //会员时长
    public String hyLevel;                  //盒子等级
    public String hydaynum;                 //课时天数
    public String hyzknum;                  //咨询次数
    public String hytype;                   //再续费类型

}
