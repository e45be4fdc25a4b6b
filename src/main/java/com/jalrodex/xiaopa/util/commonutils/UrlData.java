/*
 * Holds the server endpoint addresses as public string constants, each built by appending a path
 * to BASE_URL or to another constant here, such as USER_ME_URL, USER_INFO_URL or KID_CONTENT_URL.
 * Every value is a compile-time constant, so javac copies the text into each class that reads it,
 * and an edit only reaches callers that are recompiled. Derived names depend on how their base
 * ends: KID_CONTENT_URL ends with a slash, so KID_CONTENT_URL + "likes" gives BASE_URL +
 * "/feed_content/likes". Several names share one address, such as MINE_FRIENDS_FELLOW_URL and
 * NEWFANS_ATTENTION_URL, or USER_FANS_URL and NEWFANS_LIST_URL.
 */
package com.jalrodex.xiaopa.util.commonutils;

//请求接口路径
public class UrlData {
    /**
     * Root of nearly every address below, kept without a trailing slash so each suffix begins with
     * "/". For example, MODIFY_USER_DATA is built as USER_INFO_URL + "/changeinfo" and
     * MODIFY_INFO_URL as BASE_URL + "/user_me/changeinfo", and both resolve to the same text.
     * INDEX_HOT_URL reuses this value unchanged. REQUEST_SETTING_INFO_URL is typed out in full, so
     * that one does not follow an edit here.
     */
    public static final String BASE_URL = "http://api.app.example";
    //获取验证码
    public static final String REQUEST_VERIFY_URL = BASE_URL + "/user_user/code";
    //检测用户是否注册
    public static final String URL_CHECK_REGISTER_URL = BASE_URL + "/user_user/check";
    //注册接口
    public static final String REGISTER_URL = BASE_URL + "/user_user/register";
    //登录接口
    public static final String LOGIN_URL = BASE_URL + "/user_user/login";
    //第三方登录
    public static final String LOGIN_3_URL = BASE_URL + "/user_user/quick";
    //绑定手机
    public static final String BIND_PHONE_URL = BASE_URL + "/user_user/bind";
    //上传推送token
    public static final String URL_UPLOAD_DEVICE_TOKEN_URL = BASE_URL + "/user_user/setpushtoken";

    //用户中心
    public static final String USER_ME_URL = BASE_URL + "/user_me";
    //查看喜欢的内容
    public static final String USER_LIKE_URL = BASE_URL + "/user_user/likes";

    //查看我的学籍
    public static final String USER_ME_SCHOOL_URL = BASE_URL + "/user_me/school";

    //用户信息
    public static final String USER_INFO_URL = BASE_URL + "/user_me";
    //我主页修改资料
    public static final String MODIFY_USER_DATA = USER_INFO_URL + "/changeinfo";

    //修改用户的学籍
    public static final String USER_ME_CHANGE_SCHOOL = BASE_URL + "/user_me/changeschool";
    //好友列表
    public static final String FRIENDS_LIST_URL = BASE_URL + "/user_friends/friends";

    //查看历史学校
    public static final String RECORD_SCHOOL_URL = BASE_URL + "/school/record";

    //更改用户头像等资料
    public static final String MODIFY_INFO_URL = BASE_URL + "/user_me/changeinfo";

    //更换背景
    public static final String USER_CHANGEBACKGROUND_URL = USER_ME_URL + "/changebackground";

    //新的赞
    public static final String NEWZAN_LIST_URL = BASE_URL + "/notify_dashboard/likes";
    //搜索用户
    public static final String SEARCH_USER_URL = BASE_URL + "/search_user/search";
    //视频内容
    public static final String KID_CONTENT_URL = BASE_URL + "/feed_content/";

    //私信列表
    public static final String PRIVACY_MSG_LIST_URL = BASE_URL + "/notify_message/";
    //个人中心关注
    public static final String USER_FOCUS_URL = BASE_URL + "/user_friends";
    //新的评论
    public static final String NEWCOMMENT_LIST_URL = BASE_URL + "/notify_dashboard/comments";
    //粉丝列表
    public static final String USER_FANS_URL = BASE_URL + "/notify_dashboard/fans";
    //视频点赞
    public static final String KID_CONTENT_LIKE = BASE_URL + "/feed_content/like";
    //搜索微博用户
    public static final String URL_SEARCH_WEIBO_USER = BASE_URL + "/search_user/weibo";
    //上传通讯录
    public static final String URL_UPLOAD_PHONE_CONTACTS = BASE_URL + "/search_user/contacts";
    //首页热门
    public static final String INDEX_HOT_URL = BASE_URL;

    //用户概况
    public static final String KID_DETAIL_URL = BASE_URL + "/user_user/overview";
    //分类内容
    public static final String CATEGORY_DETAIL_URL = BASE_URL + "/search_category/feed";
    //点赞列表
    public static final String KID_CONTENT_LIKE_LIST_URL = KID_CONTENT_URL + "likes";
    //取消点赞
    public static final String KID_CONTENT_UNLIKE = KID_CONTENT_URL + "unlike";
    //评论
    public static final String KID_CONTENT_COMMENT_URL = KID_CONTENT_URL + "comment";
    //评论列表
    public static final String KID_CONTENT_COMMENT_MORE_URL = KID_CONTENT_URL + "comments";
    //回复其他用户的评论
    public static final String KID_CONTENT_COMMENT_REPLY_URL = KID_CONTENT_URL + "reply";
    //举报视频
    public static final String KID_CONTENT_COMPLAIN_URL = BASE_URL + "/feed_report";
    //黑名单相关
    public static final String BLACK_NAME_URL = BASE_URL + "/user_friends/blocked";
    /**
     * Removes a user from the block list. The list itself is read from BLACK_NAME_URL above, and
     * blocking goes through KID_CONTENT_DEFRIEND_URL further down; all three sit under
     * /user_friends.
     */
    public static final String DEL_BLACK_NAME_URL = BASE_URL + "/user_friends/unblock";
    //举报用户
    public static final String COMPLAIN_USER_URL = BASE_URL + "/user_report";
    //消息中心
    public static final String MSG_HOME_URL = BASE_URL + "/notify_dashboard";
    //直接浇水
    public static final String BUY_WATER_URL = BASE_URL + "/reward_reward/watering";
    //关注
    public static final String MINE_FRIENDS_FELLOW_URL = BASE_URL + "/user_friends/follow";
    //取消关注
    public static final String MINE_FRIENDS_UNFELLOW_URL = BASE_URL + "/user_friends/unfollow";
    //关注新粉丝
    public static final String NEWFANS_ATTENTION_URL = BASE_URL + "/user_friends/follow";
    //搜索分享
    public static final String SEARCH_SHARE_URL = BASE_URL + "/search_share";
    //搜索话题
    public static final String SEARCH_TAG_URL = BASE_URL + "/search_topic/search";
    //学校搜索与学校内容
    public static final String SEARCH_SCHOOL_URL = BASE_URL + "/school/search";
    /**
     * School content feed, paired with SEARCH_SCHOOL_URL just above. Both sit under /school next
     * to RECORD_SCHOOL_URL, the school history address.
     */
    public static final String SEARCH_SCHOOL_DETAIL_URL = BASE_URL + "/school/feed";
    /**
     * Same text as SEARCH_SCHOOL_URL. As equal compile-time constants, both are one interned
     * String, so either name behaves identically, even when compared with ==.
     */
    public static final String SCHOOL_SEARCH_URL = BASE_URL + "/school/search";
    /**
     * School type list under /school. It is separate from the student type address under /config,
     * which both CHANGE_TYPE_URL and NEW_SCHOOL_TYPE_URL resolve to.
     */
    public static final String SCHOOL_TYPE_URL = BASE_URL + "/school/type";
    //通知
    public static final String NOTIFICATION_LIST_URL = BASE_URL + "/notify_dashboard/announcement";
    /**
     * The detail address is its own top-level path, not under /notify_dashboard like the list
     * above. It keeps the capital A exactly as written, since the server may match paths
     * case-sensitively.
     */
    public static final String NOTIFICATION_DETAIL_URL = BASE_URL + "/notify_Announcement";
    //新的粉丝
    public static final String NEWFANS_LIST_URL = BASE_URL + "/notify_dashboard/fans";
    //删除视频
    public static final String KID_CONTENT_DELETE_URL = KID_CONTENT_URL + "delete";
    //更新设备推送cid
    public static final String GETUI_CID_UPLOAD_URL = BASE_URL + "/user_user/setpushtoken";
    //屏蔽用户
    public static final String KID_CONTENT_DEFRIEND_URL = BASE_URL + "/user_friends/block";
    //上传图片
    public static final String UPLOAD_IAMGE_URL = BASE_URL + "/upload/img";
    //获取七牛上传token
    public static final String QINIU_TOKEN = BASE_URL + "/utils_qiniu/gettoken";
    //新的@
    public static final String NEWAT_LIST_URL = BASE_URL + "/notify_dashboard/at";
    //浇水余额
    public static final String WATERING_BALANCE_URL = BASE_URL + "/reward_reward/balance";
    //商品
    public static final String BUY_WATER_ITEM_URL = BASE_URL + "/mall_item";
    //赠送金币
    public static final String BUY_GOLD_URL = BASE_URL + "/reward_reward/give";
    //生成订单
    public static final String MAKE_ORDER_URL = BASE_URL + "/mall_order/generate";
    //订单历史
    public static final String MALL_ORDER_HISTORY_URL = BASE_URL + "/mall_order/history";
    //查看账户流水。
    public static final String CHARD_ACCOUNT_DETAIL_URL = BASE_URL + "/reward_orchard/account";
    /**
     * Gold-account counterpart of the orchard account history above: CHARD_ACCOUNT_DETAIL_URL is
     * BASE_URL + "/reward_orchard/account" and this one is BASE_URL + "/reward_gold/account". The
     * same orchard/gold pairing repeats for the bind and withdraw addresses.
     */
    public static final String CHARD_ACCOUNT_GOLD_DETAIL_URL = BASE_URL + "/reward_gold/account";
    //绑定支付宝账号
    public static final String BIND_ZHIFUBAO_ACCOUNT_URL = BASE_URL + "/reward_orchard/bind";
    /**
     * Gold version of the Alipay binding just above. GOLD_CASH_CHECK_URL further down checks
     * whether that binding exists, under the same /reward_gold root.
     */
    public static final String BIND_ZHIFUBAO_GOLD_ACCOUNT_URL = BASE_URL + "/reward_gold/bind";
    //修改用户的学类
    public static final String CHANGE_TYPE_URL = BASE_URL + "/config/student_type";
    //获取提现记录
    public static final String CASH_RECORD_URL = BASE_URL + "/mall_withdraw";
    //视频排行
    public static final String VIDEO_PAIHANG_URL = BASE_URL + "/reward_rank/feed";
    //金币首页
    public static final String GOLD_HOME_URL = BASE_URL + "/reward_gold";
    //获取赠送金币数
    public static final String GET_ZENG_GOLD_NUM_URL = BASE_URL + "/gift/gold";
    //商品列表
    public static final String BUY_GOLD_ITEM_URL = BASE_URL + "/mall_item/list";
    //获取赠送水滴数
    public static final String GET_ZENG_WATER_NUM_URL = BASE_URL + "/gift/water";
    //查看个人余额
    public static final String GOLD_BALANCE_URL = BASE_URL + "/reward_reward/account";
    //检测是否绑定支付宝
    public static final String GOLD_CASH_CHECK_URL = BASE_URL + "/reward_gold/check";
    //排行榜
    public static final String WATER_LIST_URL = BASE_URL + "/reward_rank";
    //金币排行
    public static final String GOLD_LIST_URL = BASE_URL + "/reward_rank/list";
    //新的金币通知
    public static final String NEW_GOLD_URL = BASE_URL + "/notify_dashboard/gold";
    //新的水滴
    public static final String NEW_WATER_URL = BASE_URL + "/notify_dashboard/reward";
    //私信聊天信息
    public static final String PRIVACY_MSG_DETAIL_URL = BASE_URL + "/notify_message/chatting";
    //发送私信
    public static final String PRIVACY_MSG_SEND_URL = BASE_URL + "/notify_message/send";
    //获取发布配置信息
    public static final String PUBLISH_CONFIG_URL = BASE_URL + "/config/index_publish";
    //验证原手机号
    public static final String VERIFY_OLD_PHONE_URL = BASE_URL + "/user_phone/validate";
    //获取验证码接口
    public static final String REQUEST_OLD_VERIFYCODE = BASE_URL + "/user_phone/code";
    //更换手机号
    public static final String CHANGE_PHONE_URL = BASE_URL + "/user_phone/change";
    //原手机号信息
    public static final String OLD_PHONE_INFO_URL = BASE_URL + "/user_phone";
    //反馈处理
    public static final String ADVICE_GICEN_URL = BASE_URL + "/support";
    //城市列表
    public static final String AREA_LIST_URL = BASE_URL + "/utils_areacode";
    //我的果园
    public static final String GUOYUAN_HOME_URL = BASE_URL + "/reward_orchard";
    //提现接口
    public static final String WITHDRAW_DETAIL_URL = BASE_URL + "/reward_orchard/withdraw";
    //金币提现接口
    public static final String WITHDRAW_GOLD_DETAIL_URL = BASE_URL + "/reward_gold/withdraw";
    //设置
    public static final String REQUEST_SETTING_URL = BASE_URL + "/setting";
    //设置信息
    public static final String REQUEST_SETTING_INFO_URL = "http://api.app.example/setting/info";
    //弹幕发送
    public static final String SEND_DANMU_URL = BASE_URL + "/feed_content/barrage";
    /**
     * Built from BASE_URL rather than KID_CONTENT_URL, so it resolves to a top-level /feed_reduce
     * path outside /feed_content.
     */
    public static final String KID_CONTENT_REDUCE_URL = BASE_URL + "/feed_reduce";
    // 发布可见范围
    public static final String RELEASE_AUTH_URL = BASE_URL + "/feed_publish/visible";
    // 上传发布
    public static final String RELEASE_SUBMIT_URL = BASE_URL + "/feed_publish/publish";
    // 获取标签
    public static final String RELEASE_TAG_URL = BASE_URL + "/feed_publish/tags";
    // 搜索标签
    public static final String RELEASE_TAG_SEARCH_URL = BASE_URL + "/search_tag/search";
    // 视频获得金币排行
    public static final String VIDEO_GOLD_PAIHANG_URL = BASE_URL + "/reward_rank/video";
    // 学生类型
    public static final String NEW_SCHOOL_TYPE_URL = BASE_URL + "/config/student_type";
    //首页分类获取
    public static final String CONFIG_CATEGORY_URL = BASE_URL + "/config/categories";
    //亲子关系
    public static final String KID_CONTENT_FOLLOW_URL = BASE_URL + "/follow_baby/follow";
    /**
     * Reverse of KID_CONTENT_FOLLOW_URL. Both live under /follow_baby, not under /user_friends,
     * where the general follow and unfollow addresses are.
     */
    public static final String KID_CONTENT_UN_FOLLOW_URL = BASE_URL + "/follow_baby/unfollow";
    /**
     * Spelled as BASE_URL + "/feed_content/visibility", which is the same text that
     * KID_CONTENT_URL + "visibility" would produce.
     */
    public static final String KID_CONTENT_VISIBILITY_URL = BASE_URL + "/feed_content/visibility";

}
