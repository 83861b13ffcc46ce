package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.db.annotation.Column;
import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.db.annotation.Table;

import java.io.Serializable;

/**城区实体类*/
@SuppressWarnings("serial")
@Table(name="district")
public class District implements Serializable{
    /**城区id*/
    @Id
    @Column(column="DistrictID")
    @NoAutoIncrement
    public long districtId;
    /**城区名称*/
    @Column(column="DistrictName")
    public String districtName;
    /**所在城市的ID*/
    @Column(column="CityID")
    public long cityId;
 
}
