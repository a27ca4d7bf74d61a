package com.solnorix.phantom.plugin.enterprisebusiness.bean;

import com.solnorix.plugin.admin.commons.bean.SelectItem;

import java.io.Serializable;
import java.util.List;

/**
 * Submission record shown in lists by company name.
 */
public class OilSubmitInfo implements SelectItem,Serializable {
    public String name;//公司名称
    public String contact;//用户联系方式
    public String userName;//用户名称
    /**
     * Coordinates are boxed and may be null when not sent.
     */
    public Double lng;//经度
    public Double lat;//纬度
    public String address;//地址
    public String remark;//提报理由
    public long companyId;//公司id
    public String userContact;//提报人联系方式
    public String userWorkNo;//提报工号
    public Long id;
    public double wantedPrice;//提报油价
    /**
     * Boxed, so null means no brand given, as opposed to code 0.
     */
    public Long oilBrand;//加油站品牌详情  0：中石化，1：中石油，2：中海油，3：其他
    public Long fuelType;//加油站用油类型     0：油，1：气
    public Long cooperationStatus;//合作状态
    public Long createTime;//创建时间
    public double oilDemand;//油量
    public double price;//当前油价
    public long domainId;

    public int submissionId;//提报id
    public int status;//状态
    public long provinceId;//省id
    public long cityId;
    public long countyId;
    public int gatherId;//集团id---使用车队id
    public String workOrganizationPath;//车队path
    public int workUserId;//车队表的accountId
    public String workUserName;//车队姓名（公司）
    public String workWorkNo;//-车队工号
    public String workMobile;//车队手机号
    public String workOrder;//车队职务
    public long editTime;//时间戳
    public long userId;

    public String rejectReason;

    public List<OilSubmitFlowInfo> logs;//修改日志

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isSelect() {
        return false;
    }
}
