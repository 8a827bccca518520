package com.bridarel.dandelions.bean.kechengdetail;

import java.util.List;

//每个章节的信息
public class KechengDetail_ZhangjieBean {
    public String id;                   //String	N-章节ID
    public String courseid;             //String	N-课程ID
    public String name;                  //String	N-教师名字
    public String content;              //String	N-详情内容
    public String title;                //String	N-课程名称
    public String createDate;           //String	N-创建时间
    public String updateDate;           //String	N-修改时间
    /**
     * The lessons of this chapter. KechengDetailBean.sxyChapterList is the level above.
     */
    public List<KechengDetail_KechengBean> listle;

}
