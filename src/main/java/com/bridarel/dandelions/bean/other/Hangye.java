package com.bridarel.dandelions.bean.other;

import com.contrarywind.interfaces.IPickerViewData;
import com.bridarel.dandelions.bean.shouye.JubaoItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * IPickerViewData lets a picker list these objects. Serializable allows Java serialization of the
 * object and its non-transient fields.
 */
public class Hangye implements IPickerViewData, Serializable {
    public String tscontent;
    public String id;                   //String 行业名称ID
    public String createDate;           //String N-创建时间
    public String typeid;               //String N-所属目录
    public String files;                //String N-文件地址
    public String isfb;                 //String N-是否发布
    public String content;              //String N-内容
    public String  nameFlag;   //String   N-判断是否关注
    public String title;                //String N-课程名称
    public String updateDate;           //String N-修改时间
    public String dznum;                //String N-点赞数量
    public String gznum;                //String N-关注数量
    public String xxnum;                //String N-新学习数量
    public String plnum;                //String N-评论数量
    public String scnum;                //String N-收藏数量
    public String zjcontent;            //String N-章节内容
    public String photo;                //String N-头像地址
    public String name;                 //String N-用户名字
    public String authorId;             //String N-用户ID
    public String pxstatus;             //String N-排序状态
    public String currentpos;           //String N-进度
    public String zjname;               //String N-章节名称
    public String zjbqid;               //String N-标签ID
    public String isNewRecord;          //String N-是否新增
    public String zjbqname;             //String N-标签内容
    public String remarks;              //String N-备注信息
    /**
     * The only boolean field, so it is false until set, unlike the String fields, which are null
     * until set.
     */
    public boolean isChecked;//是否被选中
    public List<JubaoItemBean> lttsList;   //投诉类型列表

    /**
     * No other constructor is declared, so this keeps a public no-argument constructor available.
     */
    public Hangye() {
    }

    /**
     * Only tscontent has an accessor pair. Every other field is read and written directly.
     */
    public String getTscontent() {
        return tscontent;
    }

    public void setTscontent(String tscontent) {
        this.tscontent = tscontent;
    }

    /**
     * The picker shows tscontent. If it was never set, the label is null.
     */
    @Override
    public String getPickerViewText() {
        return tscontent;
    }
}
