package com.bridarel.dandelions.bean.shouye;

import com.bridarel.dandelions.bean.LoginBean;
import com.bridarel.dandelions.bean.kechengdetail.KechengDetailBean;
import com.bridarel.dandelions.bean.other.Hangye;
import com.bridarel.dandelions.bean.shangxueyuan.SxyBiaoqianBean;
import com.bridarel.dandelions.bean.shangxueyuan.SxyZuiXinBean;
import com.bridarel.dandelions.bean.shangxueyuan.SxyZuireBean;

import java.util.List;

//首页
public class ShouyeBean {
    /**
     * One class carries fields for many home-screen requests and responses. Only the fields used
     * by a given call are set.
     */
    public List<Hangye> list;     //行业列表
    public List<ShouyeKecheng> kcList; //首页课程列表
    public List<ShouyeLuntan> ltList;  //论坛话题列表
    public List<SxyBiaoqianBean> fllist;  //分类列表
    public List<SxyZuireBean> zrlist;
    public List<SxyZuiXinBean> zxlist;
    public KechengDetailBean px;
    /**
     * The sign-in total is text. Parse it before counting.
     */
    public String signNum;//	N	签到累计天数
    public String signDate;//	N	签到日期
    public String labelid;//	Y-3	标签ID
    public String lessonid;//	Y-3	课程ID
    public String title;//	Y-3	章节名称
    public String code;//	返回编码
    public String msg;//	返回信息
    public String token;//	用户凭证
    public String courseId;//	Y-3	课程ID
    public String totalCount;  //Y-3	选择课程数量
    public String appId;  //N	app Id
    public String sbalias;  //N	设备别名
    public String dateString;  //N	日期
    public String megnum;  //N	消息
    public String ltType;  //N	论坛类型
    public String tzuserid;
    public String hyId;  //会员ID
    public String actoken;  //AC凭证ID
    public String Id;  //String N-用户id

    public String signCard;//是否存在签到卡
    /**
     * Compare as text: "0" or "1".
     */
    public String type;//	Y-3	类型（0：普通课程，1：书院课程）
    public String vld;      //String    Y    凭证id
    public String tsid;      //String    N    投诉类型
    public String postid;      //String    N    论坛id
    /**
     * Both values are text. Compared as strings, "2" sorts after "10", so parse them before
     * checking for the last page.
     */
    public String totalPages;      //String	N-总页数
    public String currentPage;      //	String	N-当前页
    public String idString;  //String  N-传回数据
    public String currentPos;  //当前默认播放进度
    public String allPos;  //总播放时长
    /**
     * wqdlist holds plain strings, while qdlist holds full YueQiandaoBean records.
     */
    public List<String> wqdlist;
    public List<YueQiandaoBean> qdlist;
    public LoginBean user;
    public ShouyeZx pubinfolist;

    public String nickName;  //微信昵称
    public String mobile;  //手机号
    /**
     * The points total is text. Parse it before comparing it with ShouyeChanpin.level.
     */
    public String integral;  //积分
    /**
     * Both lists share the ShouyeChanpin type and map to different keys.
     */
    public List<ShouyeChanpin> integralList;
    public List<ShouyeChanpin> shoplist;
    public String sbtype;  //设备类型
    public String userid;  //用户ID
    public String photo;  //用户头像
    public String userName;  //用户名字
    public String levelType;  //兑换级别
    public String invitee;  //邀请人
    public String pageNo;  //页数
    public String pageSize;  //大小
    public String phone;  //用户电话
    public String occupation;  //职务
    public String company;  //公司
    public ShouyeLBT sxyLbt;  //首页轮播图列表



}
