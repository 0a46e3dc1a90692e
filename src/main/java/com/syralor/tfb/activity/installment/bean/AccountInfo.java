/*
 * Serializable holder for a user's personal profile. It carries the name, certificate data and
 * image paths, birthday, education, marriage and housing status, contact details, and the
 * province, city and area as both ids and names. All fields are public strings, and the class does
 * no checks on them.
 */
package com.syralor.tfb.activity.installment.bean;

import java.io.Serializable;

// 个人资料
public class AccountInfo implements Serializable {
    /**
     * Area id, paired with areaName, as cityid and provinceid are paired with their names.
     */
    public String areaid;
    public String highestDegree; // 最高学历
    public String trueName; // 用户姓名
    public String certHead;
    public String certTail;
    public String certIssueDate;
    public String certExpireDate; // 证件过期时间
    public String abodeSituation; // 住宅状况
    public String address;
    public String areaName;
    public String birthday; // 用户生日
    public String cityName;
    public String cityid;
    public String education; // 教育程度
    public String imNo; // 即时通讯账号
    public String imType; // 即时通讯类型
    public String mail; // 用户E-mail地址
    public String marriage; // 婚姻状况
    public String mobile; // 用户手机号
    public String provinceName; // 省份
    public String provinceid;
    public String memo;
    public String certFrontPath;
    public String certBackPath;

    @Override
    public String toString() {
        // Labels use snake_case keys instead of the field names, start with trueName, and leave
        // out certFrontPath and certBackPath; a null field prints as quoted text, for example
        // mail='null'.
        return "AccountInfo{" +
                "true_name='" + trueName + '\'' +
                ", cert_head='" + certHead + '\'' +
                ", cert_tail='" + certTail + '\'' +
                ", cert_issue_date='" + certIssueDate + '\'' +
                ", cert_expire_date='" + certExpireDate + '\'' +
                ", abode_situation='" + abodeSituation + '\'' +
                ", address='" + address + '\'' +
                ", area_name='" + areaName + '\'' +
                ", areaid='" + areaid + '\'' +
                ", birthday='" + birthday + '\'' +
                ", city_name='" + cityName + '\'' +
                ", cityid='" + cityid + '\'' +
                ", education='" + education + '\'' +
                ", highest_degree='" + highestDegree + '\'' +
                ", im_no='" + imNo + '\'' +
                ", im_type='" + imType + '\'' +
                ", mail='" + mail + '\'' +
                ", marriage='" + marriage + '\'' +
                ", mobile='" + mobile + '\'' +
                ", province_name='" + provinceName + '\'' +
                ", provinceid='" + provinceid + '\'' +
                ", memo='" + memo + '\'' +
                '}';
    }
}
