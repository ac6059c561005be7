/*
 * Wraps the signed dates of a job. Each static nested item carries one signDate string that is
 * never parsed here.
 */
package cn.com.melvelio.shellpublic.module.signnew.history;

import java.util.List;

/**
 * The days of a job that have a sign.
 */
public class AttendDateModel {
    private List<ItemModel> list;

    public List<ItemModel> getList() {
        return list;
    }

    public void setList(List<ItemModel> list) {
        this.list = list;
    }

    public static class ItemModel {
        private String signDate;

        public String getSignDate() {
            return signDate;
        }

        public void setSignDate(String signDate) {
            this.signDate = signDate;
        }
    }
}
