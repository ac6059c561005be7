/*
 * The job list requests, each for one page: filtered, by category, plain, and by keyword.
 */
package cn.com.melvelio.shellpublic.module.main.jobs;

public interface JobPresenter {
    void getList(String area, String jobType, String sort, String special, int pageNo);

    void getOtherList(int type, int pageNo);

    void getOtherList(int pageNo);

    void getList(int page);

    void getSearchList(String keyword, int pageNo);
}
