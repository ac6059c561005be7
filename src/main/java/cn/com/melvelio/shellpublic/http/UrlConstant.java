/*
 * Builds the absolute addresses the app calls and chooses one of three environments from the API
 * switch stored in ConfigPreferences. REST paths are appended to an API base, web pages to one of
 * two H5 bases, and images use a separate picture base. Nothing is cached: every getter reads the
 * switch again, so a changed switch takes effect on the next call on any instance.
 */
package cn.com.melvelio.shellpublic.http;

import cn.com.melvelio.shellpublic.module.MyApplication;
import cn.com.melvelio.shellpublic.util.ConfigPreferences;

public class UrlConstant {

    /**
     * The production API and picture bases can be overridden through JVM system properties, with
     * the built-in value used when a property is unset. They are read when an instance is
     * constructed, so each new UrlConstant picks up the current property value.
     */
    private String APIBASEURL_NORMAL = System.getProperty("apiBaseUrl", "https://8080.app.example");
    private String PICBASEURL_NORMAL = System.getProperty("picBaseUrl", "http://image.app.example");

    /**
     * Dev and test bases are fixed strings and ignore system properties.
     */
    private String APIBASEURL_DEV = "http://8080.dev.app.example";
    private String PICBASEURL_DEV = "http://image.dev.app.example";

    /**
     * Test is the fallback: any switch value other than "1" or "2" routes requests to these bases
     * rather than failing.
     */
    private String APIBASEURL_TEST = "http://8080.test.app.example";
    private String PICBASEURL_TEST = "http://image.test.app.example";

    //登录获取验证码
    private String VERIFY = "/user/getValidateCode";

    //注册
    private String REGISTER = "/user/register";

    //验证码登录
    private String QLOGIN = "/user/veryfyCodeLogin";

    //密码登录
    private String ALOGIN = "/user/passwordLogin";

    //身份证上传
    private String IDENTIFY = "/user/identification/save";

    //获取身份证信息
    private String GETIDENTIFY = "/user/identification/getItem";

    //修改简历
    private String UPDATERESUME = "/user/updateResume";

    //获取简历
    private String GETRESUME = "/user/getUserBaseInfo";

    //修改密码
    private String UPDATEPSD = "/user/modifyPwd";

    //验证短信验证码
    private String VERIFYSMS = "/user/verifyVerificationSMS";

    //重置密码
    private String RESETPSD = "/user/resetPwd";

    //兼职列表
    private String JOBLIST = "/parttime/info/getList";

    //兼职收藏列表
    private String JOBFAVLIST = "/parttime/favorite/getFavoriteList";

    //附近列表
    private String NEARJOBLIST = "/parttime/info/getNearby";

    //兼职搜索列表
    private String SEARCHJOBLIST = "/parttime/info/search";

    //文件上传
    private String UPLOAD = "/commons/ctrl-http/uploadFile";

    //地区数据获取
    private String AREADATA = "/dict/zone/getDict";

    //字典数据获取
    private String GETDICT = "/dict/getDict";

    //退出登录
    private String LOGOUT = "/user/logOut";

    //我的兼职
    private String MYJOB = "/parttime/relation/getJobList";

    //常见问题列表
    private String QUESTION = "/question/questionhelp/getQuestionHelpList";

    //提交反馈建议
    private String FEEDBACK = "/question/feedbacksuggest/saveFeedbackSuggest";

    //获取反馈建议列表
    private String FBHISTORY = "/question/feedbacksuggest/getMyFeedbackSuggestList";

    //反馈建议详情
    private String FBHISTORYCHHAT = "/question/feedbacksuggest/getDetailByFeedbackId";

    //判断是否完成个人资料
    private String INFOCOMPLETE = "/user/resumeCompleteJudge";

    //验证支付密码
    private String CHECKPAYPSD = "/user/paypassword/validatePwd";

    //修改支付密码
    private String UPDATEPAYPSD = "/user/paypassword/updatePwd";

    //获取消息
    private String INFO = "/newmessage/getList";

    //保存签到
    private String SIGN = "/parttime/sign/pub/sign";

    //兼职更新
    private String UPDATEMYJOB = "/parttime/relation/changeRelationState";

    //设置支付密码
    private String PAYPSDSET = "/user/paypassword/save";

    //设置密码
    private String SETPSD = "/user/paypassword/save";

    //重置支付密码
    private String GETPAYPSD = "/user/paypassword/resetPwd";

    //二维码处理
    private String QRCODE = "/qrCode/handle";

    //签到记录
    private String SIGNRECORD = "/parttime/sign/pub/getSigns";

    //支付列表
    private String PAYLIST = "/pay/order/getPayList";

    //分享
    private String GETSHARE = "/share/template/getShare";

    //提现
    private String WITHDRAW = "/pay/order/withdraw";

    //版本更新
    private String UPDATE = "/appVersion/checkUpdate";

    //轮播图
    private String BANNER = "/dict/menu/getList";

    //添加第三方推送
    private String ADDTHIRD = "/push/addThird";

    //获取会话ID
    private String DIALOGUEID = "/im/getDialoguleId";

    //获取兼职会话
    private String DIALOGUEID_PARTTIME = "/parttime/dialog/getDialog";

    //聊天记录
    private String CHATRECORD = "/im/getListBydialogule";

    //发送消息
    private String SENDMESSAGE = "/im/sendMsg";

    //消息详情
    private String MSGDETAIL = "/im/getMsgDetail";

    //设置消息已读
    private String READMSG = "/im/setReadByDialogule";

    //启动统计
    private String STARTUP = "/app/statistics/times/startup";

    //登录刷新
    private String REFRESHTOKEN = "/user/refreshLogin";

    //未读消息接口
    private String UNREADMSG = "/app/notice/getUnReadList";

    //设置消息已读
    private String READNOTICE = "/app/notice/setNoticeToRead";

    //我的-平台信息
    private String COMPANYINFO = "/platformInfo/getInfo";

    //兼职详情-我的收藏
    private String MYCOLLECT = "/parttime/info/getMyCollected";

    //兼职详情-添加收藏
    private String COLLECT = "/user/collect/saveCollect";

    //兼职详情-取消收藏
    private String DELETECOLLECT = "/user/collect/delCollect";

    //开通城市列表
    private String CITYLIST = "/establishCity/getEstablishCityList";

    //我的设置
    private String MYSET = "/parttime/favorite/getUserFavorite";

    //保存我的设置
    private String SAVEMYSET = "/parttime/favorite/saveFavorite";

    //我的在线任务
    private String MYONLINEJOB = "/onlinetask/take/getMyTakes";

    //在线任务列表
    private String ONLINEJOB = "/onlinetask/info/queryTasks";

    //在线任务详情
    private String ONLINEJOBDETAIL = "/onlinetask/info/getTaskInfo";

    //领取任务
    private String TAKEONLINEJOB = "/onlinetask/take/takeTask";

    //提交任务
    private String SUBMITONLINEJOB = "/onlinetask/submit/submitTask";

    //开工中的兼职
    private String ATTENDJOB = "/parttime/attendance/getWorkingParttimes";

    //考勤记录
    private String ATTENDRECORD = "/parttime/attendance/getAttendances";

    //考勤
    private String ATTEND = "/parttime/attendance/sign";

    //校验考勤范围
    private String CHECKRANGE = "/parttime/attendance/checkRange";

    //兼职签到
    private String SIGNJOB = "/parttime/relation/smsSignIn";

    //考勤日期
    private String ATTENDDATES = "/parttime/attendance/getAttendanceDates";

    /**
     * H5 bases end with a slash and their page paths below start without one, the reverse of the
     * API bases and REST paths, so plain concatenation always yields exactly one separator.
     */
    private String H5BASEURL_PUB_NORMAL = "https://5000.app.example/";
    private String H5BASEURL_BUS_NORMAL = "https://4000.app.example/";

    private String H5BASEURL_PUB_DEV = "http://5000.dev.app.example/";
    private String H5BASEURL_BUS_DEV = "http://4000.dev.app.example/";

    private String H5BASEURL_PUB_TEST = "http://5000.test.app.example/";
    private String H5BASEURL_BUS_TEST = "http://4000.test.app.example/";

    /**
     * AGREEEMENT has no trailing slash, so getAGREEEMENT gives a complete page address rather than
     * a prefix.
     */
    private String AGREEEMENT = "useAgreement";
    /**
     * Page paths ending in a slash make the getter's result a prefix, and anything appended to it
     * becomes a further path segment.
     */
    private String JOBDETAIL = "jobs/jobDetail/";
    private String CJOBDETAIL = "jobs/jobDetail/collectedJob/";
    private String INFODETAIL = "news/detail/";
    private String QUESTIONDETAIL = "helpfeedback/help/helpcon/";
    private String MYJOBDETAIL = "my/jobDetail/";
    /**
     * DOWNLOAD_BUS and DOWNLOAD_PUB hold the same text and differ only in which H5 base their
     * getters prepend.
     */
    private String DOWNLOAD_BUS = "download";
    private String DOWNLOAD_PUB = "download";


    //环境开关："1" 正式，"2" 开发，其他为测试
    public String isNoraml() {
        // Reads preferences through the application context on each call, so it needs no Context
        // argument and always reflects the latest saved value.
        return ConfigPreferences.getInstance(MyApplication.getContext()).getApiSwitch();
    }


    /**
     * Calls isNoraml up to twice, each a fresh preferences read; with the switch "2" the first
     * test fails and the second picks the dev base, so getREGISTER then returns that base followed
     * by /user/register.
     */
    private String getAPIBASEURL() {
        return isNoraml().equals("1") ? APIBASEURL_NORMAL : isNoraml().equals("2") ? APIBASEURL_DEV : APIBASEURL_TEST;
    }

    /**
     * Uses the same three-way choice as the API base but over the picture bases; no path is
     * appended, so callers add their own.
     */
    public String getPICBASEURL() {
        return isNoraml().equals("1") ? PICBASEURL_NORMAL : isNoraml().equals("2") ? PICBASEURL_DEV : PICBASEURL_TEST;
    }

    /**
     * Each REST getter concatenates getAPIBASEURL with its path field at call time, so the result
     * follows the current switch and not the one at construction.
     */
    public String getVERIFY() {
        return getAPIBASEURL() + VERIFY;
    }

    public String getREGISTER() {
        return getAPIBASEURL() + REGISTER;
    }

    public String getQLOGIN() {
        return getAPIBASEURL() + QLOGIN;
    }

    public String getALOGIN() {
        return getAPIBASEURL() + ALOGIN;
    }

    public String getIDENTIFY() {
        return getAPIBASEURL() + IDENTIFY;
    }

    public String getGETIDENTIFY() {
        return getAPIBASEURL() + GETIDENTIFY;
    }

    public String getUPDATERESUME() {
        return getAPIBASEURL() + UPDATERESUME;
    }

    public String getGETRESUME() {
        return getAPIBASEURL() + GETRESUME;
    }

    public String getUPDATEPSD() {
        return getAPIBASEURL() + UPDATEPSD;
    }

    public String getVERIFYSMS() {
        return getAPIBASEURL() + VERIFYSMS;
    }

    public String getRESETPSD() {
        return getAPIBASEURL() + RESETPSD;
    }

    public String getJOBLIST() {
        return getAPIBASEURL() + JOBLIST;
    }

    public String getJOBFAVLIST() {
        return getAPIBASEURL() + JOBFAVLIST;
    }

    public String getNEARJOBLIST() {
        return getAPIBASEURL() + NEARJOBLIST;
    }

    public String getSEARCHJOBLIST() {
        return getAPIBASEURL() + SEARCHJOBLIST;
    }

    /**
     * UploadHelper posts its multipart files to this address.
     */
    public String getUPLOAD() {
        return getAPIBASEURL() + UPLOAD;
    }

    public String getAREADATA() {
        return getAPIBASEURL() + AREADATA;
    }

    public String getGETDICT() {
        return getAPIBASEURL() + GETDICT;
    }

    public String getLOGOUT() {
        return getAPIBASEURL() + LOGOUT;
    }

    public String getMYJOB() {
        return getAPIBASEURL() + MYJOB;
    }

    public String getQUESTION() {
        return getAPIBASEURL() + QUESTION;
    }

    public String getFEEDBACK() {
        return getAPIBASEURL() + FEEDBACK;
    }

    public String getFBHISTORY() {
        return getAPIBASEURL() + FBHISTORY;
    }

    public String getFBHISTORYCHHAT() {
        return getAPIBASEURL() + FBHISTORYCHHAT;
    }

    public String getINFOCOMPLETE() {
        return getAPIBASEURL() + INFOCOMPLETE;
    }

    public String getCHECKPAYPSD() {
        return getAPIBASEURL() + CHECKPAYPSD;
    }

    public String getUPDATEPAYPSD() {
        return getAPIBASEURL() + UPDATEPAYPSD;
    }

    public String getINFO() {
        return getAPIBASEURL() + INFO;
    }

    public String getSIGN() {
        return getAPIBASEURL() + SIGN;
    }

    public String getUPDATEMYJOB() {
        return getAPIBASEURL() + UPDATEMYJOB;
    }

    /**
     * PAYPSDSET and SETPSD hold the same path, so getPAYPSDSET and getSETPSD return the same
     * address.
     */
    public String getPAYPSDSET() {
        return getAPIBASEURL() + PAYPSDSET;
    }

    public String getSETPSD() {
        return getAPIBASEURL() + SETPSD;
    }

    public String getGETPAYPSD() {
        return getAPIBASEURL() + GETPAYPSD;
    }

    public String getQRCODE() {
        return getAPIBASEURL() + QRCODE;
    }

    public String getSIGNRECORD() {
        return getAPIBASEURL() + SIGNRECORD;
    }

    public String getPAYLIST() {
        return getAPIBASEURL() + PAYLIST;
    }

    public String getGETSHARE() {
        return getAPIBASEURL() + GETSHARE;
    }

    public String getWITHDRAW() {
        return getAPIBASEURL() + WITHDRAW;
    }

    public String getUPDATE() {
        return getAPIBASEURL() + UPDATE;
    }

    public String getBANNER() {
        return getAPIBASEURL() + BANNER;
    }

    public String getADDTHIRD() {
        return getAPIBASEURL() + ADDTHIRD;
    }

    /**
     * The generic dialogue endpoint under /im and the part-time one under /parttime/dialog are
     * separate addresses on the same base.
     */
    public String getDIALOGUEID() {
        return getAPIBASEURL() + DIALOGUEID;
    }

    public String getDIALOGUEID_PARTTIME() {
        return getAPIBASEURL() + DIALOGUEID_PARTTIME;
    }

    public String getCHATRECORD() {
        return getAPIBASEURL() + CHATRECORD;
    }

    public String getSENDMESSAGE() {
        return getAPIBASEURL() + SENDMESSAGE;
    }

    public String getMSGDETAIL() {
        return getAPIBASEURL() + MSGDETAIL;
    }

    public String getREADMSG() {
        return getAPIBASEURL() + READMSG;
    }

    public String getSTARTUP() {
        return getAPIBASEURL() + STARTUP;
    }

    public String getREFRESHTOKEN() {
        return getAPIBASEURL() + REFRESHTOKEN;
    }

    public String getUNREADMSG() {
        return getAPIBASEURL() + UNREADMSG;
    }

    public String getREADNOTICE() {
        return getAPIBASEURL() + READNOTICE;
    }

    public String getCOMPANYINFO() {
        return getAPIBASEURL() + COMPANYINFO;
    }

    public String getMYCOLLECT() {
        return getAPIBASEURL() + MYCOLLECT;
    }

    public String getCOLLECT() {
        return getAPIBASEURL() + COLLECT;
    }

    public String getDELETECOLLECT() {
        return getAPIBASEURL() + DELETECOLLECT;
    }

    public String getCITYLIST() {
        return getAPIBASEURL() + CITYLIST;
    }

    public String getMYSET() {
        return getAPIBASEURL() + MYSET;
    }

    public String getSAVEMYSET() {
        return getAPIBASEURL() + SAVEMYSET;
    }

    public String getMYONLINEJOB() {
        return getAPIBASEURL() + MYONLINEJOB;
    }

    public String getONLINEJOB() {
        return getAPIBASEURL() + ONLINEJOB;
    }

    public String getONLINEJOBDETAIL() {
        return getAPIBASEURL() + ONLINEJOBDETAIL;
    }

    public String getTAKEONLINEJOB() {
        return getAPIBASEURL() + TAKEONLINEJOB;
    }

    public String getSUBMITONLINEJOB() {
        return getAPIBASEURL() + SUBMITONLINEJOB;
    }

    public String getATTENDJOB() {
        return getAPIBASEURL() + ATTENDJOB;
    }

    public String getATTENDRECORD() {
        return getAPIBASEURL() + ATTENDRECORD;
    }

    public String getATTEND() {
        return getAPIBASEURL() + ATTEND;
    }

    public String getCHECKRANGE() {
        return getAPIBASEURL() + CHECKRANGE;
    }

    public String getSIGNJOB() {
        return getAPIBASEURL() + SIGNJOB;
    }

    /**
     * A new endpoint follows the same pattern: a path field starting with a slash and a getter
     * that prefixes it with getAPIBASEURL.
     */
    public String getATTENDDATES() {
        return getAPIBASEURL() + ATTENDDATES;
    }

    /**
     * Mirrors getAPIBASEURL for the public web base; with the switch "1" it returns the production
     * public base, otherwise the dev or test one.
     */
    public String getH5BASEURLPUB() {
        return isNoraml().equals("1") ? H5BASEURL_PUB_NORMAL : isNoraml().equals("2") ? H5BASEURL_PUB_DEV : H5BASEURL_PUB_TEST;
    }

    /**
     * Only getDownloadBus builds on the business web base; every other page getter uses the public
     * base.
     */
    public String getH5BASEURLBUS() {
        return isNoraml().equals("1") ? H5BASEURL_BUS_NORMAL : isNoraml().equals("2") ? H5BASEURL_BUS_DEV : H5BASEURL_BUS_TEST;
    }

    /**
     * Page getters join the public H5 base and a relative path; with the switch "3", for example,
     * getAGREEEMENT gives the test public base followed by useAgreement.
     */
    public String getAGREEEMENT() {
        return getH5BASEURLPUB() + AGREEEMENT;
    }

    public String getJOBDETAIL() {
        return getH5BASEURLPUB() + JOBDETAIL;
    }

    /**
     * Shares the jobs/jobDetail/ prefix with getJOBDETAIL and adds collectedJob/ after it, again
     * ending in a slash.
     */
    public String getCJOBDETAIL() {
        return getH5BASEURLPUB() + CJOBDETAIL;
    }

    /**
     * getINFODETAIL, getQUESTIONDETAIL and getMYJOBDETAIL likewise return slash-terminated
     * prefixes on the public base.
     */
    public String getINFODETAIL() {
        return getH5BASEURLPUB() + INFODETAIL;
    }

    public String getQUESTIONDETAIL() {
        return getH5BASEURLPUB() + QUESTIONDETAIL;
    }

    public String getMYJOBDETAIL() {
        return getH5BASEURLPUB() + MYJOBDETAIL;
    }

    /**
     * Uses the same relative path as getDownloadPub on the business base, so the two addresses
     * differ only in their base.
     */
    public String getDownloadBus() {
        return getH5BASEURLBUS() + DOWNLOAD_BUS;
    }

    public String getDownloadPub() {
        return getH5BASEURLPUB() + DOWNLOAD_PUB;
    }
}
