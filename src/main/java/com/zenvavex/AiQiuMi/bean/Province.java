/*
 * Maps the province table. provinceId is the ProvinceID column and a non-auto-increment id, and
 * provinceName is the ProvinceName column.
 */
package com.zenvavex.AiQiuMi.bean;

import com.ralvarex.db.annotation.Column;
import com.ralvarex.db.annotation.Id;
import com.ralvarex.db.annotation.NoAutoIncrement;
import com.ralvarex.db.annotation.Table;

@Table(name="province")
public class Province {

    @Column(column = "ProvinceID")
    @Id
    @NoAutoIncrement
    public long provinceId;
    @Column(column = "ProvinceName")
    public String provinceName;

}
