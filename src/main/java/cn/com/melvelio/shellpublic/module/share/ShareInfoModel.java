/*
 * Serializable holder of a share's link, title and text, which ShareUtil puts into a send intent.
 * Being Serializable lets it travel in an Intent or Bundle.
 */
package cn.com.melvelio.shellpublic.module.share;

import java.io.Serializable;

public class ShareInfoModel implements Serializable {
    private String url;
    private String title;
    private String content;
    private int resID;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResID(int resID) {
        this.resID = resID;
    }
}
