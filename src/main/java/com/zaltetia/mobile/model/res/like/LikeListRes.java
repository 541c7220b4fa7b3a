/*
 * One page of likes: an int total, paging values kept as strings, and a LikeItem list.
 */
package com.zaltetia.mobile.model.res.like;

import java.util.List;

public class LikeListRes {
    public int like_count;//点赞总数
    public String islast;//是否最后一页，0不是，1是
    public String page;//返回第几页数据
    public List<LikeItem> like_arr;//点赞列表正序排列
}
