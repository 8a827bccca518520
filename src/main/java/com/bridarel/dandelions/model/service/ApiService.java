/*
 * Declares the app's HTTP API as a Retrofit interface: each method maps one POST path to a typed
 * call, and Retrofit generates the implementation at runtime from the annotations. Almost every
 * method takes the Content-Type header value from the caller and one request bean (ShouyeBean,
 * ZuireBean, PingLunBean or ZuoZheDetailBean), which a converter on the Retrofit builder
 * serializes into the body. The response is parsed back into a bean of the type in the return
 * value. Most methods return an RxJava 2 Observable, so the Retrofit builder needs an RxJava 2
 * call adapter, and nothing goes over the network until something subscribes. The two upload
 * methods return a plain Call of ResponseBody, which the caller must execute or enqueue and then
 * read and close itself.
 */
package com.bridarel.dandelions.model.service;

import com.bridarel.dandelions.bean.faxian.ZuireBean;
import com.bridarel.dandelions.bean.pinglun.PingLunBean;
import com.bridarel.dandelions.bean.shouye.ShouyeBean;
import com.bridarel.dandelions.bean.zuozhedetail.ZuoZheDetailBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;


/**
 * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL,
 * not against any path in the base URL. Most paths begin with /pgy, but toOnePointLogin's path
 * does not, so it reaches a different server path. Several paths are shared: myforumList, mypeople
 * and mypublishlist each back two methods, which send the same request. getHangye and findzy send
 * no body. wd_dingdan_list takes a raw RequestBody, which Retrofit sends without the converter. If
 * a header argument is null, Retrofit leaves that header out. If a body argument is null, Retrofit
 * throws when the call is built.
 */
public interface ApiService {


    //上传多个文件
    @Multipart
    @POST("/pgy/f/xcx/uploads")
    Call<ResponseBody> upload(@Header("Authorization") String authorization, @Part List<MultipartBody.Part> part);

    //上传图片
    @Multipart
    @POST("/pgy/f/xcx/picture")
    Call<ResponseBody> upload(@Part MultipartBody.Part part);


    //根据名称获得所有行业信息
    @POST("/pgy/f/sys/getHy")
    Observable<ShouyeBean> getHangye(@Header("Content-Type") String contentType);

    //（极光推送）记录极光推送码
    @POST("/pgy/f/sys/updatesb")
    Observable<ShouyeBean> updateJiGuang(@Header("Content-Type") String contentType,
                                         @Body ShouyeBean param);

    //修改个人信息
    @POST("/pgy/f/my/updateuser")
    Observable<ZuireBean> editUserMsg(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);

    //判断昵称是否被注册过
    @POST("/pgy/f/sys/onlynick")
    Observable<ShouyeBean> getNicheng(@Header("Content-Type") String contentType,
                                      @Body ShouyeBean param);

    //上传极光推送码和appid
    @POST("/pgy/f/sys/upappid")
    Observable<ShouyeBean> upappid(@Header("Content-Type") String contentType,
                                   @Body ShouyeBean param);

    //查询极光推送码和appid
    @POST("/pgy/f/sys/getappid")
    Observable<ShouyeBean> getappid(@Header("Content-Type") String contentType,
                                    @Body ShouyeBean param);

    //获取验证码
    @POST("/pgy/f/sys/getcode")
    Observable<ShouyeBean> getCode(@Header("Content-Type") String contentType,
                                   @Body ShouyeBean param);

    //校验手机/邮箱/用户名是否被绑定（修改绑定中显示校验）
    @POST("/pgy/f/sys/getnewcode")
    Observable<ShouyeBean> getnewcode(@Header("Content-Type") String contentType,
                                      @Body ShouyeBean param);

    //注册
    @POST("/pgy/f/sys/regist")
    Observable<ShouyeBean> toRegist(@Header("Content-Type") String contentType,
                                    @Body ShouyeBean param);

    //一键登录
    @POST("/f/sys/autophone")
    Observable<ShouyeBean> toOnePointLogin(@Header("Content-Type") String contentType,
                                           @Body ShouyeBean param);

    //登录微端获取openid
    @POST("/pgy/f/sys/loginWx")
    Observable<ShouyeBean> toLogin(@Header("Content-Type") String contentType,
                                   @Body ShouyeBean param);

    //首页轮播图数据+兼职社团、企业列表
    @POST("/pgy/f/lt/firstPage")
    Observable<ShouyeBean> getShouye(@Header("Content-Type") String contentType,
                                     @Body ShouyeBean param);

    //忽略每日签到
    @POST("/pgy/f/jf/level/signbu")
    Observable<ShouyeBean> toBuSingin(@Header("Content-Type") String contentType,
                                      @Body ShouyeBean param);

    //选课首页
    @POST("/pgy/f/sxy/sxyfirst")
    Observable<ShouyeBean> getShangxueyuanShouye(@Header("Content-Type") String contentType,
                                                 @Body ShouyeBean param);

    //根据标签（id）查询课程
    @POST("/pgy/f/sxy/getCourseForLabel")
    Observable<ShouyeBean> getSxyKechengList(@Header("Content-Type") String contentType,
                                             @Body ShouyeBean param);

    //根据课程id查询课程详情
    @POST("/pgy/f/sxy/getCourseById")
    Observable<ShouyeBean> getSxyKechengDetail(@Header("Content-Type") String contentType,
                                               @Body ShouyeBean param);

    //查询课程评论
    @POST("/pgy/f/sxy/getCoursePl")
    Observable<PingLunBean> get_Kc_PingLunList(@Header("Content-Type") String contentType,
                                               @Body PingLunBean param);

    //添加课程评论
    @POST("/pgy/f/sxy/savePl")
    Observable<PingLunBean> save_Kc_PingLun(@Header("Content-Type") String contentType,
                                            @Body PingLunBean param);

    //保存记录
    @POST("/pgy/f/sxy/saveStuRecordStart")
    Observable<ShouyeBean> saveStuRecordStart(@Header("Content-Type") String contentType,
                                              @Body ShouyeBean param);

    //查询选修课首页每日推广内容和个人进度概括
    @POST("/pgy/f/sxy/getusersta")
    Observable<ShouyeBean> getusersta(@Header("Content-Type") String contentType,
                                      @Body ShouyeBean param);

    //删除个人进度
    @POST("/pgy/f/sxy/delsta")
    Observable<ShouyeBean> delsta(@Header("Content-Type") String contentType,
                                  @Body ShouyeBean param);

    //获得个人收藏课程
    @POST("/pgy/f/sxy/myCourseList")
    Observable<ShouyeBean> myCourseList(@Header("Content-Type") String contentType,
                                        @Body ShouyeBean param);

    //删除个人收藏课程
    @POST("/pgy/f/sxy/delmysc")
    Observable<ShouyeBean> delmysc(@Header("Content-Type") String contentType,
                                   @Body ShouyeBean param);

    //获取系通知的列表
    @POST("/pgy/f/lt/djsmlist")
    Observable<PingLunBean> djsmlist(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //查询获得积分数据
    @POST("/pgy/f/jf/level/integrallist")
    Observable<ShouyeBean> jifen_detail(@Header("Content-Type") String contentType,
                                        @Body ShouyeBean param);

    //添加每日访问积分
    @POST("/pgy/f/jf/level/addintegral")
    Observable<ShouyeBean> add_jifen(@Header("Content-Type") String contentType,
                                     @Body ShouyeBean param);

    //列表查询签到数据
    @POST("/pgy/f/jf/level/signinfo")
    Observable<ShouyeBean> toYueSinginrecord(@Header("Content-Type") String contentType,
                                             @Body ShouyeBean param);

    //每日签到
    @POST("/pgy/f/jf/level/signin")
    Observable<ShouyeBean> toSingin(@Header("Content-Type") String contentType,
                                    @Body ShouyeBean param);

    //清空消息提醒条数
    @POST("/pgy/f/my/addcomplain ")
    Observable<ShouyeBean> addcomplain(@Header("Content-Type") String contentType,
                                       @Body ShouyeBean param);

    //查询消息
    @POST("/pgy/f/lt/findtslist")
    Observable<ShouyeBean> findtslist(@Header("Content-Type") String contentType,
                                      @Body ShouyeBean param);


    //获取抽屉中的主页服务商
    @POST("/pgy/f/cp/cpfirst")
    Observable<ZuireBean> getChanpinFirst(@Header("Content-Type") String contentType,
                                          @Body ZuireBean param);

    //获取商品三级分类
    @POST("/pgy/f/cp/cpfllist")
    Observable<ZuireBean> getChanpinFirstFenlei(@Header("Content-Type") String contentType,
                                                @Body ZuireBean param);

    //获取商品一级列表
    @POST("/pgy/f/cp/shoppingDetail")
    Observable<ZuireBean> getChanpinFirstFenleiDetail(@Header("Content-Type") String contentType,
                                                      @Header("token") String token,
                                                      @Body ZuireBean param);

    //获取服务商详情
    @POST("/pgy/f/cp/fwsinfo")
    Observable<ZuireBean> getChanpinFirstFuwushangDetail(@Header("Content-Type") String contentType,
                                                         @Body ZuireBean param);

    //精华
    @POST("/pgy/f/lt/postsJp")
    Observable<ZuireBean> doTieziJing(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);

    //获取待处理帖子
    @POST("/pgy/f/lt/gsjjlist")
    Observable<PingLunBean> gsjjlist(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //联系我们
    @POST("/pgy/f/my/lxinfo")
    Observable<ZuireBean> contectUs(@Header("Content-Type") String contentType,
                                    @Body ZuireBean param);

    //查询隐私协议
    @POST("/pgy/f/lt/getPrivacy")
    Observable<ZuireBean> getPrivacy(@Header("Content-Type") String contentType,
                                     @Body ZuireBean param);

    //(资源)服务商更多列表
    @POST("/pgy/f/cp/fwslist")
    Observable<ZuireBean> getZiyuanFuwushang(@Header("Content-Type") String contentType,
                                              @Body ZuireBean param);

    //查询帖子详情
    @POST("/pgy/f/lt/postsDetails")
    Observable<ZuoZheDetailBean> getTieziDetail(@Header("Content-Type") String contentType,
                                                @Body ZuoZheDetailBean param);

    //查询帖子回复消息
    @POST("/pgy/f/lt/addgsjj")
    Observable<PingLunBean> addgsjj(@Header("Content-Type") String contentType,
                                    @Body PingLunBean param);

    //修改用户的认证卡，来源类型+来源id，判断用户是否购买过（用户认证卡使用）
    @POST("/pgy/f/my/mycard")
    Observable<ZuireBean> realName(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //(资源)获得论坛更多
    @POST("/pgy/f/my/myforumList")
    Observable<ZuireBean> getZiyuanLuntan(@Header("Content-Type") String contentType,
                                          @Body ZuireBean param);

    //(资源)获得论坛更多
    @POST("/pgy/f/my/myforumList")
    Observable<ZuireBean> getZiyuanLuntanOther(@Header("Content-Type") String contentType,
                                               @Body ZuireBean param);

    //(个人中心->我的发布列表)
    @POST("/pgy/f/my/mypublishlist")
    Observable<ZuireBean> wd_fabu(@Header("Content-Type") String contentType,
                                  @Body ZuireBean param);

    //个人中心(我的金币)查询资源捐赠用户列表
    @POST("/pgy/f/my/mypeople")
    Observable<ZuireBean> getZiyuanPeople(@Header("Content-Type") String contentType,
                                          @Body ZuireBean param);

    //个人中心(我的金币)查询资源捐赠用户列表
    @POST("/pgy/f/my/mypeople")
    Observable<ZuireBean> getZiyuanPeopleOther(@Header("Content-Type") String contentType,
                                               @Body ZuireBean param);

    //绘头像的创作者作者接口
    @POST("/pgy/f/lt/author")
    Observable<ZuoZheDetailBean> getZuozhe(@Header("Content-Type") String contentType,
                                           @Body ZuoZheDetailBean param);

    //(个人中心->查询帖子收藏)
    @POST("/pgy/f/my/mycollectlist")
    Observable<ZuireBean> wd_sc_tiezi(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);

    //(信件搜索接口)
    @POST("/pgy/f/lt/letterList")
    Observable<ZuireBean> letterList(@Header("Content-Type") String contentType,
                                     @Body ZuireBean param);

    //(个人中心->选择标签列表->确认接口)
    @POST("/pgy/f/my/mycomplain")
    Observable<ZuireBean> tousu_sure(@Header("Content-Type") String contentType,
                                     @Body ZuireBean param);

    //(个人中心->发布接口)
    @POST("/pgy/f/my/mypublishlist")
    Observable<ZuireBean> mouren_fabu(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);


    //(最热接口)
    @POST("/pgy/f/lt/rmForum")
    Observable<ZuireBean> faxian_getZuire(@Header("Content-Type") String contentType,
                                          @Body ZuireBean param);

    //(最热接口,自己创建的论坛)
    @POST("/pgy/f/lt/forumList")
    Observable<ZuireBean> faxian_getZuire_ziLuntan(@Header("Content-Type") String contentType,
                                                   @Body ZuireBean param);

    //查询行业卡列表
    @POST("/pgy/f/cp/hycardList")
    Observable<PingLunBean> hycardList(@Header("Content-Type") String contentType,
                                       @Body PingLunBean param);

    //使用行业卡
    @POST("/pgy/f/cp/usehycard")
    Observable<PingLunBean> usehycard(@Header("Content-Type") String contentType,
                                      @Body PingLunBean param);

    //申请兑换行业卡
    @POST("/pgy/f/cp/buyhyList")
    Observable<PingLunBean> buyhyList(@Header("Content-Type") String contentType,
                                      @Body PingLunBean param);

    //查询已经申请了兑换卡的用户
    @POST("/pgy/f/cp/dhhyList")
    Observable<PingLunBean> dhhyList(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //兑换/审核 行业卡
    @POST("/pgy/f/cp/dhyh")
    Observable<PingLunBean> dhyh(@Header("Content-Type") String contentType,
                                 @Body PingLunBean param);

    //兑换/审核 行业卡(点击消息)
    @POST("/pgy/f/cp/hydhInfo")
    Observable<ZuireBean> hydhInfo(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //获取热门点赞帖子
    @POST("/pgy/f/lt/getplListById")
    Observable<ZuoZheDetailBean> getplListById(@Header("Content-Type") String contentType,
                                               @Body ZuoZheDetailBean param);

    //监督获得活动列表
    @POST("/pgy/f/hd/activelist")
    Observable<PingLunBean> getHuodongList(@Header("Content-Type") String contentType,
                                           @Body PingLunBean param);

    //监督获得活动单个数据
    @POST("/pgy/f/hd/activeinfo")
    Observable<PingLunBean> getHuodongListDetail(@Header("Content-Type") String contentType,
                                                 @Body PingLunBean param);

    //获取自己的发布的论坛话题的接口
    @POST("/pgy/f/lt/myforumch")
    Observable<PingLunBean> getLuntan_Huati_List(@Header("Content-Type") String contentType,
                                                 @Body PingLunBean param);

    //系统设置的接口
    @POST("/pgy/f/sys/findzy")
    Observable<PingLunBean> findzy(@Header("Content-Type") String contentType);

    //动态查询论坛的接口（常用模糊查询）给定查询条件key查询话题或论坛[模糊查询]
    @POST("/pgy/f/lt/ltsearch")
    Observable<PingLunBean> ltsearch(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //查询资讯列表
    @POST("/pgy/f/zx/pubinfolist")
    Observable<PingLunBean> getZixunList(@Header("Content-Type") String contentType,
                                         @Body PingLunBean param);

    //查询资讯详情
    @POST("/pgy/f/zx/pubinfo")
    Observable<PingLunBean> getZixunListDetail(@Header("Content-Type") String contentType,
                                               @Body PingLunBean param);

    //统计话题下帖子的发布人数
    @POST("/pgy/f/lt/getPostPlList")
    Observable<ZuoZheDetailBean> getPingLunListNew(@Header("Content-Type") String contentType,
                                                   @Body ZuoZheDetailBean param);

    //查询帖子的所有评论并进行分页
    @POST("/pgy/f/lt/getlastpl")
    Observable<ZuoZheDetailBean> getPingLunListNewSec(@Header("Content-Type") String contentType,
                                                      @Body ZuoZheDetailBean param);

    //查询帖子的所有评论
    @POST("/pgy/f/lt/getPostPl")
    Observable<PingLunBean> getPingLunList(@Header("Content-Type") String contentType,
                                           @Body PingLunBean param);

    //查询动态板块中的最下面的显示内容list
    @POST("/pgy/f/lt/postsList")
    Observable<ZuoZheDetailBean> getPostsList(@Header("Content-Type") String contentType,
                                              @Body ZuoZheDetailBean param);

    //添加评论的接口
    @POST("/pgy/f/lt/savePl")
    Observable<PingLunBean> savePingLun(@Header("Content-Type") String contentType,
                                        @Body PingLunBean param);

    //给帖子点赞的接口
    @POST("/pgy/f/lt/ltDsg")
    Observable<PingLunBean> doDianzan(@Header("Content-Type") String contentType,
                                      @Body PingLunBean param);

    //判断用户是否禁言
    @POST("/pgy/f/lt/jy")
    Observable<PingLunBean> doJinyan(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //查询禁言列表
    @POST("/pgy/f/lt/jyroList")
    Observable<PingLunBean> jyroList(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //删除帖子
    @POST("/pgy/f/lt/postsDel")
    Observable<ZuoZheDetailBean> postsDel(@Header("Content-Type") String contentType,
                                          @Body ZuoZheDetailBean param);

    //申请举报和删除
    @POST("/pgy/f/lt/jyss ")
    Observable<ZuireBean> jyss(@Header("Content-Type") String contentType,
                               @Body ZuireBean param);

    //查询举报列表
    @POST("/pgy/f/lt/jysslist ")
    Observable<ZuireBean> jysslist(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //全局查询
    @POST("/pgy/f/lt/informationDetails")
    Observable<ZuoZheDetailBean> informationDetails(@Header("Content-Type") String contentType,
                                                    @Body ZuoZheDetailBean param);

    //根据论坛id查询全部话题
    @POST("/pgy/f/lt/findltid")
    Observable<PingLunBean> findltid(@Header("Content-Type") String contentType,
                                     @Body PingLunBean param);

    //添加活动报名用户
    @POST("/pgy/f/hd/activeappy")
    Observable<PingLunBean> activeappy(@Header("Content-Type") String contentType,
                                       @Body PingLunBean param);

    //查询用户对论坛的显示操作
    @POST("/pgy/f/lt/qzForum")
    Observable<ZuireBean> faxian_qzForum(@Header("Content-Type") String contentType,
                                         @Body ZuireBean param);

    //查询个人星球已关注用户
    @POST("/pgy/f/my/mygzr")
    Observable<PingLunBean> mygzr(@Header("Content-Type") String contentType,
                                  @Body PingLunBean param);

    //查询个人星球已订阅圈子
    @POST("/pgy/f/my/mygzlt")
    Observable<PingLunBean> mygzlt(@Header("Content-Type") String contentType,
                                   @Body PingLunBean param);

    //查询帖子绑定标签
    @POST("/pgy/f/lt/findbqlist")
    Observable<ZuoZheDetailBean> findbqlist(@Header("Content-Type") String contentType,
                                            @Body ZuoZheDetailBean param);

    //获得个人平台币
    @POST("/pgy/f/my/myincome")
    Observable<ZuireBean> myincome(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //查询评论的点赞和通知数据
    @POST("/pgy/f/lt/informationNum")
    Observable<ZuireBean> informationNum(@Header("Content-Type") String contentType,
                                         @Body ZuireBean param);

    //根据点赞的类型和id
    @POST("/pgy/f/sxy/zjcourse")
    Observable<ZuireBean> zjcourse(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //点赞挣金币列表
    @POST("/pgy/f/sxy/zjlist")
    Observable<ShouyeBean> zjlist(@Header("Content-Type") String contentType,
                                  @Body ShouyeBean param);

    //点赞挣金币（点赞）
    @POST("/pgy/f/sxy/zjlylist")
    Observable<ZuireBean> zjlylist(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //点赞挣金币（显示前6的数据）
    @POST("/pgy/f/sxy/zjuserlist")
    Observable<ZuireBean> zjuserlist(@Header("Content-Type") String contentType,
                                     @Body ZuireBean param);

    //点赞挣金币（显示详情）
    @POST("/pgy/f/sxy/zjlyxq")
    Observable<ZuireBean> zjlyxq(@Header("Content-Type") String contentType,
                                 @Body ZuireBean param);

    //点赞挣金币（添加视频收益）
    @POST("/pgy/f/sxy/zjsavePl")
    Observable<ZuireBean> zjsavePl(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //下单
    @POST("/pgy/f/cp/createorder")
    Observable<ZuireBean> createOrder(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);

    //删除订单
    @POST("/pgy/f/cp/delorder")
    Observable<ZuireBean> delorder(@Header("Content-Type") String contentType,
                                   @Body ZuireBean param);

    //获取我的订单
    @POST("/pgy/f/cp/orderList")
    Observable<ZuireBean> wd_dingdan_list(@Header("Content-Type") String contentType,
                                          @Header("token") String token,
                                          @Body RequestBody param);
    //查询分享连接是否失效
    @POST("/pgy/f/my/agreeinfo")
    Observable<ZuireBean> xieyi_check(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);

    //查询订单详情
    @POST("/pgy/f/cp/orderDetail")
    Observable<ZuireBean> orderDetail(@Header("Content-Type") String contentType,
                                      @Body ZuireBean param);

    //保存帖子
    @POST("/pgy/f/lt/postsSave")
    Observable<PingLunBean> postTiezi(@Header("Content-Type") String contentType,
                                      @Body PingLunBean param);

    //发帖草稿箱
    @POST("/pgy/f/lt/postdraft")
    Observable<ZuireBean> postTieziCaogao(@Header("Content-Type") String contentType,
                                          @Body ZuireBean param);


}
