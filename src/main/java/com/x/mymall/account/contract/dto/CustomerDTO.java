package com.x.mymall.account.contract.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable customer bean. Every field is a nullable reference type, and the accessors store
 * and return values unchanged.
 */
public class CustomerDTO implements Serializable {

	private Date birthday; //生日
	/**
	 * MyAccount shows this as the name, falling back to phoneNumber when it is empty.
	 */
	private String displayName; //昵称
	private String email;
	private Byte gender; //性别
	private Long id;
	/**
	 * MyAccount shows this after a fixed label, and hides that line only when no customer is
	 * cached, not when this is empty.
	 */
	private String idNumber; //会员号
	/**
	 * Boolean wrapper: null differs from false, so handle an unset value before unboxing.
	 */
	private Boolean password; //是否已设置密码
	/**
	 * Also sent as the "number" extra when sharing the app.
	 */
	private String phoneNumber; //手机号
	private String qq;
	private String realName; //真实姓名
	/**
	 * SellerDTO is also Serializable, so the nested seller serializes along with the customer.
	 */
	private SellerDTO seller; //所属商家
	private Long storeId; //当前门店ID

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Byte getGender() {
		return gender;
	}

	public void setGender(Byte gender) {
		this.gender = gender;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public Boolean getPassword() {
		return password;
	}

	public void setPassword(Boolean password) {
		this.password = password;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public SellerDTO getSeller() {
		return seller;
	}

	public void setSeller(SellerDTO seller) {
		this.seller = seller;
	}

	public Long getStoreId() {
		return storeId;
	}

	public void setStoreId(Long storeId) {
		this.storeId = storeId;
	}
}
