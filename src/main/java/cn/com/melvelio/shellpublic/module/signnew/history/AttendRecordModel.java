/*
 * Holds one attendance-record response as serializable fields: summary values such as a sign
 * count, working minutes, begin and end times and a confirmed remark, plus a list of per-sign
 * entries. Each entry is an ItemModel that stores one sign's time, type, state, remark,
 * coordinates, photo and descriptions, and can turn its state code into a display label. Both
 * classes only store what their setters are given. Apart from the remark getter and the state
 * label, the getters return their fields unchanged.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import java.io.Serializable;
import java.util.List;

public class AttendRecordModel implements Serializable {

    private long serverTimeMills;
    private int signTimes;
    private int workingMinutes;
    private String endTime;
    private String remarkConfirm;
    private String beginTime;
    /**
     * Entries of the record, which stay null until setList is called because nothing initialises
     * the field.
     */
    private List<ItemModel> list;

    public List<ItemModel> getList() {
        return list;
    }

    public void setList(List<ItemModel> list) {
        this.list = list;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }


    public long getServerTimeMills() {
        return serverTimeMills;
    }

    public void setServerTimeMills(long serverTimeMills) {
        this.serverTimeMills = serverTimeMills;
    }

    public int getWorkingMinutes() {
        return workingMinutes;
    }

    public void setWorkingMinutes(int workingMinutes) {
        this.workingMinutes = workingMinutes;
    }

    public int getSignTimes() {
        return signTimes;
    }

    public void setSignTimes(int signTimes) {
        this.signTimes = signTimes;
    }

    /**
     * Gives callers an empty string for an unset remark, so they can compare or show it without a
     * null check; the field itself stays null.
     */
    public String getRemarkConfirm() {
        return remarkConfirm == null ? "" : remarkConfirm;
    }

    public void setRemarkConfirm(String remarkConfirm) {
        this.remarkConfirm = remarkConfirm;
    }

    /**
     * Because this is a non-static inner class, each instance keeps a reference to an enclosing
     * AttendRecordModel, and serializing an entry also writes that outer object.
     */
    public class ItemModel implements Serializable {
        private String signTime;
        private String signType;
        private String signState;
        private String remark;
        /**
         * The coordinates are primitives, so an entry whose coordinates were never set reads 0.0
         * rather than null.
         */
        private double latitude;
        private double longitude;
        /**
         * These descriptions are stored exactly as set and are separate from the label that
         * getSignStateCn derives from signState.
         */
        private String signTypeDesc;
        private String signStateDesc;
        private String photo;
        private String signTimeOrig;

        public String getSignState() {
            return signState;
        }

        public String getSignStateCn() {
            // Starting from the same label as code "0" means any code not listed below, such as
            // "9", falls back to that label.
            String statecn = "未打卡";
            // The String switch compares the codes "0" to "5" with equals; for example, "3" skips
            // the first three cases and returns the fourth label.
            switch (signState) {
                case "0":
                    statecn = "未打卡";
                    break;
                case "1":
                    statecn = "正常";
                    break;
                case "2":
                    statecn = "驳回";
                    break;
                case "3":
                    statecn = "补签";
                    break;
                case "4":
                    statecn = "修正";
                    break;
                case "5":
                    statecn = "离线";
                    break;
            }

            return statecn;
        }


        public void setSignState(String signState) {
            this.signState = signState;
        }


        public String getSignType() {
            return signType;
        }

        public void setSignType(String signType) {
            this.signType = signType;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }


        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }


        public String getSignStateDesc() {
            return signStateDesc;
        }

        public void setSignStateDesc(String signStateDesc) {
            this.signStateDesc = signStateDesc;
        }

        public String getSignTypeDesc() {
            return signTypeDesc;
        }

        public void setSignTypeDesc(String signTypeDesc) {
            this.signTypeDesc = signTypeDesc;
        }


        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSignTimeOrig() {
            return signTimeOrig;
        }

        public void setSignTimeOrig(String signTimeOrig) {
            this.signTimeOrig = signTimeOrig;
        }
    }
}
