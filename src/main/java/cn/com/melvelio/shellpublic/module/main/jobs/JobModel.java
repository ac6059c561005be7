/*
 * Maps one page of the job list response: page holds the total page count and list holds the rows,
 * both set through the setters when fastjson parses the response. list stays null when the
 * response has none, and both list screens check for that before adding rows. Every JobItemModel
 * field is kept as a string.
 */
package cn.com.melvelio.shellpublic.module.main.jobs;

import java.util.List;

/**
 * One page of jobs; page is the page count.
 */
public class JobModel {
    /**
     * The total number of pages, not the current one; the screens compare their own page counter
     * against it to stop loading more.
     */
    private int page;
    /**
     * Null when the response carries no list.
     */
    private List<JobItemModel> list;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<JobItemModel> getList() {
        return list;
    }

    public void setList(List<JobItemModel> list) {
        this.list = list;
    }

    /**
     * One row; JobListActivity.openJob puts getId into the detail URL and getName into the share
     * text.
     */
    public static class JobItemModel {
        private String id;
        private String name;
        private String jobTypeIcon;
        private String workArea;
        private String distance;
        private String workTime;
        private String salary;
        private String balanceType;
        private String sourceType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJobTypeIcon() {
            return jobTypeIcon;
        }

        public void setJobTypeIcon(String jobTypeIcon) {
            this.jobTypeIcon = jobTypeIcon;
        }

        public String getWorkArea() {
            return workArea;
        }

        public void setWorkArea(String workArea) {
            this.workArea = workArea;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getWorkTime() {
            return workTime;
        }

        public void setWorkTime(String workTime) {
            this.workTime = workTime;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getBalanceType() {
            return balanceType;
        }

        public void setBalanceType(String balanceType) {
            this.balanceType = balanceType;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }
    }
}
