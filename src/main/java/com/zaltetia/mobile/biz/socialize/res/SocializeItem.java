/*
 * Describes one socialize post: the poster's profile, the partner they look for, contact details
 * and pictures, adapted to the BBSItemInfo contract. The comment and like hooks report nothing.
 * The item id and the share key both come from socialid, and the share text and picture are built
 * from profile fields.
 */
package com.zaltetia.mobile.biz.socialize.res;

import com.zaltetia.mobile.model.res.bbs.BBSItemInfo;
import com.zaltetia.mobile.model.res.bbs.like.LikeUserInfo;

import java.util.List;

public class SocializeItem extends BBSItemInfo {

    public long uptime;
    public long addtime;
    public long socialid;
    public String userid;
    public int age;
    public int looks; // 颜值
    public String starsign; // 星座
    public String title; // 标题
    public String height; // 身高
    public String weight; // 体重
    public int await_height1; // 期望身高最小值
    public int await_height2; // 期望身高最大值
    public int await_age1; // 期望年龄最小值
    public int await_age2; // 期望年龄最大值
    public String await_sex; // 期望性别
    public String await_require; // 期望要求
    public String qq; // qq number
    public String weixin;// weixin number
    public String mobile;// 电话
    public int price; // 悬赏金额 (约定金额)
    public String readme;
    public String major; // 专业
    public boolean ispay; // 是否付男女版红包
    public int floor;
    public long cityid;
    public String school;// string 学校名字
    public String city;// string 城市名字
    public long schoolid;// 学校id
    public long id;
    public List<String> pics;
    public int picnum;

    /**
     * Comments and likes are not tracked for this type: the count is always 0, the like list null
     * and isBySelf false.
     */
    @Override
    public int getCommentCount() {
        return 0;
    }

    /**
     * Renders socialid as a decimal string, e.g. 1024 becomes "1024"; getShareKey returns the same
     * value.
     */
    @Override
    public String getForItemId() {
        return socialid + "";
    }

    @Override
    public List<LikeUserInfo> getLikeList() {
        return null;
    }

    @Override
    public int getLikeCount() {
        return 0;
    }

    @Override
    public boolean isBySelf() {
        return false;
    }

    @Override
    public String getShareKey() {
        return socialid + "";
    }

    @Override
    public String getShareContent() {
        // Joins profile fields with " | " and unit suffixes, e.g. age 20, height "170" and weight
        // "55" give "20岁 | <starsign> | 170cm | 55kg | <city>". A null string field appears as
        // "null".
        return age + "岁 | " + starsign + " | " + height + "cm | " + weight + "kg | " + city;
    }

    @Override
    public String getSharePicUrl() {
        // Uses the first picture as the share image, or an empty string when pics is null or
        // empty.
        if (pics != null && pics.size() > 0) {
            return pics.get(0);
        }
        return "";
    }

}
