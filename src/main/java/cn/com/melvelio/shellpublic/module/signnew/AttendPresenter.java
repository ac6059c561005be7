package cn.com.melvelio.shellpublic.module.signnew;

public interface AttendPresenter {

    void getAttendList();

    /**
     * The in-range taps pass empty strings for remark and photo.
     */
    void sign(String jobId, String signType, String remark, String photo);

    void checkRange(String jobId);

}
