/*
 * Plain holder reached through ZuoZheDetailBean.list, mixing String fields with three lists:
 * piclist of Strings, list of LunTanDetail_ItemBean entries and children of PingLunChildBean
 * entries. Unset lists are null, so callers need null checks before iterating.
 */
package com.bridarel.dandelions.bean.zuozhedetail;

import java.util.List;

public class ZuoZheDetailItemBean {
	public String id;
	public String phone;
	public String forumId;
	public String fsNum;
	public String gztype;
	public String createDate;
	public String shtype;
	public String updateDate;
	public String sctype;
	public String gender;
	public String hangyName;
	public String parentid;
	public String isNewRecord;
	/**
	 * dzNum and dznum, and likewise fsNum and fsnum, are distinct fields that differ only by case.
	 */
	public String dzNum;
	public String dlname;
	public String invitee;
	public String boutique;
	public String userid;
	public String plnum;
	public String nickname;
	public String zzdznum;
	public String yztype;
	public String zzftnum;
	public String name;
	public String hyname;
	public String authorName;
	public String levelId;
	public String gzNum;
	public String authorId;
	public String title;
	public String scnum;
	public String dztype;
	public String occupation;
	public String talktitle;
	public String posts_id;
	public String qztype;
	public String occupationname;
	public String hyLevel;
	public String zjbqname;
	public String dznum;
	public String tzTitle;
	public String fsnum;
	public String company;
	public String count;
	public String photo;
	public String birthday;
	public String zjtype;
	public String content;
	public String ltbztype;
	public String uuid;
	public String gzrtype;
	public String gzlttype;
	public String commet;
	
	public List<String> piclist;
	
	/**
	 * list and children nest different bean types, and either may be empty or null independently
	 * of the other.
	 */
	public List<LunTanDetail_ItemBean> list;
	public List<PingLunChildBean> children;
}
