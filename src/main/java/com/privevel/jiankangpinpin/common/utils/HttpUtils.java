/*
 * Holds the server addresses the client uses, each as a public static String field of one class,
 * grouped by feature with Chinese section comments. Most values are built at class initialization
 * by appending a path to BASE_URL. The upload and video-list addresses come from their own system
 * properties, JPYSURL uses a fixed host, and the live-room shop fields are copied from
 * BASE_URL_LIVE_ROOM. The joins run once, top to bottom, when the class is first loaded, so the
 * base values must be set before any field of this class is read. Some fields share the same path
 * under different names, such as AGENTGETAGENTLIST and GETAGENTLIST, or LIVEOPENLIVE and
 * LIVEOPENLIVETWO, and editing one of them leaves the other unchanged.
 */
package com.privevel.jiankangpinpin.common.utils;

/**
 * Declares no methods and no constructor, and every field is public, static and non-final, so any
 * code can read or reassign them. Assigning a new value changes only that one field: strings
 * already built from it at class initialization keep the old text.
 */
public class HttpUtils {
    public static String BASE_URL = System.getProperty("jkpp.base.url", "https://api.health-live.example");

    //  私信聊天直播间地址········
    public static String BASE_URL_LIVE_ROOM = "";

    //------------通用----------------
    //添加作品上传
    public static String COMMONUPLOAD = BASE_URL + "/api/version002/common/upload";
    //获取商家商品--商家下单分佣（首页进入）
    public static String WEBPAGEURL = BASE_URL + "/jkpph5/#/pages/dealer/DealerUser/DealerUser";
    //商家类型
    public static String COMMONGETTYPECOUNT = BASE_URL + "/api/version002/common/getTypeCount";
    //获取通知总数
    public static String COMMONGETSTATUSCOUNT = BASE_URL + "/api/version002/common/getStatusCount";
    //启动图
    public static String GETAPPLAUNCHPAGESTATUS = BASE_URL + "/api/version002/appsetting/getAppLaunchPageStatus";
    /**
     * Uses the appsetting group. APPADVIMG further down ends in the same "getAppStartImg" segment
     * but sits under androidapi, so the two are different endpoints, and callers must choose the
     * field whose group fits the request.
     */
    public static String GETAPPSTARTIMG = BASE_URL + "/api/version002/appsetting/getAppStartImg";
    /**
     * Points to a web page, not an API. Everything after "#" is a fragment, which browsers keep on
     * the client and do not send to the server, so a route added after "#/" is handled by the
     * page's own script.
     */
    public static String HEADLINE_NEWS = BASE_URL + "/toutiao/#/";

    //-------------地址管理--------------------
    //商家获取用户详情地址
    public static String ADDRESSGETUSERINFO = BASE_URL + "/api/version002/address/getUserInfo";
    //----------启动图页面链接------------
    public static String APPSETTINGGETANDROIDJUMPURL = BASE_URL + "/api/version002/appsetting/getAndroidJumpUrl";

    //----------代理-个人----------------
    //首页（我的用户）
    public static String MYUSERURL = "";
    //首页（我的商城）
    public static String MYSHOPURL = "";
    //首页（我的收益）
    public static String MYPROFIT = "";


    //-------------login------------
    //发送验证码
    public static String EMSSEND = BASE_URL + "/api/version002/sms/send";
    //校验验证码
    public static String SMSCHECK = BASE_URL + "/api/version002/sms/check";
    //用户忘记密码
    public static String USERRESETPWD = BASE_URL + "/api/version002/user/resetpwd";
    //用户注册
    public static String REGISTER = BASE_URL + "/api/version002/user/register";
    //用户登录
    public static String LOGIN_URL = BASE_URL + "/api/version002/user/login";
    //发送手机短信登录
    public static String MOBILELOGIN = BASE_URL + "/api/version002/user/mobilelogin";


    //------直播首页-------------------
    // 竖屏首页--直播列表
    public static String GETPROGRAMLIST = BASE_URL + "/api/version002/live/getLiveList";
    //横屏首页--直播列表
    public static String GETWORKSLIVELIST = BASE_URL + "/api/version002/live/getWorksLiveList";
    //用户获取直播权限
    public static String LIVEQUALIFICATION = BASE_URL + "/api/version002/live/liveQualification";
    // 主播详情
    public static String USERINFO = BASE_URL + "/api/version002/user/index";

    //------直播-私信
    //关注取关
    public static String USER_FOCUS_URL = BASE_URL + "/api/version002/User/followUser";


    //---------个人中心---------------
    //退出登录
    public static String USERLOGOUT = BASE_URL + "/api/version002/user/logout";
    //直播类型
    public static String APPSETTINGGETLIVETYPE = BASE_URL + "/api/version002/appsetting/getLivetype";
    //用户成为公司资质
    public static String COMPANYMERCHANTQUALIFICATION = BASE_URL + "/api/version002/company/companyQualification";
    //用户成为代理
    public static String AGENTQUALIFICATION = BASE_URL + "/api/version002/agent/agentQualification";
    //用户成为商家权限
    public static String MERCHANT = BASE_URL + "/api/version002/merchant/merchantQualification";
    //用户切换身份
    public static String USERSWITCHROLE = BASE_URL + "/api/version002/user/switchRole";
    //用户绑定查询微信获取openid接口
    public static String BANDUSEROPENID = BASE_URL + "/api/version002/user/bandUserOpenid";

    //----------代理-------------
    //代理添加合作商，搜索用户列表，商家从直播间点进来列表
    public static String AGENTGETAGENTLIST = BASE_URL + "/api/version002/agent/getAgentList";
    //获取代理所邀请的旗下合作商
    public static String GETAGENTLIST = BASE_URL + "/api/version002/agent/getAgentList";
    //代理搜索合作商
    public static String SEARCHAGENTLIST = BASE_URL + "/api/version002/agent/searchAgentList";
    //代理添加合作商
    public static String GETAGENTSONLIST = BASE_URL + "/api/version002/cooperate/getAgentSonList";

    //---------公告------
    //公告用户二级公告列表
    public static String NOTICEMYMERCHANTUSERLIST = BASE_URL + "/api/version002/notice/MyMerchantUserList";
    //添加公告
    public static String NOTICEADDNOTICE = BASE_URL + "/api/version002/notice/AddNotice";
    //用户公告列表
    public static String NOTICEMYLIST = BASE_URL + "/api/version002/notice/MyList";
    //平台获取公告列表
    public static String NOTICELIST = BASE_URL + "/api/version002/notice/List";
    //公告详情
    public static String NOTICENOTICEINFO = BASE_URL + "/api/version002/notice/NoticeInfo";


    //-------------------商家-------------------------
    //首页（当前在线、总观看次数）
    public static String MERCHANTLIVENUM = BASE_URL + "/api/version002/merchant/getMerchantUserNum";
    //首页（操作接单）
    public static String UPDATEMERCHANTAGENTSTATUS = BASE_URL + "/api/version002/merchant/updateMerchantAgentStatus";
    //添加直播代理团队
    public static String MERCHANTADDLIVEAGENTGROUP = BASE_URL + "/api/version002/merchant/addLiveAgentGroup";
    //删除直播平台代理
    public static String MERCHANTDELLIVEAGENTGROUP = BASE_URL + "/api/version002/merchant/delLiveAgentGroup";
    //商家已开通直播列表
    public static String GETMERCHANTLIST = BASE_URL + "/api/version002/merchant/getMerchantList";


    //---------------直播接口
    //开启直播
    public static String LIVEOPENLIVE = BASE_URL + "/api/version002/live/openLive";
    //获取我的直播间
    public static String LIVEGETMYLIVEINFO = BASE_URL + "/api/version002/live/getMyLiveInfo";
    //直播间详情
    public static String PUSH_LIVEINFO = BASE_URL + "/api/version002/live/getLiveinfo";
    //关闭直播
    public static String LIVECLOSELIVE = BASE_URL + "/api/version002/live/closeLive";
    //直播间评论
    public static String LIVEINSERTLIVECOMMENT = BASE_URL + "/api/version002/live/insertLiveComment";
    //直播间收藏观看直播index 判断直播间是否收藏
    public static String LIVECOLLECTLIVE = BASE_URL + "/api/version002/live/collectLive";
    //获取直播间人数
    public static String LIVEGETLIVEPERSONNUM = BASE_URL + "/api/version002/live/getLivePersonNum";
    //直播间详情商品
    public static String LIVEGETLIVEPRODUCTINFO = BASE_URL + "/api/version002/live/getLiveProductInfo";
    //操作直播间商品
    public static String LIVEUPDATEMYPRODUCTSTATUS = BASE_URL + "/api/version002/live/updateMyProductStatus";
    //包场禁言操作直播间状态
    public static String LIVEOPERALIVESTATUS = BASE_URL + "/api/version002/live/operaLiveStatus";
    //搜索直播间
    public static String LIVESEARCHLIVELIST = BASE_URL + "/api/version002/live/searchLiveList";
    //enterLive进入直播间
    public static String LIVEENTERLIVE = BASE_URL + "/api/version002/live/enterLive";
    //离开直播间
    public static String LIVEEXITLIVE = BASE_URL + "/api/version002/live/exitLive";
    //添加首页直播
    public static String LIVEINSERTLIVETOPAGE = BASE_URL + "/api/version002/live/insertLiveToPage";
    //删除直播
    public static String LIVEDELETELIVEINPAGE = BASE_URL + "/api/version002/live/deleteLiveInPage";
    //我的小店
    public static String MYXIAODIAN = "" + BASE_URL_LIVE_ROOM + "";
    //直播小店
    public static String ZHIBOSHOP = "" + BASE_URL_LIVE_ROOM + "";
    //商品详情
    public static String MYGOODITEM = "" + BASE_URL_LIVE_ROOM + "";
    /**
     * Like the other shop and course fields around it, this copies BASE_URL_LIVE_ROOM's value
     * once, when the class initializes, and BASE_URL_LIVE_ROOM is declared above these lines so it
     * is already set by then. Assigning BASE_URL_LIVE_ROOM later does not update this field, so
     * set it directly if it must change at run time.
     */
    public static String MYGOODITEMNEW = "" + BASE_URL_LIVE_ROOM + "";
    //课程详情
    public static String MYCOUREITEM = "" + BASE_URL_LIVE_ROOM + "";
    //接口链接
    public static String JKBRECHARGE = "" + BASE_URL_LIVE_ROOM + "";
    //创建直播间判断是否有密码
    public static String ISCHECKLIVEPASSWORD = BASE_URL + "/api/version002/live/isCheckLivePassword";
    //直播分类
    public static String LIVETYPELIST = BASE_URL + "/api/version002/live/getLiveCategoryList";
    //直播间开播判断是否有未签约商家并返回商家
    public static String GETCONTRACTMERCHANTLIST = BASE_URL + "/api/version002/live/getContractMerchantList";
    //开播 后修改扣金币
    public static String LIVEOPENLIVETWO = BASE_URL + "/api/version002/live/openLive";
    //商家开启活动修改金币
    public static String SETLIVEACTIVITYMONEY = BASE_URL + "/api/version002/live/setLiveActivityMoney";
    //获取连麦主播地址
    public static String LIVEGETLIVELINKMIC = BASE_URL + "/api/version002/live/getLiveLinkMic";
    //播放连麦主播地址
    public static String LIVELIVEPLAYTOUR = BASE_URL + "/api/version002/live/livePlayTour";


    //——----------------充值------------
    //用户充值金额
    public static String RECHARGE = "" + BASE_URL + "";

    //---------------礼物------------
    //获取礼物列表
    public static String LIVE_GIFT_LIST = BASE_URL + "/api/version002/gift/getGifts";
    //直播间送礼物
    public static String LIVE_SEND_GIFT = BASE_URL + "/api/version002/live/liveGiveGifts";
    //直播间点赞
    public static String LIVELIKELIVE = BASE_URL + "/api/version002/live/likeLive";
    //直播间添加商品
    public static String LIVEADDLIVEPRODUCT = BASE_URL + "/api/version002/live/addLiveproduct";
    //直播间获取商品详情
    public static String LIVEGETLIVEPRODUCTSINFO = BASE_URL + "/api/version002/live/getLiveProductsInfo";
    //操作直播间商品
    public static String LIVEUPDATEMYLIVEPRODUCTSTATUS = BASE_URL + "/api/version002/live/updateMyLiveProductStatus";

    /**
     * Built like its neighbours by appending a path under the live group to BASE_URL when the
     * class loads. It is a plain address string, and the request method and parameters are decided
     * by the code that sends to it.
     */
    public static String LIVELIVEPOBF = BASE_URL + "/api/version002/live/livePobf";
    //直播间扣费（结束）
    public static String LIVELIVEACTIVITYMONEY = BASE_URL + "/api/version002/live/liveActivityMoney";

    //直播回放
    public static String PLAYBACKGETPLAYBACKLIST = BASE_URL + "/api/version002/playback/getPlayBackList";
    //播放回放视频获取播放链接
    public static String PLAYBACKGETVODURL = BASE_URL + "/api/version002/playback/getVodUrl";
    //用户记录开启视频的访问记录
    public static String PLAYBACKRECORDLOOKLOG = BASE_URL + "/api/version002/video/recordLookLog";
    //操作回放点赞
    public static String PLAYBACKOPERAPLAYBACKLIKE = BASE_URL + "/api/version002/playback/operaPlaybackLike";
    //添加回放到个人首页
    public static String PLAYBACKADDPLAYBACKINFO = BASE_URL + "/api/version002/playback/addPlaybackInfo";
    //删除个人首页的回放
    public static String PLAYBACKDELPLAYBACKINFO = BASE_URL + "/api/version002/playback/delPlaybackInfo";

    //--------------------抽奖
    public static String CHOU_JIANG = "" + BASE_URL + "";

    //撤销抽奖
    public static String CANCEL_DRAW = BASE_URL + "/api/version002/video/cancelLottery";

    //---------------视频--作品---非直播
    //作品首页左侧 全部列表
    public static String VIDEOGETVIDEOLIST = BASE_URL + "/api/version002/Video/getVideoList";
    //作品首页左侧 关注列表
    public static String WORKSAPIGETFOLLOWVIDEOLIST = BASE_URL + "/api/version002/video/getFollowVideoList";
    //作品首页模糊搜索数据列表
    public static String VIDEOGETKEYWORDSVIDEOLIST = BASE_URL + "/api/version002/video/getKeywordsvideoList";
    //用户记录开启视频的访问记录
    public static String VIDEORECORDLOOKLOG = BASE_URL + "/api/version002/video/recordLookLog";
    //作品首页  获取商品信息
    public static String VIDEO_PRODUCT = BASE_URL + "/api/version002/video/getVieoProductInfo";
    //记录短视频观看时长
    public static String VIDEO_RECORD_TIME = BASE_URL + "/api/version002/video/shortVideoViewingTime";
    //查询全部的短视频观看时长
    public static String VIDEO_RECORD_TIME_ALL = BASE_URL + "/api/version002/video/totalTimeSpentViewingShortVideos";

    /**
     * 上传视频
     */
    public static String VIDEOCATEGORYLIST = BASE_URL + "/api/version002/Video/CategoryList";
    /**
     * The block comment above applies only to VIDEOCATEGORYLIST. This is the upload address from
     * the same group. Paths in this file use both "Video" and "video", and URI paths compare
     * case-sensitively, so keep each path's casing exactly as written when editing or copying one.
     */
    public static String VIDEOADDVIDEO = BASE_URL + "/api/version002/Video/addvideo";

    /**
     * 个人中心-代理商作品审核
     */
    //获取审核作品列表
    public static String VIDEOGETMERCHANTVIDEOLIST = BASE_URL + "/api/version002/Video/getMerchantVideoList";
    //后台作品审核操作
    public static String VIDEOOPERATEVIDEOCHECKSTATUS = BASE_URL + "/api/version002/Video/operateVideocheckstatus";
    //后台作品上架 下架 审核 等
    public static String VIDEOOPERATEVIDEOSTATUS = BASE_URL + "/api/version002/Video/operateVideostatus";

    /**
     * 个人中心-我的作品
     */
    //获取用户上传的作品
    public static String VIDEOGETMYVIDEOLIST = BASE_URL + "/api/version002/Video/getMyVideoList";
    //个人中心-我的作品详情
    public static String VIDEOGETVIDEOINFO = BASE_URL + "/api/version002/Video/getVideoInfo";
    //作品删除
    public static String VIDEODELVIDEO = BASE_URL + "/api/version002/Video/delVideo";

    /**
     * -----------------观看作品详情
     */
    //操作用户作品点赞
    public static String VIDEOOPERAWORKSLIKE = BASE_URL + "/api/version002/video/operaWorksLike";
    //关注作者
    public static String VIDEOOPERAWORKSFOLLOW = BASE_URL + "/api/version002/video/operaWorksFollow";
    //作品评论列表
    public static String VIDEOGETWORKCOMMENTLIST = BASE_URL + "/api/version002/Video/getWorkCommentList";
    //作品评论
    public static String VIDEOINSERTVIDEOCOMMENT = BASE_URL + "/api/version002/video/insertVideoComment";
    //作品评论回复
    public static String VIDEOREPLYWORKCOMMENT = BASE_URL + "/api/version002/Video/replyWorkComment";

    /**
     * 观看的时候作者主页
     */
    //观看视频作者主页
    public static String VIDEOWORKAUTHORCENTER = BASE_URL + "/api/version002/Video/workAuthorCenter";
    //观看作者主页作品列表
    public static String VIDEOGETAUTHORWORKLIST = BASE_URL + "/api/version002/Video/getAuthorWorkList";
    //作者主页关注搜索列表
    public static String VIDEOGETAUTHORFOLLOWLIST = BASE_URL + "/api/version002/video/getAuthorFollowList";
    //作者主页粉丝搜索列表
    public static String VIDEOGETAUTHORFANSLIST = BASE_URL + "/api/version002/video/getAuthorFansList";
    //视频置顶
    public static String VIDEOOPERAWORKTOPSTATUS = BASE_URL + "/api/version002/video/operaWorkTopStatus";
    //对用户的访问权限设置
    public static String VIDEOOPERAUSERWORKSACCESS = BASE_URL + "/api/version002/video/operaUserWorksAccess";

    /**
     * ---------------签约接口
     */
    //后台签约列表
    public static String CONTRACTGETCONTRACTCHECKLIST = BASE_URL + "/api/version002/contract/getContractCheckList";
    //	我的签约列表
    public static String CONTRACTGETCONTRACTLIST = BASE_URL + "/api/version002/contract/getContractList";
    //	通过签约审核
    public static String ADOPTCONTRACTCHECK = BASE_URL + "/api/version002/contract/adoptContractCheck";
    //	拒绝签约审核
    public static String REFUSECONTRACTCHECK = BASE_URL + "/api/version002/contract/refuseContractCheck";
    //	商家申请
    public static String MERCHANTAPPLY = BASE_URL + "/api/version002/contract/insertContractCheck";
    //	商家签约所需金额
    public static String MERCHANTSIGNPRICE = BASE_URL + "/api/version002/contract/getContractPrice";
    //平台获取签约数量，服务在线好评率，服务周期
    public static String GETPLATFORMCONTRACTCOUNT = BASE_URL + "/api/version002/contract/getPlatformContractcount";
    //平台获取一周订单交易
    public static String GETPLATFORMORDERCOUNT = BASE_URL + "/api/version002/contract/getPlatformOrdercount";
    //商家查看签约折扣信息
    public static String QUERYCONTRACTDISCOUNT = BASE_URL + "/api/version002/contract/queryContractDiscount";
    //添加签约折扣
    public static String CONTRACTINSERTINVITE = BASE_URL + "/api/version002/contract/insertInvite";
    //接受折扣
    public static String CONTRACTADOPTINVITE = BASE_URL + "/api/version002/contract/adoptInvite";
    //拒绝折扣
    public static String CONTRACTREFUSEINVITE = BASE_URL + "/api/version002/contract/refuseInvite";
    //撤销折扣
    public static String CONTRACTREVOKEINVITE = BASE_URL + "/api/version002/contract/revokeInvite";
    //撤销合作
    public static String CONTRACTREVOKECONTRACTCHECK = BASE_URL + "/api/version002/contract/revokeContractCheck";
    //签约记录
    public static String CONTRACTGETCONTRACTLOG = BASE_URL + "/api/version002/contract/getContractLog";
    //----------申请违约
    public static String CONTRACTINSERTSTOPCONTRACTCHECK = BASE_URL + "/api/version002/contract/insertStopContractCheck";


    /**
     * ----------------当前合作
     */
    //代理申请合作
    public static String INSERTCOOPERATECHECK = BASE_URL + "/api/version002/cooperate/insertCooperateCheck";
    //获取合作列表
    public static String GETCOOPERATELIST = BASE_URL + "/api/version002/cooperate/getCooperateList";
    //通过合作/修改提成
    public static String ADOPTCOOPERATE = BASE_URL + "/api/version002/cooperate/adoptCooperate";
    //拒绝合作
    public static String REFUSECOOPERATE = BASE_URL + "/api/version002/cooperate/refuseCooperate";
    //合作记录
    public static String GETCOOPERATELOG = BASE_URL + "/api/version002/cooperate/getCooperateLog";
    //申请违约
    public static String INSERTSTOPCOOPERATE = BASE_URL + "/api/version002/cooperate/insertStopCooperate";
    //撤销合作
    public static String REVOKECOOPERATE = BASE_URL + "/api/version002/cooperate/revokeCooperate";
    //	撤销合作违约
    public static String REVOKESTOPCOOPERATE = BASE_URL + "/api/version002/cooperate/revokeStopCooperate";
    //	通过合作违约
    public static String ADOPTSTOPCOOPERATE = BASE_URL + "/api/version002/cooperate/adoptStopCooperate";
    //	拒绝合作违约
    public static String REFUSESTOPCOOPERATE = BASE_URL + "/api/version002/cooperate/refuseStopCooperate";
    //	邀请合作
    public static String INSERTINVITE = BASE_URL + "/api/version002/cooperate/insertInvite";
    //	接受邀请
    public static String ADOPTINVITE = BASE_URL + "/api/version002/cooperate/adoptInvite";
    //	拒绝邀请
    public static String REFUSEINVITE = BASE_URL + "/api/version002/cooperate/refuseInvite";
    //撤销邀请
    public static String REVOKEINVITE = BASE_URL + "/api/version002/cooperate/revokeInvite";


    /**
     * ----------------个人信息
     */
    //个人信息获取
    public static String PERSONINFO = BASE_URL + "/api/version002/address/getUserInfo";

    /**
     * -------教师
     */
    //已开通的商家列表
    public static String TEACHERGETMERCHANT = BASE_URL + "/api/version002/merchant/getMerchantList";
    //已开通的商家列表-搜索
    public static String TEACHERGETMERCHANTSEARCH = BASE_URL + "/api/version002/merchant/searchMerchantList";
    //已抢单
    public static String GETOPERATORLIVELIST = BASE_URL + "/api/version002/merchant/getOperatorLivelist";
    //接单、停止接单
    public static String OPERATELIVEAGENTGROUP = BASE_URL + "/api/version002/merchant/operateLiveAgentGroup";
    //个人商品列表
    public static String GETSHOPGOODSIIST = BASE_URL + "/api/version002/personshop/getShopGoodsIist";
    //直播间商品列表
    public static String GETSHOPGOODSIISTONOPENLIVE = BASE_URL + "/api/version002/personshop/getShopGoodsIistOnOpenLive";
    //开启直播课程列表
    public static String GETSHOPCOURSEIISTONOPENLIVE = BASE_URL + "/api/version002/personshop/getShopCourseIistOnOpenLive";
    //个人主页课程列表
    public static String PERSONSHOPGETSHOPCOURSEIIST = BASE_URL + "/api/version002/personshop/getShopCourseIist";

    //获取未读消息数量
    public static String ARTICLEGETNOTTOWATCHNUM = BASE_URL + "/api/version002/article/getNotToWatchNum";

//-------------------------------------------------------------------
    //个人中心头像修改
    public static String MODIFY_PIC_URL = BASE_URL + "/api/version002/androidapi/avatar";
    //创建直播间
    public static String INSERLIVEINFO = BASE_URL + "/api/version002/androidapi/insertLiveInfo";
    //编辑直播间接口
    public static String EDITLIVEROOMINFO = BASE_URL + "/api/version002/androidapi/editLiveRoomInfo";
    //个人中心朋友圈背景
    public static String MODIFY_USERINFO_URL = BASE_URL + "/api/version002/androidapi/editUserInfo";
    //直播封面图上传
    public static String COVERPIC = BASE_URL + "/api/version002/androidapi/coverPicUpload";
    //点赞，zannum（首页）
    public static String LIKELIVE = BASE_URL + "/api/version002/androidapi/insertLikeLive";
    //首页是否设置了手机号
    public static String ISMOBILE = BASE_URL + "/api/version002/androidapi/issetMobile";
    //进入退出直播间接口（livenum）
    public static String ENTEREXITLIVE = BASE_URL + "/api/version002/androidapi/enterExitLive";
    //直播分类列表getLiveCategoryList——直播开播页
    public static String GETLIVECATEGORYLIST = BASE_URL + "/api/version002/androidapi/getLiveCategoryList";
    //是否开播过（没开播过显示创建直播间，开播过显示开播）
    public static String ISOPENLIVE = BASE_URL + "/api/version002/androidapi/isOpenLive";
    //获取直播间人数
    public static String PERSONNUM = BASE_URL + "/api/version002/androidapi/getLivePersonNum";
    //直播评论
    public static String LIVECOMMENT = BASE_URL + "/api/version002/androidapi/insertLiveComment";
    //选择Bi环境
    public static String JPYSURL = "https://env.config-service.example/api/version002/index/jpysDevSetUrl";
    //创建直播间判断是否有密码
    public static String CHECKLIVEPASSWORD = BASE_URL + "/api/version002/androidapi/isCheckLivePassword";
    //软件更新接口
    public static String UPDATEAPP = BASE_URL + "/api/version002/home/getNewVersionInfo";
    //直播回放列表
    public static String PLAYBACKLIST = BASE_URL + "/api/version002/playbackapi/getPlayBackList";
    //短视频上传到自己服务器外部 =>腾讯  formdata 上传视频
    public static String SHORT_UPLOAD_URL = System.getProperty("jkpp.upload.url", "https://upload.media-store.example/admin.php/uploadapi/save");
    //短视频地址从腾讯获取
    public static String SHORT_UPLOAD_LIST_URL = System.getProperty("jkpp.upload.list.url", "https://video.media-list.example/api/version002/video/list");
    //  短视频作品上传到自己服务器 insertWorkInfo
    public static String SHORT_UPLOAD_OUR_SERVER_URL = BASE_URL + "/api/version002/worksapi/insertWorkInfo";
    //点赞 取消点赞
    public static String VIDEO_LIKE_URL = BASE_URL + "/api/version002/worksapi/operaWorksLike";
    //短视频搜索列表
    public static String WORKLIST = BASE_URL + "/api/version002/worksapi/getWorkList";
    //短视频评论列表
    public static String WORKCOMMENTLIST = BASE_URL + "/api/version002/worksapi/getWorkCommentList";
    //短视频评论
    public static String WORKCOMMENT = BASE_URL + "/api/version002/worksapi/insertWorkComment";
    //评论回复
    public static String REPLYWORKCOMMENT = BASE_URL + "/api/version002/worksapi/replyWorkComment";
    //回复列表
    public static String COMMENTREPLYLIST = BASE_URL + "/api/version002/worksapi/getCommentReplyList";
    //观看视频作者主页
    public static String WORKAUTHORCENTER = BASE_URL + "/api/version002/worksapi/workAuthorCenter";
    //观看作者主页作品列表
    public static String AUTHORWORKLIST = BASE_URL + "/api/version002/worksapi/getAuthorWorkList";
    //启动页调转图
    public static String APPJUMPIMG = BASE_URL + "/api/version002/androidapi/getAppJumpImg";
    //启动页背景图
    public static String APPADVIMG = BASE_URL + "/api/version002/androidapi/getAppStartImg";
    //搜索页数据列表
    public static String KEYWORKS = BASE_URL + "/api/version002/worksapi/getKeyworksWorkList";
    //获取用户关注的数据列表
    public static String FOLLOWLIST = BASE_URL + "/api/version002/worksapi/getFollowWorkList";
    //聊天对象信息
    public static String CHATINFO = BASE_URL + "/api/version002/worksapi/getChatWithInfo";
    //退出登录
    public static String LOGOUT = BASE_URL + "/api/version002/androidapi/logout";
    //商品详情——直播间详情页面点击商品
    public static String LIVE_PRODUCT = BASE_URL + "/api/version002/androidapi/getProgramInfo";
    //公告列表
    public static String SYSTEM_NOTICE_LIST = BASE_URL + "/api/version002/noticeapi/getNoticeList";
    //公告详情
    public static String SYSTEM_NOTICE_DETAIL = BASE_URL + "/api/version002/noticeapi/getNoticeInfo";
    //主播专属商城
    public static String AUTHOR_SHOP = BASE_URL + "/YZBAPublic/index.html#/pages/user/StoreOpened/YSshopList";
    //测试
    public static String AUTHOR_TEST_SHOP = BASE_URL + "/yzbdev/iosYZBtest/index.html#/pages/user/StoreOpened/YSshopList";
    //短视频删除接口
    public static String DELETE_VIDEO = BASE_URL + "/api/version002/worksapi/deleteWorkInfo";
    //商品店铺申请页面
    public static String SHOP_APPLY = BASE_URL + "/YZBAPublic/index.html#/pages/user/StoreOpened/StoreOpened";
    //更新直播间信息
    public static String UPDATE_LIVE_INFO = BASE_URL + "/api/version002/androidapi/updateMyRoomInfo";
    //删除首页列表房间
    public static String DELETE_LIVE = BASE_URL + "/api/version002/androidapi/deleteRoomInPage";
    //添加首页列表房间
    public static String ADD_LIVE = BASE_URL + "/api/version002/androidapi/insertRoomToPage";
    //搜索直播间
    public static String SEARCH_LIVE = BASE_URL + "/api/version002/androidapi/searchRoomList";
    //记录打开的浏览时长
    public static String RECORD_LOOK_LOG = BASE_URL + "/api/version002/worksapi/recordLookLog";
    //商城列表
    public static String SHOP_LIST = BASE_URL + "/api/version002/androidapi/getPersonShopGoodsList";
    //技术视频列表
    public static String TEC_VIDEO_LIST = BASE_URL + "/api/version002/androidapi/getSfCourseList";
    //商城列表
    public static String MALL_LIST = BASE_URL + "/api/version002/androidapi/getYzbShopGoodsList";
    //商城商品列表
    public static String MALL_PRODUCT_LIST = BASE_URL + "/api/version002/personshop/getShopGoodsIist";
    // 推送：直播间隐藏或显示商品
    public static String IS_SHOW_PRODUCT = BASE_URL + "/api/version002/live/updateMyProductStatus";
    //商品展示详情 接口：getRoomProductInfo
    public static String PRODUCT_SHOW_DETAIL = BASE_URL + "/api/version002/androidapi/getRoomProductInfo";
    //隐藏显示直播间
    public static String SHOW_HIDE_LIVEROOM = BASE_URL + "/api/version002/androidapi/operaRoomStatus";

    //商品详情H5页面
    public static String SHOP_PRODUCT_TEST = BASE_URL + "/yzbdev/iosYZBtest/index.html?jump=class&type=";
    /**
     * Ends with an open "type=" parameter, so callers append the type value directly and it
     * becomes that parameter's value. Appended text must be URL-encoded, or characters such as "&"
     * or "#" would start a new parameter or a fragment. SHOP_PRODUCT_TEST above differs only in
     * the path in front of index.html, so both can take the same suffix.
     */
    public static String SHOP_PRODUCT = BASE_URL + "/YZBAPublic/index.html?jump=class&type=";
    //短视频置顶
    public static String TOP_VIDEO = BASE_URL + "/api/version002/worksapi/operaWorkTopStatus";

    //获取Vod播放地址
    public static String VOD_LIST = BASE_URL + "/api/version002/tencentlive/getVodUrl";

    //腾讯直播间获取转码文件地址
    public static String SAVE_VOD_LIST = BASE_URL + "/api/version002/playbackapi/getPlayBackList";
}
