/*
 * Maps one page of the user's job list response: page holds the total page count and list holds
 * the rows, set through the setters. Each row keeps both id and rId next to the job's details, its
 * status and its statusCn. MyJobPresenterImpl.updateStatus takes a value named rId, so a screen
 * that changes a status needs that field as well as id.
 */
package cn.com.melvelio.shellpublic.module.myJob;

import java.util.List;

/**
 * One page of the user's jobs; page is the page count.
 */
public class MyJobModel {
    /**
     * The total page count, the same as JobModel.page.
     */
    private int page;
    /**
     * Null when the response carries no rows.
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
     * Has the same name as JobModel.JobItemModel but is a separate type with other fields; the
     * imports decide which one a file uses.
     */
    public static class JobItemModel {
        private String id;
        private String rId;
        private String name;
        private String job_time;
        private String area;
        private String salary;
        /**
         * status and statusCn are separate strings, and nothing here keeps them in step.
         */
        private String status;
        private String statusCn;
        private String sourceType;
        private String jobTypePic;
        private String adminUserId;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getrId() {
            return rId;
        }

        public void setrId(String rId) {
            this.rId = rId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJob_time() {
            return job_time;
        }

        public void setJob_time(String job_time) {
            this.job_time = job_time;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getSalary() {
            return salary;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusCn() {
            return statusCn;
        }

        public void setStatusCn(String statusCn) {
            this.statusCn = statusCn;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        public String getJobTypePic() {
            return jobTypePic;
        }

        public void setJobTypePic(String jobTypePic) {
            this.jobTypePic = jobTypePic;
        }

        public String getAdminUserId() {
            return adminUserId;
        }

        public void setAdminUserId(String adminUserId) {
            this.adminUserId = adminUserId;
        }
    }
}
