/*
 * Maps one row of the city table to an object, binding each field to a named column. CityID is the
 * key and is not auto-incremented.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.db.annotation.Column;
import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.db.annotation.Table;

import java.io.Serializable;

@Table(name="city")
public class City implements Serializable{
	@NoAutoIncrement
	@Column(column="CityID")
	@Id
	public long cityId;
	@Column(column="CityName")
	public String cityName;
	@Column(column="ProvinceID")
	public long provinceId;
}
