/*
 * Plain holder for one entry of ZuoZheDetailItemBean.list; every field is a public String except
 * piclist.
 */
package com.bridarel.dandelions.bean.zuozhedetail;

import java.util.List;

public class LunTanDetail_ItemBean {
	public String postType;
	public String createDate;
	public String tzTitle;
	public String dznum;
	public String zzftnum;
	public String postsId;
	public String content;
	public String puname;
	public String photo;
	public String authorName;
	public String zzdznum;
	public String id;
	public String authorId;
	public String title;

	public String companyid;
	public String dztype;
	public String firstid;
	public String parentid;
	public String plnum;
	public String qztype;
	public String sctype;
	public String scnum;

	public String userName;
	public String boutique;
	public String forumId;
	/**
	 * plNum and plnum, like dzNum and dznum, are separate fields; mapping by exact name fills only
	 * the one whose spelling matches.
	 */
	public String plNum;
	public String commet;
	public String userid;
	public String dzNum;
	public String talkId;
	public String talkTitle;
	public String tznum;
	public String updateDate;
	/**
	 * talktitle differs from talkTitle only by case and is a separate field.
	 */
	public String talktitle;
	
	public List<String> piclist;
	
}
