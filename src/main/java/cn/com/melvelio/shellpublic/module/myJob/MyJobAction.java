/*
 * Callbacks for the actions a job-list row offers, each keyed by the ids that row carries.
 */
package cn.com.melvelio.shellpublic.module.myJob;

public interface MyJobAction {

    void contact(String adminUserId, String jobId);

    void cancel(String rId);

    void delete(String rId);

    void endJob(String rId);

    void resign(String jobId, String jobName);

    void sign(String jobId);

    void signRecord(String jobId, String jobName);
}
