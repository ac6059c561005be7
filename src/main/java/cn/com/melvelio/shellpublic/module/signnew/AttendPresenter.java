package cn.com.melvelio.shellpublic.module.signnew;

public interface AttendPresenter {

    void getAttendList();

    /**
     * The in-range taps pass empty strings for signMac and signphoto.
     */
    void sign(String jobId, String signType, String signMac, String signphoto);

    void checkRange(String jobId);

}
