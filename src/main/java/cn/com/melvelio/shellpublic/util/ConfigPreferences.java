/*
 * Keeps the signed-in user's token, a profile copy, first-run and payment-password flags, an API
 * switch and the chosen region in one SharedPreferences file named "config", reached through a
 * lazily created singleton. Login state is derived from the token alone: setToken starts a session
 * and clearUserInfo ends it. setUserInfo copies a ResumeModel into separate keys, and getUserInfo
 * rebuilds a new ResumeModel from them with per-key defaults. Writes use apply, so they reach disk
 * asynchronously but are visible at once to later reads of this same SharedPreferences.
 */
package cn.com.melvelio.shellpublic.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.melvelio.shellpublic.module.resume.ResumeModel;

public class ConfigPreferences {
    public static final String NAME = "config";
    /**
     * Built with the first Context passed to getInstance; contexts passed later are ignored.
     */
    private static ConfigPreferences instance;
    /**
     * Static, yet assigned in the constructor, which getInstance runs once.
     */
    private static SharedPreferences sp;
    private Context mContext;

    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERID = "userId";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_IDEN = "identity";
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_WX = "weixin";
    private static final String KEY_QQ = "qq";
    private static final String KEY_ISIDEN = "isRealName";
    private static final String KEY_IDCARD = "idcard";
    private static final String KEY_AGE = "age";
    private static final String KEY_SEX = "sexCode";
    private static final String KEY_BIR = "birthday";
    private static final String KEY_ADD = "addressNow";
    private static final String KEY_SCHOOL = "finishSchool";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_HEALTH = "isHealthCard";
    private static final String KEY_EVA = "evaluate";
    private static final String KEY_STATE = "state";
    private static final String KEY_COMPANY = "companyId";
    private static final String KEY_URL = "photoUrl";
    private static final String KEY_EDUS = "educations";
    private static final String KEY_SKILLS = "skills";
    private static final String KEY_INFOCOMPLETE = "infocomplete";
    private static final String KEY_FIRSTTIME = "isFirstTime";
    private static final String KEY_RESUMEPERCENT = "resumePercent";
    private static final String KEY_PAYPSD = "isSetPayPwd";
    private static final String KEY_PAYPSDTMEP = "paypsdTemp";
    private static final String KEY_APISWITCH = "apiSwitchs";
    private static final String KEY_PROVINCECODE = "provinceCode";
    private static final String KEY_CITY = "city";
    private static final String KEY_CITYCODE = "cityCode";

    private ConfigPreferences(Context context) {
        // The file is opened from the application context rather than the one passed in.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        mContext = context;
    }

    /**
     * Synchronized so that two threads making the first call do not build two instances.
     */
    public synchronized static ConfigPreferences getInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            instance = new ConfigPreferences(context);
            return instance;
        }
    }

    /**
     * Returns an empty string when no token is stored, which is how getIsLogin detects a
     * logged-out state.
     */
    public String getToken() {
        return sp.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        sp.edit().putString(KEY_TOKEN, token).apply();
    }

    public void setUserId(String userId) {
        sp.edit().putString(KEY_USERID, userId).apply();
    }

    public String getUserId() {
        return sp.getString(KEY_USERID, "");
    }

    public String getPhone() {
        return sp.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        sp.edit().putString(KEY_PHONE, phone).apply();
    }

    /**
     * Role lives under the "identity" key, which setUserInfo fills from getIdentity.
     */
    public String getRole() {
        return sp.getString(KEY_IDEN, "");
    }

    public void setRole(String role) {
        sp.edit().putString(KEY_IDEN, role).apply();
    }

    public String getName() {
        return sp.getString(KEY_NAME, "");
    }

    /**
     * Defaults to "18" when unset, while getUserInfo reads the same key with an empty default.
     */
    public String getAge() {
        return sp.getString(KEY_AGE, "18");
    }

    public String getIdCard() {
        return sp.getString(KEY_IDCARD, "");
    }

    /**
     * For example, after clearUserInfo the token is "" and this returns false, while after
     * setToken("abc") it returns true. setToken(null) removes the key, which also reads as logged
     * out.
     */
    public boolean getIsLogin() {
        return !sp.getString(KEY_TOKEN, "").equals("");
    }

    public String getHeadUrl() {
        return sp.getString(KEY_URL, "");
    }

    public String getSexCode() {
        return sp.getString(KEY_SEX, "");
    }

    /**
     * Code "2" maps to "女"; any other value, including the empty default, maps to "男".
     */
    public String getSex() {
        return getSexCode().equals("2") ? "女" : "男";
    }

    /**
     * Resets six keys: token and user id become empty, the completion and pay-password flags
     * become false, the percent becomes "0" and the dialog flag becomes true. Name, photo, phone,
     * region and other profile keys stay.
     */
    public void clearUserInfo() {
        sp.edit().putString(KEY_TOKEN, "").apply();
        sp.edit().putString(KEY_USERID, "").apply();
        sp.edit().putBoolean(KEY_INFOCOMPLETE, false).apply();
        sp.edit().putString(KEY_RESUMEPERCENT, "0").apply();
        sp.edit().putBoolean(KEY_PAYPSD, false).apply();
        sp.edit().putBoolean(KEY_PAYPSDTMEP, true).apply();
    }

    public void setUserInfo(ResumeModel resumeModel) {
        // Each line opens its own editor and applies it, so the fields are written one by one, not
        // as a single batch.
        sp.edit().putString(KEY_USERID, resumeModel.getUserId()).apply();
        sp.edit().putString(KEY_URL, resumeModel.getPhotoUrl()).apply();
        sp.edit().putString(KEY_NAME, resumeModel.getName()).apply();
        sp.edit().putString(KEY_SEX, resumeModel.getSexCode()).apply();
        sp.edit().putString(KEY_BIR, resumeModel.getBirthday()).apply();
        sp.edit().putString(KEY_IDEN, resumeModel.getIdentity()).apply();
        sp.edit().putString(KEY_SCHOOL, resumeModel.getFinishSchool()).apply();
        sp.edit().putString(KEY_ADD, resumeModel.getAddressNow()).apply();
        sp.edit().putString(KEY_HEIGHT, resumeModel.getHeight()).apply();
        sp.edit().putString(KEY_WEIGHT, resumeModel.getWeight()).apply();
        sp.edit().putString(KEY_HEALTH, resumeModel.getIsHealthCard()).apply();
        // The model's phone goes to the "mobile" key, not the "phone" key behind getPhone and
        // setPhone.
        sp.edit().putString(KEY_MOBILE, resumeModel.getPhone()).apply();
        sp.edit().putString(KEY_WX, resumeModel.getWeixin()).apply();
        sp.edit().putString(KEY_QQ, resumeModel.getQq()).apply();
        sp.edit().putString(KEY_EVA, resumeModel.getEvaluate()).apply();
        sp.edit().putString(KEY_STATE, resumeModel.getState()).apply();
        sp.edit().putString(KEY_COMPANY, resumeModel.getCompanyId()).apply();
        sp.edit().putString(KEY_ISIDEN, resumeModel.getIdentityStatus()).apply();
        sp.edit().putString(KEY_AGE, resumeModel.getAge()).apply();
        sp.edit().putString(KEY_IDCARD, resumeModel.getIdCard()).apply();
        sp.edit().putBoolean(KEY_PAYPSD, resumeModel.isSetPayPwd()).apply();
        sp.edit().putString(KEY_EDUS, resumeModel.getEducations()).apply();
        sp.edit().putString(KEY_SKILLS, resumeModel.getSkills()).apply();
        sp.edit().putBoolean(KEY_INFOCOMPLETE, resumeModel.isComplete()).apply();
        // Percent is stored as text, so 75 becomes "75", for getUserInfo to parse back.
        sp.edit().putString(KEY_RESUMEPERCENT, resumeModel.getCompletedPercent() + "").apply();
    }

    public ResumeModel getUserInfo() {
        ResumeModel resumeModel = new ResumeModel();
        resumeModel.setUserId(sp.getString(KEY_USERID, ""));
        resumeModel.setPhotoUrl(sp.getString(KEY_URL, ""));
        resumeModel.setName(sp.getString(KEY_NAME, ""));
        resumeModel.setSexCode(sp.getString(KEY_SEX, ""));
        resumeModel.setBirthday(sp.getString(KEY_BIR, ""));
        // Identity defaults to "0" here, while getRole defaults to "" for the same key.
        resumeModel.setIdentity(sp.getString(KEY_IDEN, "0"));
        resumeModel.setFinishSchool(sp.getString(KEY_SCHOOL, ""));
        resumeModel.setAddressNow(sp.getString(KEY_ADD, ""));
        resumeModel.setHeight(sp.getString(KEY_HEIGHT, ""));
        resumeModel.setWeight(sp.getString(KEY_WEIGHT, ""));
        resumeModel.setIsHealthCard(sp.getString(KEY_HEALTH, ""));
        resumeModel.setPhone(sp.getString(KEY_MOBILE, ""));
        resumeModel.setWeixin(sp.getString(KEY_WX, ""));
        resumeModel.setQq(sp.getString(KEY_QQ, ""));
        resumeModel.setEvaluate(sp.getString(KEY_EVA, ""));
        resumeModel.setState(sp.getString(KEY_STATE, ""));
        resumeModel.setCompanyId(sp.getString(KEY_COMPANY, ""));
        resumeModel.setIdentityStatus(sp.getString(KEY_ISIDEN, ""));
        resumeModel.setAge(sp.getString(KEY_AGE, ""));
        resumeModel.setIdCard(sp.getString(KEY_IDCARD, ""));
        resumeModel.setSetPayPwd(sp.getBoolean(KEY_PAYPSD, false));
        resumeModel.setEducations(sp.getString(KEY_EDUS, ""));
        resumeModel.setSkills(sp.getString(KEY_SKILLS, ""));
        resumeModel.setComplete(sp.getBoolean(KEY_INFOCOMPLETE, false));
        // Integer.parseInt throws NumberFormatException if the stored percent is not an integer
        // string.
        resumeModel.setCompletedPercent(Integer.parseInt(sp.getString(KEY_RESUMEPERCENT, "0")));
        return resumeModel;
    }

    public void setNotFirstTime() {
        sp.edit().putBoolean(KEY_FIRSTTIME, false).apply();
    }

    /**
     * Returns true until setNotFirstTime stores false; clearUserInfo leaves this flag alone.
     */
    public boolean isFirstTime() {
        return sp.getBoolean(KEY_FIRSTTIME, true);
    }

    public void setInfoComplete(boolean complete) {
        sp.edit().putBoolean(KEY_INFOCOMPLETE, complete).apply();
    }

    /**
     * There is no format check here, unlike the integer text setUserInfo writes.
     */
    public void setPercent(String percent) {
        sp.edit().putString(KEY_RESUMEPERCENT, percent).apply();
    }

    /**
     * Returns false when unset; setPayPsd, setUserInfo and clearUserInfo write it.
     */
    public boolean isSetPayPsd() {
        return sp.getBoolean(KEY_PAYPSD, false);
    }

    public void setNotDialog() {
        sp.edit().putBoolean(KEY_PAYPSDTMEP, false).apply();
    }

    /**
     * Returns true until setNotDialog stores false, and clearUserInfo sets it back to true.
     */
    public boolean isDialog() {
        return sp.getBoolean(KEY_PAYPSDTMEP, true);
    }

    /**
     * Sets the flag to true; clearUserInfo clears it and setUserInfo overwrites it from the model.
     */
    public void setPayPsd() {
        sp.edit().putBoolean(KEY_PAYPSD, true).apply();
    }

    /**
     * Defaults to "1" when no switch has been saved.
     */
    public String getApiSwitch() {
        return sp.getString(KEY_APISWITCH, "1");
    }

    public void setApiSwitch(String apiSwitch) {
        sp.edit().putString(KEY_APISWITCH, apiSwitch).apply();
    }

    public String getProvince() {
        // Province code, city name and city code have separate fixed defaults and setters, so a
        // caller changing the region must set all three to keep them matching.
        return sp.getString(KEY_PROVINCECODE, "350000");
    }

    public void setProvince(String provinceCode) {
        sp.edit().putString(KEY_PROVINCECODE, provinceCode).apply();
    }

    public String getCity() {
        return sp.getString(KEY_CITY, "厦门市");
    }

    public void setCity(String city) {
        sp.edit().putString(KEY_CITY, city).apply();
    }

    public String getCityCode() {
        return sp.getString(KEY_CITYCODE, "350200");
    }

    public void setCityCode(String cityCode) {
        sp.edit().putString(KEY_CITYCODE, cityCode).apply();
    }

}
