package com.bridarel.dandelions.bean.kechengdetail;

/**
 * One lesson inside a chapter. chapterid links it to KechengDetail_ZhangjieBean and courseid links
 * it to KechengDetailBean.
 */
public class KechengDetail_KechengBean {
    public String id;                   //String	N-课程ID
    public String chapterid;            //String	N-章节ID
    public String courseid;             //String	N-课程ID
    public String bftype;               //String	N-购买（权限）
    public String name;                 //String	N-课程名称
    public String title;                //String	N-课程名称
    public String createDate;           //String	N-创建时间
    public String updateDate;           //String	N-修改时间
    public String files;                //String	N-文件地址
    public String duration;             //String	N-时长
    public String content;              //String	N-详情内容
    public String remarks;              //String	N-备注信息
    /**
     * Playback position and total length are held as text. Parse both before computing progress,
     * and guard against an empty total to avoid dividing by zero.
     */
    public String currentPos;           //当前播放进度
    public String allPos;               //总播放时长
}
