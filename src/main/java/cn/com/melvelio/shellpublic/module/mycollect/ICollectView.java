/*
 * Callback by which CollectPresenterImpl reports the new saved state and collect id.
 */
package cn.com.melvelio.shellpublic.module.mycollect;

import cn.com.melvelio.shellpublic.module.base.IBaseMvpView;

public interface ICollectView extends IBaseMvpView {
    void success(boolean isCollect, String collectId);
}
