/*
 * Plain bean of the user's resume: mostly strings, plus two boolean flags and an int percentage,
 * each with a getter and setter. No field is derived from another or checked here. If it is bound
 * by property name like the other models here, each property name is the JSON key it maps to.
 */
package cn.com.melvelio.shellpublic.module.resume;

/**
 * The user's resume, as GETRESUME answers it and ConfigPreferences stores it.
 */
public class ResumeModel {
    private String userId;
    private String photoUrl;
    private String name;
    /**
     * Kept as a code string. ResumeActivity shows sex from ConfigPreferences.getSex, not from this
     * field.
     */
    private String sexCode;
    /**
     * Birthday and age are separate strings; nothing in this class computes one from the other.
     */
    private String birthday;
    /**
     * RegisterPresenterImpl.setRole sends the chosen role to UPDATERESUME under this same
     * "identity" key.
     */
    private String identity;
    private String finishSchool;
    private String addressNow;
    private String height;
    private String weight;
    /**
     * A String despite its "is" prefix, so its accessors are getIsHealthCard and setIsHealthCard
     * and its property name stays isHealthCard.
     */
    private String isHealthCard;
    /**
     * ResumeActivity shows this phone, while RegisterPresenterImpl stores the phone separately
     * through ConfigPreferences.setPhone.
     */
    private String phone;
    private String weixin;
    private String qq;
    private String evaluate;
    private String state;
    private String companyId;
    private String identityStatus;
    /**
     * ResumeActivity reads age from ConfigPreferences.getAge instead of this field.
     */
    private String age;
    private String idCard;
    /**
     * A boolean named setPayPwd, so the bean accessors come out as isSetPayPwd and setSetPayPwd.
     */
    private boolean setPayPwd;
    /**
     * Educations and skills are each held as one string, not as lists.
     */
    private String educations;
    private String skills;
    /**
     * complete and completedPercent are stored as given, and neither is worked out from the other
     * here.
     */
    private boolean complete;
    /**
     * As an int it reads 0 when never set, while the String fields read null.
     */
    private int completedPercent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getFinishSchool() {
        return finishSchool;
    }

    public void setFinishSchool(String finishSchool) {
        this.finishSchool = finishSchool;
    }

    public String getAddressNow() {
        return addressNow;
    }

    public void setAddressNow(String addressNow) {
        this.addressNow = addressNow;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getIsHealthCard() {
        return isHealthCard;
    }

    public void setIsHealthCard(String isHealthCard) {
        this.isHealthCard = isHealthCard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isSetPayPwd() {
        return setPayPwd;
    }

    public void setSetPayPwd(boolean setPayPwd) {
        this.setPayPwd = setPayPwd;
    }

    public String getEducations() {
        return educations;
    }

    public void setEducations(String educations) {
        this.educations = educations;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public int getCompletedPercent() {
        return completedPercent;
    }

    public void setCompletedPercent(int completedPercent) {
        this.completedPercent = completedPercent;
    }
}
