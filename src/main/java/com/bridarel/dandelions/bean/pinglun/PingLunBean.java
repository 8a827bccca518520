package com.bridarel.dandelions.bean.pinglun;

import com.bridarel.dandelions.bean.zixunhuodong.LevelBean;
import com.bridarel.dandelions.bean.zixunhuodong.ZixunBean;

import java.util.List;

/**
 * One class serves many forum, card-pack, course and info calls. Which fields are filled depends
 * on the call, and all others stay null.
 */
public class PingLunBean {
    public String talkId;                   //String N-话题ID
    public String forumId;                  //String N-论坛ID
    public GonggLuntan gglt;                  //N-公共论坛
    public String gzlttype;                  //String N-公共论坛是否关注
    /**
     * jyId and talkId are separate keys that are both described as topic ID. Keep both.
     */
    public String jyId;                     //String N-话题ID
    public String firstid;                     //String N-回复Id
    public String djtype;                   //String N-点赞状态
    public String ltType;                   //String N-公共论坛标识
    public String qztype;                   //String N-企住论坛标识
    public String gzrtype;                  //String	N-分类ID
    public String content;                  //String	N-内容
    public String postType;                 //String	N-论坛类别
    public String shtype;                   //String	N-审核状态
    public String hjnum;                   //String	N-环机国分类目录
    public String msg;                       //String N-返回信息
    /**
     * list and zrtalks hold many items, while data holds a single item. Each may be null if the
     * call does not fill it.
     */
    public List<PingLunItemBean> list;                 //话题列表
    public PingLunItemBean data;                 //子回复
    public List<PingLunItemBean> zrtalks;
    public String status;                   //status 文章状态
    public String token;                    //String N-用户凭证id
    public String title;                    //String	N-标题
    public String type;                     //String	N-登录方式
    public String userid;                   //String	N-用户id
    public String plrId;                    //String	N-客户评论
    public String id;                       //id 主键ID
    public String parentid;                 //parentid 回帖ID
    /**
     * postsId and parentid here mirror the same-named fields in PingLunItemBean.
     */
    public String postsId;                 //posts_id 文章ID
    /**
     * Money values are text. Parse them to a decimal type before adding or comparing.
     */
    public String  amount;                  //约单考呗剩余可使用余额现金
    public String  consumeAmount;           //约单使用的现金
    /**
     * cardnum, bynum and qtnum are counts held as text. Parse them before doing arithmetic.
     */
    public String  cardnum;         //次数
    public String  bynum;          //已使用次数
    public String  qtnum;          //余单剩余次数
    public String  commet;          //评论
    public String vld;
    public String vlo;
    /**
     * Paging values are sent and received as text, for example pageNo "1" and pageSize "10".
     */
    public String pageNo;                    //String N-页数
    public String pageSize;                    //String N-大小
    public String allAmount;
    public String cardFlag;
    /**
     * Both lists share the KabaoItemBean type, so the list a card comes from is what separates
     * them.
     */
    public List<KabaoItemBean> ysxList;                    //卡包列表
    public List<KabaoItemBean> wsList;                    //卡包列表
    public String courseid;                    //String N-课程id
    public String boutique;                    //String N-是否精品
    public String cardId;
    public String pic;
    public List<String> pics;
    public CompanyMsgBean ltCompanyDsg;  //公司信息
    public List<HuatiBean> chlist;                //话题列表
    public LevelBean ltDjsm;
    /**
     * These four fields share the ZixunBean type but map to four distinct keys.
     */
    public ZixunBean pubinfo;               //String N-经销资讯
    public ZixunBean pubinfolist;           //String N-资讯列表
    public ZixunBean activeinfo;            //String N-活动详情
    public ZixunBean activelist;            //String N-活动列表
    public List<LunTanBean> ltlist;
    public String ltId;                   //String  N-分享的论坛话题ID
}
