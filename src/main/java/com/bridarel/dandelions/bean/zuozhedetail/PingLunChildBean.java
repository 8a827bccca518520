/*
 * Plain holder of thirteen String fields for one entry of ZuoZheDetailItemBean.children; posts_id
 * keeps its underscore spelling.
 */
package com.bridarel.dandelions.bean.zuozhedetail;

public class PingLunChildBean {
	public String dztype;
	public String createDate;
	public String puname;
	public String plNum;
	public String parentid;
	public String photo;
	public String id;
	public String userName;
	public String dzNum;
	public String commet;
	public String puserid;
	public String userid;
	public String posts_id;
	
}
